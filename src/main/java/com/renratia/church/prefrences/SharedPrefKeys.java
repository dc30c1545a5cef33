package com.renratia.church.prefrences;

/**
 * Contains key to SharedPreferences so that they are easy to find
 */
public class SharedPrefKeys {
    /**
     * Shared Preferences filename
     */
    public static final String Shared_Pref_name = "VoiceOfProphecy-prefs";
    /**
     * Holds the Gson JSON list of ContentPlaybackTimer entries that DetailsActivity reads back.
     */
    public static final String KEY_CONTENT_PLAYTIME = "key_content_playtime";



}
