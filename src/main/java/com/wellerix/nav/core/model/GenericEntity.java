package com.wellerix.nav.core.model;

import com.wellerix.nav.core.annotations.Searchable;

/**
 * POJO representing a generic metadata entity without a particular subtype
 */
@Searchable(type = Searchable.UNDEFINED)
public class GenericEntity extends Entity {

  /**
   * A generic entity has neither an entity type nor a source type, so both getters return null.
   */
  @Override
  public EntityType getType() {
    return null;
  }

  @Override
  public String getSourceType() {
    return null;
  }
}
