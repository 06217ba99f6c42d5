package com.wellerix.nav.core.model.relations;

import com.wellerix.nav.core.model.MultiEntityReference;
import com.wellerix.nav.core.model.Relation;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;
import java.util.Collections;

/**
 * A control flow relationship points to multiple endpoints which are all invoked to
 * perform some action on the sources.
 *
 * Sources : the relationship endpoints that reference multiple fields / tables / etc
 * Targets : a list of endpoints which perform the same action on the sources
 */
public class ControlFlowRelation extends Relation {

  /**
   * Self-typed builder: T lets inherited setters return this subclass builder, so named and ep*
   * calls chain freely.
   */
  public static class Builder<T extends Builder<T>> extends Relation.Builder<T> {

    protected Builder() {
      super(RelationshipType.CONTROL_FLOW);
    }

    protected Builder(ControlFlowRelation controlFlowRelation) {
      super(controlFlowRelation);
    }

    @Override
    protected T self() {
      return (T) this;
    }

    /**
     * Returns ControlFlowRelation rather than Relation, so no cast is needed after build.
     */
    @Override
    public ControlFlowRelation build() {
      return new ControlFlowRelation(this);
    }

    /**
     * Sets the list of source ids on the builder. This call can be used in the place
     * of using ep1Ids(....)
     *
     * @param idSet set of distinct ids
     */
    public T sourceIds(Collection<String> idSet) {
      return ep1Ids(idSet);
    }

    /**
     * Sets the common source_type attribute for all Sources on the builder
     *
     * @param sourceType the value for source_type
     */
    public T sourceSourceType(String sourceType) {
      // This sets source_type; sourceType below sets entity_type, not this attribute.
      return ep1SourceType(sourceType);
    }

    /**
     * Sets the common source_id attribute for all Sources on the builder
     *
     * @param sourceId the value for source_id
     */
    public T sourceSourceId(String sourceId) {
      return ep1SourceId(sourceId);
    }

    /**
     * Sets the list of target ids on the builder. This call can be used in the place
     * of using ep2Ids(....)
     *
     * @param idSet set of distinct ids
     */
    public T targetIds(Collection<String> idSet) {
      return ep2Ids(idSet);
    }

    /**
     * Sets a single target id on the builder. This call can be used in the place
     * of using ep2Ids(....)
     *
     * @param id distinct id
     */
    public T targetId(String id) {
      // Wraps the id in a one-element set and routes it through targetIds, so it sets the ep2 ids.
      return targetIds(Collections.singleton(id));
    }

    /**
     * Sets the common source_type attribute for all Targets on the builder
     *
     * @param sourceType the value for source_type
     */
    public T targetSourceType(String sourceType) {
      return ep2SourceType(sourceType);
    }

    /**
     * Sets the common source_id attribute for all Targets on the builder
     *
     * @param targetSourceId the value for source_id
     */
    public T targetSourceId(String targetSourceId) {
      return ep2SourceId(targetSourceId);
    }

    /**
     * Sets the common entity_type attribute for endpoint 1. This is also the entity_type
     * attribute for all Sources.
     *
     * @param entityType the value for entity_type
     */
    public T sourceType(String entityType) {
      // Despite its name, this sets entity_type through ep1Type; source_type is set by
      // sourceSourceType.
      return ep1Type(entityType);
    }

    /**
     * Sets the common entity_type attribute for endpoint 2. This is also the entity_type
     * attribute for all Targets.
     *
     * @param entityType the value for entity_type
     */
    public T targetType(String entityType) {
      // Sets entity_type through ep2Type; source_type for targets is set by targetSourceType.
      return ep2Type(entityType);
    }
  }

  @Override
  public Builder<?> cloneBuilder() {
    return new Builder<>(this);
  }

  public static Builder<?> builder() {
    return new Builder<>();
  }

  private ControlFlowRelation(Builder<?> builder) {
    super(builder);
  }

  /**
   * Returns the source endpoints
   *
   * @return the sources
   */
  @JsonProperty
  public MultiEntityReference getSources() {
    // Reads the SOURCE role, while the builder fills sources through ep1Ids.
    return new MultiEntityReference(getEndPointIds(RelationshipRole.SOURCE));
  }

  /**
   * Returns the target endpoints
   *
   * @return the targets
   */
  @JsonProperty
  public MultiEntityReference getTargets() {
    // Reads the TARGET role, while targetIds fills ep2Ids.
    return new MultiEntityReference(getEndPointIds(RelationshipRole.TARGET));
  }
}
