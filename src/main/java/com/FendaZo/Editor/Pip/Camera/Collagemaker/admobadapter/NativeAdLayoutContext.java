package com.FendaZo.Editor.Pip.Camera.Collagemaker.admobadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;

/**
 * Knows the layout an ad item is inflated from and how an ad is bound into it. The layout's root
 * must be a NativeAdView of the kind the subclass binds.
 */
public abstract class NativeAdLayoutContext {

  protected int mAdLayoutId;

  public abstract void bind(NativeAdView nativeAdView, NativeAd nativeAd);

  public void setAdLayoutId(int adLayoutId) {
    mAdLayoutId = adLayoutId;
  }

  /**
   * Inflated with root's layout params but not attached to it, as an adapter item must be.
   */
  public NativeAdView inflateView(ViewGroup root) {
    return (NativeAdView) LayoutInflater.from(root.getContext()).inflate(mAdLayoutId, root, false);
  }
}
