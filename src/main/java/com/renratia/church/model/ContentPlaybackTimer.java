package com.renratia.church.model;

/**
 * A saved resume position: the content id and the position in seconds.
 */
public class ContentPlaybackTimer {
    private String idOfContent;
    private long contentPlaybackTimer;

    public String getIdOfContent() {
        return idOfContent;
    }

    public void setIdOfContent(String idOfContent) {
        this.idOfContent = idOfContent;
    }

    public long getContentPlaybackTimer() {
        return contentPlaybackTimer;
    }

    public void setContentPlaybackTimer(long contentPlaybackTimer) {
        this.contentPlaybackTimer = contentPlaybackTimer;
    }
}
