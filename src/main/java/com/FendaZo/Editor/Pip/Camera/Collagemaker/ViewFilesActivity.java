/*
 * Shows the images saved in the PIPPhotoEditor folder on external storage as a large preview and a
 * horizontal strip of thumbnails, with buttons to share the shown image, set it as wallpaper, or
 * close. onCreate fills the preview from the folder listing, records that file's path in lastpath,
 * and passes getData's file URIs to ViewFilesAdapter. The preview views are static fields, so the
 * adapter's thumbnail click can swap the preview image and store the chosen path in
 * ViewFilesAdapter.str_path. shareImage uses that path before lastpath. A banner ad is requested
 * only when a network connection is reported.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ViewFilesActivity extends AppCompatActivity {

    /**
     * These are static so ViewFilesAdapter can reach them from its click handler. They are
     * assigned in onCreate and hold the views of whichever instance ran onCreate last.
     */
    public static TextView textView;
    public static ImageView imageView;
    Button button_share, button_wallpaper, button_close, button_next;
    LinearLayoutManager HorizontalLayout;
    RecyclerView rv;
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    String lastpath;
    Bitmap bmp, btmp;
    View ChildView;

    int RecyclerViewItemPosition;
    /**
     * linearLayout holds the options view and relativeLayout the preview area. Both are static for
     * the same reason as textView and imageView.
     */
    static RelativeLayout linearLayout, relativeLayout;
    private String filepath[];
    int imageCount;
    String[] FilePathStrings;
    File sdcardPath;
    ImageView img, backGround;
    AdView adView;
    LinearLayout fbBaner;
    RelativeLayout mLayout;
    private RelativeLayout baner, banner_layout, banner_lay;
    com.facebook.ads.AdView fbadView;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_files_activity);

        button_close = findViewById(R.id.btn_close);
        button_share = findViewById(R.id.btn_share);
        button_wallpaper = findViewById(R.id.btn_wallpaper);
        imageView = findViewById(R.id.image);
        textView = findViewById(R.id.view);

        relativeLayout = findViewById(R.id.layout);
        linearLayout = findViewById(R.id.options);
        linearLayout.setVisibility(View.VISIBLE);

        // This must name the same folder that getData lists, or the preview and the thumbnail
        // strip would show different sets of files.
        sdcardPath = new File(Environment.getExternalStorageDirectory().getPath()
                + "/PIPPhotoEditor");

        // Ads load only with a connection, and any exception from loading is logged so the gallery
        // still opens.
        if (Utils.isConnectingToInternet(getApplicationContext())) {
            try {
                loadBanerAD();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (sdcardPath.exists()) {
            // imageCount counts every entry in the folder, whatever its file type.
            imageCount = sdcardPath.listFiles().length;
            if (imageCount > 0) {
                relativeLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.INVISIBLE);
                // Each pass lists the folder again and decodes the entry at index imageCount - 1,
                // so the preview and lastpath end up on that one entry. With 3 files, every pass
                // reads index 2. File.listFiles gives no ordering guarantee, so which file that is
                // depends on the file system.
                for (int i = 0; i < imageCount; i++) {
                    Bitmap bMap = BitmapFactory.decodeFile(sdcardPath
                            .listFiles()[imageCount - 1].getAbsolutePath());
                    lastpath = sdcardPath.listFiles()[imageCount - 1]
                            .getAbsolutePath();
                    imageView.setImageBitmap(bMap);

                }
            } else {
                // For an empty folder, the preview area is hidden and the message is shown
                // instead.
                textView.setText("No files are Created yet");
                relativeLayout.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
            }
        } else {

            // A missing folder is handled the same way as an empty one.
            textView.setText("No files are Created yet");
            relativeLayout.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }

        button_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareImage();
            }
        });
        button_wallpaper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The manager is fetched before the dialog is built so the YES handler can use it.
                final WallpaperManager myWallpaperManager = WallpaperManager
                        .getInstance(getApplicationContext());
                try {

                    // The dialog asks for confirmation; nothing changes unless YES is pressed.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(
                            ViewFilesActivity.this);
                    builder.setTitle("Wallpaper Image");
                    builder.setMessage("Do you want to set this Image as  Wallpaper ");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (imageView != null) {
                                    // The cast requires the preview to hold a BitmapDrawable. With
                                    // no file shown the drawable is null; that and an IOException
                                    // from setBitmap give the failure toast.
                                    Bitmap wallpaper = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                    myWallpaperManager.setBitmap(wallpaper);

                                }
                                // This toast appears whenever no exception was thrown, including
                                // when imageView is null and nothing was set.
                                Toast.makeText(ViewFilesActivity.this,
                                        "Wallpaper set successfully" ,
                                        Toast.LENGTH_SHORT).show();
                            } catch (IOException | NullPointerException e) {

                                 Toast.makeText(ViewFilesActivity.this,
                                 "Wallpaper set failured!!!!! " ,
                                  Toast.LENGTH_SHORT).show();

                            }

                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show(); // finally shows the dialog
                } catch (Exception e) {

                }

            }
        });

        // The strip scrolls horizontally and lists the same folder through getData. It is filled
        // once, at creation.
        rv = findViewById(R.id.recyclerview1);

        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(HorizontalLayout);

        ViewFilesAdapter adapter = new ViewFilesAdapter(ViewFilesActivity.this,
                getData());
        rv.setAdapter(adapter);
        // getSupportActionBar() returns null when the theme has no action bar, so this line needs
        // a theme that provides one.
        getSupportActionBar().hide();

        button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();

            }
        });



    }

    /**
     * Requests a com.facebook.ads banner into fb_baner_lay. If that request reports an error, the
     * Google Mobile Ads AdView from the layout is loaded instead. backGround is shown with a
     * border when the first banner loads and hidden when the fallback loads. This must run after
     * setContentView because it looks up views.
     */
    public void loadBanerAD() {

        adView = findViewById(R.id.adView);
        mLayout = findViewById(R.id.botmainlay);
        fbBaner = findViewById(R.id.fb_baner_lay);
        backGround = findViewById(R.id.idImageViewPic);
        try {
            // The placement id comes from the FACEBOOK_BANER_AD string resource, and the banner is
            // 50dp high.
            fbadView = new com.facebook.ads.AdView(getApplicationContext(), getResources().getString(R.string.FACEBOOK_BANER_AD), AdSize.BANNER_HEIGHT_50);

            RelativeLayout.LayoutParams adParamsheight = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The margins are in pixels, 5 on each side, and the banner is centred in its parent.
            adParamsheight.rightMargin = 5;
            adParamsheight.leftMargin = 5;
            adParamsheight.addRule(RelativeLayout.CENTER_IN_PARENT);

            fbBaner.addView(fbadView, adParamsheight);
            fbadView.setAdListener(new AdListener() {
                                       @Override
                                       public void onError(Ad ad, AdError adError) {

                                           try {
                                               banner_lay = findViewById(R.id.banner_lay);

                                               // This local adView shadows the field, and the
                                               // listeners below act on the local one.
                                               AdView adView = findViewById(R.id.adView);
                                               AdRequest adRequest = new AdRequest.Builder().build();
                                               adView.loadAd(adRequest);
                                               adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                                   @Override
                                                   public void onAdLoaded() {
                                                       super.onAdLoaded();
                                                       backGround.setVisibility(View.INVISIBLE);


                                                   }

                                                   @Override
                                                   public void onAdFailedToLoad(int errorCode) {
                                                       super.onAdFailedToLoad(errorCode);

                                                       // Each failure sends a new request immediately, with
                                                       // no delay and no limit on attempts.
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
                                           // The border is shown behind the banner once this first
                                           // banner has loaded.
                                           backGround.setVisibility(View.VISIBLE);
                                           backGround.setBackgroundResource(R.drawable.fbad_border);
                                       }

                                       @Override
                                       public void onAdClicked(Ad ad) {

                                       }

                                       @Override
                                       public void onLoggingImpression(Ad ad) {

                                       }
                                   }

            );

            // The listener is attached before loadAd, so no callback is missed.
            fbadView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds one Spacecraft per folder entry, each holding the entry's file: URI, in listing
     * order. It returns an empty list when the folder does not exist. FilePathStrings is sized to
     * the entry count but is not filled here.
     */
    private ArrayList<Spacecraft> getData() {
        final ArrayList<Spacecraft> imageItems = new ArrayList<>();
        File f = new File(Environment.getExternalStorageDirectory()
                + File.separator + "PIPPhotoEditor");

        if (f.exists()) {
            File[] files = f.listFiles();
            FilePathStrings = new String[files.length];

            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                Spacecraft temp = new Spacecraft();
                temp.setUri(Uri.fromFile(file));

                imageItems.add(temp);

            }

        }
        return imageItems;
    }

    /**
     * Shares the image last tapped in the thumbnail strip, or else the file chosen in onCreate;
     * with neither path, nothing is started. str_path is static, so a choice made on an earlier
     * visit to this screen still applies while the process lives.
     */
    private void shareImage() {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "PIP Photo Editor App");
        share.putExtra(Intent.EXTRA_TEXT,
                "Find your photos using PIP Photo Editor App.\n Download from Play Store : https://play.google.com/store/apps/details?id="
                        + getPackageName());

        if (ViewFilesAdapter.str_path != null) {
            File mediaFile = new File(ViewFilesAdapter.str_path);

            // getUriForFile needs a provider declared with the authority packageName + ".provider"
            // whose paths cover this file, and it throws IllegalArgumentException otherwise.
            Uri mediaURI = FileProvider.getUriForFile(getApplicationContext(),
                    getPackageName() + ".provider", mediaFile);
            share.putExtra(Intent.EXTRA_STREAM, mediaURI);
            startActivity(Intent.createChooser(share, "Share Image via"));
        } else if (lastpath != null) {
            File mediaFile = new File(lastpath);

            Uri mediaURI = FileProvider.getUriForFile(getApplicationContext(),
                    getPackageName() + ".provider", mediaFile);
            share.putExtra(Intent.EXTRA_STREAM, mediaURI);
            startActivity(Intent.createChooser(share, "Share Image via"));
        }

    }

    /**
     * Saves inImage into the shared image store under the title "Title" through
     * MediaStore.Images.Media.insertImage and returns the parsed URI string it gives back. The
     * JPEG bytes written to the stream are not passed on.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(
                inContext.getContentResolver(), inImage, "Title", null);

        return Uri.parse(path);
    }

    /**
     * super.onBackPressed is not called, so Back does not finish this activity. Instead, each
     * press starts ActivityOne on top of it.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(ViewFilesActivity.this,ActivityOne.class));

    }
}
