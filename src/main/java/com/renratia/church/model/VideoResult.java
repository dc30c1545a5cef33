package com.renratia.church.model;

import java.util.List;

/**
 * The feed: its items in groups, each group shown as one row on the home screen.
 */
public class VideoResult {
    private List<ShortFormVideo> liveFeeds;
    private List<ShortFormVideo> movies;
    private List<ShortFormVideo> series;
    private List<ShortFormVideo> shortFormVideos;

    public List<ShortFormVideo> getLiveFeeds() {
        return liveFeeds;
    }

    public List<ShortFormVideo> getMovies() {
        return movies;
    }

    public List<ShortFormVideo> getSeries() {
        return series;
    }

    public List<ShortFormVideo> getShortFormVideos() {
        return shortFormVideos;
    }
}
