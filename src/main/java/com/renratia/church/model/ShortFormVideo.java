/*
 * Holds one feed item as Gson fills it from the JSON keys named like its fields, plus a resume
 * position the app sets itself. Its Content, Seasons and episode lists tie the item to what can be
 * played. The getters return the stored objects and lists themselves, so a caller that changes a
 * list changes this item's list.
 */
package com.renratia.church.model;

import java.util.List;

/**
 * One feed item: a movie, a live stream, a series (with seasons or episodes) or an episode.
 */
public class ShortFormVideo {
    private String id;
    private String title;
    private String shortDescription;
    private String longDescription;
    private String thumbnail;
    private String thumbnailBoxcover;
    private String backgroundImage;
    private String releaseDate;
    private Rating rating;
    private List<String> genres;
    /**
     * These are the flags the feed sends; when a key is absent the field keeps Java's default, so
     * getLive and getSeries then return false.
     */
    private boolean live;
    private boolean series;
    private Content content;
    /**
     * A series may carry its episodes grouped in seasons or directly in episodes; a list the JSON
     * leaves out stays null.
     */
    private List<Seasons> seasons;
    private List<ShortFormVideo> episodes;
    /** The saved resume position in seconds; not part of the feed. */
    private transient long mProgressVideo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailBoxcover() {
        return thumbnailBoxcover;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public Rating getRating() {
        return rating;
    }

    public List<String> getGenres() {
        return genres;
    }

    public boolean getLive() {
        return live;
    }

    public boolean getSeries() {
        return series;
    }

    public Content getContent() {
        return content;
    }

    public List<Seasons> getSeasons() {
        return seasons;
    }

    public List<ShortFormVideo> getEpisodes() {
        return episodes;
    }

    /**
     * Gson skips transient fields, so this value comes only from setmProgressVideo and starts at 0
     * for every item read from the feed.
     */
    public long getmProgressVideo() {
        return mProgressVideo;
    }

    public void setmProgressVideo(long mProgressVideo) {
        this.mProgressVideo = mProgressVideo;
    }
}
