package com.renratia.church.model;

/**
 * A subtitle file (WebVTT or SubRip) and its language.
 */
public class Captions {
    private String url;
    private String language;

    public String getUrl() {
        return url;
    }

    public String getLanguage() {
        return language;
    }
}
