/*
 * Binds an app-install native ad into its view. getDefault uses the adinstalllistview_item layout.
 * bind fills the headline, body, icon and call-to-action views found by id, registers each with
 * the ad view, and attaches the ad last.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker.admobadapter;

import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.FendaZo.Editor.Pip.Camera.Collagemaker.R;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class InstallAppAdLayoutContext extends NativeAdLayoutContext {

  public static InstallAppAdLayoutContext getDefault(){
    return  new InstallAppAdLayoutContext(R.layout.adinstalllistview_item);
  }

  public InstallAppAdLayoutContext(int layoutId){
    setAdLayoutId(layoutId);
  }

  @Override
  public void bind(NativeAdView adViewContainer, NativeAd nativeAd) throws ClassCastException{
    // A null container or ad is ignored without binding or throwing.
    if (adViewContainer == null || nativeAd == null) return;
    if(nativeAd instanceof NativeAppInstallAd && adViewContainer instanceof NativeAppInstallAdView){
      NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd)nativeAd;
      NativeAppInstallAdView installAppAdView = (NativeAppInstallAdView)adViewContainer;

      TextView headerView = installAppAdView.findViewById(R.id.tvHeader);
      headerView.setText(nativeAppInstallAd.getHeadline());
      installAppAdView.setHeadlineView(headerView);

      TextView description =  installAppAdView.findViewById(R.id.tvDescription);
      description.setText(nativeAppInstallAd.getBody());
      installAppAdView.setBodyView(description);

      ImageView iconView = installAppAdView.findViewById(R.id.ivLogo);
      // When the ad has no icon, the image view keeps whatever drawable it already had, but it is
      // still registered as the icon view.
      if(nativeAppInstallAd.getIcon()!=null) iconView.setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
      installAppAdView.setIconView(iconView);

      Button buttonCallToAction = installAppAdView.findViewById(R.id.btnAction);
      buttonCallToAction.setText(nativeAppInstallAd.getCallToAction());
      buttonCallToAction.setTextColor(Color.WHITE);

      installAppAdView.setCallToActionView(buttonCallToAction);
      // Attaching the ad comes after every asset view is registered, so all of them are known to
      // the ad view when it takes the ad.
      installAppAdView.setNativeAd(nativeAppInstallAd);
    }else{
      // Any other ad or view type, for example a content ad, ends here with the declared
      // ClassCastException.
      throw new ClassCastException();
    }
  }

}
