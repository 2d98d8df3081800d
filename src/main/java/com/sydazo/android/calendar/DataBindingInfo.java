/*
 * Declares an empty class with only a public no-argument constructor and no state.
 */
package com.sydazo.android.calendar;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
