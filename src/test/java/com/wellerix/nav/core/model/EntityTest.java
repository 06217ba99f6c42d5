/*
 * Tests the entity model in three areas: how a Source's identity is hashed, the accessors and
 * equality of generic entities and operations, and the messages produced by Bean Validation. Small
 * concrete subclasses marked with Searchable stand in for operations and executions. A bare bean
 * holding only the two pattern constraints lets those constraints be tested on their own. All
 * tests share one validator.
 */
package com.wellerix.nav.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellerix.nav.core.annotations.CollectionPattern;
import com.wellerix.nav.core.annotations.MapPattern;
import com.wellerix.nav.core.annotations.Searchable;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.joda.time.Instant;
import org.junit.Test;

public class EntityTest {

  /**
   * The validator is built once and shared by every test, so no test rebuilds the factory.
   */
  private static final Validator VALIDATOR =
      Validation.buildDefaultValidatorFactory().getValidator();

  /**
   * A minimal concrete Operation whose Searchable type "op" is read back by Entity.getEntityType.
   */
  @Searchable(type = "op")
  static class TestOperation extends Operation {
    TestOperation(String identity, String sourceId) {
      super(identity, sourceId);
    }

    @Override public String getSourceType() {
      return "PIG";
    }
  }

  /**
   * A minimal concrete OperationExecution used to check inputs, outputs and timestamps.
   */
  @Searchable(type = "opExec")
  static class TestExecution extends OperationExecution {
    TestExecution(String identity, String sourceId, Instant started, String principal) {
      super(identity, sourceId, started, principal);
    }

    @Override public String getSourceType() {
      return "PIG";
    }
  }

  /**
   * Carries only the two pattern constraints, so each violation seen in the last test comes from
   * exactly one of them.
   */
  static class Tagged {
    @CollectionPattern(regexp = "[a-z]+")
    Collection<String> tags;
    @MapPattern(keyRegexp = "[a-z]+", valueRegexp = "[0-9]+")
    Map<String, String> props;
  }

  @Test
  public void sourceIsIdentifiedByMd5OfClusterAndService() throws Exception {
    Source source = new Source("cluster1", "hdfs", "hdfs://localhost:8020", "HDFS",
        new SourceIdGenerator());

    // The hash covers the joined names' UTF-16 code units.
    byte[] md5 = MessageDigest.getInstance("MD5")
        .digest("cluster1##hdfs".getBytes(StandardCharsets.UTF_16LE));
    // BigInteger(1, md5) reads the digest as a positive number, and %032x pads it to 32 hex digits
    // so leading zero bytes are kept.
    assertEquals(String.format("%032x", new BigInteger(1, md5)), source.getIdentity());
    assertEquals("hdfs", source.getOriginalName());
    assertEquals(EntityType.SOURCE, source.getType());
    assertEquals(Source.TYPE, source.getEntityType());
    assertNull(source.getSourceId());
    // A different URL and type give the same identity, which shows that only the cluster and
    // service names are hashed.
    assertEquals(source.getIdentity(),
        new Source("cluster1", "hdfs", "other", "OTHER", new SourceIdGenerator()).getIdentity());
  }

  @Test
  public void entitiesAndOperationsCarryTheirData() {
    GenericEntity entity = new GenericEntity();
    entity.setIdentity("e1");
    entity.setName("table1");
    entity.setTags(ImmutableSet.of("pii"));
    // The path segments are joined under a leading slash, so ("db", "tbl") gives "/db/tbl". With
    // no segments the path is "/".
    entity.createParentPath("db", "tbl");
    assertEquals("/db/tbl", entity.getParentPath());
    entity.createParentPath();
    assertEquals("/", entity.getParentPath());
    // GenericEntity has no Searchable type, so its entity type is UNDEFINED and its type is null.
    assertEquals(Searchable.UNDEFINED, entity.getEntityType());
    assertNull(entity.getType());

    TestOperation op = new TestOperation("e1", "src1");
    op.setWfIds(Arrays.asList("wf1"));
    // Equality and hashCode follow identity alone, across classes: a GenericEntity "e1" equals a
    // TestOperation "e1", while "e2" does not.
    assertEquals(entity, op);
    assertEquals(entity.hashCode(), op.hashCode());
    assertFalse(entity.equals(new TestOperation("e2", "src1")));
    assertEquals(EntityType.OPERATION, op.getType());
    assertEquals("src1", op.getSourceId());
    assertEquals("op", Entity.getEntityType(TestOperation.class));
    // The static lookup reads the Searchable annotation and returns null for a class without one.
    assertNull(Entity.getEntityType(Object.class));

    TestExecution exec = new TestExecution("x1", "src1", new Instant(1000L), "alice");
    // addInputs appends, so two calls give [a, b].
    exec.addInputs(Arrays.asList("a"));
    exec.addInputs(Arrays.asList("b"));
    List<String> outputs = Lists.newArrayList("c");
    // setOutputs keeps the caller's list, so the later addOutputs appends "d" into the local
    // outputs list itself.
    exec.setOutputs(outputs);
    exec.addOutputs(Arrays.asList("d"));
    exec.setEnded(new Instant(2000L));
    assertEquals(EntityType.OPERATION_EXECUTION, exec.getType());
    assertEquals(Arrays.asList("a", "b"), exec.getInputs());
    assertEquals(Arrays.asList("c", "d"), outputs);
    assertEquals(1000L, exec.getStarted().getMillis());
    assertEquals(2000L, exec.getEnded().getMillis());
    assertEquals("alice", exec.getPrincipal());
  }

