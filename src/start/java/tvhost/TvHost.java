package tvhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;


import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The TV's part, played inside Robolectric: starts activities the way the launcher and the system
 * do, keeps the activity stack (startActivity pushes, finish pops), delivers remote keys to the
 * window on top and lets time pass. It holds nothing of the app's own logic.
 */
public final class TvHost {
    static {
        // The TV's VM: libraries that ask (Retrofit) then deliver their callbacks on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private Toast lastToast;
    private boolean inBackground;

    /**
     * Starts the activity as the Leanback launcher does and lets it settle for the given time. When
     * HOME has sent the app to the background, the launcher brings its task back to the front.
     */
    public TvHost launch(Class<? extends Activity> activity, long settleMs) {
        if (inBackground) {
            inBackground = false;
            stack.peek().restart().resume().windowFocusChanged(true);
            return settle(settleMs);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setClassName(app, activity.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A TV has no touch screen: its windows start out of touch mode, so focus shows at once.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Frames follow the clock, as on a screen: animations take their time and do not move it.
        ShadowChoreographer.setPaused(true);
        start(intent);
        return settle(settleMs);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** The showing dialog on top of the activity, if any. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Presses and releases one remote key: a KeyEvent name without KEYCODE_ (DPAD_DOWN, BACK,
     * MENU, MEDIA_PLAY_PAUSE …) or a letter or digit, which is typed. WAIT or WAITn lets n seconds
     * (default 5) pass instead.
     */
    public TvHost press(String key, long settleMs) {
        if (key.startsWith("WAIT")) {
            return settle(key.length() > 4 ? Long.parseLong(key.substring(4)) * 1000 : 5000);
        }
        String name = key.length() == 1 ? key.toUpperCase() : key;
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("unknown key: " + key);
        }
        if (code == KeyEvent.KEYCODE_HOME) {
            // The system takes HOME: the TV's home screen comes up and the app stops behind it.
            if (!inBackground && top() != null) {
                inBackground = true;
                stack.peek().pause().windowFocusChanged(false).stop();
            }
            return settle(settleMs);
        }
        long now = SystemClock.uptimeMillis();
        send(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        settle(50);
        send(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        return settle(settleMs);
    }

    private void send(KeyEvent event) {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(event);
        } else if (top() != null && !inBackground) {
            // Through the window's input stages, so focus moves as it does on a device.
            top().getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(event);
        }
    }

    /**
     * Lets the given time pass on the main looper, in step with real time, so that network and
     * player threads keep up as they do on a device.
     */
    public TvHost settle(long ms) {
        for (long passed = 0; passed < ms; passed += 25) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            follow();
        }
        return this;
    }

    /** Carries out what the activities asked of the system: starts and finishes. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().windowFocusChanged(false);
            if (!stack.isEmpty()) {
                stack.peek().restart().resume().windowFocusChanged(true);
            }
            done.stop().destroy();
        }
    }

    private void start(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null) {
            previous.pause().windowFocusChanged(false);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.push(controller);
        controller.setup();
        // The window is attached at its first frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        controller.windowFocusChanged(true);
        if (previous != null) {
            previous.stop();
        }
    }

    /** The texts the screen shows, top window first: visible TextViews in drawing order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        if (top() != null) {
            collect(top().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The text of a toast shown since the last call, or null. */
    public String newToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast == lastToast) {
            return null;
        }
        lastToast = toast;
        return ShadowToast.getTextOfLatestToast();
    }

    /** Saves a PNG of the screen: the activity's window with any dialog drawn over its centre. */
    public void screenshot(String file) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f,
                    (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
