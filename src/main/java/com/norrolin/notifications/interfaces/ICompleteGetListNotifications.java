package com.norrolin.notifications.interfaces;

/**
 * Told when the list of promotions has been fetched.
 */
public interface ICompleteGetListNotifications {
    void onComplete();
}
