/*
 * Runtime-visible type annotation whose type string Entity.getEntityType reads; without an
 * explicit type it reports the UNDEFINED marker.
 */
package com.wellerix.nav.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Searchable {

  String UNDEFINED = "UNDEFINED";

  String type() default UNDEFINED;

}
