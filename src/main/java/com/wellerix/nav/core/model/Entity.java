/*
 * Base model for indexed metadata entities, holding the shared identity, naming, source and
 * validation-constrained descriptive fields, while subclasses supply getType and getSourceType.
 * Getters marked with Field name the schema field each value is indexed under. The Searchable
 * annotation on the concrete class supplies the internalType written to JSON. Equality and hashing
 * rest on identity alone, so entities are matched by identity whatever their other fields hold.
 */
package com.wellerix.nav.core.model;

import com.wellerix.nav.core.annotations.CollectionPattern;
import com.wellerix.nav.core.annotations.Field;
import com.wellerix.nav.core.annotations.MapPattern;
import com.wellerix.nav.core.annotations.Searchable;
import com.wellerix.nav.search.SchemaField;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Joiner;
import com.google.common.base.Objects;

import java.util.Map;
import java.util.Set;

import javax.validation.constraints.Pattern;

/**
 * POJO representing a metadata entity like a file, partition, table, yarn job
 */
public abstract class Entity {

  private String identity;
  private String originalName;

  private String sourceId;

  private String firstClassParentId;
  /**
   * Defaults to 1.0f; getBoost is JsonIgnore'd, so the boost is not written to JSON.
   */
  private float boost = 1.0f;

  private String parentPath;
  private String extractorRunId;

  /**
   * Bean Validation treats a null name as valid; a non-null name must be 2 to 40 characters with
   * no line breaks.
   */
  @Pattern(regexp = "^.{2,40}$", message = "{element.name.invalid}")
  private String name;
  @Pattern(regexp = "^.{0,500}$", message = "{element.description.invalid}")
  private String description;
  @CollectionPattern(regexp = "^[\\w\\d\\-_]{1,50}$",
      message = "{element.tags.invalid}")
  private Set<String> tags;
  /**
   * Keys allow word characters, hyphen and dot, up to 50 characters; each value needs 1 to 500
   * characters, so an empty-string value fails.
   */
  @MapPattern(keyRegexp = "^[\\w\\d\\-_.]{1,50}$", valueRegexp = ".{1,500}",
      message = "{element.properties.invalid}")
  private Map<String, String> properties;

  //Search specific fields
  public final static char PATH_SEPARATOR = '/';
  public final static String ID_SEPARATOR = "##";

  /**
   * Public properties (attributes + optionally annotations) of the entity
   */
  public static final String PROP_PROPERTIES = "properties";
  public static final String PROP_TAGS = "tags";

  protected Entity() {
  }

  protected Entity(String identity, String sourceId) {
    this.identity = identity;
    this.sourceId = sourceId;
  }

  @Field(SchemaField.ORIGINAL_NAME)
  public String getOriginalName() {
    return originalName;
  }

  public void setOriginalName(String name) {
    this.originalName = name;
  }

  @Field(SchemaField.TYPE)
  public abstract EntityType getType();

  public String getIdentity() {
    return identity;
  }

  public final void setIdentity(String identity) {
    this.identity = identity;
  }

  @Field(SchemaField.SOURCE_ID)
  public String getSourceId() {
    return sourceId;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  @Field(SchemaField.EXTRACTOR_RUN_ID)
  public String getExtractorRunId() {
    return extractorRunId;
  }

  public void setExtractorRunId(String extractorRunId) {
    this.extractorRunId = extractorRunId;
  }

  @Field(SchemaField.SOURCE_TYPE)
  public abstract String getSourceType();

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Map<String, String> getProperties() {
    return properties;
  }

  public void setProperties(Map<String, String> properties) {
    this.properties = properties;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof  Entity)) {
      return false;
    }

    Entity otherEntity = (Entity) obj;

    // Only identity is compared, so instances of different subclasses with the same identity are
    // equal, and two entities whose identity is still null are equal too.
    return Objects.equal(this.getIdentity(), otherEntity.getIdentity());
  }

  @Override
  public int hashCode() {
    // Hashes identity alone, which keeps it consistent with equals.
    return Objects.hashCode(identity);
  }

  @JsonProperty("internalType")
  public final String getEntityType() {
    // getClass() reads the runtime subclass; Searchable is not Inherited, so a subclass of an
    // annotated class that lacks its own annotation yields null.
    Searchable s = getClass().getAnnotation(Searchable.class);
    return (s != null ? s.type() : null);
  }

  public final String getFirstClassParentId() {
    return firstClassParentId;
  }

  public final void setFirstClassParentId(String firstClassParentId) {
    this.firstClassParentId = firstClassParentId;
  }

  @Field(SchemaField.NAME)
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Set<String> getTags() {
    return tags;
  }

  public void setTags(Set<String> tags) {
    this.tags = tags;
  }

  @JsonIgnore
  public float getBoost() {
    return boost;
  }

  public void setBoost(float boost) {
    this.boost = boost;
  }

  // returns null for missing type annotation
  public final static String getEntityType(Class<?> clazz) {
    Searchable s = clazz.getAnnotation(Searchable.class);
    return (s != null ? s.type() : null);
  }

  public void setParentPath(String parentPath) {
    this.parentPath = parentPath;
  }

  /**
   * Gets the parent entity path/name
   *
   * @return path
   */
  @Field(SchemaField.PARENT_PATH)
  public String getParentPath() {
    return parentPath;
  }

  /**
   * Helper method to join the path components using the standard separator
   */
  public void createParentPath(Object... parentPath) {
    // Prefixes the separator and joins with it: ("db", "t1") gives "/db/t1", no arguments give
    // "/", and a null component makes Joiner throw NullPointerException.
    this.parentPath = PATH_SEPARATOR + Joiner.on(PATH_SEPARATOR).join(parentPath);
  }
}
