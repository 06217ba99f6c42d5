package com.wellerix.nav.core.model.relations;

import com.wellerix.nav.core.model.EntityReference;
import com.wellerix.nav.core.model.MultiEntityReference;
import com.wellerix.nav.core.model.Relation;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;
import java.util.Collections;

/**
 * A logical-physical relationship
 *
 * Logical : the logical endpoint
 * Physical : a list of physical endpoints
 */
public class LogicalPhysicalRelation extends Relation {

  /**
   * Self-typed builder: T lets inherited setters return this subclass builder, so named and ep*
   * calls chain freely.
   */
  public static class Builder<T extends Builder<T>> extends Relation.Builder<T> {

    protected Builder() {
      super(RelationshipType.LOGICAL_PHYSICAL);
    }

    protected Builder(LogicalPhysicalRelation logicalPhysicalRelation) {
      super(logicalPhysicalRelation);
    }

    @Override
    protected T self() {
      return (T) this;
    }

    /**
     * Returns LogicalPhysicalRelation rather than Relation, so no cast is needed after build.
     */
    @Override
    public LogicalPhysicalRelation build() {
      return new LogicalPhysicalRelation(this);
    }

    /**
     * Sets the ids on the builder. This call can be used in the place of using ep1Ids(....)
     *
     * @param id distinct id
     */
    public T logicalId(String id) {
      // The logical side takes exactly one id, wrapped in a one-element set for ep1Ids.
      return ep1Ids(Collections.singleton(id));
    }

    /**
     * Sets the list of ids on the builder. These are the entities which participate
     * in this relationship. This call can be used in the place of using ep2Ids(....)
     *
     * @param idSet set of distinct ids
     */
    public T physicalIds(Collection<String> idSet) {
      return ep2Ids(idSet);
    }

    /**
     * Sets the id on the builder. This is the entity which participate
     * in the relationship. This call can be used in the place of using ep2Ids(....)
     *
     * @param id distinct id
     */
    public T physicalId(String id) {
      // Single-id form of physicalIds; both feed ep2Ids.
      return ep2Ids(Collections.singleton(id));
    }

    /**
     * Sets the common source_type attribute for endpoint 1 on the builder.
     *
     * @param sourceType the value for source_type
     */
    public T logicalSourceType(String sourceType) {
      // This sets source_type; logicalType sets entity_type.
      return ep1SourceType(sourceType);
    }

    /**
     * Sets the common source_id attribute for endpoint 1 on the builder.
     *
     * @param logicalSourceId the value for source_id
     */
    public T logicalSourceId(String logicalSourceId) {
      return ep1SourceId(logicalSourceId);
    }

    /**
     * Sets the common source_type attribute for endpoint 2 on the builder.
     *
     * @param sourceType the value for source_type
     */
    public T physicalSourceType(String sourceType) {
      return ep2SourceType(sourceType);
    }

    /**
     * Sets the common source_id attribute for endpoint 2 on the builder.
     *
     * @param sourceId the value for source_id
     */
    public T physicalSourceId(String sourceId) {
      return ep2SourceId(sourceId);
    }

    /**
     * Sets the common entity_type attribute for endpoint 1.
     *
     * @param entityType the value for entity_type
     */
    public T logicalType(String entityType) {
      // Sets entity_type through ep1Type, separate from the source_type set by logicalSourceType.
      return ep1Type(entityType);
    }

    /**
     * Sets the common entity_type attribute for endpoint 2.
     *
     * @param entityType the value for entity_type
     */
    public T physicalType(String entityType) {
      // Sets entity_type through ep2Type, separate from the source_type set by physicalSourceType.
      return ep2Type(entityType);
    }
  }

  @Override
  public LogicalPhysicalRelation.Builder<?> cloneBuilder() {
    return new Builder<>(this);
  }

  public static LogicalPhysicalRelation.Builder<?> builder() {
    return new Builder<>();
  }

  private LogicalPhysicalRelation(LogicalPhysicalRelation.Builder<?> builder) {
    super(builder);
  }

  /**
   * Returns the logical endpoint
   *
   * @return the logical entity
   */
  @JsonProperty
  public EntityReference getLogical() {
    // Reads the LOGICAL role as a single id, while logicalId fills ep1Ids.
    return new EntityReference(getEndPointId(RelationshipRole.LOGICAL));
  }

  /**
   * Returns the physical endpoints
   *
   * @return all physical entities
   */
  @JsonProperty
  public MultiEntityReference getPhysical() {
    // Reads the PHYSICAL role as a collection, while physicalIds fills ep2Ids.
    return new MultiEntityReference(getEndPointIds(RelationshipRole.PHYSICAL));
  }
}
