package com.renratia.church.model;

/**
 * One playable stream or file of a content.
 */
public class Video {
    private String url;

    public String getUrl() {
        return url;
    }
}
