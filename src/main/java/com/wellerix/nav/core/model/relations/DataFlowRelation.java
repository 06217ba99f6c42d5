package com.wellerix.nav.core.model.relations;

import com.wellerix.nav.core.model.MultiEntityReference;
import com.wellerix.nav.core.model.Relation;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;
import java.util.Collections;

/**
 * A data flow relationship between source entities and the target entities the
 * data flows to.
 *
 * Sources : the relationship endpoints that reference multiple fields / tables / etc
 * Targets : a list of endpoints which perform transformations on the data
 */
public class DataFlowRelation extends Relation {

  /**
   * Self-typed builder: T lets inherited setters return this subclass builder, so named and ep*
   * calls chain freely.
   */
  public static class Builder<T extends Builder<T>> extends Relation.Builder<T> {

    protected Builder() {
      super(RelationshipType.DATA_FLOW);
    }

    protected Builder(DataFlowRelation dataFlowRelation) {
      super(dataFlowRelation);
    }

    @Override
    protected T self() {
      return (T) this;
    }

    /**
     * Returns DataFlowRelation rather than Relation, so no cast is needed after build.
     */
    @Override
    public DataFlowRelation build() {
      return new DataFlowRelation(this);
    }

    /**
     * Sets the list of source ids on the builder. These are the endpoints through which
     * the data flows. This call can be used in the place of using ep1Ids(....)
     *
     * @param idSet set of distinct ids
     */
    public T sourceIds(Collection<String> idSet) {
      return ep1Ids(idSet);
    }

    /**
     * Sets a single source id on the builder. This call can be used in the place of using
     * ep1Ids(....)
     *
     * @param id distinct id
     */
    public T sourceId(String id) {
      // Wraps the id in a one-element set and passes it to sourceIds, so it sets the ep1 ids.
      return sourceIds(Collections.singleton(id));
    }

    /**
     * Sets the list of target ids on the builder. These are the entities which participate
     * in data flow transformation. This call can be used in the place of using ep2Ids(....)
     *
     * @param idSet set of distinct ids
     */
    public T targetIds(Collection<String> idSet) {
      return ep2Ids(idSet);
    }

    /**
     * Sets a single target id on the builder. This is the entity which participates
     * in data flow transformation. This call can be used in the place of using ep2Ids(....)
     *
     * @param id distinct id
     */
    public T targetId(String id) {
      // Same for the target side, through targetIds and ep2Ids.
      return targetIds(Collections.singleton(id));
    }

    /**
     * Sets the common source_type attribute for all Sources on the builder
     *
     * @param sourceType the value for source_type
     */
    public T sourceSourceType(String sourceType) {
      // This sets source_type; sourceType below sets entity_type instead.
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

  private DataFlowRelation(Builder<?> builder) {
    super(builder);
  }

  /**
   * Returns the source endpoints of the relation
   *
   * @return the sources
   */
  @JsonProperty
  public MultiEntityReference getSources() {
    // Reads the SOURCE role, while the builder fills sources through ep1Ids.
    return new MultiEntityReference(getEndPointIds(RelationshipRole.SOURCE));
  }

  /**
   * Returns all entities responsible for the data transformation
   *
   * @return all data transformation entities
   */
  @JsonProperty
  public MultiEntityReference getTargets() {
    // Reads the TARGET role, while targetIds fills ep2Ids.
    return new MultiEntityReference(getEndPointIds(RelationshipRole.TARGET));
  }
}
