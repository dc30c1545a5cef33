/*
 * Drives the home screen through a TvHost against one loopback FeedServer that the whole class
 * shares: startFeed opens it before any test, stopFeed closes it after all of them, and launchHome
 * points the app's static feed address at that server's config.json before each launch. The tests
 * check four things: config and feed become browse rows, the screen's analytics hit reaches the
 * server, moving focus fills in title, description and background, and both the MENU key and the
 * menu button open MenuActivity.
 */
package com.renratia.church;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ObjectAdapter;

import com.renratia.church.presenter.DataManager;
import com.renratia.church.ui.HomeFragment;
import com.renratia.church.ui.MenuActivity;
import com.renratia.church.utils.ApiConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import feedstub.FeedServer;
import tvhost.TvHost;

/**
 * The home screen, its selection, the menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    /**
     * Static so that every test talks to one server; startFeed passes port 0, so the system picks
     * a free port and baseUrl must always be read from the server.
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

    private TvHost launchHome() {
        // Set before each launch because the field is static and
        // failedConfigShowsTheToastAndNoRows leaves an unreachable address in it.
        ApiConstants.FEED_URL = feed.baseUrl() + "/config.json";
        return new TvHost().launch(HomeActivity.class, 3000);
    }

    @Test
    public void homeLoadsConfigAndFeedIntoRowsAndSendsTheScreenEvent() {
        TvHost tv = launchHome();
        HomeActivity home = (HomeActivity) tv.top();
        // FeedServer replaces {{base}} in the JSON it serves with its own address, so a config
        // fetched from this server names this server's feed.json; the match shows the config was
        // fetched and stored in DataManager.
        assertEquals(feed.baseUrl() + "/feed.json", DataManager.getInstance().getConfigResult().getApiUrl());

        HomeFragment rows = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_browse_fragment);
        ObjectAdapter adapter = rows.getAdapter();
        // The adapter holds four rows; three of them are identified below by their visible titles.
        assertEquals(4, adapter.size());
        assertTrue(tv.texts().containsAll(java.util.Arrays.asList("Live", "Movies", "Series")));
        // Search reads the same items.
        assertEquals(5, DataManager.getInstance().getListShortFormVideo().size());
        // Only the live card shows the badge.
        assertTrue(tv.texts().contains("LIVE"));

        // FeedServer records each /analytics request as path?query with the raw query, so the
        // screen name is matched still encoded, with %2F in place of the slash.
        assertTrue(feed.hits().stream().anyMatch(hit -> hit.contains("idsite=17")
                && hit.contains("action_name=AndroidTV%2FHome")));

        assertEquals(View.VISIBLE, home.findViewById(R.id.splash_icon).getVisibility());
        // The icon is still visible right after launch and gone after another 1500 ms, so it is
        // hidden after a delay.
        tv.settle(1500);
        assertEquals(View.GONE, home.findViewById(R.id.splash_icon).getVisibility());
    }

    @Test
    public void failedConfigShowsTheToastAndNoRows() {
        // Bypasses launchHome and uses a loopback port this test does not serve, so the config
        // request fails.
        ApiConstants.FEED_URL = "http://127.0.0.1:9/config.json";
        TvHost tv = new TvHost().launch(HomeActivity.class, 3000);
        assertEquals("Something went wrong! Please try later.", tv.newToast());
        // After the failure the home screen stays on top rather than closing.
        assertTrue(tv.top() instanceof HomeActivity);
    }

    @Test
    public void movingOverACardShowsItsTitleDescriptionAndBackground() {
        TvHost tv = launchHome();
        // Each press is followed by a pause so focus can move before the next key; the card
        // reached this way must be the sample feed's Mountain Psalms.
        tv.press("DPAD_DOWN", 300).press("DPAD_DOWN", 300).press("DPAD_RIGHT", 1000);
        HomeActivity home = (HomeActivity) tv.top();
        assertEquals("Mountain Psalms", ((TextView) home.findViewById(R.id.title)).getText().toString());
        assertEquals("A choir travels to a mountain chapel to sing the psalms at sunrise.",
                ((TextView) home.findViewById(R.id.description)).getText().toString());
        // A non-null drawable shows that the background image for the focused card was loaded and
        // set.
        assertNotNull(((ImageView) home.findViewById(R.id.background_image)).getDrawable());
    }

    @Test
    public void menuKeyAndMenuButtonOpenTheMenuAndHomeReturns() {
        TvHost tv = launchHome();
        tv.press("MENU", 300);
        assertTrue(tv.top() instanceof MenuActivity);
        // Centre on the menu's initially focused entry brings the home screen back on top.
        tv.press("DPAD_CENTER", 300);
        assertTrue(tv.top() instanceof HomeActivity);

        // The on-screen button is the second way into the same menu; settle lets the new activity
        // start before the check.
        tv.top().findViewById(R.id.menu_btn).performClick();
        tv.settle(300);
        assertTrue(tv.top() instanceof MenuActivity);
    }
}
