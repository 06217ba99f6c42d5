/*
 * Defines the alias relation type. Its builder fixes the type to ALIAS, and build() and
 * cloneBuilder() create or copy instances. The JSON getters expose the single TARGET endpoint as
 * the real entity and the SOURCE endpoints as its aliases.
 */
package com.wellerix.nav.core.model.relations;

import com.wellerix.nav.core.model.EntityReference;
import com.wellerix.nav.core.model.MultiEntityReference;
import com.wellerix.nav.core.model.Relation;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A relation between an entity and its multiple aliases.
 * TARGET : real entity
 * SOURCE : ids of the aliases for entity
 */
public class AliasRelation extends Relation {

  public static class Builder<T extends Builder<T>> extends Relation.Builder<T> {

    protected Builder() {
      super(RelationshipType.ALIAS);
    }

    protected Builder(AliasRelation aliasRelation) {
      super(aliasRelation);
    }

    @Override
    public Relation build() {
      return new AliasRelation(this);
    }

    @Override
    protected T self() {
      // The unchecked cast holds when T is the concrete builder type, which lets inherited setters
      // return that type for chaining.
      return (T) this;
    }
  }

  @Override
  public Builder<?> cloneBuilder() {
    return new Builder<>(this);
  }

  public static Builder<?> builder() {
    return new Builder<>();
  }

  private AliasRelation(Builder<?> builder) {
    super(builder);
  }

  @JsonProperty
  public EntityReference getRealEntity() {
    return new EntityReference(getEndPointId(RelationshipRole.TARGET));
  }

  @JsonProperty
  public MultiEntityReference getAliases() {
    return new MultiEntityReference(getEndPointIds(RelationshipRole.SOURCE));
  }
}
