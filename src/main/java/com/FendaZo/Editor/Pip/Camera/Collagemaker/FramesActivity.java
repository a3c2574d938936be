/*
 * Lets the user pick a frame from a grid and then a photo from the gallery, and hands the decoded
 * photo to MainActivity for editing. Grid positions below 8 go straight to the gallery picker.
 * Positions 8 to 19 first need a frame PNG and a mask PNG in the app's Download and Download2
 * folders on external storage, and a background task fetches them when MyAdapter reports the frame
 * file missing. Storage permission is requested with code 123 before a pick and 222 before a
 * download, and onRequestPermissionsResult resumes whichever step was waiting. The picked image is
 * downsampled by file size into the static bitmaps bp4 and bp2 before MainActivity starts, while
 * banner, AdMob and Facebook interstitial ads load alongside.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.FendaZo.Editor.Pip.Camera.Collagemaker.admobadapter.AdmobAdapterWrapper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class FramesActivity extends AppCompatActivity implements InterstitialAdListener {

    static Bitmap moto_bitmap;
    static Bitmap bmp;
    /**
     * Set in onActivityResult to the decoded picked photo; bp2 is given the same bitmap as bp4
     * just before MainActivity is started.
     */
    static Bitmap bp2;
    static Bitmap bp4;
    static Bitmap btmp;
    public static String moto_imgpath;
    /**
     * Request code used by every gallery pick in this activity; onActivityResult acts only on
     * results that carry it.
     */
    private static final int SELECT_PICTURE = 1;
    private com.facebook.ads.InterstitialAd interstitialAd_fb;
    public static final String innerstialIDFB = "";
    GridView gridView;
    Cursor cursor;
    /**
     * Paths relative to the external storage root, filled in onCreate; frames go under
     * path_downloaded and masks under path_downloaded2, each as outputN.png for grid position N.
     */
    String imgpath, path_downloaded, path_downloaded2;
    Bundle bundle;
    public static Uri selectedImageUri;
    public static String single_path;
    /**
     * Last tapped grid position. The download task and onActivityResult both read it, so it must
     * be set before either runs, and a later tap overwrites it.
     */
    int frame_pos = 0;
    boolean giftid_var = false;
    /**
     * Set by downloadFile and downloadFile2 to the expected output files; onPostExecute opens the
     * picker only when both exist.
     */
    File downloadedFile, downloadedFile2;
    RelativeLayout relad;
    ProgressDialog progressDialog;
    public static Boolean isInternetPresent;
    AdView adView;
    private InterstitialAd interstitial, interstitial2;

    SharedPreferences app_Preferences;
    public static boolean isAdLoadedback;
    Timer updateAdsTimer;
    /**
     * isFbAdLoaded is switched by the Facebook listener callbacks and gates the Facebook branch of
     * callAd.
     */
    boolean isFbAdLoaded = false, isAdmobAdLoaded = false;
    com.facebook.ads.AdView fbadView;
    View native_view;
    Bitmap download_bitmap;


    MyAdapter adapter;
    /**
     * Built only in initListViewItems; initUpdateAdsTimer relies on it already being set.
     */
    AdmobAdapterWrapper adapterWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_grid);
        getSupportActionBar().hide();

        // Connectivity is sampled once here; downloadFrame samples it again on every tap, so this
        // value can be stale.
        isInternetPresent = isConnectingToInternet();


        relad = findViewById(R.id.relad);

        AnimationUtils.loadAnimation(this, R.anim.shaking);
        // The ad layout is inflated with relad as parent for layout params but attachToRoot false,
        // then added explicitly on the next line.
        native_view = getLayoutInflater().inflate(R.layout.ad_layout, relad, false);
        relad.addView(native_view);


            // Both paths sit under Android/data/<package> on external storage, so every frame and
            // mask stays inside the app's own folder.
            path_downloaded = "/Android/data/" + getApplicationContext().getPackageName()
                    + "/Download";
        path_downloaded2 = "/Android/data/" + getApplicationContext().getPackageName()
                + "/Download2";


        // A failed banner lookup or load is caught and only logged, so the grid still appears
        // without ads.
        try {
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both interstitials are created here, but only the primary one gets its unit ID and a
        // load request; the backup is loaded only after the primary fails.
        try {
        interstitial = new InterstitialAd(FramesActivity.this);
        interstitial2 = new InterstitialAd(FramesActivity.this);
            interstitial.setAdUnitId(getResources().getString(
                    R.string.ADMOB_FULLAD_ID));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitial.loadAd(adRequest);
        } catch(Exception e){

        }

        // When the primary interstitial fails, this listener switches to the backup unit and gives
        // it a listener of its own.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Fall back to the backup interstitial unit
                try {
                    if (interstitial2.getAdUnitId() == null) // the unit can be set only once
                        interstitial2.setAdUnitId(getResources().getString(
                                R.string.ADMOB_FULLAD_BACKUP_ID));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    interstitial2.loadAd(adRequest);
                } catch (Exception e) {

                }
                // The backup listener requests a new ad on every failure, so it keeps retrying
                // until one loads.
                interstitial2.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        interstitial2.loadAd(adRequest);

                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }
                });

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

        gridView = findViewById(R.id.gridview);

        adapter = new MyAdapter(this);
        gridView.setAdapter(adapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {


                // Stored before any branch so the later download and pick steps know which frame
                // was chosen.
                frame_pos = position;

                // Positions 0 to 7 need no downloaded files and go straight to the gallery picker.
                if (frame_pos < 8) {


                    // Returns false after asking for permission with code 123; the picker then
                    // opens from onRequestPermissionsResult once the user grants it.
                    if (isStoragePermissionGranted2()) {

                        try {
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, SELECT_PICTURE);
                        } catch (Exception e) {
                        }

                    }
                }

                else{
                    // Positions 8 to 19 each follow the same rule: open the picker if MyAdapter's
                    // file for that position exists, otherwise download the files. Positions above
                    // 19 do nothing.
                    switch (frame_pos) {
                        case 8:
                            if (MyAdapter.outputFile8.exists()) {
                                calDefaultIntent();

                            } else {
                                // A false result has already asked for permission with code 222,
                                // and granting it starts the download from
                                // onRequestPermissionsResult. Only cases 8 and 9 also show a toast
                                // here.
                                if (isStoragePermissionGranted3()) {

                                    downloadFrame();
                                }else
                                    Toast.makeText(FramesActivity.this, "Please Check the permission", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 9:
                            if (MyAdapter.outputFile9.exists()) {

                                calDefaultIntent();

                            } else {

                                if (isStoragePermissionGranted3()) {

                                    downloadFrame();
                                }else
                                    Toast.makeText(FramesActivity.this, "check the permission first", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 10:

                            if (MyAdapter.outputFile10.exists()) {

                                calDefaultIntent();


                            } else {

                                if (isStoragePermissionGranted3()) {

                                    downloadFrame();
                                }

                            }
                            break;
                        case 11:
                            if (MyAdapter.outputFile11.exists()) {

                                calDefaultIntent();


                            } else {

                                if (isStoragePermissionGranted3()) {

                                    downloadFrame();
                                }

                            }

                            break;
                        case 12:
                            if (MyAdapter.outputFile12.exists()) {

                                calDefaultIntent();


                            } else {

                                if (isStoragePermissionGranted3()) {

                                    downloadFrame();
                                }


                            }


                            break;
                        case 13:

                            if (MyAdapter.outputFile13.exists()) {

                                calDefaultIntent();

                            } else {

                                if (isStoragePermissionGranted3()) {

                                    downloadFrame();
                                }


                            }


                            break;
                        case 14:

                            if (MyAdapter.outputFile14.exists()) {

                                calDefaultIntent();

                            } else {

                                if (isStoragePermissionGranted3()) {

                                    downloadFrame();
                                }


                            }


                            break;
                        case 15:
                            if (MyAdapter.outputFile15.exists()) {

                                calDefaultIntent();


                            } else {

                                if (isStoragePermissionGranted3()) {

                                    downloadFrame();
                                }


                            }


                            break;
                        case 16:
                            if (MyAdapter.outputFile16.exists()) {

                                calDefaultIntent();


                            } else {

                                if (isStoragePermissionGranted3()) {

                                    downloadFrame();
                                }


                            }


                            break;
                        case 17:
                            if (MyAdapter.outputFile17.exists()) {

                                calDefaultIntent();

                            } else {

                                if (isStoragePermissionGranted3()) {

                                    downloadFrame();
                                }


                            }
                            break;
                        case 18:

                            if (MyAdapter.outputFile18.exists()) {

                                calDefaultIntent();


                            } else {

                                if (isStoragePermissionGranted3()) {

                                    downloadFrame();
                                }


                            }


                            break;
                        case 19:
                            if (MyAdapter.outputFile19.exists()) {

                                calDefaultIntent();


                            } else {

                                if (isStoragePermissionGranted3()) {

                                    downloadFrame();
                                }


                            }

                            break;


                    }
                }
            }
        });

    }

    /**
     * Starts the download task only when some network reports CONNECTED; otherwise the user only
     * sees a toast.
     */
    public void downloadFrame() {
        // Connectivity is read again on each tap. doInBackground checks again before it downloads.
        isInternetPresent = isConnectingToInternet();
        if (isInternetPresent == false)
            Toast.makeText(getApplicationContext(),
                    "Please Connect to Internet", Toast.LENGTH_LONG)
                    .show();
        else new DownloadImageFromInternet().execute();


    }


    /**
     * Facebook interstitial callbacks; only the load result is tracked, through isFbAdLoaded, and
     * the others do nothing.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        isFbAdLoaded = false;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        isFbAdLoaded = true;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Shows a progress dialog, downloads the frame and then its mask off the UI thread, and on the
     * UI thread opens the picker once both files exist.
     */
    private class DownloadImageFromInternet extends
            AsyncTask<String, Void, Bitmap> {

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FramesActivity.this);
            progressDialog.setTitle("Downloading...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        /**
         * The return value is always null. The outcome is read through downloadedFile and
         * downloadedFile2, and any exception is only logged.
         */
        protected Bitmap doInBackground(String... args) {

            // Grid position 1 skips both downloads, so onPostExecute finds no files unless they
            // were fetched earlier.
            if (frame_pos != 1) {

                try {
                    if (isConnectingToInternet()) {


                        // Frame image
                        downloadFile(
                                "https://frames-cdn.example/moreapps/"
                                        + "pip" + frame_pos + ".png",
                                frame_pos);


                        // Matching mask image
                        downloadFile2(
                                "https://frames-cdn.example/moreapps/"
                                        + "m" + frame_pos + ".png",
                                frame_pos);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground. The dialog is dismissed first so it never
         * stays open, whatever the result.
         */
        protected void onPostExecute(Bitmap result) {


            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Both the frame and the mask must be on disk; if either is missing the user is asked
            // to connect and try again.
            if (downloadedFile != null && downloadedFile2 != null
                    && (downloadedFile.exists()) && (downloadedFile2.exists())) {
                if (path_downloaded != null && path_downloaded2 != null) {

                    // The decoded frame is kept in download_bitmap. A failed decode gives null but
                    // doesn't stop the picker from opening.
                    download_bitmap = BitmapFactory
                            .decodeFile(Environment
                                    .getExternalStorageDirectory()
                                    + path_downloaded
                                    + "/output" + frame_pos + ".png");


                    // Same permission gate as a direct pick; on refusal the result handler for
                    // code 123 reopens the picker.
                    if (isStoragePermissionGranted2()) {

                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        startActivityForResult(intent, SELECT_PICTURE);

                    } else {
                        Toast.makeText(FramesActivity.this, "please check the permission", Toast
                                .LENGTH_SHORT).show();

                    }


                } else {
                    Toast.makeText(

                            getApplicationContext(),

                            "Connect to internet & apply this theme",

                            Toast.LENGTH_LONG

                    ).show();

                }


            } else {
                Toast.makeText(getApplicationContext(), "Connect to internet & apply this theme", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Streams the mask at fileUrl into Download2/output<frame_position>.png. Unlike downloadFile,
     * it also removes the frame file when no mask ends up on disk, so the pair stays consistent.
     */
    public void downloadFile2(String fileUrl, int frame_position) {
        URL myFileUrl = null;
        try {
            myFileUrl = new URL(fileUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // If the stream can't be opened, is stays null, the copy is skipped and the existence
        // check below runs alone.
        InputStream is = null;
        try {
            is = myFileUrl.openStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        OutputStream os = null;

        try {
            File intermediateFile = new File(
                    Environment.getExternalStorageDirectory()
                            + path_downloaded2);

            // mkdirs creates any missing parent folders as well, before the output file is opened
            // inside them.
            if (!intermediateFile.exists()) {
                intermediateFile.mkdirs();
            }

            try {
                if (intermediateFile.mkdir()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The full path is rebuilt from the storage root so it matches the folder created
            // above.
            String path = Environment.getExternalStorageDirectory().toString();

            // An existing file is kept as it is and never downloaded again. A copy that fails is
            // removed, and so is its frame, so both are downloaded again on the next tap.
            downloadedFile2 = new File(path + path_downloaded2
                    + "/" + "output" + frame_position + ".png");
            if (!downloadedFile2.exists() && is != null) {

                try {
                    os = new FileOutputStream(path + path_downloaded2
                            + "/" + "output" + frame_position + ".png");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    // Copies in 1 KB chunks until read returns -1. A write error is logged and the
                    // loop continues, while a read error ends the copy and deletes the partial
                    // file.
                    byte data[] = new byte[1024];
                    int count;
                    try {
                        while ((count = is.read(data, 0, 1024)) >= 0) {
                            try {
                                os.write(data, 0, count);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        downloadedFile2.delete();
                    }
                } finally {
                    // The output is closed in finally, so the file is released even after a read
                    // error.
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            if (!downloadedFile2.exists()) downloadedFile.delete();

        } finally {
            // The network stream is closed on every path, including when the file already existed
            // and nothing was copied.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Registers this activity as the listener, so onError and onAdLoaded on this instance update
     * isFbAdLoaded.
     */
    private void loadInterstitialAdFB() {
        interstitialAd_fb = new com.facebook.ads.InterstitialAd(getApplicationContext(), innerstialIDFB);
        interstitialAd_fb.setAdListener(this);
        interstitialAd_fb.loadAd();
    }


    /**
     * Streams the frame PNG at fileUrl into Download/output<frame_position>.png using the same
     * steps as downloadFile2. A file already on disk is kept, and a failed read deletes the
     * partial copy.
     */
    public void downloadFile(String fileUrl, int frame_position) {

        URL myFileUrl = null;
        try {
            myFileUrl = new URL(fileUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        InputStream is = null;
        try {
            is = myFileUrl.openStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        OutputStream os = null;

        try {
            File intermediateFile = new File(
                    Environment.getExternalStorageDirectory()
                            + path_downloaded);

            if (!intermediateFile.exists()) {
                intermediateFile.mkdirs();
            }

            try {
                if (intermediateFile.mkdir()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String path = Environment.getExternalStorageDirectory().toString();
            // For frame_position 12 this resolves to <storage
            // root>/Android/data/<package>/Download/output12.png, the same file onPostExecute
            // decodes.
            downloadedFile = new File(path + path_downloaded
                    + "/" + "output" + frame_position + ".png");
            if (!downloadedFile.exists() && is != null) {


                try {
                    os = new FileOutputStream(path + path_downloaded
                            + "/" + "output" + frame_position + ".png");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    byte data[] = new byte[1024];
                    int count;
                    try {
                        while ((count = is.read(data, 0, 1024)) >= 0) {
                            try {
                                os.write(data, 0, count);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        downloadedFile.delete();
                    }
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared by every grid case whose files already exist; it opens the picker only when write
     * permission is held.
     */
    public void calDefaultIntent() {

        if (isStoragePermissionGranted2()) {


            Intent intent = new Intent(
                    Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(intent, SELECT_PICTURE);
        } else
            Toast.makeText(FramesActivity.this, "please check the permission", Toast.LENGTH_SHORT).show();

    }


    /**
     * Returns true at once below Android 6.0 (API 23). Otherwise it returns whether the permission
     * is granted, and when it isn't, it starts a request with code 123 and returns false without
     * waiting.
     */
    public boolean isStoragePermissionGranted2() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {


                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);

                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    /**
     * Same check as isStoragePermissionGranted2, but request code 222 makes a later grant start a
     * download instead of a pick.
     */
    public boolean isStoragePermissionGranted3() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {


                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);

                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    /**
     * Resumes the step that was waiting on permission: code 123 reopens the gallery picker, and
     * code 222 runs the download task.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 123) {
            // An empty grantResults array, which occurs when the request is interrupted, is
            // treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(intent, SELECT_PICTURE);


            } else {
                Toast.makeText(FramesActivity.this, "please check the permission", Toast.LENGTH_SHORT).show();

            }

        }

        if (requestCode == 222) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Connectivity isn't checked here; doInBackground checks it before any download,
                // and onPostExecute then reports the missing files.
                new DownloadImageFromInternet().execute();
            } else {
                Toast.makeText(FramesActivity.this, "check the permission", Toast.LENGTH_SHORT).show();

            }

        }

    }

    /**
     * Looks up the file path in the MediaStore DATA column for a content URI. The cursor is kept
     * in a field and closed in finally, even when the lookup throws.
     */
    private String getRealPathFromURI(Uri contentUri) {
        try {

            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getApplicationContext().getContentResolver().query(contentUri, proj, null, null,
                    null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored.
        if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {

            // data is the intent returned by the picker; its URI is kept in a static field
            // together with the resolved path.
            selectedImageUri = data.getData();



            if (selectedImageUri != null) {
                single_path = getRealPathFromURI(selectedImageUri);


                if (single_path != null) {

                    try {


                        File f = new File(single_path);

                        // Downsample larger images according to their file size
                        if ((f.length() / 1024) >= 4096) {

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 8;
                            bp4 = BitmapFactory.decodeFile(single_path, options);

                            ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                            bp4.compress(Bitmap.CompressFormat.JPEG, 85, oStream);


                        } else if (((f.length() / 1024) >= 2048) && ((f.length() / 1024) <= 4095))


                        {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 3;
                            bp4 = BitmapFactory.decodeFile(single_path, options);

                            ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                            bp4.compress(Bitmap.CompressFormat.JPEG, 85, oStream);


                        } else if (((f.length() / 1024) >= 1024) && ((f.length() / 1024) <= 2048)) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 3;
                            bp4 = BitmapFactory.decodeFile(single_path, options);

                        } else {
                            // The smallest files are decoded at full resolution, after a request
                            // for garbage collection.
                            System.gc();

                            bp4 = BitmapFactory.decodeFile(single_path);
                        }


                        // A null decode, for example from an unreadable file, leaves the user on
                        // the grid with no message.
                        if (bp4 != null) {
                            bp2 = bp4;


                            // MainActivity receives the chosen frame position under "pos" and the
                            // flag "isFrames"; the photo is passed through the static bitmaps, not
                            // the intent.
                            Intent intent = new Intent(FramesActivity.this, MainActivity.class);
                            bundle = new Bundle();
                            bundle.putInt("pos", frame_pos);
                            bundle.putBoolean("isFrames", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Saves the bitmap into the device's MediaStore image collection titled "Title" and returns
     * the URI of the new entry.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }


    /**
     * Uses the same file-size tiers as onActivityResult but decodes to RGB_565, 2 bytes per pixel
     * instead of 4, which halves memory again. Any exception is swallowed, and the caller gets
     * null or whatever was already decoded.
     */
    public static Bitmap getCompressedBitmap(String imagePath) {
        BitmapFactory.Options options;
        Bitmap bm = null;
        File f = new File(imagePath);
        try {
            // Downsample larger images according to their file size
            if ((f.length() / 1024) >= 4096) {

                options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bm = BitmapFactory.decodeFile(imagePath, options);


                ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 85, oStream);


            } else if (((f.length() / 1024) >= 2048) && ((f.length() / 1024) <= 4095))

            {
                options = new BitmapFactory.Options();
                options.inSampleSize = 3;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bm = BitmapFactory.decodeFile(imagePath, options);

                ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 85, oStream);


            } else if (((f.length() / 1024) >= 1024) && ((f.length() / 1024) <= 2048)) {
                options = new BitmapFactory.Options();
                options.inSampleSize = 3;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bm = BitmapFactory.decodeFile(imagePath, options);

            } else {

                bm = BitmapFactory.decodeFile(imagePath);
            }


        } catch (Exception e) {

        }
        return bm;
    }

    //network  connectivity check
    public boolean isConnectingToInternet() {
        // True as soon as any network reports CONNECTED; this says nothing about whether the frame
        // server can actually be reached.
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        // A missing service or a null network list both count as offline.
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

        }
        return false;
    }

    /**
     * Replaces the plain grid adapter with a wrapper that inserts at most 8 ads, one every 4
     * frames, starting at index 1. It must run before initUpdateAdsTimer.
     */
    private void initListViewItems() {


        adapter = new MyAdapter(this);
        adapterWrapper = new AdmobAdapterWrapper(this, "ca-app-pub-0000000000000000/0000000000");
        adapterWrapper.setAdapter(adapter);
        adapterWrapper.setLimitOfAds(8);
        adapterWrapper.setNoOfDataBetweenAds(4);
        adapterWrapper.setFirstAdIndex(1);
        gridView.setAdapter(adapterWrapper);
        adapter.notifyDataSetChanged();
    }


    /**
     * Shows the first ad that is ready, in order: primary AdMob, backup AdMob, then Facebook.
     * Errors are logged so the screen carries on without an ad.
     */
    public void callAd() {
        try {
            if (interstitial.isLoaded()) {
                displayInterstitial();
            } else if (interstitial2.isLoaded()) {

                displayInterstitial2();

            } else if (isFbAdLoaded) {


                // A shown Facebook interstitial is replaced by a new instance that loads at once,
                // so a later call can show another.
                interstitialAd_fb.show();
                interstitialAd_fb = new com.facebook.ads.InterstitialAd(getApplicationContext(), innerstialIDFB);
                interstitialAd_fb.loadAd();


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The isLoaded check means calling this before the ad is ready does nothing.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public void displayInterstitial2() {
        if (interstitial2.isLoaded()) {
            interstitial2.show();
        }
    }


    /**
     * Refreshes the wrapper's ads every 60 seconds, starting 60 seconds in, on the Timer's own
     * thread rather than the UI thread. adapterWrapper must already be set by initListViewItems.
     */
    private void initUpdateAdsTimer() {
        updateAdsTimer = new Timer();
        updateAdsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                adapterWrapper.requestUpdateAd();
            }
        }, 60000, 60000);

    }


    /**
     * Back starts the rate-app MainActivity instead of closing this screen, and because super
     * isn't called, this activity stays on the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(FramesActivity.this, com.FendaZo.Editor.Pip.Camera.Collagemaker.rateapp.MainActivity.class));
    }
}
