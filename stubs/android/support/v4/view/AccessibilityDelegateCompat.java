/*
 * Stand-in for the part of the Android support library (v4) that TwoWayView 0.1.4 calls: the
 * library is not served by the registries here. Each member hands on to the platform API.
 */
package android.support.v4.view;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

public class AccessibilityDelegateCompat {
    private static final View.AccessibilityDelegate PLATFORM = new View.AccessibilityDelegate();

    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        PLATFORM.onInitializeAccessibilityNodeInfo(host, (AccessibilityNodeInfo) info.getInfo());
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return PLATFORM.performAccessibilityAction(host, action, args);
    }
}