  @Test
  public void validationReportsEachBadFieldAsASentence() {
    GenericEntity entity = new GenericEntity();
    entity.setName("x");
    // A 501-character description fails the description constraint.
    entity.setDescription(Strings.repeat("d", 501));
    // "ok-tag_1" passes but "bad tag" fails because of its space. A collection reports one
    // violation under "tags", not one per element.
    entity.setTags(ImmutableSet.of("ok-tag_1", "bad tag"));
    entity.setProperties(ImmutableMap.of("bad key", "v"));

    // Keying by property path leaves one entry per property, and the key set is compared as a set,
    // so order does not matter.
    Map<String, String> messages = new TreeMap<>();
    for (ConstraintViolation<GenericEntity> v : VALIDATOR.validate(entity)) {
      messages.put(v.getPropertyPath().toString(), v.getMessage());
    }
    assertEquals(ImmutableSet.of("name", "description", "tags", "properties"), messages.keySet());
    assertEquals("name must be 2 to 40 characters on one line", messages.get("name"));
    for (String message : messages.values()) {
      // No message may still contain an unresolved {key} placeholder.
      assertFalse(message, message.contains("{"));
    }

    entity.setName("xy");
    // A null description and null tags are valid, in line with CollectionPatternValidator
    // accepting null.
    entity.setDescription(null);
    entity.setTags(null);
    // Dots, dashes, underscores and digits are allowed in keys, and a value of 500 characters
    // still passes.
    entity.setProperties(ImmutableMap.of("a.b-c_1", Strings.repeat("v", 500)));
    assertTrue(VALIDATOR.validate(entity).isEmpty());
    // A newline in a value gives exactly one violation.
    entity.setProperties(ImmutableMap.of("key", "two\nlines"));
    assertEquals(1, VALIDATOR.validate(entity).size());
  }

  @Test
  public void patternConstraintsMatchWholeElementsAndUseTheirDefaultMessages() {
    Tagged bean = new Tagged();
    // A bean whose constrained fields are all null passes, because both pattern validators accept
    // null.
    assertTrue(VALIDATOR.validate(bean).isEmpty());

    // "abc1" fails the tag pattern because the whole element must match, and the props map is
    // fine, so exactly one violation is reported.
    bean.tags = Arrays.asList("abc", "abc1");
    Map<String, String> props = new HashMap<>();
    props.put("abc", "12");
    bean.props = props;
    Set<ConstraintViolation<Tagged>> violations = VALIDATOR.validate(bean);
    assertEquals(1, violations.size());
    assertEquals("every element must match the pattern [a-z]+",
        violations.iterator().next().getMessage());

    bean.tags = Arrays.asList("abc");
    // props is the same map the bean holds, so this put changes the bean. "12x" fails the value
    // pattern.
    props.put("abc", "12x");
    violations = VALIDATOR.validate(bean);
    assertEquals(1, violations.size());
    assertEquals("every key must match the pattern [a-z]+ and every value the pattern [0-9]+",
        violations.iterator().next().getMessage());

    props.put("abc", "12");
    // The upper-case key fails the key pattern, which still gives a single violation for the map.
    props.put("ABC", "12");
    assertEquals(1, VALIDATOR.validate(bean).size());
  }
}
