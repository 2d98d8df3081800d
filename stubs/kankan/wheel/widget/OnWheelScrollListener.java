/*
 * Stand-in for the kankan wheel widget's scrolling listener (the library is not served by any
 * registry here): only the members that this app calls.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
