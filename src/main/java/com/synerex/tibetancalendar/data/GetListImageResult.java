package com.synerex.tibetancalendar.data;

import java.util.ArrayList;

/**
 * Result wrapper for the photo list.
 */
public class GetListImageResult extends SimpleResult {
    ArrayList<ImageModel> data;

    public ArrayList<ImageModel> getData() {
        return data;
    }
}
