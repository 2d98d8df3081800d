/*
 * Stand-in for the part of the Android support library (v4) that TwoWayView 0.1.4 calls: the
 * library is not served by the registries here. Each member hands on to the platform API.
 */
package android.support.v4.util;

public class SparseArrayCompat<E> extends android.util.SparseArray<E> {
}
