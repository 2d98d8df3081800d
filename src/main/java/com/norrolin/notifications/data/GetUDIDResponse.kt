/*
 * Holds the get_udid.php reply parsed by Gson; either field may be null.
 */
package com.norrolin.notifications.data

class GetUDIDResponse(val result: String?, val udid: String?)
