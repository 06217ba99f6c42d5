/*
 * Immutable snapshot of a group of entities together with the relations between them.
 */
package com.wellerix.nav.core.model;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public class Lineage {

  private Set<? extends Entity> entities;
  private Set<? extends Relation> relations;

  public Lineage(Set<? extends Entity> entities,
      Set<? extends Relation> relations) {
    // The ImmutableSet copies ignore later changes to the caller's sets and collapse entities of
    // equal identity; a null set or element throws NullPointerException.
    this.entities = ImmutableSet.copyOf(entities);
    this.relations = ImmutableSet.copyOf(relations);
  }
  public Set<? extends Entity> getEntities() {
    return entities;
  }
  public Set<? extends Relation> getRelations() {
    return relations;
  }

}
