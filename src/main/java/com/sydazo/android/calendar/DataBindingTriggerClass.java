/*
 * An empty public class that declares no fields or methods.
 */
package com.sydazo.android.calendar;

public class DataBindingTriggerClass {}
