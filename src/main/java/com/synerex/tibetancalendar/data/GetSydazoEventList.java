/*
 * Adds a list of EventModel to the fields of SimpleResult; the list stays null until something
 * assigns it.
 */
package com.synerex.tibetancalendar.data;

import java.util.ArrayList;

public class GetSydazoEventList extends SimpleResult{
    ArrayList<EventModel> data;

    public ArrayList<EventModel> getData() {
        return data;
    }
}
