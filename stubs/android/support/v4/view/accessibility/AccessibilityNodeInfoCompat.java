/*
 * Stand-in for the part of the Android support library (v4) that TwoWayView 0.1.4 calls: the
 * library is not served by the registries here. Each member hands on to the platform API.
 */
package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityNodeInfoCompat {
    private final AccessibilityNodeInfo info;

    public AccessibilityNodeInfoCompat(Object info) {
        this.info = (AccessibilityNodeInfo) info;
    }

    public Object getInfo() {
        return info;
    }

    public void addAction(int action) {
        info.addAction(action);
    }

    public void setClickable(boolean clickable) {
        info.setClickable(clickable);
    }

    public void setLongClickable(boolean longClickable) {
        info.setLongClickable(longClickable);
    }

    public void setSelected(boolean selected) {
        info.setSelected(selected);
    }
}
