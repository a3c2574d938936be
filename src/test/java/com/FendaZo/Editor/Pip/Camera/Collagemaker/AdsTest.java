package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ads run against the real SDKs; here they never fill, and no screen waits on them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void adsAreAskedForAndNeverHoldAJob() throws Exception {
        // Journey.frames() gets from the splash to the grid on the 4 s wait alone.
        FramesActivity frames = Journey.frames();
        SampleApplication app = (SampleApplication) RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.ADMOB_FULLAD_ID), app.mInterstitialAd.getAdUnitId());
        AdView banner = frames.findViewById(R.id.adView);
        assertEquals(AdSize.BANNER, banner.getAdSize());
        assertTrue(app.mInterstitialAd.isLoading());
        assertTrue(banner.isLoading());

        // No fill here: after the SDK's own time-out nothing is shown and nothing opens.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertFalse(app.isAdLoaded());
        assertNull(shadowOf(frames).getNextStartedActivity());
    }
}
