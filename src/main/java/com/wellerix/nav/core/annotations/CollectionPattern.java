/*
 * Declares a Bean Validation constraint for string collections, checked at runtime by
 * CollectionPatternValidator. EntityTest shows that the default message resolves to "every element
 * must match the pattern" followed by the regexp.
 */
package com.wellerix.nav.core.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Validates that every element of a collection matches the given pattern.
 */
@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = { CollectionPatternValidator.class })
@Documented
public @interface CollectionPattern {

  // Message key the validation framework resolves when any element fails.
  String message() default "{com.wellerix.nav.core.annotations.CollectionPattern.message}";

  // Bean Validation requires every constraint to declare groups and payload. The empty defaults
  // place this one in the Default group.
  Class<?>[] groups() default { };

  Class<? extends Payload>[] payload() default { };

  // The pattern must match the whole element.
  String regexp();
}
