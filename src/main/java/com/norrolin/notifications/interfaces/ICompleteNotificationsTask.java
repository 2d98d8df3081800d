package com.norrolin.notifications.interfaces;

/**
 * The app's answer to the end of the promotions task.
 */
public interface ICompleteNotificationsTask {
    void onGetNotificationsComplete(int result);
}
