package com.FendaZo.Editor.Pip.Camera.Collagemaker.admobadapter;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native install-app ads for one ad unit, one at a time, and keeps them in load order.
 */
public class AdmobFetcher extends AdmobFetcherBase {

  private final String mAdmobUnitId;
  private final List<NativeAppInstallAd> mPrefetchedAds = new ArrayList<>();

  public AdmobFetcher(String admobUnitId) {
    mAdmobUnitId = admobUnitId;
  }

  /**
   * Starts loading one more ad. Ignored while a load is still running; the result reaches the
   * listeners through onAdLoaded or onAdFailed.
   */
  @Override
  public synchronized void prefetchAds(Context context) {
    super.prefetchAds(context);
    if (!lockFetch.compareAndSet(false, true)) return;
    AdLoader adLoader = new AdLoader.Builder(context, mAdmobUnitId)
        .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
          @Override
          public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
            onAdFetched(nativeAppInstallAd);
          }
        })
        .withAdListener(new AdListener() {
          @Override
          public void onAdFailedToLoad(int errorCode) {
            onAdFetchFailed(errorCode);
          }
        })
        .build();
    adLoader.loadAd(getAdRequest());
  }

  private synchronized void onAdFetched(NativeAppInstallAd ad) {
    mPrefetchedAds.add(ad);
    mNoOfFetchedAds = mPrefetchedAds.size();
    lockFetch.set(false);
    onAdsCountChanged();
    onAdLoaded(mNoOfFetchedAds - 1);
  }

  private synchronized void onAdFetchFailed(int errorCode) {
    mFetchFailCount++;
    lockFetch.set(false);
    onAdFailed(mNoOfFetchedAds, errorCode, null);
  }

  /**
   * Only one ad is ever in flight, so this is 1 while a load runs and 0 otherwise.
   */
  @Override
  public int getFetchingAdsCount() {
    return lockFetch.get() ? 1 : 0;
  }

  /**
   * index runs from 0 to getFetchedAdsCount() - 1, oldest first.
   */
  public synchronized NativeAppInstallAd getAdForIndex(int index) {
    return mPrefetchedAds.get(index);
  }

  /**
   * Destroys the stored ads as well as resetting the counters.
   */
  @Override
  public synchronized void destroyAllAds() {
    for (NativeAppInstallAd ad : mPrefetchedAds) ad.destroy();
    mPrefetchedAds.clear();
    super.destroyAllAds();
  }
}
