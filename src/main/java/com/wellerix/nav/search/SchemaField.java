package com.wellerix.nav.search;

import com.wellerix.nav.core.model.EntityType;

import org.joda.time.Instant;

/**
 * The different fields in the schema we support.
 */
public enum SchemaField {
  IDENTITY(String.class, false /* not multivalued */, true /* internal */),
  FIRST_CLASS_PARENT_IDENTITY(String.class, false /* not multivalued */, true /* internal */),
  INTERNAL_TYPE(String.class, false /* not multivalued */, true /* internal */),
  _VERSION_(Long.class, false /* not multivalued */, true /* internal */),
  BOOST(Float.class, false /* not multivalued */, true /* internal */),

  TYPE(EntityType.class, false /* not multivalued */),
  SEARCHABLE_TYPE(EntityType.class, false /* not multivalued */, true /* internal */),
  NAME(String.class, false /* not multivalued */),
  SEARCHABLE_NAME(String.class, false /* not multivalued */, true /* internal */),
  ORIGINAL_NAME(String.class, false /* not multivalued */),
  SEARCHABLE_ORIGINAL_NAME(String.class, false /* not multivalued */, true /* internal */),
  DESCRIPTION(String.class, false /* not multivalued */, true /* internal */),
  ORIGINAL_DESCRIPTION(String.class, false /* not multivalued */),
  TAGS(String.class, true /* multivalued */, true /* internal */),
  SEARCHABLE_TAGS(String.class, true /* multivalued*/, true /* internal */),
  OWNER(String.class, false /* not multivalued */),
  SEARCHABLE_OWNER(String.class, false /* not multivalued */, true /* internal */),
  PRINCIPAL(String.class, false /* not multivalued */),
  SEARCHABLE_PRINCIPAL(String.class, false /* not multivalued */, true /* internal */),
  USER(String.class, false /* not multivalued */),
  GROUP(String.class, false /* not multivalued */),
  DELETED(Boolean.class, false /* not multivalued*/),
  SOURCE_ID(String.class, false /* not multivalued*/),
  SOURCE_TYPE(String.class, false /* not multivalued*/),
  DELETE_TIME(Long.class, false /* not multivalued*/),
  EXTRACTOR_RUN_ID(String.class, false /* not multivalued*/),
  SOURCE_EXTRACT_ITERATION(Long.class, false /* not multivalued*/),
  // CDH specific fields
  CLUSTER_NAME(String.class, false /*not multivalued */),
  SOURCE_URL(String.class, false /* not multivalued*/),
  CREATED(Instant.class, false /*not multivalued*/),
  LAST_ACCESSED(Instant.class, false /*not multivalued*/),
  LAST_MODIFIED(Instant.class, false /*not multivalued*/),
  STARTED(Instant.class, false /*not multivalued*/),
  ENDED(Instant.class, false /*not multivalued*/),
  INPUT_FORMAT(String.class, false /*not multivalued*/),
  OUTPUT_FORMAT(String.class, false /*not multivalued*/),
  WF_IDS(String.class, true /* multivalued */),
  /**
   * The explicit false matches the two-argument default, so these behave like WF_IDS.
   */
  INPUTS(String.class, true /* multivalued */, false /* internal */),
  OUTPUTS(String.class, true /* multivalued */, false /* internal */),
  WF_INST_ID(String.class, false /*not multivalued*/),
  FILE_SYSTEM_PATH(String.class, false /* not multivalued */),
  PARENT_PATH(String.class, false /* not multivalued*/),
  MIME_TYPE(String.class, false /*not multivalued*/),
  SEARCHABLE_MIME_TYPE(String.class, false /* not multivalued*/, true /* internal */),
  PERMISSIONS(String.class, false /*not multivalued*/),
  SIZE(Long.class, false /*not multivalued*/),
  COMPRESSED(Boolean.class, false /*not multivalued*/),
  // Mapreduce stuff
  JOB_ID(String.class, false /*not multivalued*/),
  SEARCHABLE_JOB_ID(String.class, false /*not multivalued*/, true /* internal */),
  MAPPER(String.class, false /*not multivalued*/),
  OUTPUT_KEY(String.class, false /*not multivalued*/),
  OUTPUT_VALUE(String.class, false /*not multivalued*/),
  REDUCER(String.class, false /*not multivalued*/),
  INPUT_RECURSIVE(Boolean.class, false /*not multivalued*/),
  // Hive stuff
  QUERY_TEXT(String.class, false /*not multivalued*/),
  DATA_TYPE(String.class, false /*not multivalued*/),
  SER_DE_LIB_NAME(String.class, false /*not multivalued*/),
  SER_DE_NAME(String.class, false /*not multivalued*/),
  CLUSTERED_BY_COL_NAMES(String.class, true /*multivalued*/),
  SORT_BY_COL_NAMES(String.class, true /*multivalued*/),
  PARTITION_COL_NAMES(String.class, true /*multivalued*/),
  PARTITION_COL_VALUES(String.class, true /*multivalued*/),
  FIELD_INDEX(Long.class, false /*not multivalued*/),
  OPERATION_TYPE(String.class, false /*not multivalued*/),
  LOGICAL_PLAN_HASHES(String.class, true /* multivalued */),
  SCRIPT_ID(String.class, false /*not multivalued*/),
  STATUS(String.class, false /*not multivalued*/),
  // Database stuff
  DB_URL(String.class, false /*not multivalued*/),
  DB_USER(String.class, false /*not multivalued*/),
  DB_TABLE(String.class, false /*not multivalued*/),
  DB_WHERE(String.class, false /*not multivalued*/),
  DB_COLUMN_EXPRESSION(String.class, false /*not multivalued*/),
  // Property propagation fields; these are both relation fields and internal.
  ENDPOINT1_TYPE(String.class, false /*not multivalued*/, true /* internal */, true),
  ENDPOINT1_IDS(String.class, true /* multivalued */, true /* internal */, true),
  ENDPOINT2_TYPE(String.class, false /*not multivalued*/, true /* internal */, true),
  ENDPOINT2_IDS(String.class, true /* multivalued */, true /* internal */, true),
  ENDPOINT1_SOURCE_TYPE(String.class, false /*not multivalued*/, true /* internal */, true),
  ENDPOINT2_SOURCE_TYPE(String.class, false /*not multivalued*/, true /* internal */, true),
  ENDPOINT1_SOURCE_ID(String.class, false /*not multivalued*/, true /* internal */, true),
  ENDPOINT2_SOURCE_ID(String.class, false /*not multivalued*/, true /* internal */, true),
  UNLINKED(Boolean.class, false /* not multi valued */, true /* internal */, true),
  PROPAGATABLE(Boolean.class, false /* not multi valued */, true /* internal */, true),
  PROPAGATOR_ID(String.class, false /* not multi valued */, true /* internal */, true);


