/*
 * Exercises, under Robolectric, the ad helpers built on the mobile ads SDK. It covers
 * AdmobFetcher's counters and the listener notices it sends, and the test-device ids in its ad
 * request. It also covers InstallAppAdLayoutContext filling and registering an install-ad view,
 * and AdmobAdapterWrapper placing ads among a grid adapter's items. Sharing the helpers' package
 * lets the tests set fetcher fields such as mNoOfFetchedAds and mContext directly rather than wait
 * for real loads. One listener tags each notice with the thread it ran on, and InstallAd is a
 * hand-made install ad with fixed texts and an optional icon.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker.admobadapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.FendaZo.Editor.Pip.Camera.Collagemaker.FramesActivity;
import com.FendaZo.Editor.Pip.Camera.Collagemaker.MyAdapter;
import com.FendaZo.Editor.Pip.Camera.Collagemaker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdapterTest {

    private static final String UNIT = "ca-app-pub-0000000000000000/0000000000";

    @Test
    public void fetcherCountsAndNotifiesOnMainLooperOnlyWhileContextHeld() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdmobFetcher fetcher = new AdmobFetcher(UNIT);
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        // Each notice is recorded with its index and a thread tag, so both the order and the
        // thread can be checked.
        fetcher.addListener(new AdmobFetcherBase.AdmobListener() {
            @Override public void onAdsCountChanged() { calls.add("count" + main()); }
            @Override public void onAdLoaded(int index) { calls.add("loaded" + index + main()); }
            @Override public void onAdFailed(int index, int errorCode, Object error) { calls.add("failed" + index + main()); }
        });

        // No context yet: counters reset, nobody told.
        fetcher.mNoOfFetchedAds = 3;
        fetcher.mFetchFailCount = 2;
        // With no context held, destroyAllAds still zeroes both counters, yet no listener hears of
        // it.
        fetcher.destroyAllAds();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, fetcher.getFetchedAdsCount());
        assertEquals(0, fetcher.getFetchFailCount());
        assertTrue(calls.isEmpty());

        // prefetchAds starts one real load; a second call is ignored while it runs.
        AdmobFetcher loading = new AdmobFetcher(UNIT);
        loading.prefetchAds(context);
        loading.prefetchAds(context);
        // The second call adds no load while the first is in flight, so the count is 1, not 2.
        assertEquals(1, loading.getFetchingAdsCount());

        // With a context held, a failure is told at once on the calling thread.
        fetcher.mContext = new WeakReference<>(context);
        // Raised on the main thread, the failure reaches the listener before onAdFailed returns.
        fetcher.onAdFailed(0, 3, null);
        assertEquals(Collections.singletonList("failed0@main"), calls);
        calls.clear();

        // Notices raised off the main thread reach the listeners on the main looper.
        Thread worker = new Thread(() -> { fetcher.onAdLoaded(4); fetcher.destroyAllAds(); });
        // Neither notice arrives while the worker runs; idling the main looper delivers both, in
        // the order raised, and the reset also zeroes the fail count.
        worker.start();
        worker.join();
        assertTrue(calls.isEmpty());
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("loaded4@main", "count@main"), calls);
        assertEquals(0, fetcher.getFetchFailCount());
        calls.clear();

        // release still tells of the reset, then drops the context: nothing more is told.
        fetcher.mNoOfFetchedAds = 2;
        // release zeroes the fetched count, and its notice still arrives. With the context then
        // dropped, the later load, failure and reset tell nothing, leaving one notice in all.
        fetcher.release();
        assertEquals(0, fetcher.getFetchedAdsCount());
        fetcher.onAdLoaded(0);
        fetcher.onAdFailed(0, 3, null);
        fetcher.destroyAllAds();
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList("count@main"), calls);
    }

    @Test
    public void adRequestCarriesStoredTestDeviceIds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // %032X below keeps any leading zeros BigInteger drops, always giving 32 upper-case hex
        // digits.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "pip-device");
        // The SDK names a device by the upper-case MD5 of its android_id.
        String thisDevice = String.format("%032X",
                new BigInteger(1, MessageDigest.getInstance("MD5").digest("pip-device".getBytes())));
        AdmobFetcher fetcher = new AdmobFetcher(UNIT);
        assertFalse(fetcher.getAdRequest().isTestDevice(context));
        fetcher.addTestDeviceId(AdRequest.DEVICE_ID_EMULATOR);
        // The emulator id does not match this device; only the id built from its android_id makes
        // the request treat it as a test device.
        assertFalse(fetcher.getAdRequest().isTestDevice(context));
        fetcher.addTestDeviceId(thisDevice);
        assertTrue(fetcher.getAdRequest().isTestDevice(context));
    }

    @Test
    public void bindFillsAndRegistersInstallAdViews() {
        // FramesActivity gives a themed context and a GridView to inflate the ad layout into.
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class).setup().get();
        GridView grid = frames.findViewById(R.id.gridview);
        InstallAppAdLayoutContext layout = InstallAppAdLayoutContext.getDefault();
        NativeAppInstallAdView adView = (NativeAppInstallAdView) layout.inflateView(grid);
        ColorDrawable icon = new ColorDrawable(Color.GREEN);
        InstallAd ad = new InstallAd("Photo Studio", icon, "Install");

        // bind copies the headline, icon drawable, body and call to action into the layout's views
        // and makes the action text white. It also registers each view as the matching asset view
        // of the ad view.
        layout.bind(adView, ad);
        TextView header = adView.findViewById(R.id.tvHeader);
        ImageView logo = adView.findViewById(R.id.ivLogo);
        Button action = adView.findViewById(R.id.btnAction);
        assertEquals("Photo Studio", header.getText().toString());
        assertSame(icon, logo.getDrawable());
        assertEquals("Install", action.getText().toString());
        assertEquals("Frames for your photos", ((TextView) adView.getBodyView()).getText().toString());
        assertEquals(Color.WHITE, action.getCurrentTextColor());
        assertSame(header, adView.getHeadlineView());
        assertSame(logo, adView.getIconView());
        assertSame(action, adView.getCallToActionView());
        assertSame(adView.findViewById(R.id.tvDescription), adView.getBodyView());

        // Nulls are ignored; an ad without icon keeps the layout's image.
        layout.bind(null, ad);
        layout.bind(adView, null);
        NativeAppInstallAdView second = (NativeAppInstallAdView) layout.inflateView(grid);
        // With no icon, the logo shows no drawable but is still registered as the icon view.
        layout.bind(second, new InstallAd("No icon", null, "Get"));
        assertNull(((ImageView) second.findViewById(R.id.ivLogo)).getDrawable());
        assertSame(second.findViewById(R.id.ivLogo), second.getIconView());

        // fail's AssertionError is not a ClassCastException, so the test fails unless bind refuses
        // a content-ad view with that cast exception.
        try {
            layout.bind(new NativeContentAdView(frames), ad);
            fail("a content-ad view must not take an install ad");
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void wrapperPlacesFetchedAdsBetweenGridItems() {
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class).setup().get();
        GridView grid = frames.findViewById(R.id.gridview);
        MyAdapter items = (MyAdapter) grid.getAdapter();
        assertEquals(20, items.getCount());
        AdmobAdapterWrapper wrapper = new AdmobAdapterWrapper(frames, UNIT);
        wrapper.setAdapter(items);
        // Up to 8 ads, 4 grid items between ads, and the first ad at wrapper position 1.
        wrapper.setLimitOfAds(8);
        wrapper.setNoOfDataBetweenAds(4);
        wrapper.setFirstAdIndex(1);

        // Nothing fetched: the grid's items pass through unchanged.
        assertEquals(20, wrapper.getCount());
        for (int p = 0; p < 20; p++) {
            assertFalse(wrapper.isAdPosition(p));
            assertSame(items.getItem(p), wrapper.getItem(p));
        }

        // Two fetched: ads at 1 and 6, the items shifted around them.
        wrapper.mFetcher.mNoOfFetchedAds = 2;
        // Item 0 keeps position 0, the first ad takes 1, and each later ad comes 5 positions on,
        // after 4 items. So two ads sit at 1 and 6, and the count is 20 + 2 = 22.
        assertEquals(22, wrapper.getCount());
        assertEquals(List.of(1, 6), adPositions(wrapper));
        // Ads get negative ids, -1 for the first and -2 for the second, and view type 1 against 0
        // for items.
        assertEquals(-1, wrapper.getItemId(1));
        assertEquals(-2, wrapper.getItemId(6));
        assertEquals(1, wrapper.getItemViewType(6));
        assertEquals(0, wrapper.getItemViewType(7));
        // This is the item index shown at each wrapper position, with -1 for an ad: position 7
        // shows item 5 because two ads come before it.
        int[] original = {0, -1, 1, 2, 3, 4, -1, 5};
        for (int p = 0; p < original.length; p++) {
            if (original[p] >= 0) assertEquals(items.getItemId(original[p]), wrapper.getItemId(p));
        }
        assertSame(items.getItem(19), wrapper.getItem(21));

        // Eight fetched: only five slots have an item after them.
        wrapper.mFetcher.mNoOfFetchedAds = 8;
        // Five ads at 1, 6, 11, 16 and 21 leave items 17 to 19 at 22 to 24. The next slot, 26,
        // lies past them, so the count is 20 + 5 = 25.
        assertEquals(25, wrapper.getCount());
        assertEquals(List.of(1, 6, 11, 16, 21), adPositions(wrapper));
        assertSame(items.getItem(19), wrapper.getItem(24));
        // A lower limit caps the ads shown.
        wrapper.setLimitOfAds(3);
        // A limit of 3 keeps the first three slots: 20 + 3 = 23.
        assertEquals(23, wrapper.getCount());
        assertEquals(List.of(1, 6, 11), adPositions(wrapper));

        // Grid changes and a requested update reach the wrapper's observers.
        int[] changes = {0};
        wrapper.registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { changes[0]++; }
        });
        // A change in the grid's adapter is passed on once to the wrapper's observers.
        items.notifyDataSetChanged();
        assertEquals(1, changes[0]);
        // requestUpdateAd changes nothing at once. When the main looper idles, its posted work
        // leaves no fetched ads counted, so the count falls to 20 and observers hear a second
        // change.
        wrapper.requestUpdateAd();
        assertEquals(23, wrapper.getCount());
        shadowOf(getMainLooper()).idle();
        assertEquals(20, wrapper.getCount());
        assertEquals(2, changes[0]);
    }

    private static List<Integer> adPositions(AdmobAdapterWrapper wrapper) {
        List<Integer> positions = new ArrayList<>();
        for (int p = 0; p < wrapper.getCount(); p++) if (wrapper.isAdPosition(p)) positions.add(p);
        return positions;
    }

    private static String main() {
        return Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other";
    }

    /** An install-app ad handed to bind, as the SDK's loader would hand one. */
    private static class InstallAd extends NativeAppInstallAd {
        private final CharSequence headline, action;
        private final NativeAd.Image icon;

        InstallAd(CharSequence headline, final Drawable drawable, CharSequence action) {
            this.headline = headline;
            this.action = action;
            // No drawable gives a null icon, as in the no-icon case; otherwise the image returns
            // the drawable, no uri and scale 1.
            this.icon = drawable == null ? null : new NativeAd.Image() {
                @Override public Drawable getDrawable() { return drawable; }
                @Override public Uri getUri() { return null; }
                @Override public double getScale() { return 1; }
            };
        }

        @Override public CharSequence getHeadline() { return headline; }
        @Override public List<NativeAd.Image> getImages() { return Collections.emptyList(); }
        /**
         * Fixed body text, which the bind test expects to find in the body view.
         */
        @Override public CharSequence getBody() { return "Frames for your photos"; }
        @Override public NativeAd.Image getIcon() { return icon; }
        @Override public CharSequence getCallToAction() { return action; }
        /**
         * The remaining getters give null or empty values and the actions do nothing; the bind
         * test checks only the headline, icon, body and call to action.
         */
        @Override public Double getStarRating() { return null; }
        @Override public CharSequence getStore() { return null; }
        @Override public CharSequence getPrice() { return null; }
        @Override public VideoController getVideoController() { return null; }
        @Override public Bundle getExtras() { return new Bundle(); }
        @Override public NativeAd.AdChoicesInfo getAdChoicesInfo() { return null; }
        @Override public CharSequence getMediationAdapterClassName() { return null; }
        @Override public void destroy() { }
        @Override protected Object zzjo() { return ObjectWrapper.wrap(this); }
        @Override public void performClick(Bundle b) { }
        @Override public boolean recordImpression(Bundle b) { return false; }
        @Override public void reportTouchEvent(Bundle b) { }
    }
}
