/*
 * Builds a small lineage graph and prints it, then shows how validation reports bad entity data. A
 * source and two entities are linked by a data-flow relation between the entities and a
 * parent-child relation from the source to the first entity. Both relations share one
 * RelationIdGenerator. The objects go into a Lineage, which Jackson prints as indented JSON. A
 * separate entity with an empty name and a tag containing a space is then validated, and each
 * violation is printed as its path and message.
 */
import com.wellerix.nav.core.model.GenericEntity;
import com.wellerix.nav.core.model.Lineage;
import com.wellerix.nav.core.model.Relation;
import com.wellerix.nav.core.model.RelationIdGenerator;
import com.wellerix.nav.core.model.Source;
import com.wellerix.nav.core.model.SourceIdGenerator;
import com.wellerix.nav.core.model.relations.DataFlowRelation;
import com.wellerix.nav.core.model.relations.ParentChildRelation;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Describes a source and two entities, relates them, prints the lineage as JSON and validates an
 * entity with a bad tag and an empty name.
 */
public class LineageExample {

  public static void main(String[] args) throws Exception {
    // EntityTest asserts that a source's identity depends only on the cluster and service names,
    // so the URL and type here do not affect it.
    Source source = new Source("cluster1", "hdfs", "hdfs://localhost:8020", "HDFS",
        new SourceIdGenerator());

    GenericEntity raw = entity("e1", "raw_events", "data");
    GenericEntity daily = entity("e2", "daily_events", "data");

    RelationIdGenerator idGenerator = new RelationIdGenerator();
    // No identity is given, so build takes one from idGenerator. RelationTest shows that build
    // throws IllegalStateException when neither an identity nor a non-null generated id is
    // available.
    Relation flow = DataFlowRelation.builder().sourceId(raw.getIdentity())
        .targetId(daily.getIdentity()).sourceSourceType("HDFS").targetSourceType("HDFS")
        .extractorRunId("run1").idGenerator(idGenerator).build();
    // The single sourceType applies to both endpoints: RelationTest reads it back for the CHILD
    // role.
    Relation contains = ParentChildRelation.builder().parentId(source.getIdentity())
        .childId(raw.getIdentity()).sourceType("HDFS").extractorRunId("run1")
        .idGenerator(idGenerator).build();

    // RelationTest shows that Lineage keeps its own immutable copy of both sets.
    Lineage lineage = new Lineage(ImmutableSet.of(source, raw, daily),
        ImmutableSet.of(flow, contains));
    // INDENT_OUTPUT only makes the printed JSON readable; it does not change the content.
    ObjectMapper mapper = new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT);
    System.out.println(mapper.writeValueAsString(lineage));

    // The empty name breaks the 2 to 40 character name rule that EntityTest checks. The space in
    // "bad tag" breaks the tag pattern, and this set replaces the "events" tag that entity() set.
    GenericEntity bad = entity("e3", "", "data");
    bad.setTags(ImmutableSet.of("bad tag"));
    Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
    // validate returns a set of violations, which is empty when every constraint holds. Each entry
    // names the property path, such as name or tags.
    for (ConstraintViolation<GenericEntity> violation : validator.validate(bad)) {
      System.out.println(violation.getPropertyPath() + ": " + violation.getMessage());
    }
  }

  /**
   * Every entity from this helper gets the tag "events" and the property owner=etl. Its parent
   * path comes from dir and name, so entity("e1", "raw_events", "data") gets "/data/raw_events".
   */
  private static GenericEntity entity(String identity, String name, String dir) {
    GenericEntity entity = new GenericEntity();
    entity.setIdentity(identity);
    entity.setName(name);
    entity.setTags(ImmutableSet.of("events"));
    entity.setProperties(ImmutableMap.of("owner", "etl"));
    entity.createParentPath(dir, name);
    return entity;
  }
}
