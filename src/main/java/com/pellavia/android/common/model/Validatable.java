/*
 * Single-method contract for objects that report whether their contents are valid.
 */
package com.pellavia.android.common.model;

public interface Validatable {
  boolean isValid();
}
