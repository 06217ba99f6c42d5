/*
 * Parses Jackson output back into a tree to check the JSON field names that entities and relations
 * produce. A Source carries internalType, type and originalName but no boost. A parent-child
 * relation writes its single endpoint as an object with id and its multi endpoint as an object
 * with an ids array.
 */
package com.wellerix.nav.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.wellerix.nav.core.model.relations.ParentChildRelation;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class JsonTest {

  private final ObjectMapper mapper = new ObjectMapper();

  @Test
  public void entityCarriesInternalTypeAndNoBoost() throws Exception {
    // This constructor takes the identity "s1" directly, with no generator.
    Source source = new Source("s1", "cluster1", "hdfs", "hdfs://localhost:8020", "HDFS");
    JsonNode json = mapper.readTree(mapper.writeValueAsString(source));
    assertEquals("source", json.get("internalType").asText());
    assertEquals("SOURCE", json.get("type").asText());
    assertEquals("hdfs", json.get("originalName").asText());
    assertFalse(json.has("boost"));
  }

  @Test
  public void relationCarriesItsEndpointIds() throws Exception {
    ParentChildRelation parentChild = ParentChildRelation.builder().parentId("p")
        .childId("c").sourceType("HDFS").extractorRunId("run1").identity("r1").build();
    JsonNode json = mapper.readTree(mapper.writeValueAsString(parentChild));
    assertEquals("r1", json.get("identity").asText());
    assertEquals("PARENT_CHILD", json.get("type").asText());
    // The single parent is an object with "id". Children, even just one, are an array under "ids".
    assertEquals("p", json.get("parent").get("id").asText());
    assertEquals("c", json.get("children").get("ids").get(0).asText());
  }
}
