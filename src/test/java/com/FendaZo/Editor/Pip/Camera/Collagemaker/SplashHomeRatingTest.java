/*
 * Runs the splash, home and rating screens from a launch, reading navigation from each activity's
 * started intents and app state from default shared preferences. The splash tests check that the
 * isfirst flag decides whether the controls show, and that home starts exactly at four seconds
 * with the splash finishing. The terms and privacy links must open a WebView dialog when online
 * and a toast when every network is disconnected. The rating tests reach the rating screen by Back
 * from the frames grid and check what each smiley level does on submit, along with Close, Back and
 * submitting with nothing picked.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.FendaZo.Editor.Pip.Camera.Collagemaker.rateapp.SmileRating;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash (first and returning launch, terms/privacy), home, and the rating screen, from the start. */
@RunWith(RobolectricTestRunner.class)
public class SplashHomeRatingTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The application's default preferences, the store whose isfirst and posi keys the tests
        // set and read.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Pops the next intent started from the activity, or null when none is left.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static Activity open(Intent intent) throws Exception {
        // Builds the activity class named by the intent's component with that intent, runs it to
        // the resumed state and drains the main looper.
        Activity a = Robolectric.buildActivity(Class.forName(target(intent)).asSubclass(Activity.class), intent)
                .setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /** After the splash's wait, home: the started intent is checked and the screen opened. */
    private static Activity waitForHome(Activity splash) throws Exception {
        // 3900 ms then 100 ms brackets the four-second delay: nothing may start before it, and
        // home must have started at it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull("no navigation before 4 s", next(splash));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent home = next(splash);
        assertEquals(ActivityOne.class.getName(), target(home));
        // The splash must be finishing so Back from home does not return to it.
        assertTrue("Back from home must not return to the splash", splash.isFinishing());
        return open(home);
    }

    private static void assertControls(Activity splash, int visibility) {
        assertEquals(visibility, splash.findViewById(R.id.letsgo).getVisibility());
        assertEquals(visibility, splash.findViewById(R.id.terms_and_conditions).getVisibility());
        assertEquals(visibility, splash.findViewById(R.id.privacy).getVisibility());
    }

    @Test
    public void firstLaunchLetsGoStoresFlagShowsIndicatorThenHome() throws Exception {
        Activity splash = AppStart.launch();
        assertTrue(splash instanceof Splash);
        assertControls(splash, View.VISIBLE);
        // The loading indicator stays hidden until Let's go is tapped.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.avi).getVisibility());
        assertNull(next(splash));

        splash.findViewById(R.id.letsgo).performClick();
        assertControls(splash, View.GONE);
        // The default is true, so reading false proves the tap stored the flag.
        assertFalse(prefs.getBoolean("isfirst", true));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.avi).getVisibility());
        waitForHome(splash);
    }

    @Test
    public void returningLaunchHidesControlsAndGoesHome() throws Exception {
        // Committed synchronously before launch so the splash reads a returning user.
        prefs.edit().putBoolean("isfirst", false).commit();
        Activity splash = AppStart.launch();
        assertControls(splash, View.GONE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.avi).getVisibility());
        waitForHome(splash);
    }

    @Test
    public void termsAndPrivacyShowWebViewDialogOnlineAndToastOffline() throws Exception {
        Activity splash = AppStart.launch();
        // Expected dialog title and URL ending for each link, in the same order as ids.
        String[][] links = {{"Terms and Conditions", "terms-and-conditions.html"},
                {"Privacy Policy", "privacy-policy.html"}};
        int[] ids = {R.id.terms_and_conditions, R.id.privacy};
        for (int i = 0; i < ids.length; i++) {
            splash.findViewById(ids[i]).performClick();
            shadowOf(getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(links[i][0], shadowOf(dialog).getTitle().toString());
            // The WebView is found by searching the dialog's whole view tree.
            WebView web = findWebView(dialog.getWindow().getDecorView());
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(links[i][1]));
            dialog.dismiss();
        }

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network is marked disconnected so the links meet no connection.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // Cleared so the null check below shows that no dialog opened offline.
        ShadowDialog.reset();
        for (int id : ids) {
            ShadowToast.reset();
            splash.findViewById(id).performClick();
            assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    /**
     * Depth-first search returning the first WebView found, or null when the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeOpensFramesGridAndSavedFiles() throws Exception {
        prefs.edit().putBoolean("isfirst", false).commit();
        Activity home = waitForHome(AppStart.launch());
        home.findViewById(R.id.frames).performClick();
        Intent frames = next(home);
        assertEquals(FramesActivity.class.getName(), target(frames));
        assertTrue(open(frames) instanceof FramesActivity);
        home.findViewById(R.id.files).performClick();
        Intent files = next(home);
        assertEquals(ViewFilesActivity.class.getName(), target(files));
        assertTrue(open(files) instanceof ViewFilesActivity);
    }

    /** Home -> frames grid -> Back: the rating screen's intent. */
    private Intent ratingIntent() throws Exception {
        // Each call starts a fresh launch as a returning user; the returned intent can open the
        // rating screen more than once.
        prefs.edit().putBoolean("isfirst", false).commit();
        Activity home = waitForHome(AppStart.launch());
        home.findViewById(R.id.frames).performClick();
        Activity frames = open(next(home));
        frames.onBackPressed();
        Intent rating = next(frames);
        assertEquals(com.FendaZo.Editor.Pip.Camera.Collagemaker.rateapp.MainActivity.class.getName(), target(rating));
        return rating;
    }

    private static void pick(Activity rating, int smiley) {
        SmileRating bar = rating.findViewById(R.id.ratingView);
        // Taps the child at the smiley's index, so the index must match the bar's child order.
        bar.getChildAt(smiley).performClick();
        assertTrue(bar.getChildAt(smiley).isSelected());
    }

    @Test
    public void ratingTopLevelOpensHomeAndMarketAndStores50() throws Exception {
        Activity rating = open(ratingIntent());
        // GREAT: submit opens the market page for this package and then home, stores 50 under
        // posi, and finishes.
        pick(rating, SmileRating.GREAT);
        rating.findViewById(R.id.rate_submit_button).performClick();
        Intent market = next(rating); // started intents pop last-first: the market intent, then home
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + rating.getPackageName(), market.getDataString());
        assertEquals(ActivityOne.class.getName(), target(next(rating)));
        assertEquals(50, prefs.getInt("posi", 0));
        assertTrue(rating.isFinishing());
    }

    @Test
    public void ratingLowerLevelNoneCloseAndBack() throws Exception {
        Intent intent = ratingIntent();

        Activity rating = open(intent);
        // GOOD: submit thanks the user by toast, stores 2, opens home only, and finishes.
        pick(rating, SmileRating.GOOD);
        rating.findViewById(R.id.rate_submit_button).performClick();
        assertEquals("Thank you for your feeback.We will look into this.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, prefs.getInt("posi", 0));
        assertEquals(ActivityOne.class.getName(), target(next(rating)));
        assertNull(next(rating));
        assertTrue(rating.isFinishing());

        // A second rating screen from the same intent, with no smiley picked.
        rating = open(intent);
        rating.findViewById(R.id.rate_submit_button).performClick();
        assertEquals("Please select rating", ShadowToast.getTextOfLatestToast());
        assertNull(next(rating));
        assertFalse(rating.isFinishing());

        // Back is ignored on the rating screen: nothing starts and it stays open.
        rating.onBackPressed();
        assertNull(next(rating));
        assertFalse(rating.isFinishing());

        // Close opens home and finishes.
        rating.findViewById(R.id.close_rate).performClick();
        assertEquals(ActivityOne.class.getName(), target(next(rating)));
        assertTrue(rating.isFinishing());
    }
}
