/*
 * Checks rules of the details screen and the player using items parsed from JSON, since the sample
 * feed has none of these cases. setUp clears saved preferences and puts a fixed ConfigResult into
 * the DataManager singleton. item parses a ShortFormVideo with Gson and stores it as the current
 * selection, which the DetailsActivity or AdPlayerActivity built next then reads. player builds
 * and sets up a fresh AdPlayerActivity each time it is called.
 */
package com.renratia.church;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.gson.Gson;
import com.renratia.church.media.AdPlayerActivity;
import com.renratia.church.model.ConfigResult;
import com.renratia.church.model.ContentPlaybackTimer;
import com.renratia.church.model.ShortFormVideo;
import com.renratia.church.prefrences.SharedPrefKeys;
import com.renratia.church.prefrences.SharedPrefUtils;
import com.renratia.church.presenter.DataManager;
import com.renratia.church.ui.DetailsActivity;
import com.renratia.church.ui.SeasonRowFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the details screen and the player rest on, on items the sample feed does not have.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Single-quoted JSON parses because Gson's fromJson reads leniently. This item has no
     * releaseDate, two ad breaks, and two captions, one .vtt and one .srt, which are the cases the
     * tests depend on.
     */
    private static final String MOVIE = "{'id':'movie-1','title':'M','rating':{'rating':'pg'},'genres':['drama','faith'],"
            + "'content':{'duration':12,'videos':[{'url':'http://127.0.0.1:9/m.wav'}],'adBreaks':['300','600'],"
            + "'captions':[{'url':'http://127.0.0.1:9/m.vtt','language':'en'},{'url':'http://127.0.0.1:9/m.srt','language':'es'}]}}";

    @Before
    public void setUp() {
        // Clearing first stops one test's saved playback positions from reaching the next.
        SharedPrefUtils.clear();
        // The VAST tag already has a query, a=1, which the player's break parameter must extend.
        DataManager.getInstance().setConfigResult(new Gson().fromJson(
                "{'vmapTag':'','vastTag':'http://127.0.0.1:9/vast?a=1','oTTfeedAnalyticsURL':'http://127.0.0.1:9/analytics',"
                        + "'oTTfeedAnalyticsVideoInterval':30,'offlineRetryInterval':5}", ConfigResult.class));
    }

    /**
     * The item is stored in DataManager before it is returned, so an activity built afterwards
     * works on it.
     */
    private static ShortFormVideo item(String json) {
        ShortFormVideo item = new Gson().fromJson(json, ShortFormVideo.class);
        DataManager.getInstance().setShortFormVideo(item);
        return item;
    }

    /**
     * setup takes the activity through create to resume, so its ExoPlayer exists by the time get
     * returns; VideoLink supplies the stream URL.
     */
    private static ActivityController<AdPlayerActivity> player() {
        return Robolectric.buildActivity(AdPlayerActivity.class,
                new Intent().putExtra("VideoLink", "http://127.0.0.1:9/m.wav")).setup();
    }

    @Test
    public void withoutReleaseDateTheLineStartsWithTheRating() {
        item(MOVIE);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        // With no release date there is no year part: rating and genres are upper-cased and joined
        // with " | ", so pg, drama and faith become "PG | DRAMA | FAITH".
        assertEquals("PG | DRAMA | FAITH", ((TextView) details.findViewById(R.id.tv_year_rating_genre)).getText().toString());
    }

    @Test
    public void aSeriesOfEpisodesOnlyShowsAboutAndOneEpisodesRow() {
        item("{'id':'s','title':'S','releaseDate':'2020-01-02','rating':{'rating':'g'},'genres':['doc'],'series':true,"
                + "'episodes':[{'id':'e1','title':'E1','content':{'videos':[{'url':'http://127.0.0.1:9/e1.wav'}]}}]}");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        // Only the year of releaseDate "2020-01-02" is used, giving "2020 | G | DOC".
        assertEquals("2020 | G | DOC", ((TextView) details.findViewById(R.id.tv_year_rating_genre)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_about_series).getVisibility());
        // A series shows its about text and hides the restart control.
        assertEquals(View.GONE, details.findViewById(R.id.tv_restart).getVisibility());
        SeasonRowFragment rows = (SeasonRowFragment) details.getSupportFragmentManager().findFragmentById(R.id.season_row_fragment);
        // The episodes sit directly on the item with no seasons, and they come out as a single
        // row.
        assertEquals(1, rows.getAdapter().size());
    }

    @Test
    public void withoutVmapTheVastTagCarriesTheBreaksAndSubtitlesAreTypedByUrl() {
        item(MOVIE);
        AdPlayerActivity activity = player().get();
        // The player is read from the activity's private field named player.
        ExoPlayer exo = ReflectionHelpers.getField(activity, "player");
        MediaItem.LocalConfiguration media = exo.getCurrentMediaItem().localConfiguration;
        // The breaks "300" and "600" are joined by a comma and added as break=300,600; the
        // separator is "&" because the tag already carries "?a=1".
        assertEquals("http://127.0.0.1:9/vast?a=1&break=300,600", media.adsConfiguration.adTagUri.toString());
        // Subtitle types follow the URL's ending (m.vtt gives TEXT_VTT, m.srt gives
        // APPLICATION_SUBRIP), and each caption keeps its order and language.
        assertEquals(MimeTypes.TEXT_VTT, media.subtitleConfigurations.get(0).mimeType);
        assertEquals(MimeTypes.APPLICATION_SUBRIP, media.subtitleConfigurations.get(1).mimeType);
        assertEquals("es", media.subtitleConfigurations.get(1).language);
    }

    @Test
    public void backUpdatesTheSavedPositionOfTheSameIdIgnoringCase() {
        List<ContentPlaybackTimer> saved = new ArrayList<>();
        ContentPlaybackTimer timer = new ContentPlaybackTimer();
        // Saved in upper case while the item's id is "movie-1", so only a case-insensitive
        // comparison pairs them.
        timer.setIdOfContent("MOVIE-1");
        timer.setContentPlaybackTimer(42);
        saved.add(timer);
        SharedPrefUtils.putObj(SharedPrefKeys.KEY_CONTENT_PLAYTIME, saved);
        item(MOVIE);

        // Leaving the player saves its position over any entry whose id matches.
        player().get().onBackPressed();

        ArrayList<ContentPlaybackTimer> after = SharedPrefUtils.getArrayListObj(SharedPrefKeys.KEY_CONTENT_PLAYTIME);
        // One entry, not two: the existing entry was updated in place, kept its upper-case id, and
        // took the player's current position of 0.
        assertEquals(1, after.size());
        assertEquals("MOVIE-1", after.get(0).getIdOfContent());
        assertEquals(0, after.get(0).getContentPlaybackTimer());
    }
}
