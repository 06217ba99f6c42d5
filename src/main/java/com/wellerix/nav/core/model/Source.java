/*
 * Models a Hadoop service as a searchable entity whose @Field getters map cluster name, URL,
 * source type and extract iteration onto schema fields. The service name is stored as the entity's
 * original name rather than in a field of its own. The identity is either supplied directly or
 * derived from cluster and service names by a SourceIdGenerator. getSourceId returns null rather
 * than an id.
 */
package com.wellerix.nav.core.model;

import com.wellerix.nav.core.annotations.Field;
import com.wellerix.nav.core.annotations.Searchable;
import com.wellerix.nav.search.SchemaField;

/**
 * User-visible entity that references a Hadoop service, such as HDFS or
 * Hive.
 **/
@Searchable(type = "source")
public class Source extends Entity {

  public static final String TYPE = "source";

  private String clusterName;
  private String sourceUrl;
  private String sourceType;
  /**
   * Neither constructor sets this, so it stays null until its setter is called.
   */
  private Long sourceExtractIteration;

  public Source() {
  }

  /**
   * Delegates to the identity constructor, so the generated id depends only on cluster and service
   * name; the URL and type play no part in it.
   */
  public Source(String clusterName, String serviceName,
      String sourceUrl, String sourceType, SourceIdGenerator sourceIdGenerator) {
    this(sourceIdGenerator.generateSourceIdentity(clusterName, serviceName),
        clusterName, serviceName, sourceUrl, sourceType);
  }

  public Source(String identity, String clusterName, String serviceName,
      String sourceUrl, String sourceType) {
    // Passes null as the second Entity constructor argument, and the service name goes through
    // setOriginalName.
    super(identity, null);
    this.clusterName = clusterName;
    this.sourceUrl = sourceUrl;
    this.sourceType = sourceType;
    setOriginalName(serviceName);
  }

  @Override
  public EntityType getType() {
    return EntityType.SOURCE;
  }

  @Override
  public String getSourceId() {
    return null;
  }

  @Field(SchemaField.CLUSTER_NAME)
  public String getClusterName() {
    return clusterName;
  }

  public void setClusterName(String clusterName) {
    this.clusterName = clusterName;
  }

  @Field(SchemaField.SOURCE_URL)
  public String getSourceUrl() {
    return sourceUrl;
  }

  public void setSourceUrl(String sourceUrl) {
    this.sourceUrl = sourceUrl;
  }

  @Field(SchemaField.SOURCE_TYPE)
  @Override
  public String getSourceType() {
    return sourceType;
  }

  public void setSourceType(String sourceType) {
    this.sourceType = sourceType;
  }

  @Field(SchemaField.SOURCE_EXTRACT_ITERATION)
  public Long getSourceExtractIteration() {
    return sourceExtractIteration;
  }

  public void setSourceExtractIteration(Long sourceExtractIteration) {
    this.sourceExtractIteration = sourceExtractIteration;
  }
}
