/*
 * Runs the app's first screen: on first launch it shows a start button plus terms and privacy
 * links, and once the user has started (recorded under the "isfirst" preference) it goes straight
 * to the ad wait on every later launch. callAd waits four seconds while interstitials preloaded in
 * onCreate finish loading, shows the first one that is ready, and opens ActivityOne when that ad
 * closes, or at once if none is ready or the device is offline. A separate permission flow
 * collects ungranted permissions, requests them, and either continues or shows a dialog that
 * restarts callAd.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.FendaZo.Editor.Pip.Camera.Collagemaker.json.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class Splash extends Activity implements InterstitialAdListener {

    public static boolean isFull = false;
    private SampleApplication admobApp;
    ProgressDialog progressDialog;
    AVLoadingIndicatorView progress;
    /**
     * Delay in milliseconds before callAd's runnable decides which ad, if any, to show.
     */
    private final int SPLASH_DISPLAY_LENGTH = 4000;
    /**
     * True until the user taps the start button; read from the "isfirst" preference with a default
     * of true, so a fresh install shows the consent controls.
     */
    boolean isFirst;
    InterstitialAd interstitial1, interstitial2;
    SharedPreferences app_Preferences1;
    SharedPreferences.Editor editor2;
    Button letsgo;
    TextView terms_and_conditions, privacy_policy;
    /**
     * Names of ungranted permissions for which no rationale is due; onRequestPermissionsResult
     * compares the grant results against its size.
     */
    List<String> permissionsNeeded;
    private static final int PERMISSION_REQUEST_CODE = 1;
    public String innerstialIDFB = "";
    /**
     * Set by onAdLoaded and cleared by onError for the ad created in loadInterstitialAdFB.
     */
    boolean isFbLoaded = false;
    private com.facebook.ads.InterstitialAd interstitialAd_fb;
    /**
     * Shared by callAd, which posts the delayed runnable, and onDestroy, which removes it.
     */
    private final Handler handler = new Handler();

    /**
     * Registers this activity as the listener, so the callbacks below record in isFbLoaded whether
     * this ad is ready.
     */
    private void loadInterstitialAdFB() {
        interstitialAd_fb = new com.facebook.ads.InterstitialAd(getApplicationContext(), innerstialIDFB);
        interstitialAd_fb.setAdListener(this);
        interstitialAd_fb.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        isFbLoaded = false;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        isFbLoaded = true;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        progress = findViewById(R.id.avi);

        // callAd checks the application's own interstitial first, through isAdLoaded, so it is
        // created and requested here to give it the whole splash delay to load.
        admobApp = (SampleApplication) getApplication();
        admobApp.createWallAd();
        admobApp.requestNewInterstitial();

        //load ad onCreate
        try {
            // The primary interstitial starts loading now; callAd tries it second.
            interstitial1 = new InterstitialAd(Splash.this);
            interstitial1.setAdUnitId(getResources().getString(R.string.SPLASH_ID));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial1.loadAd(adRequest);
        } catch (Exception e) {
        }

        // Closing the primary ad opens ActivityOne and finishes the splash, so Back does not
        // return here.
        interstitial1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Intent intent = new Intent(Splash.this, ActivityOne.class);
                startActivity(intent);
                finish();
            }
        });

        // backup ad
        try {
            // Backup interstitial, tried only when neither the application ad nor interstitial1 is
            // loaded.
            interstitial2 = new InterstitialAd(Splash.this);
            interstitial2.setAdUnitId(getResources().getString(R.string.SPLASH_ID_BACKUP));
            AdRequest adRequest2 = new AdRequest.Builder().build();
            interstitial2.loadAd(adRequest2);
        } catch (Exception e) {
        }

        // Closing the backup ad leads to ActivityOne in the same way as the primary ad.
        interstitial2.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                Intent intent = new Intent(Splash.this, ActivityOne.class);
                startActivity(intent);
                finish();
            }
        });

        permissionsNeeded = new ArrayList<>();

        app_Preferences1 = PreferenceManager.getDefaultSharedPreferences(this);
        letsgo = findViewById(R.id.letsgo);
        terms_and_conditions = findViewById(R.id.terms_and_conditions);
        privacy_policy = findViewById(R.id.privacy);
        isFirst = app_Preferences1.getBoolean("isfirst", true);
        letsgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the consent controls so they cannot be tapped again during the ad wait.
                letsgo.setVisibility(View.GONE);
                terms_and_conditions.setVisibility(View.GONE);
                privacy_policy.setVisibility(View.GONE);
                editor2 = app_Preferences1.edit();
                editor2.putBoolean("isfirst", false);
                // Writes the flag synchronously before the wait starts, so the next launch skips
                // the consent screen.
                editor2.commit();
                callAd();
            }
        });
        terms_and_conditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web dialog is only opened when online; otherwise a toast asks the user to
                // connect.
                if (Utils.isConnectingToInternet(getApplicationContext())) {
                    try {
                        alertDialog("http://site.example/legal/terms-and-conditions.html", "Terms and Conditions");
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(getApplicationContext())) {
                    try {
                        alertDialog("http://site.example/legal/privacy-policy.html", "Privacy Policy");
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Both branches behave the same: on a returning launch the consent controls are hidden and
        // callAd starts right away, while a first launch waits for the start button.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!isFirst) {
                letsgo.setVisibility(View.GONE);
                terms_and_conditions.setVisibility(View.GONE);
                privacy_policy.setVisibility(View.GONE);
                callAd();
            }
        } else {
            if (!isFirst) {
                letsgo.setVisibility(View.GONE);
                terms_and_conditions.setVisibility(View.GONE);
                privacy_policy.setVisibility(View.GONE);
                callAd();
            }
        }
    }

    /**
     * closeProgressDialog dismisses the dialog created here, so showProgressBar must have run
     * before it.
     */
    public void showProgressBar() {
        progressDialog = new ProgressDialog(Splash.this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
    }

    public void closeProgressDialog() {
        progressDialog.dismiss();
    }

    public void callAd() {
        // The loading indicator stays visible for the whole delay and is hidden by stopAnim when
        // the runnable fires.
        progress.setVisibility(View.VISIBLE);
        startAnim();
        // Waits SPLASH_DISPLAY_LENGTH (4000 ms) so the ads can load. It then tries, in order, the
        // application's ad, interstitial1, and interstitial2. If none is ready, or there is no
        // connection, it opens ActivityOne immediately. Closing the splash cancels the wait.
        handler.postDelayed(new Runnable() {
            public void run() {
                stopAnim();
                try {
                    if (Utils.isConnectingToInternet(getApplicationContext())) {
                        if (admobApp.isAdLoaded()) {
                            admobApp.displayLoadedAd();
                            // Gives the application's ad a listener that opens ActivityOne and
                            // finishes the splash when it is closed.
                            admobApp.mInterstitialAd.setAdListener(new AdListener() {
                                public void onAdClosed() {
                                    Intent intent = new Intent(Splash.this, ActivityOne.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        } else if (interstitial1.isLoaded()) {
                            displayInterstitial1();
                        } else if (interstitial2.isLoaded()) {
                            displayInterstitial2();
                        } else {
                            Intent intent = new Intent(Splash.this, ActivityOne.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(Splash.this, ActivityOne.class);
                        startActivity(intent);
                        finish();

                    }
                } catch (Exception e) {
                    // Any failure is only printed; the splash stays on screen without navigating.
                    e.printStackTrace();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Shows link in a WebView inside a dialog with the given title.
     */
    public void alertDialog(String link, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
        builder.setTitle(title);
        WebView wv = new WebView(Splash.this);
        wv.loadUrl(link);
        // Loads every link followed inside the dialog's own WebView; returning true tells the
        // WebView that this method has handled the URL itself.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        builder.setView(wv);
        // The neutral "Close" button only dismisses the dialog; the splash stays where it was.
        builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    protected void onDestroy() {
        // The null token removes every pending message, including callAd's runnable, so
        // ActivityOne is not started after the splash is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private void requestMissingPermissions() {
        // permissionsList gets every ungranted permission, while permissionsNeeded gets only those
        // for which addPermission returned false.
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("CAMERA");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("WRITE_EXTERNAL_STORAGE");
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("ACCESS_COARSE_LOCATION");
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("ACCESS_FINE_LOCATION");
        // For example, with CAMERA granted and storage never asked, storage goes into both lists
        // and is requested; when everything is already granted, a returning user goes on to
        // callAd.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                ActivityCompat.requestPermissions(Splash.this,
                        permissionsList.toArray(new String[permissionsList.size()]),
                        PERMISSION_REQUEST_CODE);
                return;
            }
            ActivityCompat.requestPermissions(Splash.this,
                    permissionsList.toArray(new String[permissionsList.size()]),
                    PERMISSION_REQUEST_CODE);
            return;
        }
        if (!isFirst) {
            callAd();
        }
    }

    /**
     * Returns false only when the permission is ungranted and no rationale is due; a granted
     * permission, or an ungranted one with a rationale due, returns true. Any ungranted permission
     * is appended to the list in either case.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(Splash.this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Splash.this, permission))
                return false;
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                int count = 0;
                // Grants are counted only when the number of results equals permissionsNeeded's
                // size. For example, with two needed and results [GRANTED, DENIED], count is 1,
                // which is not 2, so the denial dialog appears.
                if ((grantResults.length) == permissionsNeeded.size()) {
                    for (int i = 0; i < permissionsNeeded.size(); i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            count++;
                        }
                    }
                }
                // When permissionsNeeded is empty, count 0 equals size 0, so this branch is taken
                // whatever the results were.
                if (count == permissionsNeeded.size()) {
                    if (!isFirst) {
                        // A returning user goes straight to ActivityOne here, with no ad wait.
                        startActivity(new Intent(getBaseContext(), ActivityOne.class));
                    }
                } else {
                    showMobDialog();
                }
                break;
        }
    }

    public void showMobDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
        builder.setTitle("Sorry, Permissions Denied.");
        builder.setMessage("Sorry, This app may not work properly with out permissions. Please re-open the app & accept those permissions.");
        // The dialog cannot be cancelled, so OK is the only way out; for a returning user OK
        // restarts the ad wait.
        builder.setCancelable(false);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (!isFirst) {
                    try {
                        callAd();
                    } catch (Exception e) {
                    }
                }
            }
        });
        AlertDialog d = builder.create();
        d.show();
    }

    /**
     * The isLoaded guard means show is only called on a ready ad; if it is not ready, nothing is
     * shown and nothing navigates.
     */
    public void displayInterstitial1() {
        if (interstitial1.isLoaded()) {
            interstitial1.show();
        }
    }

    public void displayInterstitial2() {
        if (interstitial2.isLoaded()) {
            interstitial2.show();
        }
    }

    /**
     * Plays the loading indicator for the ad wait; stopAnim hides it again.
     */
    void startAnim() {
        progress.show();
    }

    void stopAnim() {
        progress.hide();
    }
}
