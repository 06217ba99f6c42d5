package com.wellerix.nav.core.model.relations;

import com.wellerix.nav.core.model.EntityReference;
import com.wellerix.nav.core.model.MultiEntityReference;
import com.wellerix.nav.core.model.Relation;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;
import java.util.Collections;

/**
 * Parent child relation, which is the typical relationship between an entity
 * and one or more of its fields.
 */
public class ParentChildRelation extends Relation {

  /**
   * Self-typed builder: T lets inherited setters return the subclass builder, so calls chain.
   */
  public static class Builder<T extends Builder<T>>
      extends Relation.Builder<T> {

    protected Builder() {
      super(RelationshipType.PARENT_CHILD);
    }

    protected Builder(ParentChildRelation parentChildRelation) {
      super(parentChildRelation);
    }

    @Override
    protected T self() {
      return (T) this;
    }

    /**
     * Returns ParentChildRelation rather than Relation, so no cast is needed after build.
     */
    @Override
    public ParentChildRelation build() {
      return new ParentChildRelation(this);
    }

    /**
     * Sets parent to the given id
     */
    public T parentId(String id) {
      // Exactly one parent id, wrapped in a one-element set for ep1Ids.
      return ep1Ids(Collections.singleton(id));
    }

    /**
     * Sets child to the given id
     */
    public T childId(String id) {
      return ep2Ids(Collections.singleton(id));
    }

    /**
     * Sets source type for parent and child to given sourceType
     */
    public T sourceType(String sourceType) {
      // Sets the same source type on both endpoints; parentSourceType or childSourceType set one
      // side alone.
      ep1SourceType(sourceType);
      return ep2SourceType(sourceType);
    }

    /**
     * Sets source id for parent and child to given sourceId
     * @param sourceId the new source id
     */
    public T sourceId(String sourceId) {
      // Likewise one source id for both endpoints; parentSourceId and childSourceId set each side
      // alone.
      ep1SourceId(sourceId);
      return ep2SourceId(sourceId);
    }

    /**
     * Sets source type for parent
     */
    public T parentSourceType(String parentSourceType) {
      return ep1SourceType(parentSourceType);
    }

    /**
     * Sets source id for parent
     */
    public T parentSourceId(String sourceId) {
      return ep1SourceId(sourceId);
    }

    /**
     * Sets source type for child
     */
    public T childSourceType(String childSourceType) {
      return ep2SourceType(childSourceType);
    }

    /**
     * Sets source id for child
     */
    public T childSourceId(String sourceId) {
      return ep2SourceId(sourceId);
    }

    /**
     * Sets children
     */
    public T childrenIds(Collection<String> childrenIds) {
      // Collection form of childId; both feed ep2Ids.
      return ep2Ids(childrenIds);
    }

    /**
     * Sets the parent type
     * @param parentType the new parent type
     */
    public T parentType(String parentType) {
      return ep1Type(parentType);
    }

    /**
     * Sets the child type
     * @param childType the new child type
     */
    public T childType(String childType) {
      return ep2Type(childType);
    }
  }

  @Override
  public Builder<?> cloneBuilder() {
    return new Builder<>(this);
  }

  public static Builder<?> builder() {
    return new Builder<>();
  }

  /**
   * Protected, so subclasses can build through it.
   */
  protected ParentChildRelation(Builder<?> builder) {
    super(builder);
  }

  @JsonProperty
  public EntityReference getParent() {
    // Reads the PARENT role as a single id, while parentId fills ep1Ids.
    return new EntityReference(getEndPointId(RelationshipRole.PARENT));
  }

  @JsonProperty
  public MultiEntityReference getChildren() {
    return new MultiEntityReference(getEndPointIds(RelationshipRole.CHILD));
  }
}
