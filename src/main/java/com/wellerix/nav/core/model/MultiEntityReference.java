/*
 * Wraps the ids of a multi-entity endpoint. The collection is stored and returned as passed in,
 * and it is written to JSON as ids.
 */
package com.wellerix.nav.core.model;

import java.util.Collection;

/**
 * Reference to the entities at a relation endpoint, by their ids.
 */
public class MultiEntityReference {

  private final Collection<String> ids;

  public MultiEntityReference(Collection<String> ids) {
    this.ids = ids;
  }

  public Collection<String> getIds() {
    return ids;
  }
}
