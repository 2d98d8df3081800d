package com.synerex.tibetancalendar.data;

/**
 * The status that every server answer carries; "1" is success.
 */
public class SimpleResult {
    String status;

    public String getStatus() {
        return status;
    }
}
