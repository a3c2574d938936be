package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the app-wide interstitial that Splash prepares on start and shows first when it is ready.
 */
public class SampleApplication extends Application {

    /**
     * Public so Splash can route the close of the shown ad to ActivityOne.
     */
    public InterstitialAd mInterstitialAd;

    public void createWallAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ADMOB_FULLAD_ID));
    }

    /**
     * createWallAd must run first.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * False until createWallAd has made the ad and it has loaded.
     */
    public boolean isAdLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    /**
     * Shows nothing when no ad is loaded.
     */
    public void displayLoadedAd() {
        if (isAdLoaded()) {
            mInterstitialAd.show();
        }
    }
}
