package com.FendaZo.Editor.Pip.Camera.Collagemaker.admobadapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.gms.ads.formats.NativeAdView;

/**
 * Shows the wrapped adapter's items with native install-app ads placed between them: the first ad
 * at the first ad index, then one after every "no of data between ads" items, at most the limit
 * of ads, and only as many as have been fetched. An ad is placed only where a data item follows it.
 */
public class AdmobAdapterWrapper extends BaseAdapter {

  private final Context mContext;
  private BaseAdapter mAdapter;
  AdmobFetcher mFetcher;
  private final NativeAdLayoutContext mAdLayoutContext = InstallAppAdLayoutContext.getDefault();
  private int mFirstAdIndex = 0;
  private int mNoOfDataBetweenAds = 10;
  private int mLimitOfAds = 3;

  /**
   * Starts fetching at once; each loaded ad triggers the next until the limit is reached.
   */
  public AdmobAdapterWrapper(Context context, String admobUnitId) {
    mContext = context;
    mFetcher = new AdmobFetcher(admobUnitId);
    mFetcher.addListener(new AdmobFetcherBase.AdmobListener() {
      @Override
      public void onAdsCountChanged() {
        notifyDataSetChanged();
      }

      @Override
      public void onAdLoaded(int index) {
        if (mFetcher.getFetchedAdsCount() < mLimitOfAds) mFetcher.prefetchAds(mContext);
      }

      @Override
      public void onAdFailed(int index, int errorCode, Object error) {
        // No retry here: the next requestUpdateAd fetches again.
      }
    });
    mFetcher.prefetchAds(mContext);
  }

  /**
   * The wrapper follows the adapter's changes through a DataSetObserver.
   */
  public void setAdapter(BaseAdapter adapter) {
    mAdapter = adapter;
    mAdapter.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        notifyDataSetChanged();
      }

      @Override
      public void onInvalidated() {
        notifyDataSetInvalidated();
      }
    });
  }

  public void setFirstAdIndex(int firstAdIndex) {
    mFirstAdIndex = firstAdIndex;
  }

  public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
    mNoOfDataBetweenAds = noOfDataBetweenAds;
  }

  public void setLimitOfAds(int limitOfAds) {
    mLimitOfAds = limitOfAds;
  }

  /**
   * Drops the current ads and fetches new ones. FramesActivity's timer calls this off the UI
   * thread, so the swap is posted to the main looper, where the grid reads the ads.
   */
  public void requestUpdateAd() {
    new Handler(mContext.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        mFetcher.destroyAllAds();
        mFetcher.prefetchAds(mContext);
      }
    });
  }

  /**
   * The fetched ads, capped by the limit and by the slots the wrapped items leave: ad k needs
   * mFirstAdIndex + k * mNoOfDataBetweenAds items before it and at least one after it.
   */
  public int getAdsCountToShow() {
    int ads = Math.min(mFetcher.getFetchedAdsCount(), mLimitOfAds);
    while (ads > 0 && mFirstAdIndex + (ads - 1) * mNoOfDataBetweenAds >= mAdapter.getCount()) ads--;
    return ads;
  }

  public boolean isAdPosition(int position) {
    int offset = position - mFirstAdIndex;
    return offset >= 0 && offset % (mNoOfDataBetweenAds + 1) == 0
        && offset / (mNoOfDataBetweenAds + 1) < getAdsCountToShow();
  }

  /**
   * Which fetched ad sits at an ad position: 0 for the first, and so on.
   */
  public int getAdIndex(int position) {
    return (position - mFirstAdIndex) / (mNoOfDataBetweenAds + 1);
  }

  /**
   * The wrapped adapter's position for a non-ad position: position less the ads shown before it.
   */
  public int getOriginalContentPosition(int position) {
    int adsBefore = position <= mFirstAdIndex ? 0
        : Math.min(getAdsCountToShow(), (position - mFirstAdIndex - 1) / (mNoOfDataBetweenAds + 1) + 1);
    return position - adsBefore;
  }

  @Override
  public int getCount() {
    return mAdapter.getCount() + getAdsCountToShow();
  }

  @Override
  public Object getItem(int position) {
    if (isAdPosition(position)) return mFetcher.getAdForIndex(getAdIndex(position));
    return mAdapter.getItem(getOriginalContentPosition(position));
  }

  /**
   * Ads get negative ids, -1 for the first, so they never take a wrapped item's id.
   */
  @Override
  public long getItemId(int position) {
    if (isAdPosition(position)) return -1 - getAdIndex(position);
    return mAdapter.getItemId(getOriginalContentPosition(position));
  }

  /**
   * Ads take the view type after the wrapped adapter's own types.
   */
  @Override
  public int getViewTypeCount() {
    return mAdapter.getViewTypeCount() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    if (isAdPosition(position)) return mAdapter.getViewTypeCount();
    return mAdapter.getItemViewType(getOriginalContentPosition(position));
  }

  /**
   * A recycled view of the ad type is an ad view, since the grid recycles by view type.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (isAdPosition(position)) {
      NativeAdView adView = convertView != null ? (NativeAdView) convertView : mAdLayoutContext.inflateView(parent);
      mAdLayoutContext.bind(adView, mFetcher.getAdForIndex(getAdIndex(position)));
      return adView;
    }
    return mAdapter.getView(getOriginalContentPosition(position), convertView, parent);
  }
}
