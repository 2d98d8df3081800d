package com.synerex.tibetancalendar.data;

/**
 * A Rinpoche shown on a day, with the photo found for him.
 */
public class Rinpoche {
    private int id;
    private String name;
    private String engName;
    private String imageUrl;
    private String localName;

    public Rinpoche(int id, String name, String engName, String imageUrl, String localName) {
        this.id = id;
        this.name = name;
        this.engName = engName;
        this.imageUrl = imageUrl;
        this.localName = localName;
    }

    public String getName() { return name; }
    public String getImageUrl() { return imageUrl; }
    public String getLocalName() { return localName; }
}
