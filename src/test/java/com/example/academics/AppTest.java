package com.example.academics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;

/** Runs the app under Robolectric against the backend stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A fresh backend per test. Port 0 lets the system pick a free one.
     */
    HttpServer backend;
    /** The controller of the screen that next() brought up last. */
    static ActivityController<?> shown;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        // serverurl is static and shared by the whole JVM, so each test must set it before any
        // screen sends a request. videourl is left alone because tests only compare addresses.
        Helper.serverurl = "http://localhost:" + backend.getAddress().getPort() + "/";
    }

    @After
    public void stopBackend() {
        backend.stop(0);
    }

    /** Runs the main looper, while requests finish in the background, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // Fails after 10 s of wall time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // AsyncTask results are posted to the main looper and only run when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives background requests time to finish between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next screen the app starts, checks it, and brings it up as the system would. */
    static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        // An array, because the lambda cannot assign a local. getNextStartedActivity removes the
        // intent, so each start is seen once.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Only the class is checked, not the extras.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // Built from the started intent so its extras reach the new screen. setup() runs create,
        // start and resume.
        shown = Robolectric.buildActivity(expected, started[0]).setup();
        return expected.cast(shown.get());
    }

    /** Clicks the button and brings up the screen that it opens. */
    static <T extends Activity> T next(Class<T> expected, View button) {
        button.performClick();
        return next(expected);
    }

    /** Opens a screen directly with a "phone" extra, for the error paths. */
    static <T extends Activity> T open(Class<T> screen, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("phone", phone);
        // Not stored in shown, so shown.pause() still acts on the last screen from next().
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the launcher screen and returns the screen it opens after its 3 s. */
    static <T extends Activity> T launch(Class<T> expected) {
        Robolectric.buildActivity(Splashlogo.class).setup();
        // Advances the looper clock by 3 s so the launcher's delayed start runs without a real
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(expected);
    }

    /** Registers a student with the backend and saves the id, as sign up ends. */
    static void signedIn(String name, String email, String phone) {
        // Registers straight against the backend on the test thread, skipping the sign-up screens.
        new Helper().savePreferences(RuntimeEnvironment.getApplication(), register(name, email, phone));
    }

    static String register(String name, String email, String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fullname", name);
        map.put("emailid", email);
        map.put("phone", phone);
        map.put("dev_id", "device-1");
        String id = new Connection().executeDB("studentregister.php", map).trim();
        // Integer.valueOf throws NumberFormatException for a non-numeric reply such as "failed".
        // That throw is what fails the test.
        assertNotNull(Integer.valueOf(id));
        return id;
    }

    /** The code in the last SMS that the phone-verification stand-in delivered. */
    static String smsCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMS");
        // Takes six digits before " is your" from the last SMS log entry only, so older codes are
        // ignored. An empty log throws IndexOutOfBoundsException.
        Matcher code = Pattern.compile("(\\d{6}) is your").matcher(sms.get(sms.size() - 1).msg);
        assertTrue(code.find());
        return code.group(1);
    }

    /** The message of the last alert the app showed. */
    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String readId() {
        // Returns "" while no id is saved.
        return new Helper().readPref("id", RuntimeEnvironment.getApplication());
    }
}
