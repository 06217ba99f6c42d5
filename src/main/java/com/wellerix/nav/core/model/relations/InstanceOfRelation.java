/*
 * Links one template entity to its real instances. The builder fixes the type to INSTANCE_OF, puts
 * the template on endpoint 1 and the instance on endpoint 2, and its shared setters write the same
 * source type or source id to both sides. The JSON getters read the template through the SOURCE
 * role and the instances through the TARGET role.
 */
package com.wellerix.nav.core.model.relations;

import com.wellerix.nav.core.model.EntityReference;
import com.wellerix.nav.core.model.MultiEntityReference;
import com.wellerix.nav.core.model.Relation;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;

/**
 * A relation between a meta entity and all its real instances
 * ENDPOINT1 : virtual entity ex. sfj*
 * ENDPOINT2 : real instances of the entity
 */
public class InstanceOfRelation extends Relation {

  public static class Builder<T extends Builder<T>>
      extends Relation.Builder<T> {

    protected Builder() {
      super(RelationshipType.INSTANCE_OF);
    }

    protected Builder(InstanceOfRelation instanceOfRelation) {
      super(instanceOfRelation);
    }

    @Override
    protected T self() {
      return (T) this;
    }

    @Override
    public InstanceOfRelation build() {
      return new InstanceOfRelation(this);
    }

    public T templateId(String id) {
      return ep1Ids(Collections.singleton(id));
    }

    public T instanceId(String id) {
      // Each call passes a one-element set, and the builder here has no method that takes a
      // collection of instances.
      return ep2Ids(Collections.singleton(id));
    }

    public T sourceType(String sourceType) {
      // The endpoint 1 call's return value is discarded, and the chained result comes from the
      // endpoint 2 call, so both sides receive the same value.
      ep1SourceType(sourceType);
      return ep2SourceType(sourceType);
    }

    public T sourceId(String sourceId) {
      ep1SourceId(sourceId);
      return ep2SourceId(sourceId);
    }

    public T templateType(String templateType) {
      return ep1Type(templateType);
    }

    public T instanceType(String instanceType) {
      return ep2Type(instanceType);
    }
  }

  @Override
  public Builder<?> cloneBuilder() {
    return new Builder<>(this);
  }

  public static Builder<?> builder() {
    return new Builder<>();
  }

  protected InstanceOfRelation(Builder<?> builder) {
    super(builder);
  }

  @JsonProperty
  public EntityReference getTemplate() {
    return new EntityReference(getEndPointId(RelationshipRole.SOURCE));
  }

  @JsonProperty
  public MultiEntityReference getInstances() {
    return new MultiEntityReference(getEndPointIds(RelationshipRole.TARGET));
  }
}
