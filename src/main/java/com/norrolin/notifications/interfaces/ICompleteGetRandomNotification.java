package com.norrolin.notifications.interfaces;

import com.norrolin.notifications.android.Notification;

/**
 * The app's answer to the promotion chosen for the popup.
 */
public interface ICompleteGetRandomNotification {
    void icompleteGetRandomNotification(Notification notification);
}
