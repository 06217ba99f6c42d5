/*
 * Implements the CollectionPattern check. The framework calls initialize once with the annotation,
 * then calls isValid for each value. The compiled pattern is kept on the validator instance
 * between those calls.
 */
package com.wellerix.nav.core.annotations;

import java.util.Collection;
import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Checks every element of a string collection against the pattern compiled once in initialize.
 */
public class CollectionPatternValidator
    implements ConstraintValidator<CollectionPattern, Collection<String>> {

  private Pattern pattern;

  @Override public void initialize(CollectionPattern constraintAnnotation) {
    pattern = Pattern.compile(constraintAnnotation.regexp());
  }

  @Override public boolean isValid(Collection<String> collection,
      ConstraintValidatorContext context) {
    // A null collection counts as valid, so a separate constraint is needed to reject it.
    if (collection == null) {
      return true;
    }
    // matches() must cover the whole element, so "abc1" fails [a-z]+. The loop stops at the first
    // failure, and an empty collection passes.
    for (String element : collection) {
      if (!pattern.matcher(element).matches()) {
        return false;
      }
    }
    return true;
  }
}
