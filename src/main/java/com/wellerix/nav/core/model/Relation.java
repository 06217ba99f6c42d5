/*
 * Immutable directed edge between two endpoints, each a non-empty set of entity ids with a source
 * type, entity type and source id, plus a relationship type, propagation flags and the extractor
 * run id. Subclasses create instances through a self-typed Builder whose result goes to the
 * protected constructor, which checks required fields and takes the identity as given or from a
 * RelationIdGenerator. Roles such as SOURCE or CHILD select an endpoint through their schema
 * field, and equality and hashing use identity alone.
 */
package com.wellerix.nav.core.model;

import com.wellerix.nav.search.SchemaField;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;

/**
 * Describes a relation/edge between the entities of two endpoints
 */
public abstract class Relation {

  private final String identity;

  /**
   * Endpoint fields: the constructor guarantees each ids collection is non-empty and each source
   * type non-empty, while the entity types and source ids may be null.
   */
  private final Collection<String> ep1Ids;
  private final String ep1Type;
  private final String ep1SourceType;
  private final String ep1SourceId;

  private final Collection<String> ep2Ids;
  private final String ep2Type;
  private final String ep2SourceType;
  private final String ep2SourceId;

  private final RelationshipType type;
  private final String propagatorId;
  private final boolean isPropagatable;

  private final boolean isUnlinked;
  private final String extractorRunId;

  /**
   * Each setter returns self(), typed as the concrete builder T, so chained calls keep access to
   * subclass setters.
   */
  @SuppressWarnings("unchecked")
  public abstract static class Builder<T extends Builder<T>> {
    final private RelationshipType type;
    private Collection<String> ep1Ids;
    private String ep1Type;
    private String ep1SourceType;
    private Collection<String> ep2Ids;
    private String ep2Type;
    private String ep2SourceType;
    private String ep1SourceId;
    private String ep2SourceId;
    private String propagatorId;
    private boolean isPropagatable;
    private boolean isUnlinked;
    private String identity;
    /**
     * Consulted only when identity is null; the copy constructor does not carry it over.
     */
    private RelationIdGenerator idGenerator;
    private String extractorRunId;

    protected Builder(RelationshipType type) {
      this.type = type;
    }

    /**
     * Copies every field except idGenerator; endpoint ids go into new HashSets so edits do not
     * reach the source relation, and the kept identity is reused by build unless identity(null)
     * and an idGenerator are set.
     */
    protected Builder(Relation relation) {
      this.identity = relation.identity;
      this.ep1Ids = Sets.newHashSet(relation.ep1Ids);
      this.ep1Type = relation.ep1Type;
      this.ep1SourceType = relation.ep1SourceType;
      this.ep1SourceId = relation.ep1SourceId;
      this.ep2Ids = Sets.newHashSet(relation.ep2Ids);
      this.ep2Type = relation.ep2Type;
      this.ep2SourceType = relation.ep2SourceType;
      this.ep2SourceId = relation.ep2SourceId;
      this.type = relation.type;
      this.propagatorId = relation.propagatorId;
      this.isPropagatable = relation.isPropagatable;
      this.isUnlinked = relation.isUnlinked;
      this.extractorRunId = relation.extractorRunId;
    }

    protected abstract T self();

    public T ep1SourceId(String ep1SourceId) {
      this.ep1SourceId = ep1SourceId;
      return self();
    }

    public T ep2SourceId(String ep2SourceId) {
      this.ep2SourceId = ep2SourceId;
      return self();
    }

    public T propagatorId(String propagatorId) {
      this.propagatorId = propagatorId;
      return self();
    }

    public T isPropagatable(boolean isPropagatable) {
      this.isPropagatable = isPropagatable;
      return self();
    }

    public T isUnlinked(boolean isUnlinked) {
      this.isUnlinked = isUnlinked;
      return self();
    }

    public T idGenerator(RelationIdGenerator idGenerator) {
      this.idGenerator = idGenerator;
      return self();
    }

    public T identity(String identity) {
      this.identity = identity;
      return self();
    }

    /**
     * Stores the caller's collection itself, and the built relation keeps that same reference.
     */
    public T ep1Ids(Collection<String> ep1Ids) {
      this.ep1Ids = ep1Ids;
      return self();
    }

    public T ep2Ids(Collection<String> ep2Ids) {
      this.ep2Ids = ep2Ids;
      return self();
    }

