/*
 * Checks the SchemaField enum, which names the fields that model properties are indexed under.
 * Each constant derives a camelCase field name from its own name and carries a value type plus
 * internal, multi-valued and relation flags. Model getters are tied to their field through the
 * Field annotation, which fieldOf reads back by reflection. RelationshipRole maps each role to an
 * inverse role, and the last test checks that this mapping is its own inverse and that the two
 * roles use different schema fields.
 */
package com.wellerix.nav.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.wellerix.nav.core.annotations.Field;
import com.wellerix.nav.core.model.Entity;
import com.wellerix.nav.core.model.EntityType;
import com.wellerix.nav.core.model.OperationExecution;
import com.wellerix.nav.core.model.Relation.RelationshipRole;
import com.wellerix.nav.core.model.Source;

import org.junit.Test;

public class SchemaFieldTest {

  /**
   * getMethod finds only public getters and throws NoSuchMethodException if there is none. A
   * getter without Field returns a null annotation, so value() throws and the test fails.
   */
  private static SchemaField fieldOf(Class<?> type, String getter) throws Exception {
    return type.getMethod(getter).getAnnotation(Field.class).value();
  }

  @Test
  public void fieldNamesAreCamelCaseOfTheConstants() {
    // Underscore-separated words become camelCase, so FIRST_CLASS_PARENT_IDENTITY gives
    // firstClassParentIdentity. Leading and trailing underscores stay, as _VERSION_ gives
    // "_version_".
    assertEquals("firstClassParentIdentity",
        SchemaField.FIRST_CLASS_PARENT_IDENTITY.getFieldName());
    assertEquals("_version_", SchemaField._VERSION_.getFieldName());
    assertEquals("endpoint1Ids", SchemaField.ENDPOINT1_IDS.getFieldName());
    assertEquals("name", SchemaField.NAME.getFieldName());
  }

  @Test
  public void fieldsCarryTypesAndFlags() {
    // The flags are independent: INPUTS is multi-valued but not internal, while ENDPOINT1_IDS is
    // both a relation field and internal.
    assertEquals(EntityType.class, SchemaField.TYPE.getType());
    assertFalse(SchemaField.TYPE.isInternal());
    assertTrue(SchemaField.SEARCHABLE_TYPE.isInternal());
    assertTrue(SchemaField.INPUTS.isMultiValued());
    assertFalse(SchemaField.INPUTS.isInternal());
    assertTrue(SchemaField.ENDPOINT1_IDS.isRelationField());
    assertTrue(SchemaField.ENDPOINT1_IDS.isInternal());
    assertFalse(SchemaField.TAGS.isRelationField());
  }

  @Test
  public void gettersNameTheFieldsTheyAreIndexedUnder() throws Exception {
    // Getters declared on the Entity base class are looked up on Entity itself.
    assertEquals(SchemaField.NAME, fieldOf(Entity.class, "getName"));
    assertEquals(SchemaField.PARENT_PATH, fieldOf(Entity.class, "getParentPath"));
    assertEquals(SchemaField.CLUSTER_NAME, fieldOf(Source.class, "getClusterName"));
    assertEquals(SchemaField.SOURCE_TYPE, fieldOf(Source.class, "getSourceType"));
    assertEquals(SchemaField.STARTED, fieldOf(OperationExecution.class, "getStarted"));
  }

  @Test
  public void everyRoleHasAnInverseOnTheOtherEndpoint() {
    assertEquals(RelationshipRole.CHILD, RelationshipRole.PARENT.getInverseRole());
    // For every role, taking the inverse twice returns the role, and the role and its inverse
    // index under different schema fields.
    for (RelationshipRole role : RelationshipRole.values()) {
      RelationshipRole inverse = role.getInverseRole();
      assertEquals(role, inverse.getInverseRole());
      assertNotEquals(role.getSchemaField(), inverse.getSchemaField());
    }
  }
}
