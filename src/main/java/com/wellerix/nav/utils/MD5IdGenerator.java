package com.wellerix.nav.utils;

import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;

/**
 * Generates an ID by joining the params with "##" and making an md5 hash.
 */
public class MD5IdGenerator {
  protected static String generateIdentity(String... args) {

    Hasher hasher = Hashing.md5().newHasher();
    int index = 0;

    // Args are hashed in order, so the same values in a different order give a different id.
    for (String arg : args) {
      // A null arg adds nothing, so it hashes the same as an empty string.
      if (arg != null) {
        hasher.putString(arg);
      }
      // Separator
      if (index < args.length - 1) {
        hasher.putString("##");
      }
      index++;
    }

    return hasher.hash().toString();
  }
}
