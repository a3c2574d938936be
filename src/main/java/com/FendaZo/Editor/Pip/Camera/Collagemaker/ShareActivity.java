/*
 * Shows the finished picture and shares the saved image file through buttons. The file path
 * arrives as an intent extra and is stored in a static field that every share handler reads. One
 * button sends straight to a fixed package. Three buttons ask the PackageManager for activities
 * that accept an image send, take the first one whose package or class name contains a given
 * substring, and open a chooser limited to it. The gmail button instead inserts the image into
 * MediaStore and offers a general chooser. When a connection is available, a Facebook SDK banner
 * is tried first and an AdMob banner is used if it fails. Back navigation opens ActivityOne, and
 * destroying the activity releases both banners.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.FendaZo.Editor.Pip.Camera.Collagemaker.json.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class ShareActivity extends Activity {
    LinearLayout fbBaner;
    com.facebook.ads.AdView fbadView;
    AdView adView;
    Bitmap btmp;
    ImageView image;
    ImageView backGround;
    RelativeLayout layout, mLayout;
    Button watsapp, fb, instagram, gmail, twitter, wallpaper, max_image, walpaper, more;
    TextView tv;
    WallpaperManager myWallpaperManager;
    private RelativeLayout baner, banner_layout, banner_lay;
    /**
     * Static, so it outlives this instance and can be read from outside it. If the extra is
     * missing it stays null, and the new File(imagePath) calls in the click handlers then throw
     * NullPointerException.
     */
    public static String imagePath;

    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);

        // The extra named "testBool" carries the image file path as a String.
        imagePath = getIntent().getStringExtra("testBool");

        image = findViewById(R.id.final_img);
        watsapp = findViewById(R.id.wats_app);
        fb = findViewById(R.id.fb);
        twitter = findViewById(R.id.twitter);
        instagram = findViewById(R.id.instagram);
        gmail = findViewById(R.id.gmail);

        // Banners load only when Utils reports a connection. Exceptions are printed and ignored,
        // so the screen still opens without ads.
        if (Utils.isConnectingToInternet(getApplicationContext())) {
            try {

                loadBanerAD();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        settingImage();

        watsapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // FileProvider turns the file into a content URI. The authority, package name plus
                // ".provider", must match a provider declared in the manifest. The read-permission
                // flag lets the receiving app open that URI. If the package has no matching
                // activity, startActivity throws ActivityNotFoundException, which is shown as a
                // toast.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setPackage("com.whatsapp");
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", new File(imagePath)));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String sub = "PIP Photo Editor";
                share.putExtra(Intent.EXTRA_SUBJECT, sub);
                String text = "Find your photos using PIP Photo Editor App.\n Download from Play Store : https://play.google.com/store/apps/details?id=" + getPackageName();
                share.putExtra(Intent.EXTRA_TEXT, text);
                try {
                    startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ShareActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The query runs with only the action and MIME type set, so it returns every
                // activity that accepts ACTION_SEND for image/jpeg.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                PackageManager pm = getPackageManager();
                List<ResolveInfo> activityList = pm.queryIntentActivities(share, 0);
                // An empty result does nothing and shows no message.
                if (activityList.isEmpty()){


                }else {
                    boolean postMe = false;
                    for (final ResolveInfo app : activityList) {
                        // The match ignores case and checks both the package name and the activity
                        // class name. The first match wins because of the break.
                        if ((app.activityInfo.packageName.toLowerCase().contains("com.facebook.composer")) || (app.activityInfo.name.toLowerCase().contains("com.facebook.composer"))) {
                            // A later put with the same key replaces this one, because extras are
                            // keyed by name. The promotional text at the end of this block is the
                            // text actually sent.
                            share.putExtra(Intent.EXTRA_TEXT, "Elevator Express");
                            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", new File(imagePath)));
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // setPackage limits the chooser below to activities of the matched
                            // package.
                            share.setPackage(app.activityInfo.packageName);
                            String sub = "PIP Photo Editor";
                            share.putExtra(Intent.EXTRA_SUBJECT, sub);
                            String text = "Find your photos using PIP Photo Editor App.\n Download from Play Store : https://play.google.com/store/apps/details?id=" + getPackageName();
                            share.putExtra(Intent.EXTRA_TEXT, text);
                            postMe = true;
                            break;
                        }
                    }


                    if (postMe) {
                        startActivity(Intent.createChooser(share, "Select"));
                    } else {
                        // handle situation where Facebook is not on the list
                        Toast t = Toast.makeText(getApplicationContext(), "Facebook does not exist", Toast.LENGTH_SHORT);
                        t.show();
                    }
                }
            }
        });

        instagram.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                PackageManager pm = getPackageManager();
                List<ResolveInfo> activityList = pm.queryIntentActivities(share, 0);
                if (activityList.isEmpty()){


                }else {
                    boolean postMe = false;
                    for (final ResolveInfo app : activityList) {
                        // Same search as the fb button with a different substring. This block sets
                        // no early EXTRA_TEXT.
                        if ((app.activityInfo.packageName.toLowerCase().contains("instagram")) || (app.activityInfo.name.toLowerCase().contains("instagram"))) {
                            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", new File(imagePath)));
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.setPackage(app.activityInfo.packageName);
                            String sub = "PIP Photo Editor";
                            share.putExtra(Intent.EXTRA_SUBJECT, sub);
                            String text = "Find your photos using PIP Photo Editor App.\n Download from Play Store : https://play.google.com/store/apps/details?id=" + getPackageName();
                            share.putExtra(Intent.EXTRA_TEXT, text);

                            postMe = true;
                            break;
                        }
                    }


                    if (postMe) {
                        startActivity(Intent.createChooser(share, "Select"));
                    } else {
                        // handle situation where Instagram is not on the list
                        Toast t = Toast.makeText(getApplicationContext(), "Instagram does not exist", Toast.LENGTH_SHORT);
                        t.show();
                    }
                }


            }
        });

        twitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Here the extras are added before the query. Activity matching looks at action
                // and type, not extras, so the query result is the same.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                String sub = "PIP Photo Editor";
                share.putExtra(Intent.EXTRA_SUBJECT, sub);
                String text = "Find your photos using PIP Photo Editor App.\n Download from Play Store : https://play.google.com/store/apps/details?id=" + getPackageName();
                share.putExtra(Intent.EXTRA_TEXT, text);
                PackageManager pm = getPackageManager();
                List<ResolveInfo> activityList = pm.queryIntentActivities(share, 0);
                if (activityList.isEmpty()){


                }else {
                    boolean postMe = false;
                    for (final ResolveInfo app : activityList) {
                        if ((app.activityInfo.packageName.toLowerCase().contains("twitter")) || (app.activityInfo.name.toLowerCase().contains("twitter"))) {
                            // Replaced by the put at the end of this block, so the shared text is
                            // the promotional text built above.
                            share.putExtra(Intent.EXTRA_TEXT, "Elevator Express");
                            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", new File(imagePath)));
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.setPackage(app.activityInfo.packageName);
                            share.putExtra(Intent.EXTRA_TEXT, text);
                            postMe = true;
                            break;
                        }
                    }


                    if (postMe) {
                        startActivity(Intent.createChooser(share, "Select"));
                    } else {
                        // handle situation where Twitter is not on the list
                        Toast t = Toast.makeText(getApplicationContext(), "Twitter does not exist", Toast.LENGTH_SHORT);
                        t.show();
                    }
                }

            }
        });


        gmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this one shares a MediaStore copy of the image rather
                // than a FileProvider URI.
                shareImage();

            }
        });
    }

    /**
     * Finds the banner views and tries a Facebook SDK banner first. If that fails, the AdMob view
     * declared in the layout is loaded instead. It runs only when the connectivity check in
     * onCreate passes, so the ad fields stay null otherwise.
     */
    public void loadBanerAD() {
        adView = findViewById(R.id.adView);
        mLayout = findViewById(R.id.botmainlay);
        fbBaner = findViewById(R.id.fb_baner_lay);
        backGround = findViewById(R.id.idImageViewPic);

        try {
            // The placement id comes from a string resource, and the banner is the 50dp-high size.
            fbadView = new com.facebook.ads.AdView(getApplicationContext(), getResources().getString(R.string.FACEBOOK_BANER_AD), AdSize.BANNER_HEIGHT_50);


            // The banner is centred in its container with 5-pixel margins on the left and right,
            // since LayoutParams margins are in pixels.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 5;
            layoutParams.leftMargin = 5;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            fbBaner.addView(fbadView, layoutParams);
            // The listener is attached before loadAd, so no callback from the load is missed.
            fbadView.setAdListener(new AdListener() {

                @Override
                public void onError(final Ad ad, AdError adError) {

                    // Facebook banner failed: fall back to the AdMob banner
                    try {
                        banner_lay = findViewById(R.id.banner_lay);
                        // This local shadows the field but looks up the same view id. The field
                        // set at the start of the method therefore points to this view, and
                        // onDestroy destroys it.
                        final AdView adView = findViewById(R.id.adView);

                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);

                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // With the AdMob banner loaded, the background image is hidden. A
                                // loaded Facebook banner shows the background instead, with a
                                // border.
                                backGround.setVisibility(View.INVISIBLE);

                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                // Each failure sends another request straight away.
                                AdRequest adRequest = new AdRequest.Builder().build();
                                adView.loadAd(adRequest);

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onAdLoaded(Ad ad) {
                    backGround.setVisibility(View.VISIBLE);
                    backGround.setBackgroundResource(R.drawable.fbad_border);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // The load is asynchronous, and its result arrives through the listener set above.
            fbadView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareImage() {
        try {

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            String sub = "PIP Photo Editor App";
            share.putExtra(Intent.EXTRA_SUBJECT, sub);
            String text = "Find your photos using PIP Photo Editor App.\n Download from Play Store : https://play.google.com/store/apps/details?id=" + getPackageName();

            share.putExtra(Intent.EXTRA_TEXT, text);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // decodeFile returns null if the file is missing or cannot be decoded. getImageUri
            // then throws when it calls compress, and the catch below handles it.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            share.putExtra(Intent.EXTRA_STREAM, getImageUri(this, bitmap));

            startActivity(Intent.createChooser(share, "Share Image via"));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The bitmap is compressed as JPEG at quality 100 into a byte stream. MediaStore then gets its
     * own copy with the title "Title", and the returned string is parsed into the URI to share.
     * insertImage returns null when the insert fails.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);

        return Uri.parse(path);

    }

    private void settingImage() {

        // Shows MainActivity's static bitmap, not a decode of imagePath. That field has to be set
        // before this screen opens, and a null value leaves the view empty.
        image.setImageBitmap(MainActivity.finalbtmp);

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then ActivityOne is started as a new screen.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), ActivityOne.class);
        startActivity(i);

    }

    @Override
    protected void onDestroy() {
        // The banners are released with the screen.
        if (fbadView != null) fbadView.destroy();
        // Both fields are null when loadBanerAD never ran, which the null checks cover.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }
}
