package com.wellerix.nav.core.annotations;

import com.wellerix.nav.search.SchemaField;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to mark methods that contain data to be indexed under the given
 * schema field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Field {

  // Schema field under which the return value of the annotated method is indexed.
  SchemaField value();

}