    public T ep1SourceType(String ep1SourceType) {
      this.ep1SourceType = ep1SourceType;
      return self();
    }

    public T ep2SourceType(String ep2SourceType) {
      this.ep2SourceType = ep2SourceType;
      return self();
    }

    public T ep1Type(String ep1Type) {
      this.ep1Type = ep1Type;
      return self();
    }

    public T ep2Type(String ep2Type) {
      this.ep2Type = ep2Type;
      return self();
    }

    public T extractorRunId(String extractorRunId) {
      this.extractorRunId = extractorRunId;
      return self();
    }

    public abstract Relation build();
  }

  /**
   * Creates a mutable clone builder with the identical state to the current
   * Relation. Invariants might be broken, so build() might fail.
   */
  public abstract Builder<?> cloneBuilder();

  /**
   * Creates a new relation from the builder.
   * {@code identity} or {@code idGenerator} must be specified.
   *
   * @param builder the relation builder
   */
  protected Relation(Builder<?> builder) {
    // ep1Type, ep2Type, both source ids and propagatorId are optional; every other field must be
    // set, or IllegalStateException is thrown.
    Preconditions.checkState(builder.type != null);
    Preconditions.checkState(
        builder.ep1Ids != null && !builder.ep1Ids.isEmpty());
    Preconditions.checkState(!Strings.isNullOrEmpty(builder.ep1SourceType));
    Preconditions
        .checkState(builder.ep2Ids != null && !builder.ep2Ids.isEmpty());
    Preconditions.checkState(!Strings.isNullOrEmpty(builder.ep2SourceType));
    Preconditions
        .checkState(builder.identity != null || builder.idGenerator != null);
    Preconditions.checkState(builder.extractorRunId != null);
    // An explicit identity wins over the generator; otherwise it is derived from both endpoints
    // and the type, so ep1 ids {b, a} yield the same identity as {a, b}, since the generator sorts
    // them.
    if (builder.identity != null) {
      this.identity = builder.identity;
    } else {
      this.identity =
          builder.idGenerator
              .generateRelationIdentity(builder.ep1Ids, builder.ep1SourceType,
                  builder.ep2Ids, builder.ep2SourceType, builder.type);
    }
    // Rejects a generator that returned null.
    Preconditions.checkState(identity != null);
    this.ep1Ids = builder.ep1Ids;
    this.ep1Type = builder.ep1Type;
    this.ep1SourceType = builder.ep1SourceType;
    this.ep1SourceId = builder.ep1SourceId;
    this.ep2Ids = builder.ep2Ids;
    this.ep2Type = builder.ep2Type;
    this.ep2SourceType = builder.ep2SourceType;
    this.ep2SourceId = builder.ep2SourceId;
    this.type = builder.type;
    this.propagatorId = builder.propagatorId;
    this.isPropagatable = builder.isPropagatable;
    this.isUnlinked = builder.isUnlinked;
    this.extractorRunId = builder.extractorRunId;
  }

  public String getIdentity() {
    return this.identity;
  }

  /**
   * Picks the endpoint from the role's schema field alone, so any role works on any relationship
   * type; getOnlyElement throws IllegalArgumentException when that endpoint holds more than one
   * id.
   */
  public String getEndPointId(RelationshipRole role) {
    if (role.getSchemaField() == SchemaField.ENDPOINT1_IDS) {
      return Iterables.getOnlyElement(ep1Ids);
    } else {
      return Iterables.getOnlyElement(ep2Ids);
    }
  }

  /**
   * ep1Type is returned for SOURCE, PARENT, LOGICAL and ENDPOINT1, and ep2Type for the other
   * roles; the result may be null.
   */
  public String getEndPointType(RelationshipRole role) {
    if (role.getSchemaField() == SchemaField.ENDPOINT1_IDS) {
      return ep1Type;
    } else {
      return ep2Type;
    }
  }

  public String getEndPointSourceType(RelationshipRole role) {
    if (role.getSchemaField() == SchemaField.ENDPOINT1_IDS) {
      return ep1SourceType;
    } else {
      return ep2SourceType;
    }
  }

  public String getEndPointSourceId(RelationshipRole role) {
    if (role.getSchemaField() == SchemaField.ENDPOINT1_IDS) {
      return ep1SourceId;
    } else {
      return ep2SourceId;
    }
  }

