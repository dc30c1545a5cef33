package com.renratia.church.model;

import java.util.List;

/**
 * The playable part of an item: its videos, captions, length in seconds and ad break offsets.
 */
public class Content {
    private int duration;
    private List<Video> videos;
    private List<Captions> captions;
    private List<String> adBreaks;

    public int getDuration() {
        return duration;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Captions> getCaptions() {
        return captions;
    }

    public List<String> getAdBreaks() {
        return adBreaks;
    }
}
