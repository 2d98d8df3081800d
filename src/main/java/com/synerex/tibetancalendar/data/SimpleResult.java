package com.synerex.tibetancalendar.data;

/**
 * The status and message that every server answer carries; status "1" is success.
 */
public class SimpleResult {
    String status;
    String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
