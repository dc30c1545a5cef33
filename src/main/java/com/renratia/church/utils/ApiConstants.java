/*
 * Holds shared settings as public static fields with no methods; none are final, so any code can
 * reassign them at runtime.
 */
package com.renratia.church.utils;

public class ApiConstants {
    public static String FEED_URL = "https://feed.example/androidTV/example-googleTV-config-FEED_ID_PLACEHOLDER.json";
    public static String UNIQUE_KEY = "unique_key";
    public static String DEVICE_KEY = "device_key";
    public static String REC = "1";
    public static String APIV = "1";
    public static String RES = "1920x1080";


    /**
     * The ma_w and ma_h values repeat the 1920 by 1080 in RES, so change them together.
     */
    public static int ma_fs = 1;
    public static int ma_h = 1080;
    public static String ma_mt = "video";
    public static String ma_pn = "AndroidTV";
    public static int ma_ttp = 5;
    public static int ma_w = 1920;


}
