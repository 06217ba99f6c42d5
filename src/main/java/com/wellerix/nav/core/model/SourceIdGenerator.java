/*
 * Derives a Source identity by passing cluster name and service name, in that order, to the
 * inherited generateIdentity.
 */
package com.wellerix.nav.core.model;

import com.wellerix.nav.utils.MD5IdGenerator;

/**
 * Generates MD5 ids for Source entities.
 */
public class SourceIdGenerator extends MD5IdGenerator {

  public String generateSourceIdentity(String clusterName, String serviceName) {
    return generateIdentity(clusterName, serviceName);
  }
}