  /**
   * Returns a read-only view of the stored collection rather than a copy.
   */
  public Collection<String> getEndPointIds(RelationshipRole role) {
    if (role.getSchemaField() == SchemaField.ENDPOINT1_IDS) {
      return Collections.unmodifiableCollection(ep1Ids);
    } else {
      return Collections.unmodifiableCollection(ep2Ids);
    }
  }

  public String getPropagatorId() {
    return propagatorId;
  }

  public boolean isPropagatable() {
    return isPropagatable;
  }

  public boolean isUnlinked() {
    return isUnlinked;
  }

  public String getExtractorRunId() {
    return extractorRunId;
  }

  public RelationshipType getType() {
    return type;
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Relation)) {
      return false;
    }
    Relation relation = (Relation) o;
    // identity is never null after construction, so this reduces to comparing identities;
    // relations of different subclasses with equal identity are equal.
    if (identity != null ?
        !Objects.equal(identity, relation.identity) :
        relation.identity != null) {
      return false;
    }
    return true;
  }

  @Override public int hashCode() {
    // Consistent with equals, since both use identity only.
    return Objects.hashCode(identity);
  }

  /**
   * Describes the different types of relationships
   */
  public enum RelationshipType {
    DATA_FLOW(RelationshipRole.SOURCE, RelationshipRole.TARGET),
    ALIAS(RelationshipRole.SOURCE, RelationshipRole.TARGET),
    PARENT_CHILD(RelationshipRole.PARENT, RelationshipRole.CHILD),
    LOGICAL_PHYSICAL(RelationshipRole.LOGICAL, RelationshipRole.PHYSICAL),
    CONJOINT(RelationshipRole.ENDPOINT1, RelationshipRole.ENDPOINT2),
    INSTANCE_OF(RelationshipRole.SOURCE, RelationshipRole.TARGET),
    CONTROL_FLOW(RelationshipRole.SOURCE, RelationshipRole.TARGET);

    /**
     * For every type, endpoint1Role maps to ENDPOINT1_IDS and endpoint2Role to ENDPOINT2_IDS, so
     * PARENT_CHILD reads the parent from ep1 and the child from ep2.
     */
    private final Relation.RelationshipRole endpoint1Role;
    private final Relation.RelationshipRole endpoint2Role;

    public Relation.RelationshipRole getEndpoint1Role() {
      return endpoint1Role;
    }

    public Relation.RelationshipRole getEndpoint2Role() {
      return endpoint2Role;
    }

    private RelationshipType(RelationshipRole endpoint1Role,
        RelationshipRole endpoint2Role) {
      this.endpoint1Role = endpoint1Role;
      this.endpoint2Role = endpoint2Role;
    }
  }

  /**
   * Describes the different roles of an endpoint in a relationship
   */
  public enum RelationshipRole {
    SOURCE(SchemaField.ENDPOINT1_IDS),
    TARGET(SchemaField.ENDPOINT2_IDS),
    PARENT(SchemaField.ENDPOINT1_IDS),
    CHILD(SchemaField.ENDPOINT2_IDS),
    LOGICAL(SchemaField.ENDPOINT1_IDS),
    PHYSICAL(SchemaField.ENDPOINT2_IDS),
    ENDPOINT1(SchemaField.ENDPOINT1_IDS),
    ENDPOINT2(SchemaField.ENDPOINT2_IDS);

    private final SchemaField schemaField;

    RelationshipRole(SchemaField schemaField) {
      // Each role is bound to one of the two endpoint fields; any other field would fail enum
      // initialisation.
      Preconditions.checkArgument(schemaField == SchemaField.ENDPOINT1_IDS
          || schemaField == SchemaField.ENDPOINT2_IDS);
      this.schemaField = schemaField;
    }

    public SchemaField getSchemaField() {
      return this.schemaField;
    }

    public RelationshipRole getInverseRole() {
      // Every inverse swaps ENDPOINT1_IDS and ENDPOINT2_IDS; the default branch only fires for a
      // constant not listed here.
      switch (this) {
      case SOURCE:
        return TARGET;
      case TARGET:
        return SOURCE;
      case PARENT:
        return CHILD;
      case CHILD:
        return PARENT;
      case PHYSICAL:
        return LOGICAL;
      case LOGICAL:
        return PHYSICAL;
      case ENDPOINT1:
        return ENDPOINT2;
      case ENDPOINT2:
        return ENDPOINT1;
      default:
        throw new IllegalArgumentException("Unknown role");
      }
    }

  }
}
