/*
 * Lazily created process-wide holder that passes the loaded config, the video list and the
 * currently selected video between screens through plain fields; the setters overwrite them and do
 * nothing else.
 */
package com.renratia.church.presenter;

import com.renratia.church.model.ConfigResult;
import com.renratia.church.model.ShortFormVideo;

import java.util.List;

/**
 * DataManager
 */
public class DataManager {
    private static DataManager sInstance;
    public ConfigResult configResult;
    public List<ShortFormVideo> listShortFormVideo;
    /**
     * DetailsActivity reads this in onCreate and dereferences it straight away, so it must be set
     * before that screen opens.
     */
    public ShortFormVideo shortFormVideo;

    public List<ShortFormVideo> getListShortFormVideo() {
        return listShortFormVideo;
    }

    public void setListShortFormVideo(List<ShortFormVideo> listShortFormVideo) {
        this.listShortFormVideo = listShortFormVideo;
    }

    public static DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    public ShortFormVideo getShortFormVideo() {
        return shortFormVideo;
    }

    public void setShortFormVideo(ShortFormVideo shortFormVideo) {
        this.shortFormVideo = shortFormVideo;
    }

    public ConfigResult getConfigResult() {
        return configResult;
    }

    public void setConfigResult(ConfigResult configResult) {
        this.configResult = configResult;
    }
}
