/*
 * Covers search, reached from the home menu, and VideoDetailsFragment hosted in a bare
 * FragmentActivity. The search test starts and stops its own FeedServer. The two overview tests
 * hand the fragment its selection through DataManager and check either the rows it builds and the
 * Intent an episode click starts, or the jump to home when nothing is selected. results reads the
 * result count from the search grid fragment's adapter. shows walks a view tree looking for a
 * TextView with the given text.
 */
package com.renratia.church;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.google.gson.Gson;
import com.renratia.church.media.AdPlayerActivity;
import com.renratia.church.model.ShortFormVideo;
import com.renratia.church.presenter.DataManager;
import com.renratia.church.ui.DetailsActivity;
import com.renratia.church.ui.SearchActivity;
import com.renratia.church.ui.VideoDetailsFragment;
import com.renratia.church.utils.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import feedstub.FeedServer;
import tvhost.TvHost;

/**
 * Search from the menu, and the details overview fragment in a plain host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SearchAndOverviewTest {
    /**
     * Two seasons with one episode each, and only the first episode has a shortDescription; one
     * overview row plus one row per season gives the three rows counted below.
     */
    private static final String SERIES = "{'id':'s','title':'Voices','shortDescription':'Short','longDescription':'Long',"
            + "'seasons':[{'seasonNumber':1,'episodes':[{'id':'e1','title':'E1','shortDescription':'First',"
            + "'content':{'videos':[{'url':'http://127.0.0.1:9/e1.wav'}]}}]},"
            + "{'seasonNumber':2,'episodes':[{'id':'e2','title':'E2','content':{'videos':[{'url':'http://127.0.0.1:9/e2.wav'}]}}]}]}";

    /**
     * The cast fails unless SearchActivity is on top, so call this only once search is open.
     */
    private static int results(TvHost tv) {
        SearchActivity search = (SearchActivity) tv.top();
        return ((VerticalGridSupportFragment) search.getSupportFragmentManager()
                .findFragmentById(R.id.search_results_fragment)).getAdapter().size();
    }

    /**
     * Depth-first over the view tree, returning on the first match; contentEquals compares any
     * CharSequence, so styled text also matches, and a tree with no matching TextView yields
     * false.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void typingShowsTheMatchingTitlesAndAResultOpensItsDetails() throws Exception {
        // This class has no shared server, so the test owns one and stops it in finally even if an
        // assertion fails.
        FeedServer feed = FeedServer.start(0);
        try {
            ApiConstants.FEED_URL = feed.baseUrl() + "/config.json";
            TvHost tv = new TvHost().launch(HomeActivity.class, 2500);
            // MENU, one step down, then centre selects the menu entry below the first, which must
            // open search.
            tv.press("MENU", 300).press("DPAD_DOWN", 200).press("DPAD_CENTER", 500);
            assertTrue(tv.top() instanceof SearchActivity);
            // An empty query shows no results.
            assertEquals(0, results(tv));
            tv.press("R", 300);
            // "R" matches three items, the live one among them, so one card carries the LIVE
            // badge.
            assertEquals(3, results(tv));
            assertTrue(tv.texts().contains("LIVE"));
            tv.press("O", 300);
            // Narrowing the query to "RO" leaves one result.
            assertEquals(1, results(tv));
            // The card that showed the live stream shows a movie now, without the badge.
            assertFalse(tv.texts().contains("LIVE"));
            // Two deletes empty the query, and the results go back to zero.
            tv.press("DEL", 100).press("DEL", 300);
            assertEquals(0, results(tv));
            // split("") gives one-letter strings, so each letter of "psalmz" is pressed as its own
            // key, and that query matches nothing.
            for (String key : "psalmz".split("")) {
                tv.press(key, 100);
            }
            assertEquals(0, results(tv));
            // Replacing z with S makes "psalms", which matches exactly one item.
            tv.press("DEL", 100).press("S", 300);
            assertEquals(1, results(tv));

            // Down moves focus from the query to the result, and centre opens that item's details.
            tv.press("DPAD_DOWN", 200).press("DPAD_CENTER", 500);
            assertTrue(tv.top() instanceof DetailsActivity);
            assertEquals("Mountain Psalms", ((TextView) tv.top().findViewById(R.id.tv_title)).getText().toString());
        } finally {
            feed.stop();
        }
    }

    @Test
    public void overviewFragmentShowsTheSeriesAndItsSeasonsAndAnEpisodeClickStartsThePlayer() {
        ShortFormVideo series = new Gson().fromJson(SERIES, ShortFormVideo.class);
        DataManager.getInstance().setShortFormVideo(series);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        // commitNow attaches the fragment at once; idling the main looper then runs posted work,
        // so rows and views exist before the checks.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ObjectAdapter rows = fragment.getAdapter();
        // The overview row comes first, then Season 1 and Season 2, so index 2 is the second
        // season.
        assertEquals(3, rows.size());
        assertEquals(series, ((DetailsOverviewRow) rows.get(0)).getItem());
        assertEquals("Season 2", ((ListRow) rows.get(2)).getHeaderItem().getName());
        // The overview is bound by DetailsDescriptionPresenter.
        assertTrue(shows(fragment.getView(), "Voices") && shows(fragment.getView(), "Short") && shows(fragment.getView(), "Long"));

        ListRow season1 = (ListRow) rows.get(1);
        ShortFormVideo episode = (ShortFormVideo) season1.getAdapter().get(0);
        // The listener is called directly with null view holders; it gets by with only the episode
        // and its row, and it starts the player with the episode's title, short description and
        // first video URL as extras.
        fragment.getOnItemViewClickedListener().onItemClicked(null, episode, null, season1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AdPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("E1", started.getStringExtra("VideoTitle"));
        assertEquals("First", started.getStringExtra("VidDesc"));
        assertEquals("http://127.0.0.1:9/e1.wav", started.getStringExtra("VideoLink"));
    }

    @Test
    public void overviewFragmentWithNothingSelectedStartsHome() {
        DataManager.getInstance().setShortFormVideo(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoDetailsFragment()).commitNow();
        // With no selection the fragment starts HomeActivity, and that start is already recorded
        // right after commitNow.
        assertEquals(HomeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
