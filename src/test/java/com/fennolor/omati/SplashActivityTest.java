/*
 * Robolectric tests of the launch flow against a local StubServer on port 8089. SplashActivity
 * sends a first launch to StartActivity, whose language buttons store the language and clear the
 * first-launch flag on app(). A later launch checks the version with the server, then opens
 * DefaultCountryActivity, shows an update dialog, or shows a toast when there is no network. Each
 * test restarts the server from the shared stub data, and the update test swaps in its own altered
 * copy.
 */
package com.fennolor.omati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.softech.mycandidate.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.StubServer;

/** Issue 2: the start from the launcher, the version check and the language choice. */
public class SplashActivityTest extends AppTestBase {

    /** Each test starts from the stub's own data (the update test serves a newer version). */
    @Before
    public void freshServer() {
        // The old server is stopped first so port 8089 is free for the new one, which reads the
        // unmodified stub data.
        server.stop();
        server = new StubServer(Paths.get("stubs/data")).start(8089);
    }

    /**
     * Polls until the activity has started another one; the array cell carries the intent out of
     * the lambda, because a lambda can only capture effectively final locals.
     */
    private Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept at the
        // moment it first comes back non-null.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstLaunchOpensLanguageScreenAndEachLanguageIsStored() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The splash alone does not clear the flag; only a language button on StartActivity does,
        // as the next lines check.
        assertTrue(app().isFirstLaunch());

        // A fresh StartActivity shows that a second choice overwrites the first, here Arabic then
        // English.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ((Button) start.findViewById(R.id.button_ar)).performClick();
        assertTrue(app().isArabic());
        assertFalse(app().isFirstLaunch());
        assertEquals(DefaultCountryActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ((Button) start.findViewById(R.id.button_eng)).performClick();
        assertFalse(app().isArabic());
        assertEquals(DefaultCountryActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchChecksVersionStoresRemoteValueAndOpensElections() {
        // With the first launch marked done, the splash takes the version-check path instead of
        // the language screen.
        app().markFirstLaunchDone();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(DefaultCountryActivity.class.getName(), next.getComponent().getClassName());
        // The remote value of the stub's data gives the older flow's three tabs.
        assertEquals(3, app().getTabs().size());
        assertEquals("Lists", app().getTabs().get(0).getCode());
    }

    @Test
    public void laterLaunchWithOutdatedVersionShowsUpdateDialog() throws Exception {
        // Copies every stub data file into a temp directory, replacing the exact text "version":
        // "1.9" with "2.0"; the match is literal, spacing included, so data written differently is
        // left unchanged.
        Path data = Files.createTempDirectory("stubdata");
        for (Path file : Files.newDirectoryStream(Paths.get("stubs/data"))) {
            String text = new String(Files.readAllBytes(file), "UTF-8");
            Files.write(data.resolve(file.getFileName()), text.replace("\"version\": \"1.9\"", "\"version\": \"2.0\"").getBytes("UTF-8"));
        }
        server.stop();
        // The server is restarted on the same port so the app's base URL still reaches it, now
        // serving the altered copy.
        server = new StubServer(data).start(8089);

        app().markFirstLaunchDone();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button update = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("UPDATE", update.getText().toString());
        // While the dialog is up, the splash has not moved on to any screen.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        update.performClick();
        Intent store = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchWithoutNetworkShowsToast() {
        app().markFirstLaunchDone();
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check fail; the toast is read right
        // after setup with no waiting, so the check happens within the lifecycle calls.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("Network is not available", ShadowToast.getTextOfLatestToast());
    }
}
