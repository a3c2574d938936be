/*
 * Full-screen rating screen. SmileRating reports the chosen level through onRatingSelected, which
 * stores it in level, and the submit button branches on that value. Above 4, it opens ActivityOne,
 * writes posi = 50 to the default shared preferences and opens the store page for this package.
 * From 1 to 4, it writes posi = 2, thanks the user and opens ActivityOne. At 0, it only asks for a
 * rating. The close button returns to ActivityOne without writing preferences, and the back button
 * does nothing.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker.rateapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.FendaZo.Editor.Pip.Camera.Collagemaker.ActivityOne;
import com.FendaZo.Editor.Pip.Camera.Collagemaker.R;

public class MainActivity extends Activity implements SmileRating.OnSmileySelectionListener, SmileRating.OnRatingSelectedListener {

    private static final String TAG = "MainActivity";
    SharedPreferences app_Preferences1;
    private SmileRating mSmileRating;
    private ImageView selected, close_rate;
    /**
     * Zero means nothing has been rated yet, which submit treats as no selection.
     */
    int level = 0;
    private int posi;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ratinglayout);

        // Portrait is forced only below Android O; from O upward the orientation is not locked
        // here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mSmileRating = findViewById(R.id.ratingView);
        selected = findViewById(R.id.rate_submit_button);
        close_rate = findViewById(R.id.close_rate);

        mSmileRating.setOnSmileySelectionListener(this);
        mSmileRating.setOnRatingSelectedListener(this);

        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A level of 5 takes this branch; 1 to 4 take the next; 0 or below asks for a
                // rating.
                if (level > 4) {
                    try {
                        Intent intent1 = new Intent(getApplicationContext(), ActivityOne.class);
                        startActivity(intent1);
                        // The inner try keeps a preferences failure from skipping the store intent
                        // that follows.
                        try {
                            app_Preferences1 = PreferenceManager
                                    .getDefaultSharedPreferences(MainActivity.this);
                            posi = app_Preferences1.getInt("posi", 0);
                            editor = app_Preferences1.edit();
                            editor.putInt("posi", 50);
                            editor.commit();
                        } catch (Exception e) {

                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(String.format("market://details?id=%1$s",
                                getPackageName())));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this, "Exception occured", Toast.LENGTH_SHORT).show();
                    }
                    // Runs whether or not the store page opened, so the screen closes either way.
                    finish();
                }
                else if (level > 0 && level <= 4) {
                    try {
                        app_Preferences1 = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        posi = app_Preferences1.getInt("posi", 0);
                        editor = app_Preferences1.edit();
                        editor.putInt("posi", 2);
                        editor.commit();
                    } catch (Exception e) {

                    }

                    Toast.makeText(MainActivity.this, "Thank you for your feeback.We will look into this.", Toast.LENGTH_SHORT).show();
                    Intent intent6 = new Intent(getApplicationContext(), ActivityOne.class);
                    startActivity(intent6);
                    finish();
                }
                else {
                    Toast.makeText(MainActivity.this, "Please select rating", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Leaves without touching preferences, so posi keeps its previous value.
        close_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent17 = new Intent(getApplicationContext(), ActivityOne.class);
                startActivity(intent17);
                finish();
            }
        });
    }


    /**
     * The empty body disables back, leaving submit or close as the only ways out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onSmileySelected(int smiley, boolean reselected) {
        // Only logs the chosen face; submit reads level, which onRatingSelected sets.
        switch (smiley) {
            case SmileRating.TERRIBLE:
                Log.i(TAG, "Terrible");
                break;
            case SmileRating.BAD:
                Log.i(TAG, "Bad");
                break;
            case SmileRating.OKAY:
                Log.i(TAG, "Okay");
                break;
            case SmileRating.GOOD:
                Log.i(TAG, "Good");
                break;
            case SmileRating.GREAT:
                Log.i(TAG, "Great");
                break;
            case SmileRating.NONE:
                Log.i(TAG, "None");
                break;
        }
    }

    @Override
    public void onRatingSelected(int level, boolean reselected) {
        Log.i(TAG, "Rated as: " + level + " - " + reselected);
        // Overwritten on every selection, including reselection, so submit uses the latest level.
        this.level = level;
    }
}
