/*
 * Declares a Bean Validation constraint for String-to-String maps, checked by MapPatternValidator,
 * which tests each key against keyRegexp and each value against valueRegexp.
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
 * Validates that every key and value of a map matches the given patterns.
 */
@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = { MapPatternValidator.class })
@Documented
public @interface MapPattern {

  String message() default "{com.wellerix.nav.core.annotations.MapPattern.message}";

  Class<?>[] groups() default { };

  Class<? extends Payload>[] payload() default { };

  // The pattern is applied with Matcher.matches, so the whole key must match; the default ".*"
  // still rejects a key with a line break, because "." does not match line terminators.
  String keyRegexp() default ".*";

  String valueRegexp() default ".*";
}
