package com.synerex.tibetancalendar.data;

/**
 * A Rinpoche shown on a day, with the photo found for him.
 */
public class Rinpoche {
    private String name;
    private String imageUrl;
    private String localName;

    public Rinpoche(int id, String name, String engName, String imageUrl, String localName) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.localName = localName;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLocalName() {
        return localName;
    }
}
