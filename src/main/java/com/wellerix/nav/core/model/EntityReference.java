/*
 * Holds the id of a single-entity endpoint, which JSON output writes as an object with an id.
 */
package com.wellerix.nav.core.model;

/**
 * Reference to the one entity at a relation endpoint, by its id.
 */
public class EntityReference {

  private final String id;

  public EntityReference(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
