/*
 * Defines the conjoint relation type, pairing one group of entities with another. The builder
 * fixes the type to CONJOINT. The JSON getters wrap the ids of ENDPOINT1 and ENDPOINT2 in new
 * MultiEntityReference objects on each call.
 */
package com.wellerix.nav.core.model.relations;

import com.wellerix.nav.core.model.MultiEntityReference;
import com.wellerix.nav.core.model.Relation;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A relation between a set of entities and another
 * ENDPOINT1 : all entities in group 1
 * ENDPOINT2 : all entities in group 2
 */
public class ConjointRelation extends Relation {

  public static class Builder<T extends ConjointRelation.Builder<T>> extends Relation.Builder<T> {

    protected Builder() {
      super(RelationshipType.CONJOINT);
    }

    protected Builder(ConjointRelation copyFrom) {
      super(copyFrom);
    }

    @Override
    public Relation build() {
      // The declared return type is the base Relation, so a caller that needs a ConjointRelation
      // must cast the result.
      return new ConjointRelation(this);
    }

    @Override
    protected T self() {
      return (T) this;
    }
  }

  @Override
  public Builder<?> cloneBuilder() {
    return new Builder<>(this);
  }

  public static ConjointRelation.Builder<?> builder() {
    return new ConjointRelation.Builder<>();
  }

  /**
   * Being private, this constructor is reached only through Builder.build(), whose builders come
   * from builder() or cloneBuilder().
   */
  private ConjointRelation(ConjointRelation.Builder<?> builder) {
    super(builder);
  }

  @JsonProperty
  public MultiEntityReference getEndpoint1() {
    return new MultiEntityReference(getEndPointIds(RelationshipRole.ENDPOINT1));
  }

  @JsonProperty
  public MultiEntityReference getEndpoint2() {
    return new MultiEntityReference(getEndPointIds(RelationshipRole.ENDPOINT2));
  }
}
