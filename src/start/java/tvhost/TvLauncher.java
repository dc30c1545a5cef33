package tvhost;

import android.app.Activity;
import android.view.View;

import com.renratia.church.HomeActivity;
import com.renratia.church.utils.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import feedstub.FeedServer;

/**
 * The start: runs the feed stand-in, launches HomeActivity on a 1920x1080 TV screen and delivers
 * the keys of -Dkeys one by one, printing after each the activity on top, the focused view and the
 * texts shown, and saving a screenshot in target/screens. -Dfeed=off leaves the stand-in stopped.
 * Not a test: run it with ./start (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = TvAudioTrack.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvLauncher {

    @Test
    public void run() throws Exception {
        FeedServer feed = "off".equals(System.getProperty("feed")) ? null : FeedServer.start(0);
        ApiConstants.FEED_URL = (feed != null ? feed.baseUrl() : "http://127.0.0.1:9") + "/config.json";
        System.out.println("[tv] feed: " + ApiConstants.FEED_URL + (feed == null ? " (stand-in not running)" : ""));
        File screens = new File("target/screens");
        screens.mkdirs();
        TvHost tv = new TvHost().launch(HomeActivity.class, 5000);
        show(tv, 0, "start", screens);
        String[] keys = System.getProperty("keys", "").trim().split("[\\s,]+");
        int n = 1;
        for (String key : keys) {
            if (!key.isEmpty()) {
                if ("LAUNCH".equals(key)) {
                    tv.launch(HomeActivity.class, 1500);
                } else {
                    tv.press(key, 1500);
                }
                show(tv, n++, key, screens);
            }
        }
        if (feed != null) {
            feed.stop();
        }
    }

    private static void show(TvHost tv, int n, String key, File screens) throws Exception {
        Activity top = tv.top();
        View focus = (tv.dialog() != null ? tv.dialog().getWindow() : top.getWindow()).getDecorView().findFocus();
        String focusName = focus == null ? "none" : focus.getId() == View.NO_ID
                ? focus.getClass().getSimpleName() : top.getResources().getResourceEntryName(focus.getId());
        System.out.println("== " + n + " " + key + " -> " + top.getClass().getSimpleName()
                + (tv.dialog() != null ? " + dialog" : "") + " (focus: " + focusName + ")");
        for (String text : tv.texts()) {
            System.out.println("   | " + text.replace("\n", " / "));
        }
        String toast = tv.newToast();
        if (toast != null) {
            System.out.println("   toast: " + toast);
        }
        File png = new File(screens, String.format("%02d-%s.png", n, key));
        tv.screenshot(png.getPath());
        System.out.println("   screenshot: " + png.getPath());
    }
}
