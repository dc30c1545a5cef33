/*
 * Drives the app through TvHost against a FeedServer started once for the whole class, checking
 * the details screen, playback in AdPlayerActivity, saved resume positions and the analytics
 * requests the server records. Before each test the saved positions are cleared. Each test reaches
 * details through openDetails, which points ApiConstants.FEED_URL at the server and whose row
 * index follows the home order Live, Movies, Series, Videos. Expected titles, ids, durations and
 * ad URLs are those the server's feed carries, so they change together with it.
 */
package com.renratia.church;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.renratia.church.media.AdPlayerActivity;
import com.renratia.church.model.ContentPlaybackTimer;
import com.renratia.church.prefrences.SharedPrefKeys;
import com.renratia.church.prefrences.SharedPrefUtils;
import com.renratia.church.ui.DetailsActivity;
import com.renratia.church.ui.SeasonRowFragment;
import com.renratia.church.utils.ApiConstants;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import feedstub.FeedServer;
import tvhost.TvAudioTrack;
import tvhost.TvHost;

/**
 * From the home screen: details, Play / Resume, episode click, the player, analytics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = TvAudioTrack.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailsPlayerTest {
    /**
     * Shared by all tests. hits() is read as a growing list, so the analytics test keeps only the
     * entries that come after its starting size.
     */
    private static FeedServer feed;

    @BeforeClass
    public static void startFeed() throws Exception {
        feed = FeedServer.start(0);
    }

    @AfterClass
    public static void stopFeed() {
        feed.stop();
    }

    @Before
    public void clearSavedPositions() {
        // Runs before every test, so each starts with no saved positions; the live test expects
        // the key to read back null.
        SharedPrefUtils.clear();
    }

    /** Home, then DPAD_DOWN to the given row (0 live, 1 movies, 2 series, 3 videos) and open its first card. */
    private TvHost openDetails(int row) {
        // Set before the launch so the app started below loads from this server.
        ApiConstants.FEED_URL = feed.baseUrl() + "/config.json";
        // 2500 ms gives the feed time to load and the rows time to appear before any key is sent.
        TvHost tv = new TvHost().launch(HomeActivity.class, 2500);
        // Sends row + 1 presses: row 0 takes one DPAD_DOWN and row 3 takes four.
        for (int i = 0; i <= row; i++) {
            tv.press("DPAD_DOWN", 300);
        }
        // Clicks the focused first card of the row; 1000 ms lets DetailsActivity start.
        tv.press("DPAD_CENTER", 1000);
        assertTrue(tv.top() instanceof DetailsActivity);
        return tv;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static ExoPlayer player(TvHost tv) {
        // Reads the private field "player" of the activity on top by reflection, so it is only
        // meaningful while AdPlayerActivity is on top.
        return ReflectionHelpers.getField(tv.top(), "player");
    }

    @Test
    public void movieDetailsPlayBackSavesThePositionAndResumeStartsThere() {
        TvHost tv = openDetails(1);
        Activity details = tv.top();
        assertEquals("The Narrow Road", text(details, R.id.tv_title));
        assertEquals("2019 | PG | DRAMA | FAITH", text(details, R.id.tv_year_rating_genre));
        // An unwatched movie shows only the restart button; Resume appears once a position has
        // been saved, which is checked after BACK.
        assertTrue(shown(details, R.id.tv_restart));
        assertFalse(shown(details, R.id.tv_play_resume));
        assertFalse(shown(details, R.id.tv_about_series));
        // Opening details has already sent a screen hit whose action_name is the platform and the
        // title, form-encoded: "/" becomes %2F and spaces become "+".
        assertTrue(feed.hits().stream().anyMatch(hit -> hit.contains("action_name=AndroidTV%2FThe+Narrow+Road")));

        // 3500 ms lets the player screen start and play for a few seconds.
        tv.press("DPAD_CENTER", 3500);
        assertTrue(tv.top() instanceof AdPlayerActivity);
        ExoPlayer exo = player(tv);
        // The ad tag: VMAP with the content's breaks.
        assertEquals(feed.baseUrl() + "/ads/vmap.xml?env=stub&break=0,300,600",
                exo.getCurrentMediaItem().localConfiguration.adsConfiguration.adTagUri.toString());
        // Media keys.
        tv.press("MEDIA_PLAY_PAUSE", 100);
        // MEDIA_PLAY_PAUSE pauses; MEDIA_PLAY resumes.
        assertFalse(exo.getPlayWhenReady());
        tv.press("MEDIA_PLAY", 100);
        assertTrue(exo.getPlayWhenReady());
        // About 3.8 s have passed since Play, minus the short pause between the two media keys, so
        // at least 2 s of content are expected.
        long seconds = exo.getCurrentPosition() / 1000;
        assertTrue(seconds >= 2);

        // BACK finishes the player, and TvHost resumes DetailsActivity beneath it.
        tv.press("BACK", 500);
        assertTrue(tv.top() instanceof DetailsActivity);
        ArrayList<ContentPlaybackTimer> saved = SharedPrefUtils.getArrayListObj(SharedPrefKeys.KEY_CONTENT_PLAYTIME);
        // Exactly one entry, keyed by content id, with the position in whole seconds.
        assertEquals(1, saved.size());
        assertEquals("movie-narrow-road", saved.get(0).getIdOfContent());
        // Allows 1 s of slack, because playback ran on while BACK was pressed and released.
        assertTrue(saved.get(0).getContentPlaybackTimer() - seconds <= 1);
        assertTrue(shown(tv.top(), R.id.tv_play_resume));

        // Focus moves right onto Resume, which starts at the saved second: with 3 s saved, the
        // position must be at least 3000 ms.
        tv.press("DPAD_RIGHT", 200).press("DPAD_CENTER", 300);
        assertTrue(tv.top() instanceof AdPlayerActivity);
        assertTrue(player(tv).getCurrentPosition() >= saved.get(0).getContentPlaybackTimer() * 1000);
    }

    @Test
    public void seriesDetailsShowSeasonRowsAboutAndTheLastWatchedEpisodeWhoseClickPlaysTheSeries() {
        // Saved ids are matched ignoring case.
        List<ContentPlaybackTimer> saved = new ArrayList<>();
        ContentPlaybackTimer watched = new ContentPlaybackTimer();
        watched.setIdOfContent("VOICES-S1E2");
        watched.setContentPlaybackTimer(3);
        saved.add(watched);
        // Saved before openDetails so the details screen finds the entry when it opens.
        SharedPrefUtils.putObj(SharedPrefKeys.KEY_CONTENT_PLAYTIME, saved);

        TvHost tv = openDetails(2);
        DetailsActivity details = (DetailsActivity) tv.top();
        assertTrue(shown(details, R.id.tv_about_series));
        assertFalse(shown(details, R.id.tv_restart));
        assertFalse(shown(details, R.id.tv_play_resume));
        // The season row fragment holds one row per season, and this series has two.
        SeasonRowFragment rows = (SeasonRowFragment) details.getSupportFragmentManager().findFragmentById(R.id.season_row_fragment);
        assertEquals(2, rows.getAdapter().size());
        // The preselected episode shows its title and description.
        assertEquals("S1 E2: The Teacher", text(details, R.id.tv_title));

        // This DPAD_CENTER opens a dialog carrying the series title and its long description.
        tv.press("DPAD_CENTER", 300);
        assertNotNull(tv.dialog());
        assertTrue(tv.texts().contains("Voices of Faith"));
        assertTrue(tv.texts().contains("Each episode meets people whose faith shaped their lives and communities."));
        tv.press("BACK", 300);

        // DPAD_DOWN moves onto the preselected episode S1 E2 in the season rows. Clicking it
        // queues all three episodes of both seasons, with S1 E2 at index 1.
        tv.press("DPAD_DOWN", 300).press("DPAD_CENTER", 2500);
        assertTrue(tv.top() instanceof AdPlayerActivity);
        ExoPlayer exo = player(tv);
        assertEquals(3, exo.getMediaItemCount());
        assertEquals(1, exo.getCurrentMediaItemIndex());
        // After 2.5 s the up-next overlay is showing, naming S2 E1, the item at index 2, with a
        // countdown in seconds.
        assertTrue(shown(tv.top(), R.id.playNextUI));
        assertEquals("S2 E1: The Choir", text(tv.top(), R.id.next_episode_title));
        assertTrue(text(tv.top(), R.id.up_next_duration).matches("Up next in \\d+ seconds"));

        // After 10 more seconds the player has moved on to index 2.
        tv.settle(10000);
        assertEquals(2, exo.getCurrentMediaItemIndex());

        // Home and back to the app: the player is built again with the whole series, and the
        // periodic report runs for the new session as well as the build's own.
        tv.press("HOME", 500);
        // The rebuilt player starts again at index 1, the clicked episode, even though index 2 was
        // playing before HOME.
        tv.launch(HomeActivity.class, 2500);
        exo = player(tv);
        assertEquals(3, exo.getMediaItemCount());
        assertEquals(1, exo.getCurrentMediaItemIndex());
        // The trailing & keeps this session id from matching a longer id that starts with it.
        String session = "ma_id=" + ReflectionHelpers.getField(tv.top(), "unique_ma_ID") + "&";
        assertTrue(feed.hits().stream().filter(hit -> hit.contains(session)).count() >= 2);
        // The last episode has nothing up next, so the player closes 10 s into its last 10 s.
        exo.seekTo(2, 9000);
        // 11.5 s covers the remaining second of the episode plus the 10 s after which the player
        // closes.
        tv.settle(11500);
        assertTrue(tv.top() instanceof DetailsActivity);

        // Without an episode id (the overview fragment's click) the series plays from its first
        // episode, and what follows is reported and saved as the episode playing.
        tv.top().startActivity(new Intent(tv.top(), AdPlayerActivity.class));
        // TvHost picks this start up while settling, the same way as any start the app makes.
        tv.settle(2500);
        exo = player(tv);
        assertEquals(0, exo.getCurrentMediaItemIndex());
        // Seeks 6 s into the second episode, so the single saved entry must hold at least 6 s.
        exo.seekTo(1, 6000);
        tv.settle(300);
        tv.press("BACK", 500);
        saved = SharedPrefUtils.getArrayListObj(SharedPrefKeys.KEY_CONTENT_PLAYTIME);
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getContentPlaybackTimer() >= 6);
    }

    @Test
    public void liveStreamHasNoControlsShowsOfflineImageRetriesAndSavesNothing() {
        TvHost tv = openDetails(0);
        // Opens the live player; 1000 ms lets playback begin.
        tv.press("DPAD_CENTER", 1000);
        Activity activity = tv.top();
        assertFalse(((StyledPlayerView) activity.findViewById(R.id.adPlayer)).getUseController());
        ExoPlayer first = player(tv);
        // A live item gets the VAST tag, which carries no break list, instead of the VMAP tag.
        assertEquals(feed.baseUrl() + "/ads/vast.xml?env=stub",
                first.getCurrentMediaItem().localConfiguration.adsConfiguration.adTagUri.toString());

        // The 6 s stream ends: the offline image shows until the player is built again 5 s later.
        tv.settle(7000);
        assertTrue(shown(activity, R.id.player_error));
        assertNotNull(((ImageView) activity.findViewById(R.id.player_error)).getDrawable());
        tv.settle(5000);
        // The retry builds a new ExoPlayer instead of reusing the first one.
        assertNotSame(first, player(tv));
        assertFalse(shown(activity, R.id.player_error));

        // Leaving while a retry is pending cancels it.
        tv.settle(7000);
        assertTrue(shown(activity, R.id.player_error));
        // 5500 ms outlasts the 5 s retry delay, so a retry still pending would have run within
        // this wait.
        tv.press("BACK", 5500);
        assertTrue(tv.top() instanceof DetailsActivity);
        // Live playback stores no position: the key reads back null, not an empty list.
        assertEquals(null, SharedPrefUtils.getArrayListObj(SharedPrefKeys.KEY_CONTENT_PLAYTIME));
    }

    @Test
    public void analyticsHitsCarryTheSiteTheDeviceAndTheMediaParameters() {
        // Requests made before this point, by earlier tests included, are excluded by slicing from
        // this size.
        int before = feed.hits().size();
        TvHost tv = openDetails(3);
        // Row 3 starts with an audio item; 1.5 s of playing is enough for it to send a media hit.
        tv.press("DPAD_CENTER", 1500);
        List<String> hits = feed.hits().subList(before, feed.hits().size());
        // An mp3 shows the item's thumbnail as cover.
        assertTrue(shown(tv.top(), R.id.player_mp3cover));

        List<String> media = new ArrayList<>();
        for (String hit : hits) {
            // Media hits are recognized by the form-encoded title "Hope Renewed (audio)".
            if (hit.contains("ma_ti=Hope+Renewed+%28audio%29")) {
                media.add(hit);
            }
        }
        assertFalse(media.isEmpty());
        String hit = media.get(0);
        // Each expected parameter ends in & so it cannot match the start of a longer value. The
        // screen values follow the @Config qualifiers: 960x540 dp at xhdpi, twice the base
        // density, gives res=1920x1080, ma_w=1920 and ma_h=1080.
        for (String parameter : new String[]{"idsite=17&", "apiv=1&", "rec=1&", "res=1920x1080&", "ma_mt=video&",
                "ma_ttp=5&", "ma_pn=AndroidTV&", "ma_fs=1&", "ma_h=1080&", "ma_w=1920&", "ma_le=12&",
                "ma_re=" + java.net.URLEncoder.encode(feed.baseUrl() + "/media/hope-renewed-12s.mp3")}) {
            assertTrue(parameter, hit.contains(parameter));
        }
        // One device id and one unique id across the screen and media hits.
        Matcher uid = Pattern.compile("uid=([^&]+)").matcher(hit);
        assertTrue(uid.find());
        Matcher id = Pattern.compile("_id=([0-9a-f]{16})&").matcher(hit);
        assertTrue(id.find());
        assertTrue(hits.stream().allMatch(h -> h.contains("uid=" + uid.group(1)) && h.contains("_id=" + id.group(1))));
    }
}