  private final Class<?> type;
  private final boolean multiValued;
  private final boolean internal;
  private final boolean isRelationField;
  private final String fieldName;

  /**
   * Fields built with two arguments are neither internal nor relation fields.
   */
  SchemaField(Class<?> type, boolean multiValued) {
    this(type, multiValued, false, false);
  }

  /**
   * Fields built with three arguments are never relation fields.
   */
  SchemaField(Class<?> type, boolean multiValued, boolean internal) {
    this(type, multiValued, internal, false);
  }

  SchemaField(Class<?> type, boolean multiValued, boolean internal, boolean isRelationField) {
    this.type = type;
    this.multiValued = multiValued;
    this.internal = internal;
    this.isRelationField = isRelationField;
    // The field name is computed once from the constant name, so renaming a constant also changes
    // its schema field name; FIRST_CLASS_PARENT_IDENTITY becomes firstClassParentIdentity.
    this.fieldName = formatFieldName(name());
  }

  public String getFieldName() {
    return fieldName;
  }

  public Class<?> getType() {
    return type;
  }

  public boolean isMultiValued() {
    return multiValued;
  }

  public boolean isInternal() {
    return internal;
  }

  public boolean isRelationField() {
    return isRelationField;
  }

  /**
   * Converts the CAPITAL_WITH_UNDERSCORE constant name into the camelCase field name.
   * _VERSION_ is only lower-cased.
   */
  private String formatFieldName(String name) {
    String formattedName;
    // Without this branch the split would drop both underscores and produce "Version"; this keeps
    // it as "_version_".
    if ("_VERSION_".equals(name)) {
      formattedName = name.toLowerCase();
    } else {
      // Trailing empty parts are dropped by split, and a leading one only adds an empty lower-case
      // prefix. Digits stay in place: ENDPOINT1_IDS becomes endpoint1Ids.
      String[] nameParts = name().split("_");
      StringBuilder formattedNameBuilder = new StringBuilder(nameParts[0].toLowerCase());

      // An empty part between two adjacent underscores would make substring(0, 1) throw while the
      // enum initializes. So new constant names must not contain "__".
      for (int i = 1; i < nameParts.length; i++) {
        String namePart = nameParts[i];
        // Each later part keeps only its first letter upper case; "PATH" becomes "Path".
        formattedNameBuilder.append(namePart.substring(0, 1).toUpperCase());
        formattedNameBuilder.append(namePart.substring(1).toLowerCase());
      }
      formattedName = formattedNameBuilder.toString();
    }
    return formattedName;
  }
}
