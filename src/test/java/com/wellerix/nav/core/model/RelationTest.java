/*
 * Tests relation builders and relation identities. Each builder must fill the endpoints that its
 * role getters read. build must refuse any missing part. Generated ids must ignore id order within
 * an endpoint. cloneBuilder must copy a relation and let parts be replaced.
 * RelationTestIdGenerator must treat a prefixed id as its path. Lineage must keep an immutable
 * snapshot of the sets it is given.
 */
package com.wellerix.nav.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.wellerix.nav.core.model.Relation.RelationshipRole;
import com.wellerix.nav.core.model.Relation.RelationshipType;
import com.wellerix.nav.core.model.relations.AliasRelation;
import com.wellerix.nav.core.model.relations.ConjointRelation;
import com.wellerix.nav.core.model.relations.ControlFlowRelation;
import com.wellerix.nav.core.model.relations.DataFlowRelation;
import com.wellerix.nav.core.model.relations.InstanceOfRelation;
import com.wellerix.nav.core.model.relations.LogicalPhysicalRelation;
import com.wellerix.nav.core.model.relations.ParentChildRelation;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class RelationTest {

  /**
   * One generator is shared. identityAndCloneBuilder expects it to give the same id for the same
   * relation twice.
   */
  private static final RelationIdGenerator GEN = new RelationIdGenerator();

  /**
   * Copies ids into a set so comparisons ignore order and duplicates. Guava's copyOf rejects null
   * elements.
   */
  private static Set<String> ids(Collection<String> ids) {
    return ImmutableSet.copyOf(ids);
  }

  /**
   * Returns a fresh builder that has every required part, with two sources, one target and the
   * fixed identity "rel1". Each test then changes one part.
   */
  private static DataFlowRelation.Builder<?> dataFlow() {
    return DataFlowRelation.builder().sourceIds(ImmutableList.of("a", "b"))
        .targetId("t").sourceSourceType("HDFS").targetSourceType("PIG")
        .extractorRunId("run1").identity("rel1");
  }

  @Test
  public void buildersFillTheEndpointsTheirGettersRead() {
    ParentChildRelation parentChild = ParentChildRelation.builder().parentId("p")
        .childrenIds(ImmutableSet.of("c1", "c2")).sourceType("HDFS").sourceId("s1")
        .parentType("DIRECTORY").extractorRunId("run1").idGenerator(GEN).build();
    assertEquals("p", parentChild.getParent().getId());
    assertEquals(ImmutableSet.of("c1", "c2"), ids(parentChild.getChildren().getIds()));
    assertEquals("DIRECTORY", parentChild.getEndPointType(RelationshipRole.PARENT));
    assertEquals("HDFS", parentChild.getEndPointSourceType(RelationshipRole.CHILD));
    assertEquals("s1", parentChild.getEndPointSourceId(RelationshipRole.CHILD));

    // The test asserts that sourceType("FILE") sets the endpoint type of the SOURCE role, while
    // targetSourceId sets the source id of the TARGET role.
    DataFlowRelation dataFlow = dataFlow().sourceType("FILE").targetSourceId("s2").build();
    assertEquals(ImmutableSet.of("a", "b"), ids(dataFlow.getSources().getIds()));
    assertEquals(ImmutableSet.of("t"), ids(dataFlow.getTargets().getIds()));
    assertEquals("FILE", dataFlow.getEndPointType(RelationshipRole.SOURCE));
    assertEquals("PIG", dataFlow.getEndPointSourceType(RelationshipRole.TARGET));
    assertEquals("s2", dataFlow.getEndPointSourceId(RelationshipRole.TARGET));

    ControlFlowRelation controlFlow = ControlFlowRelation.builder()
        .sourceIds(ImmutableSet.of("a")).targetId("t").sourceSourceType("OOZIE")
        .targetSourceType("PIG").targetType("OPERATION").extractorRunId("run1")
        .idGenerator(GEN).build();
    assertEquals(ImmutableSet.of("a"), ids(controlFlow.getSources().getIds()));
    assertEquals(ImmutableSet.of("t"), ids(controlFlow.getTargets().getIds()));
    assertEquals("OPERATION", controlFlow.getEndPointType(RelationshipRole.TARGET));

    LogicalPhysicalRelation logicalPhysical = LogicalPhysicalRelation.builder().logicalId("l")
        .physicalIds(ImmutableSet.of("p1", "p2")).logicalSourceType("PIG")
        .physicalSourceType("HDFS").extractorRunId("run1").idGenerator(GEN).build();
    assertEquals("l", logicalPhysical.getLogical().getId());
    assertEquals(ImmutableSet.of("p1", "p2"), ids(logicalPhysical.getPhysical().getIds()));

    InstanceOfRelation instanceOf = InstanceOfRelation.builder().templateId("tpl")
        .instanceId("inst").sourceType("PIG").extractorRunId("run1").idGenerator(GEN).build();
    assertEquals("tpl", instanceOf.getTemplate().getId());
    assertEquals(ImmutableSet.of("inst"), ids(instanceOf.getInstances().getIds()));

    // The cast is needed because this builder's build is typed as a wider class. ep1 holds the
    // aliases and ep2 the single real entity.
    AliasRelation alias = (AliasRelation) AliasRelation.builder()
        .ep1Ids(ImmutableSet.of("al1", "al2")).ep2Ids(ImmutableSet.of("real"))
        .ep1SourceType("HIVE").ep2SourceType("HIVE").extractorRunId("run1").idGenerator(GEN)
        .build();
    assertEquals("real", alias.getRealEntity().getId());
    assertEquals(ImmutableSet.of("al1", "al2"), ids(alias.getAliases().getIds()));

    // Conjoint endpoints are read plainly as endpoint 1 and endpoint 2.
    ConjointRelation conjoint = (ConjointRelation) ConjointRelation.builder()
        .ep1Ids(ImmutableSet.of("a")).ep2Ids(ImmutableSet.of("b", "c"))
        .ep1SourceType("HIVE").ep2SourceType("HIVE").extractorRunId("run1").idGenerator(GEN)
        .build();
    assertEquals(ImmutableSet.of("a"), ids(conjoint.getEndpoint1().getIds()));
    assertEquals(ImmutableSet.of("b", "c"), ids(conjoint.getEndpoint2().getIds()));

    // Each type's two roles read endpoint 1 and endpoint 2, whose ids differ in every relation.
    List<Relation> all = ImmutableList.of(parentChild, dataFlow, controlFlow, logicalPhysical,
        instanceOf, alias, conjoint);
    // Collecting every type seen means step 495 fails if a RelationshipType is added without a
    // relation built here.
    Set<RelationshipType> types = EnumSet.noneOf(RelationshipType.class);
    for (Relation rel : all) {
      types.add(rel.getType());
      assertEquals(rel.getType().name(), ids(rel.getEndPointIds(RelationshipRole.ENDPOINT1)),
          ids(rel.getEndPointIds(rel.getType().getEndpoint1Role())));
      assertEquals(rel.getType().name(), ids(rel.getEndPointIds(RelationshipRole.ENDPOINT2)),
          ids(rel.getEndPointIds(rel.getType().getEndpoint2Role())));
    }
    assertEquals(EnumSet.allOf(RelationshipType.class), types);
  }

  @Test
  public void buildRefusesAMissingPart() {
    // Returns null for any input, so a builder with no identity still has none.
    RelationIdGenerator nullGenerator = new RelationIdGenerator() {
      @Override public String generateRelationIdentity(Collection<String> ep1Ids,
          String ep1SourceType, Collection<String> ep2Ids, String ep2SourceType,
          RelationshipType relType) {
        return null;
      }
    };
    // Each builder lacks exactly one part. The cases are null or empty source ids, null target
    // ids, an empty or null source type, no identity and no generator, a generator that yields
    // null, and no extractor run id.
    List<DataFlowRelation.Builder<?>> incomplete = ImmutableList.<DataFlowRelation.Builder<?>>of(
        dataFlow().sourceIds(null),
        dataFlow().sourceIds(Collections.<String>emptySet()),
        dataFlow().targetIds(null),
        dataFlow().sourceSourceType(""),
        dataFlow().targetSourceType(null),
        dataFlow().identity(null),
        dataFlow().identity(null).idGenerator(nullGenerator),
        dataFlow().extractorRunId(null));
    // Only IllegalStateException counts as refused. Any other exception escapes and fails the
    // test.
    for (DataFlowRelation.Builder<?> builder : incomplete) {
      try {
        builder.build();
        fail("built without a required part");
      } catch (IllegalStateException expected) {
        // refused
      }
    }
  }

  @Test
  public void identityAndCloneBuilder() {
    // An explicit identity wins over the generator.
    DataFlowRelation rel = dataFlow().idGenerator(GEN).build();
    assertEquals("rel1", rel.getIdentity());

    DataFlowRelation generated = dataFlow().identity(null).idGenerator(GEN).build();
    // With no identity set, build uses the generator's result for the built relation's endpoints.
    assertEquals(GEN.generateRelationIdentity(generated), generated.getIdentity());

    // The clone keeps the class and every part. Only the replaced targets and identity differ, and
    // the original relation is unchanged.
    Relation copy = rel.cloneBuilder().ep2Ids(Sets.newHashSet("t", "u")).identity("rel2")
        .build();
    assertEquals(DataFlowRelation.class, copy.getClass());
    assertEquals(ImmutableSet.of("t"), ids(rel.getEndPointIds(RelationshipRole.TARGET)));
    assertEquals(ImmutableSet.of("t", "u"), ids(copy.getEndPointIds(RelationshipRole.TARGET)));
    assertEquals("run1", copy.getExtractorRunId());
    assertNotEquals(rel, copy);

    // getEndPointId returns the one id of an endpoint, and throws IllegalArgumentException when
    // the endpoint holds two.
    assertEquals("t", rel.getEndPointId(RelationshipRole.TARGET));
    try {
      rel.getEndPointId(RelationshipRole.SOURCE);
      fail("two ids read as one");
    } catch (IllegalArgumentException expected) {
      // refused
    }
  }

  @Test
  public void relationIdsIgnoreIdOrderButNotEndpointOrder() {
    // Reordering ids inside an endpoint keeps the id, while swapping the endpoints or changing the
    // type changes it.
    String id = GEN.generateRelationIdentity(ImmutableList.of("b", "a"), "HDFS",
        ImmutableList.of("t"), "PIG", RelationshipType.DATA_FLOW);
    assertEquals(id, GEN.generateRelationIdentity(ImmutableList.of("a", "b"), "HDFS",
        ImmutableList.of("t"), "PIG", RelationshipType.DATA_FLOW));
    assertNotEquals(id, GEN.generateRelationIdentity(ImmutableList.of("t"), "PIG",
        ImmutableList.of("a", "b"), "HDFS", RelationshipType.DATA_FLOW));
    assertNotEquals(id, GEN.generateRelationIdentity(ImmutableList.of("a", "b"), "HDFS",
        ImmutableList.of("t"), "PIG", RelationshipType.CONTROL_FLOW));
  }

  @Test
  public void testIdGeneratorCountsAHashedIdAsItsPath() {
    // RelationTestIdGenerator treats an id with a prefix before "##" as the part after it, so
    // "h1##/a" counts as "/a" and the order of ids still does not matter.
    RelationTestIdGenerator gen = new RelationTestIdGenerator();
    String byPath = gen.generateRelationIdentity(ImmutableList.of("/a", "x"), "HDFS",
        ImmutableList.of("t"), "PIG", RelationshipType.DATA_FLOW);
    assertEquals(byPath, gen.generateRelationIdentity(ImmutableList.of("x", "h1##/a"), "HDFS",
        ImmutableList.of("t"), "PIG", RelationshipType.DATA_FLOW));

    Relation rel = dataFlow().sourceIds(ImmutableList.of("h1##/p")).build();
    Relation plain = dataFlow().sourceIds(ImmutableList.of("/p")).build();
    assertEquals(gen.generateRelationIdentity(plain), gen.generateRelationIdentity(rel));
    // The shared generator makes no such equation, so the prefixed and plain relations get
    // different ids.
    assertNotEquals(GEN.generateRelationIdentity(plain), GEN.generateRelationIdentity(rel));
  }

  @Test
  public void lineageKeepsAnImmutableSnapshot() {
    GenericEntity entity = new GenericEntity();
    entity.setIdentity("e1");
    Set<Entity> entities = Sets.<Entity>newHashSet(entity);
    Set<Relation> relations = Sets.<Relation>newHashSet(dataFlow().build());
    // Lineage copies both sets, so the add and clear that follow do not show in it. Its returned
    // set rejects clear with UnsupportedOperationException.
    Lineage lineage = new Lineage(entities, relations);

    GenericEntity other = new GenericEntity();
    other.setIdentity("e2");
    entities.add(other);
    relations.clear();
    assertEquals(ImmutableSet.of(entity), lineage.getEntities());
    assertEquals(1, lineage.getRelations().size());
    try {
      lineage.getRelations().clear();
      fail("snapshot changed");
    } catch (UnsupportedOperationException expected) {
      // immutable
    }
  }
}
