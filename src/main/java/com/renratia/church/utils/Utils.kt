/*
 * Holds shared helpers for converting dp to pixels, reading the year from a date, and reporting
 * analytics. Screen and media events each build query fragments that end in '&'. They put the
 * common prefix from analyticsMainURL in front and pass the whole URL to callAnalyticsService,
 * which sends it asynchronously. The prefix reads the endpoint and tracking id from the config
 * DataManager holds when the call is made. The device and unique ids are created once and then
 * reused from shared preferences, while rand changes on every event.
 */
package com.renratia.church.utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import com.google.android.exoplayer2.Player
import com.google.common.base.Charsets
import com.renratia.church.model.ConfigResult
import com.renratia.church.model.ShortFormVideo
import com.renratia.church.network.ApiClient
import com.renratia.church.network.Service
import com.renratia.church.prefrences.SharedPrefUtils
import com.renratia.church.presenter.DataManager
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.UUID
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object Utils {

    @JvmStatic
    fun convertDpToPixel(dp: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // DENSITY_DEFAULT is 160, so the ratio is 1.0 on a 160 dpi screen and 2.0 on a 320 dpi
        // screen.
        return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    @JvmStatic
    fun getYearFromDate(dateString : String) : String {
        try {
            val parsedDate = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(dateString)
            val calendar = Calendar.getInstance()
            calendar.time = parsedDate
            return calendar.get(Calendar.YEAR).toString()
        } catch (e : ParseException) {
            throw RuntimeException(e)
        }
    }

    @JvmStatic
    fun sendScreenEvents(key : String) {
        // The key is URL-encoded inside both values, so spaces or '&' in it can't break the query.
        val encodedActionName : String = ("action_name=" + encodeValue("AndroidTV/$key") + "&")
        val encodedURL : String = ("url=" + encodeValue("https://church.example/AndroidTV/$key") + "&")
        callAnalyticsService(analyticsMainURL() + encodedActionName + encodedURL)
    }

    @JvmStatic
    fun sendMediaEvents(mediaKey: String , mediaData : ShortFormVideo , mediaPlayer : Player , type : Int) {
        val encodedTitle: String = encodeValue(mediaData.title)

        val videoUrl: String = encodeValue(
            mediaData.content?.videos?.get(0)?.url
        )
        val encodedMediaType: String = "ma_mt=" + ApiConstants.ma_mt + "&"

        val encodedTimeoutSec: String = "ma_ttp=" + ApiConstants.ma_ttp + "&"
        val encodedPlatformName: String = "ma_pn=" + ApiConstants.ma_pn + "&"
        val encodedFullscreen: String = "ma_fs=" + ApiConstants.ma_fs + "&"
        val encodedScreenHeight: String = "ma_h=" + ApiConstants.ma_h + "&"
        val encodedScreenWidth: String = "ma_w=" + ApiConstants.ma_w + "&"
        val encodedMediaId: String = "ma_id=$mediaKey&"
        // content must be non-null here because of the non-null assertion.
        var encodedMediaLength: String = "ma_le=" + mediaData.content!!.duration + "&"
        val encodedMediaTitle: String = "ma_ti=$encodedTitle&"
        // currentPosition is in milliseconds, so integer division gives whole seconds: 90500 ms
        // becomes 90. Seek reuses the same position.
        var encodedMediaPosition: String =
            "ma_ps=" + mediaPlayer.currentPosition / 1000 + "&"
        var encodedMediaTimeToSeek: String =
            "ma_se=" + mediaPlayer.currentPosition / 1000 + "&"
        val encodedMediaState: String = "ma_st=$type&"
        val encodedMediaRef: String = "ma_re=$videoUrl&"

        // Live streams report the state as position and a fixed one-day length
        if (mediaData.live) {
            encodedMediaPosition =
                "ma_ps=$type&"
            encodedMediaTimeToSeek =
                "ma_se=$type&"
            encodedMediaLength = "ma_le=86400&"
        }

        // Fragment order matters only for reading the logs; every fragment ends in '&', and so
        // does the prefix, so the URL ends with '&'.
        val mediaEventUrl: String =
            analyticsMainURL() + encodedMediaType + encodedTimeoutSec + encodedPlatformName + encodedFullscreen + encodedScreenHeight +
                    encodedScreenWidth + encodedMediaId + encodedMediaLength + encodedMediaTitle + encodedMediaPosition + encodedMediaTimeToSeek + encodedMediaState + encodedMediaRef
        callAnalyticsService(mediaEventUrl)
    }

    private fun encodeValue(value: String?): String {
        return try {
            URLEncoder.encode(value, Charsets.UTF_8.toString())
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e)
        }
    }

    private fun analyticsMainURL(): String {
        // The '?' starts the query string that the fragments below extend.
        val url = DataManager.getInstance().getConfigResult().oTTfeedAnalyticsURL + "?"
        val encodedUniqueID = "_id=" + getUniqueId() + "&"
        val encodedAPIVersion = "apiv=" + ApiConstants.APIV + "&"
        val encodedSiteID =
            "idsite=" + DataManager.getInstance().getConfigResult().oTTfeedAnalyticsTrackingId + "&"
        val encodedRandomString = "rand=" + getRandomString() + "&"
        val encodedRecordID = "rec=" + ApiConstants.REC + "&"
        val encodedResult = "res=" + ApiConstants.RES + "&"
        val encodedUserID = "uid=" + getDeviceId() + "&"
        return url + encodedUniqueID + encodedAPIVersion + encodedSiteID + encodedRandomString + encodedRecordID + encodedResult + encodedUserID
    }

    private fun getDeviceId(): String {
        // A new UUID is made on every call, but it is only stored when the key is absent, so the
        // first stored id stays the same across calls.
        val defaultVal = UUID.randomUUID().toString()
        if (!SharedPrefUtils.hasPref(ApiConstants.DEVICE_KEY)) {
            SharedPrefUtils.putPref(ApiConstants.DEVICE_KEY, defaultVal)
        }
        return SharedPrefUtils.getPref(ApiConstants.DEVICE_KEY, defaultVal)
    }

    private fun getUniqueId(): String {
        // %016x always gives 16 hex digits: small values are padded with zeros and negative values
        // print as two's complement.
        val defaultVal = String.format("%016x", Random().nextLong())
        if (!SharedPrefUtils.hasPref(ApiConstants.UNIQUE_KEY)) {
            SharedPrefUtils.putPref(ApiConstants.UNIQUE_KEY, defaultVal)
        }
        return SharedPrefUtils.getPref(ApiConstants.UNIQUE_KEY, defaultVal)
    }

    /**
     * Despite its name, this returns a Long, drawn from a fresh Random on each call.
     */
    private fun getRandomString(): Long {
        return Random().nextLong()
    }

    private fun callAnalyticsService(url: String) {
        // The full event URL, ids included, goes to the info log.
        Log.i("Analytics", url)
        val service =
            ApiClient.getClient()!!.create(Service::class.java)
        // Both callbacks are empty, so responses and failures are ignored and the caller never
        // learns the outcome.
        service.sentEvent(url).enqueue(object : Callback<ConfigResult?> {
            override fun onResponse(
                call: Call<ConfigResult?>,
                response: Response<ConfigResult?>
            ) {
            }

            override fun onFailure(
                call: Call<ConfigResult?>,
                t: Throwable
            ) {
            }
        })
    }

}
