/*
 * Validates a map entry by entry: initialize compiles the two patterns from the annotation once,
 * and isValid stops at the first key or value that does not fully match.
 */
package com.wellerix.nav.core.annotations;

import java.util.Map;
import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class MapPatternValidator
    implements ConstraintValidator<MapPattern, Map<String, String>> {

  private Pattern keyPattern;
  private Pattern valuePattern;

  @Override public void initialize(MapPattern constraintAnnotation) {
    keyPattern = Pattern.compile(constraintAnnotation.keyRegexp());
    valuePattern = Pattern.compile(constraintAnnotation.valueRegexp());
  }

  @Override public boolean isValid(Map<String, String> map,
      ConstraintValidatorContext context) {
    // A null map passes, and an empty map also passes because the loop never runs.
    if (map == null) {
      return true;
    }
    for (Map.Entry<String, String> entry : map.entrySet()) {
      // A null key or value makes matcher throw NullPointerException instead of yielding false.
      if (!keyPattern.matcher(entry.getKey()).matches()
          || !valuePattern.matcher(entry.getValue()).matches()) {
        return false;
      }
    }
    return true;
  }
}
