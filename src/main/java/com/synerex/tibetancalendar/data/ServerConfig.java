/*
 * Holds one process-wide date string in a public static field, null until some code assigns it.
 */
package com.synerex.tibetancalendar.data;

public class ServerConfig {
    public static String currentDate = null;
}
