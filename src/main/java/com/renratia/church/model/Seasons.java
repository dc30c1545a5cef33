package com.renratia.church.model;

import java.util.List;

/**
 * One season of a series and its episodes, in order.
 */
public class Seasons {
    private int seasonNumber;
    private List<ShortFormVideo> episodes;

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public List<ShortFormVideo> getEpisodes() {
        return episodes;
    }
}
