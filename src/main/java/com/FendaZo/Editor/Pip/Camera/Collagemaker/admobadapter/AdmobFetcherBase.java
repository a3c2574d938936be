/*
 * Abstract base for ad fetchers. It keeps the counts of fetched and failed ads, a list of
 * listeners, a weak reference to a Context, and test device ids that go into every ad request it
 * builds. prefetchAds must store a context first. Until then, and after release, every listener
 * notification is dropped. onAdsCountChanged and onAdLoaded post their listener calls to the
 * context's main looper. onAdFailed calls listeners directly on the caller's thread.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker.admobadapter;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdmobFetcherBase {
    private final String TAG = AdmobFetcherBase.class.getCanonicalName();

  protected int mFetchFailCount;
  protected int mNoOfFetchedAds;
  protected List<AdmobListener> mAdNativeListeners = new ArrayList<>();
  /**
   * Starts empty, so get() returns null and notifications are silently skipped until prefetchAds
   * supplies a context.
   */
  protected WeakReference<Context> mContext = new WeakReference<>(null);
    protected AtomicBoolean lockFetch = new AtomicBoolean();
    protected ArrayList<String> testDeviceId = new ArrayList<>();

    public ArrayList<String> getTestDeviceIds() {
        return testDeviceId;
    }
    public void addTestDeviceId(String testId) {
        testDeviceId.add(testId);
    }
    public interface AdmobListener{
    public void onAdsCountChanged();
    void onAdLoaded(int index);
    void onAdFailed(int index, int errorCode, Object error);
  }

  public synchronized void addListener(AdmobListener listener){
    mAdNativeListeners.add(listener);
  }
  public synchronized int getFetchedAdsCount(){
    return mNoOfFetchedAds;
  }
  public int getFetchFailCount(){
    return mFetchFailCount;
  }
  public synchronized void prefetchAds(Context context){
    mContext = new WeakReference<>(context);
  }
  public abstract int getFetchingAdsCount();

  /**
   * Resets both counters to zero and then tells listeners the count changed; this only reaches
   * them while a context is still held.
   */
  public synchronized void destroyAllAds(){
    mFetchFailCount = 0;
    mNoOfFetchedAds = 0;
    onAdsCountChanged();
  }
  public void release(){
    // Must run before the context is cleared, otherwise the count-changed notification from
    // destroyAllAds would find no context and be dropped.
    destroyAllAds();
    mContext.clear();
  }

  protected void onAdsCountChanged(){
    final Context context = mContext.get();
    if(context != null){
     // Posting to the main looper makes listeners run on the UI thread whatever thread reported
     // the change.
     new Handler(context.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          for(AdmobListener listener : mAdNativeListeners) listener.onAdsCountChanged();
        }
      });
    }
  }

  protected void onAdLoaded(final int idx) {
    final Context context = mContext.get();
    if(context != null){
      new Handler(context.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          for(AdmobListener listener : mAdNativeListeners) listener.onAdLoaded(idx);
        }
      });
    }

  }

  /**
   * The second argument reaches listeners unchanged in their second parameter. Unlike the other
   * notifications, this one is not posted, so listeners run on the thread that reports the
   * failure.
   */
  protected void onAdFailed(final int idx, final int newCount, final Object error) {
    final Context context = mContext.get();
    if(context != null){
      for(AdmobListener listener : mAdNativeListeners) listener.onAdFailed(idx, newCount, error);
    }

  }



  /**
   * Registers each stored test device id on the builder; with no ids added, a plain request is
   * built.
   */
  protected synchronized AdRequest getAdRequest() {
    AdRequest.Builder builder = new AdRequest.Builder();
      for(String deviceId : getTestDeviceIds()){
          builder.addTestDevice(deviceId);
      }
    return builder.build();
  }

}
