package com.renratia.church.model;

/**
 * The remote app config: where the feed and the analytics collector are, the ad tags and the
 * player's timings. Field names are the JSON keys.
 */
public class ConfigResult {
    private String apiUrl;
    private String vmapTag;
    private String vastTag;
    private String offlineImage;
    /** Seconds between retries of a live stream that failed. */
    private int offlineRetryInterval;
    /** Read as fields by Utils.kt. */
    public String oTTfeedAnalyticsURL;
    public String oTTfeedAnalyticsTrackingId;
    /** Seconds between media analytics events. */
    private int oTTfeedAnalyticsVideoInterval;

    public String getApiUrl() {
        return apiUrl;
    }

    public String getVmapTag() {
        return vmapTag;
    }

    public String getVastTag() {
        return vastTag;
    }

    public String getOfflineImage() {
        return offlineImage;
    }

    public int getOfflineRetryInterval() {
        return offlineRetryInterval;
    }

    public int getOTTfeedAnalyticsVideoInterval() {
        return oTTfeedAnalyticsVideoInterval;
    }
}
