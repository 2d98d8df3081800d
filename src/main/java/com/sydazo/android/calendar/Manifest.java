/*
 * Exposes a custom permission name as a compile-time string constant for other code.
 */
package com.sydazo.android.calendar;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.sydazo.android.calendar.permission.C2D_MESSAGE";
    }
}
