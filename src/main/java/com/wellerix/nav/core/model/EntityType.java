/*
 * Lists the kinds reported by getType; GenericEntity reports null.
 */
package com.wellerix.nav.core.model;

/**
 * The types of entity that report one through {@link Entity#getType()}.
 */
public enum EntityType {
  SOURCE,
  OPERATION,
  OPERATION_EXECUTION
}
