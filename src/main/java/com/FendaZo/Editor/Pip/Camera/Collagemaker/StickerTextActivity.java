/*
 * Turns a typed line of text, a chosen font and a slider color into a StickerTextView and adds it
 * straight into MainActivity.relativeLayout, then closes the screen and tries to show an
 * interstitial ad. A TextWatcher keeps the trimmed text in enterededitText. The font buttons set
 * face1 and the ColorSeekBar sets the static textColor, and the save handler reads all three. Two
 * AdMob interstitials are used: the backup unit is requested only after the primary fails to load,
 * and callAd shows whichever one is ready. When the screen stops, the slider's color and alpha-bar
 * flag are written to this activity's preferences.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class StickerTextActivity extends AppCompatActivity {

    /**
     * Log tag shared by the color slider's init and change callbacks.
     */
    private static final String TAG = "ColorSeekBar";
    public static final String innerstialIDFB = "";
    private SharedPreferences sp;
    private SharedPreferences.Editor spe;
    /**
     * Static, so it outlives the activity instance; each onCreate replaces it with a fresh
     * ten-slot array, so this array no longer holds stickers saved on an earlier visit.
     */
    public static StickerTextView tv_sticker[];
    Button text_font, text_save, text_cancel, font_color;
    Button font_16, font_3, font_6, font_9, font_12, font_15, font_14, font_1, font_4, font_7, font_10, font_13, font_11,
            font_2, font_5, font_8;
    RelativeLayout font_style_lay, font_color_lay;
    /**
     * Nothing in this file changes count, so the edit-text click handler keeps increase at 0 and
     * every save writes slot 0 of tv_sticker.
     */
    int count = 0, increase = 0;
    Typeface face1 = null;
    /**
     * These fields are never assigned, so copying them into tv_sticker leaves every slot null
     * until a save fills one.
     */
    StickerTextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
    EditText editText;
    /**
     * Trimmed copy of the field, refreshed after each edit. It is null until the first edit; the
     * font buttons test only for null, while save also rejects the empty string.
     */
    String enterededitText;
    /**
     * Static, so a color picked on one visit is reused by a later save even if the slider is
     * untouched. The value 0 is treated as unset, so a picked fully transparent color (also 0) is
     * replaced too.
     */
    static int textColor;
    private ColorSeekBar mColorSeekBar;
    //Interstitial Ad
    private InterstitialAd interstitial;
    private InterstitialAd interstitial2;
    private com.facebook.ads.InterstitialAd interstitialAd_fb;
    AdView adView;
    com.facebook.ads.AdView fbadView;
    public static Boolean isInternetPresent;
    boolean listenerNotClicked = false;
    /**
     * Read only by callAd, where it gates the third ad fallback.
     */
    boolean isFbAdLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_text);
        text_font = findViewById(R.id.font);
        font_color = findViewById(R.id.font_color);
        text_save = findViewById(R.id.ok);
        text_cancel = findViewById(R.id.text_cancel);
        // Exceptions thrown while setting the primary unit ID or requesting its first ad are
        // swallowed here.
        try {
            interstitial = new InterstitialAd(this);
            // The backup gets no unit ID yet; it is set in the primary's failure callback.
            interstitial2 = new InterstitialAd(this);
            interstitial.setAdUnitId(getResources().getString(R.string.ADMOB_FULLAD_ID));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest1);
        }catch (Exception e){}

        // The backup chain starts only from this listener's failure callback.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                try {
                    if (interstitial2.getAdUnitId() == null) // the unit can be set only once
                        interstitial2.setAdUnitId(getResources().getString(R.string.ADMOB_FULLAD_BACKUP_ID));
                    // Every primary failure issues a fresh backup request, whether or not one is
                    // already loading or loaded.
                    AdRequest adRequest2 = new AdRequest.Builder().build();
                    interstitial2.loadAd(adRequest2);
                }catch (Exception e){}

                // The listener is replaced on each primary failure. It keeps the backup reloading:
                // a failed load retries at once with no delay, and a closed ad requests the next
                // one so callAd can find it ready.
                interstitial2.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        AdRequest adRequest3 = new AdRequest.Builder().build();
                        interstitial2.loadAd(adRequest3);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        AdRequest adRequest4 = new AdRequest.Builder().build();
                        interstitial2.loadAd(adRequest4);
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });

            }

            // The primary unit is not requested again after it closes, so one activity instance
            // shows it at most once.
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdLoaded() {
            }
        });

        // Cancel only finishes; MainActivity's layout is left as it was.
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        font_style_lay = findViewById(R.id.font_style_layout);
        font_color_lay = findViewById(R.id.font_color_layout);
        font_1 = findViewById(R.id.font1);
        font_2 = findViewById(R.id.font2);
        font_3 = findViewById(R.id.font3);
        font_4 = findViewById(R.id.font4);
        font_5 = findViewById(R.id.font5);
        font_6 = findViewById(R.id.font6);
        font_7 = findViewById(R.id.font7);
        font_8 = findViewById(R.id.font8);
        font_9 = findViewById(R.id.font9);
        font_10 = findViewById(R.id.font10);
        font_11 = findViewById(R.id.font11);
        font_12 = findViewById(R.id.font12);
        font_13 = findViewById(R.id.font13);
        font_14 = findViewById(R.id.font14);
        font_15 = findViewById(R.id.font15);
        font_16 = findViewById(R.id.font16);
        editText = findViewById(R.id.edittext);
        // Valid values for increase are 0 to 9; anything larger would overflow this array on save.
        tv_sticker = new StickerTextView[10];
        tv_sticker[0] = text1;
        tv_sticker[1] = text2;
        tv_sticker[2] = text3;
        tv_sticker[3] = text4;
        tv_sticker[4] = text5;
        tv_sticker[5] = text6;
        tv_sticker[6] = text7;
        tv_sticker[7] = text8;
        tv_sticker[8] = text9;
        tv_sticker[9] = text10;


        text_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // enterededitText stays null until the text watcher has fired at least once, and is
                // empty when the text was cleared or only spaces.
                if (enterededitText != null && !enterededitText.isEmpty()) {

                        // Built on the editor's context, as it lives in the editor's layout.
                        tv_sticker[increase] = new StickerTextView(MainActivity.relativeLayout.getContext());
                        // setText, setTextColor and setTypeface act only if the sticker's inner
                        // text view was already built by getMainView.
                        tv_sticker[increase].setText(enterededitText);
                        // Example: on a first visit with the slider never moved, textColor is 0,
                        // so the sticker is drawn opaque black (0xFF000000).
                        if (textColor == 0) {
                            textColor = Color.BLACK;
                        }
                        tv_sticker[increase].setTextColor(textColor);
                        // face1 is still null when no font button was pressed during this visit.
                        tv_sticker[increase].setTypeface(face1);

                        // The sticker goes directly into MainActivity's static layout, with no
                        // result sent back through an Intent, so that layout must exist when save
                        // is pressed.
                        MainActivity.relativeLayout.addView(tv_sticker[increase]);

                        // finish() does not end this method, so callAd still runs afterwards.
                        finish();
                        callAd();

                } else {
                    Toast.makeText(StickerTextActivity.this, "enter the text", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The index sync runs on a tap of the field, not on focus or typing.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (count != increase) {
                    increase = count;
                }

            }
        });


        // The font and color panels share space. Each toggle shows one panel and sets the other to
        // INVISIBLE, which keeps its layout space, unlike GONE.
        text_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                font_style_lay.setVisibility(View.VISIBLE);
                font_color_lay.setVisibility(View.INVISIBLE);

            }
        });


        // Each font button loads its asset into face1 and previews it in the field, and save later
        // uses that typeface. It requires at least one edit since onCreate: text typed and then
        // cleared gives "", not null, so it still passes.
        font_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    // A new Typeface is built on every click. The name must match a file under
                    // assets/fonts exactly, including spaces and case, or createFromAsset throws a
                    // RuntimeException.
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/Better get ready.ttf");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        font_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/Boulevard Saint Denis Light.ttf");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        font_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/collegiateHeavyOutline Medium.ttf");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        font_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/CookieMonster.ttf");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        font_5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/Diamond Dust - PERSONAL USE ONLY.ttf");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        font_6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/DK Crayon Crumble.ttf");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        font_7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/Forever Brush Script Demo.otf");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        font_8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.otf");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        font_9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/KBZipaDeeDooDah.ttf");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        font_10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    // Asset lookup is case-sensitive, so the upper-case .TTF extension must match
                    // the stored file name.
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/organique DEMO.TTF");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        font_11.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/ostrich-rounded.ttf");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        font_12.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        font_13.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/Painter_PERSONAL_USE_ONLY.ttf");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        font_14.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/RecordaScript_Personal_Use_Only.ttf");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        font_15.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/RemachineScript_PERSONAL_USE_ONLY.ttf");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        font_16.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enterededitText != null) {
                    face1 = Typeface.createFromAsset(getAssets(), "fonts/Vtks Revolt.ttf");
                    editText.setTypeface(face1);
                } else
                    Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();

            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field again instead of the Editable. Trimming turns "   " into "",
                // which save rejects but the font buttons accept.
                enterededitText = editText.getText().toString().trim();
            }
        });

        // The activity's theme must provide an action bar, because the result is used without a
        // null check.
        ActionBar actionbar = getSupportActionBar();

        TextView tv = new TextView(getApplicationContext());
        // The bar is hidden before the custom "Font" title is set, so that title appears only if
        // show() is called later.
        actionbar.hide();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setText("Font");
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(25);
        tv.setGravity(Gravity.CENTER);
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setCustomView(tv);

        font_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                font_style_lay.setVisibility(View.INVISIBLE);
                font_color_lay.setVisibility(View.VISIBLE);

            }
        });

        // getPreferences uses a file named after this activity class, so these values stay
        // separate from other activities' preferences.
        sp = getPreferences(MODE_PRIVATE);
        spe = sp.edit();

        //ColorSeekBar
        mColorSeekBar = findViewById(R.id.colorSlider);
        mColorSeekBar.setColorSeeds(R.array.text_colors);
        final TextView tv1 = findViewById(R.id.textView);
        final SeekBar sb = findViewById(R.id.seekBar);
        mColorSeekBar.setShowAlphaBar(true);
        // Slider positions run from 0 to 100 across the R.array.text_colors palette; that value is
        // reported as colorBarPosition.
        mColorSeekBar.setMaxPosition(100);
        mColorSeekBar.setShowAlphaBar(true);
        mColorSeekBar.setThumbHeight(15);
        mColorSeekBar.setOnInitDoneListener(new ColorSeekBar.OnInitDoneListener() {
            @Override
            public void done() {
                Log.i(TAG, "done!");
            }
        });


        mColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {

                // Reads getColor() from the slider instead of the color argument; the log line
                // below prints both. Storing the color in static textColor lets save, and later
                // visits, pick it up.
                editText.setTextColor(mColorSeekBar.getColor());
                textColor = mColorSeekBar.getColor();
                Log.i(TAG, "===colorPosition:" + colorBarPosition + "-alphaPosition:" + alphaBarPosition
                        + "-ColorIndexPosition:" + mColorSeekBar.getColorIndexPosition(color) + "-color:" + color + "===");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // commit() writes synchronously on the UI thread while the screen stops; it returns only
        // after the preferences file is saved.
        spe.putInt("color", mColorSeekBar.getColor());
        spe.putBoolean("showAlpha", mColorSeekBar.isShowAlphaBar());
        spe.commit();
    }

    /**
     * Shows the primary ad only if it has finished loading; otherwise nothing happens.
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
     * Tries the primary ad, then the backup, then the com.facebook.ads interstitial if
     * isFbAdLoaded is set. After showing the last one, a new instance is created and loaded for
     * later calls. Any exception is printed and swallowed, so the sticker that was just saved is
     * unaffected.
     */
    public void callAd() {

        try {
            if (interstitial.isLoaded()) {
                displayInterstitial();
            } else if (interstitial2.isLoaded()) {
                displayInterstitial2();
            } else if (isFbAdLoaded) {
                interstitialAd_fb.show();
                interstitialAd_fb = new com.facebook.ads.InterstitialAd(getApplicationContext(), innerstialIDFB);
                interstitialAd_fb.loadAd();

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
