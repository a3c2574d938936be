/*
 * Lets the user restyle a square copy of an image taken from MainActivity.changed_btmp, or from
 * FramesActivity.bp2 when that is null, with saturation, brightness, tint and contrast seek bars,
 * and place one of fifteen overlay drawables over it. Each tool button shows its own seek bar and
 * hides the rest. Saturation and tint draw new bitmaps into filter_img, always starting from the
 * unadjusted alterbtmp. Brightness and contrast instead set a color filter on the view. The ok
 * button captures the whole frame layout into the static finalbtmp, shows it in
 * MainActivity.imageDetail and finishes, while two interstitial ads are loaded and shown on some
 * taps.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;

/**
 * Every working bitmap here is a square whose side is the screen width in pixels, so the photo,
 * the saturation canvas and each overlay line up at the origin without any offset.
 */
public class FiltersActivity extends Activity {
	public static final double FULL_CIRCLE_DEGREE = 360.0;
	public static final double HALF_CIRCLE_DEGREE = 180.0;
	/**
	 * Used only in tintImage to turn the seek bar's degree value into radians, together with
	 * HALF_CIRCLE_DEGREE.
	 */
	public static final double PI = 3.14159;
	/**
	 * Fixed-point scale for tintImage, where 256 stands for 1.0, so sine and cosine can be applied
	 * with integer multiply and divide.
	 */
	public static final double RANGE = 256.0;
	/**
	 * alterbtmp is the square source that saturation and tint both read, so neither result builds
	 * on the other; bitmap holds the latest tint result.
	 */
	Bitmap alter_btmp, alterbtmp,bitmap;
	ImageView filter_img, foreimage, foreimagebg;
	Button btn_back, btn_next, btn_sepia, saturation_btn, brightness_btn, contrast_btn,
			tint_btn, overlays_btn;
	Button overlay1, overlay2, overlay3, overlay4, overlay5, overlay6,
			overlay7, overlay8, overlay9, overlay10, overlay11, overlay12,
			overlay13, overlay14, overlay15;
	SeekBar brightness_seekBar, sat_seekBar, tint_seekbar;
	/**
	 * Reused on every saturation change; only its saturation is reset each time, so it carries no
	 * other adjustment.
	 */
	private ColorMatrix colorMatrix;
	private ColorMatrixColorFilter cmFilter;
	private Paint cmPaint;
	HorizontalScrollView overlays_Scrollview;
	/**
	 * canvasBitmap receives each saturation redraw and is what filter_img shows after one;
	 * imgBitmap keeps FramesActivity.bp2.
	 */
	private Bitmap canvasBitmap, imgBitmap;
	private Canvas cv;
	/**
	 * Filled from the display metrics in onCreate before any bitmap is sized; width is the side of
	 * every square bitmap.
	 */
	int width, height;
	SeekBar contrast_seekbar;
	RelativeLayout frameLayout;
	/**
	 * Static, so the captured result stays reachable after this activity finishes.
	 */
	public static Bitmap finalbtmp;
	/**
	 * interstitial is the primary ad; interstitial2 only gets its unit and first load after the
	 * primary fails to load.
	 */
	private InterstitialAd interstitial,interstitial2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filters);
		// Metrics are in physical pixels, which matches Bitmap sizes.
		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics d = new DisplayMetrics();
		w.getDefaultDisplay().getMetrics(d);
		height = d.heightPixels;
		width = d.widthPixels;
		saturation_btn = findViewById(R.id.saturation);

		brightness_btn = findViewById(R.id.brightness);
		contrast_btn = findViewById(R.id.contrast);
		tint_btn = findViewById(R.id.tint);
		btn_back = findViewById(R.id.back);
		btn_next = findViewById(R.id.ok);
		overlays_btn = findViewById(R.id.overlays);
		// A new ColorMatrix is the identity, so the first paint filter leaves colors unchanged
		// until the saturation bar moves.
		colorMatrix = new ColorMatrix();
		cmFilter = new ColorMatrixColorFilter(colorMatrix);
		cmPaint = new Paint();
		cmPaint.setColorFilter(cmFilter);
		foreimage = findViewById(R.id.fg);
		foreimagebg = findViewById(R.id.fgbg);

		overlay1 = findViewById(R.id.o1);
		overlay2 = findViewById(R.id.o2);
		overlay3 = findViewById(R.id.o3);
		overlay4 = findViewById(R.id.o4);
		overlay5 = findViewById(R.id.o5);
		overlay6 = findViewById(R.id.o6);
		overlay7 = findViewById(R.id.o7);
		overlay8 = findViewById(R.id.o8);
		overlay9 = findViewById(R.id.o9);
		overlay10 = findViewById(R.id.o10);
		overlay11 = findViewById(R.id.o11);
		overlay12 = findViewById(R.id.o12);
		overlay13 = findViewById(R.id.o13);
		overlay14 = findViewById(R.id.o14);
		overlay15 = findViewById(R.id.o15);
		overlays_Scrollview = findViewById(R.id.overlays_scrollview);
		frameLayout = findViewById(R.id.main_frame_image);
		// Runs before any listener can reach callAd, so the ad fields are set by the time a tap
		// tries to show one.
		loadAdmobFullAD();
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The capture renders the layout as drawn, so the view-level brightness or
				// contrast filter on filter_img and the current overlay are part of the result.
				finalbtmp = getBitmapOfView(frameLayout);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				finalbtmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.toByteArray();
				// MainActivity.imageDetail is a static view that must already exist when ok is
				// pressed.
				MainActivity.imageDetail.setImageBitmap(finalbtmp);
				FiltersActivity.this.finish();
			}
		});

		// The overlay buttons get their listeners only inside this handler, so they do nothing
		// until overlays has been tapped once; each later tap registers fresh listeners that
		// replace the old ones.
		overlays_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				overlays_Scrollview.setVisibility(View.VISIBLE);
				// Caps the overlay view at the screen width in both directions, matching the width
				// x width overlay bitmaps.
				foreimagebg.setMaxHeight(width);
				foreimagebg.setMaxWidth(width);
				// Every overlay handler decodes its drawable, scales it to width x width and shows
				// it above the photo, replacing any earlier overlay. Overlays 1, 4, 7, 10, 13 and
				// 15 also try to show an ad.
				overlay1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						callAd();
						Bitmap bitmap1;
						Bitmap b1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.overlay1);
						
						// decodeResource returns null when the resource cannot be decoded; here
						// that leaves the previous overlay showing, because this handler does not
						// clear it first.
						if (b1 != null) {

							// The false filter flag means nearest-neighbour scaling, so edges stay
							// hard rather than smoothed.
							bitmap1 = Bitmap.createScaledBitmap(b1, width, width, false);

							
							foreimagebg.setImageBitmap(bitmap1);
						}

					}
				});
				overlay2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clearing first means a failed decode leaves no overlay instead of the
						// previous one.
						foreimagebg.setImageBitmap(null);
						Bitmap bitmap1;
						Bitmap b1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.overlay2);
						
						if (b1 != null) {

							bitmap1 = Bitmap.createScaledBitmap(b1, width, width,false);

					
							foreimagebg.setImageBitmap(bitmap1);
						}

					}
				});
				overlay3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						foreimagebg.setImageBitmap(null);
						Bitmap bitmap1;
						Bitmap b1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.overlay3);
					
						if (b1 != null) {

							bitmap1 = Bitmap.createScaledBitmap(b1, width, width, false);

							
							foreimagebg.setImageBitmap(bitmap1);
						}

					}
				});
				overlay4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						foreimagebg.setImageBitmap(null);
						Bitmap bitmap1;
						Bitmap b1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.overlay4);
					
						if (b1 != null) {

							bitmap1 = Bitmap.createScaledBitmap(b1, width, width, false);
						
							foreimagebg.setImageBitmap(bitmap1);
						}
						
						callAd();

					}
				});
				overlay5.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						foreimagebg.setImageBitmap(null);
						Bitmap bitmap1;
						Bitmap b1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.overlay5);
						
						if (b1 != null) {

							bitmap1 = Bitmap.createScaledBitmap(b1, width, width, false);
						
							foreimagebg.setImageBitmap(bitmap1);
						}

					}
				});
				overlay6.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						foreimagebg.setImageBitmap(null);
						Bitmap bitmap1;
						Bitmap b1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.overlay6);
						
						if (b1 != null) {

							bitmap1 = Bitmap.createScaledBitmap(b1, width, width, false);
							
							foreimagebg.setImageBitmap(bitmap1);
						}

					}
				});
				overlay7.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						foreimagebg.setImageBitmap(null);
						Bitmap bitmap1;
						Bitmap b1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.overlay7);
						if (b1 != null) {

							bitmap1 = Bitmap.createScaledBitmap(b1, width, width, false);
					
							foreimagebg.setImageBitmap(bitmap1);
						}
						callAd();
					}
				});
				overlay8.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						foreimagebg.setImageBitmap(null);
						Bitmap bitmap1;
						Bitmap b1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.overlay8);
						
						if (b1 != null) {

							bitmap1 = Bitmap.createScaledBitmap(b1, width, width, false);
				
							foreimagebg.setImageBitmap(bitmap1);
						}

					}
				});
				overlay9.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						foreimagebg.setImageBitmap(null);
						Bitmap bitmap1;
						Bitmap b1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.overlay9);
						
						if (b1 != null) {

							bitmap1 = Bitmap.createScaledBitmap(b1, width, width, false);

							foreimagebg.setImageBitmap(bitmap1);
						}
					}
				});
				overlay10.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						foreimagebg.setImageBitmap(null);
						Bitmap bitmap1;
						Bitmap b1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.overlay10);
						
						if (b1 != null) {

							bitmap1 = Bitmap.createScaledBitmap(b1, width, width, false);

							foreimagebg.setImageBitmap(bitmap1);
						}
						callAd();
					}
				});
				overlay11.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						foreimagebg.setImageBitmap(null);
						Bitmap bitmap1;
						Bitmap b1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.overlay11);
						
						if (b1 != null) {

							bitmap1 = Bitmap.createScaledBitmap(b1, width, width, false);

							foreimagebg.setImageBitmap(bitmap1);
						}
					}
				});
				overlay12.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						foreimagebg.setImageBitmap(null);
						Bitmap bitmap1;
						Bitmap b1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.overlay12);
						
						if (b1 != null) {

							bitmap1 = Bitmap.createScaledBitmap(b1, width, width, false);

							foreimagebg.setImageBitmap(bitmap1);
						}
					}
				});
				overlay13.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						foreimagebg.setImageBitmap(null);
						Bitmap bitmap1;
						Bitmap b1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.overlay13);
						
						if (b1 != null) {

							bitmap1 = Bitmap.createScaledBitmap(b1, width, width, false);

							foreimagebg.setImageBitmap(bitmap1);
						}
						callAd();
					}
				});
				overlay14.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						foreimagebg.setImageBitmap(null);
						Bitmap bitmap1;
						Bitmap b1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.overlay14);
						
						if (b1 != null) {

							bitmap1 = Bitmap.createScaledBitmap(b1, width, width, false);

							foreimagebg.setImageBitmap(bitmap1);
						}
					}
				});
				overlay15.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						foreimagebg.setImageBitmap(null);
						Bitmap bitmap1;
						Bitmap b1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.overlay15);
						
						if (b1 != null) {

							bitmap1 = Bitmap.createScaledBitmap(b1, width, width, false);
							
							foreimagebg.setImageBitmap(bitmap1);
						}
						callAd();
					}
				});

			}
		});

		filter_img = findViewById(R.id.filter_image);

		// The bitmap from MainActivity wins when present; otherwise the frame result from
		// FramesActivity is used.
		if (MainActivity.changed_btmp != null) {
			filter_img.setImageBitmap(MainActivity.changed_btmp);
			// The cast holds because setImageBitmap wraps the bitmap in a BitmapDrawable.
			alterbtmp =((BitmapDrawable)filter_img.getDrawable()).getBitmap();

			if (alterbtmp != null) {

				// Squaring to the screen width makes it the same size as canvasBitmap, so a later
				// draw at (0,0) covers the canvas fully; for example, a 1080-pixel-wide screen
				// gives 1080 x 1080.
				alterbtmp =Bitmap.createScaledBitmap(alterbtmp, width, width, false);

			}
			filter_img.setImageBitmap(alterbtmp);

		} else {
			filter_img.setImageBitmap(FramesActivity.bp2);
			alter_btmp = FramesActivity.bp2;
			alterbtmp =((BitmapDrawable)filter_img.getDrawable()).getBitmap();

			if (alterbtmp != null) {

				alterbtmp =Bitmap.createScaledBitmap(alterbtmp, width, width, false);

			}
			filter_img.setImageBitmap(alterbtmp);

		}

		sat_seekBar = findViewById(R.id.sat_seekbar);

		contrast_seekbar = findViewById(R.id.contrast_seekbar);

		brightness_seekBar = findViewById(R.id.brightness_seekbar);

		tint_seekbar = findViewById(R.id.tint_seekbar);
		// Contrast 0 maps to scale 1 and offset 0 in setContrast, the identity, so the bar starts
		// at the unchanged image.
		contrast_seekbar.setProgress(0);
		imgBitmap = FramesActivity.bp2;
		// Same width x width size as alterbtmp, so each saturation draw overwrites every pixel of
		// the previous one.
		canvasBitmap = Bitmap.createBitmap(width, width,
				Bitmap.Config.ARGB_8888);
		cv = new Canvas(canvasBitmap);

		// Each tool button shows its own bar and hides the other three bars and the overlay strip,
		// so only one control is visible at a time.
		saturation_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				brightness_seekBar.setVisibility(View.INVISIBLE);
				sat_seekBar.setVisibility(View.VISIBLE);
				tint_seekbar.setVisibility(View.INVISIBLE);
				contrast_seekbar.setVisibility(View.INVISIBLE);
				overlays_Scrollview.setVisibility(View.INVISIBLE);

			}
		});

		brightness_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				brightness_seekBar.setVisibility(View.VISIBLE);
				sat_seekBar.setVisibility(View.INVISIBLE);
				tint_seekbar.setVisibility(View.INVISIBLE);
				contrast_seekbar.setVisibility(View.INVISIBLE);
				overlays_Scrollview.setVisibility(View.INVISIBLE);
				callAd();

			}
		});
		tint_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tint_seekbar.setVisibility(View.VISIBLE);
				brightness_seekBar.setVisibility(View.INVISIBLE);
				sat_seekBar.setVisibility(View.INVISIBLE);
				contrast_seekbar.setVisibility(View.INVISIBLE);
				overlays_Scrollview.setVisibility(View.INVISIBLE);
				callAd();
			}
		});
		contrast_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				contrast_seekbar.setVisibility(View.VISIBLE);
				tint_seekbar.setVisibility(View.INVISIBLE);
				brightness_seekBar.setVisibility(View.INVISIBLE);
				sat_seekBar.setVisibility(View.INVISIBLE);
				overlays_Scrollview.setVisibility(View.INVISIBLE);

			}
		});
		sat_seekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						
						// Maps progress onto a saturation factor where 256 keeps the colors and 0
						// gives grayscale; progress 128, for example, gives 0.5, halfway toward
						// gray.
						colorMatrix.setSaturation(seekBar.getProgress()/ 256f);
	
						// A new filter is needed each time because ColorMatrixColorFilter copies
						// the matrix when it is built, so later changes to colorMatrix would not
						// reach the old filter.
						cmFilter = new ColorMatrixColorFilter(colorMatrix);
						cmPaint.setColorFilter(cmFilter);
						// Drawing alterbtmp rather than canvasBitmap keeps changes from
						// compounding: moving the bar back restores the earlier look.
						cv.drawBitmap(alterbtmp, 0.0f, 0.0f, cmPaint);
						// Any brightness or contrast filter already set on filter_img still
						// applies on top of this bitmap.
						filter_img.setImageBitmap(canvasBitmap);
					}
				});
		brightness_seekBar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				// Sets the view's single color filter, so it replaces any contrast filter;
				// progress 40 adds 40 to each of red, green and blue on the 0 to 255 scale.
				filter_img.setColorFilter(brightIt(progress));

			}
		});
		tint_seekbar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				// Runs the per-pixel tint on the UI thread at every progress change, over width x
				// width pixels, for example about 1.17 million for a 1080-pixel screen; it
				// discards any saturation result.
				bitmap = tintImage(alterbtmp, progress);
				filter_img.setImageBitmap(bitmap);
			}
		});
		
	contrast_seekbar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Also replaces the brightness filter on the view; progress 1 gives scale 2 and
				// offset -127.5, so a channel of 200 becomes 255 after clamping and 100 becomes
				// 72.5.
				filter_img.setColorFilter(setContrast(progress));
			}
		});
	}
	/**
	 * Shows the primary ad if it is ready, otherwise the backup; if neither is loaded nothing
	 * happens, and any exception, such as from an ad field left null, is printed and dropped.
	 */
	public void callAd(){
        try{
            if (interstitial.isLoaded())
            { displayInterstitial();
            }
            else if(interstitial2.isLoaded()) {
                displayInterstitial2();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    public void displayInterstitial() {
        // The load check is repeated so these methods can also be called on their own.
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
	 * Renders the view through its drawing cache and copies the cache into a separate bitmap, so
	 * the result survives the cache being turned off in finally. On OutOfMemoryError it requests a
	 * garbage collection and retries once; it returns null if both tries fail or any other
	 * exception occurs.
	 */
	public Bitmap getBitmapOfView(View v) {
		Bitmap b = null;
		try {
			v.setDrawingCacheEnabled(true);
			v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			try {
				v.buildDrawingCache();
				try {
					b = Bitmap.createBitmap(v.getDrawingCache());
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
					try {
						b = Bitmap.createBitmap(v.getDrawingCache());
					} catch (OutOfMemoryError e0) {
						e0.printStackTrace();
					}
				}
				try {
					new BitmapDrawable(b);
				} catch (Exception e1) {
				}
			} finally {
				// prevent reuse of cache
				v.setDrawingCacheEnabled(false);
			}
		} catch (Exception e2) {
		}
		return b;
	}

	/**
	 * Scales each color channel by contrast + 1 and offsets it so that mid-gray stays fixed: 127.5
	 * x scale + (0.5 - 0.5 x scale) x 255 is always 127.5. Alpha passes through unchanged.
	 */
	public static ColorMatrixColorFilter setContrast(float contrast) {

		float scale = contrast + 1.f;
		float translate = (-.5f * scale + .5f) * 255.f;
		float[] array = new float[] { 
				scale, 0, 0, 0, translate,
				0, scale, 0, 0, translate,
				0, 0, scale, 0, translate,
				0, 0, 0, 1, 0 };
		ColorMatrix colorMatrixColorFilter = new ColorMatrix(array);
		return new ColorMatrixColorFilter(
				colorMatrixColorFilter);
	}

	/**
	 * Saturation 0 turns the image gray, and the concatenated scale then cuts blue to 80 percent,
	 * giving a warm tint; postConcat applies the scale after the gray step.
	 */
	private Bitmap createSepia(Bitmap src) 
	{
	    ColorMatrix colorMatrix = new ColorMatrix();
	    colorMatrix.setSaturation(0);
	    ColorMatrix colorScale = new ColorMatrix();
	    colorScale.setScale(1, 1, 0.8f, 1);
	    colorMatrix.postConcat(colorScale);
	    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

	    Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    Paint paint = new Paint();
	    paint.setColorFilter(colorFilter);
	    canvas.drawBitmap(src, 0, 0, paint);
	    return bitmap;
	}
	
	/**
	 * The loop reads the source and sets every output pixel, so the final colors come from the
	 * loop: average gray, plus 40 on red and 20 on green, clamped at 255. For example, (90, 120,
	 * 150) becomes gray 120 and then (160, 140, 120). Color.rgb makes each pixel opaque.
	 */
	public Bitmap toSephia(Bitmap source) 
	{
	    int width = source.getWidth();
	    int height = source.getHeight();

	    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
 Canvas c = new Canvas(output);
	    Paint paint = new Paint();
	    ColorMatrix matrixGrayscale = new ColorMatrix();
	    matrixGrayscale.setScale(.30f, .30f, .30f, 1.0f);
	    paint.setColorFilter(new ColorMatrixColorFilter(matrixGrayscale));
	   c.drawBitmap(source, 0, 0, paint);

	    for(int x =0; x < width; x++) 
	    {
	        for(int y =0; y < height; y++) 
	        {
	            int c1 = source.getPixel(x, y);
	            int gray = (Color.red(c1) + Color.green(c1) + Color.blue(c1)) /3;
	            int r =   gray + 40;
	            int g =   gray + 20;
	            int b = gray;
	            if(r >255) r = 255;
	            if(g >255) g = 255;
	            output.setPixel(x, y, Color.rgb(r, g, b));
	        }
	    }
	    return output;
	}
	/**
	 * Multiplies each RGB channel by contrast and adds brightness on the 0 to 255 scale, keeping
	 * alpha; contrast 1.5 with brightness -20 maps 100 to 130. The output uses the input's config.
	 */
	public static Bitmap changeBitmapContrastBrightness(Bitmap inputBitmap, float contrast, float brightness)
	{
	      ColorMatrix cm = new ColorMatrix(new float[]
	            {
	                  contrast, 0, 0, 0, brightness,
	                  0, contrast, 0, 0, brightness,
	                  0, 0, contrast, 0, brightness,
	                  0, 0, 0, 1, 0,
	            });

	      Bitmap OutputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), inputBitmap.getConfig());
	      Canvas canvas = new Canvas(OutputBitmap);
	      Paint ptn = new Paint();

	      ptn.setColorFilter(new ColorMatrixColorFilter(cm));
	      canvas.drawBitmap(inputBitmap, 0, 0, ptn);
		  return OutputBitmap;
	}
	/**
	 * Only the primary ad gets its unit id and first load here; the backup is set up later in the
	 * primary's failure callback.
	 */
	private void loadAdmobFullAD() 
    {
		try
		{
			interstitial = new InterstitialAd(FiltersActivity.this);
			interstitial2 = new InterstitialAd(FiltersActivity.this);
			// Insert the Ad Unit ID
			interstitial.setAdUnitId(getResources().getString(R.string.ADMOB_FULLAD_ID));
			AdRequest adRequest = new AdRequest.Builder().build();
	
			interstitial.loadAd(adRequest);
		}
         catch(Exception e){

         }


        // Prepare an Interstitial Ad Listener
        interstitial.setAdListener(new AdListener() {


            // Each primary failure starts a backup load and attaches a new backup listener,
            // replacing the previous one.
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {
                    // Runs again on each primary failure; the unit can be set only once.
                    if (interstitial2.getAdUnitId() == null)
                        interstitial2.setAdUnitId(getResources().getString(R.string.ADMOB_FULLAD_BACKUP_ID));
                    AdRequest adRequest = new AdRequest.Builder().build();

                    interstitial2.loadAd(adRequest);
                }
                catch(Exception e){

                }

                // The backup reloads itself after it is closed, so it can be shown again on a
                // later callAd.
                interstitial2.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitial2.loadAd(adRequest);
                    }
                    @Override
                    public void onAdLoaded() {

                    }
                });
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Load the interstitial ad.
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
            }
            @Override
            public void onAdLoaded() {

            }
        });


	 }
	 /**
	  * Adds mBright to red, green and blue while keeping alpha, with results clamped to 255; 50
	  * turns a 220 channel into 255 and 100 into 150. The copy into modedColorMatrix carries the
	  * same values.
	  */
	 public static ColorMatrixColorFilter brightIt(int mBright) {

			ColorMatrix colorMatrix = new ColorMatrix();

			colorMatrix.set(new float[] { 
					1, 0, 0, 0, mBright, 
					0, 1, 0, 0, mBright, 
					0, 0, 1, 0, mBright, 
					0, 0, 0, 1, 0 });

			ColorMatrix modedColorMatrix = new ColorMatrix();
			modedColorMatrix.set(colorMatrix);

			return new ColorMatrixColorFilter(modedColorMatrix);
		}
		 /**
		  * Rotates each pixel's color-difference pair by angle degrees using integer math, then
		  * rebuilds RGB around the unchanged luma Y and clamps each channel. At angle 0, red (200,
		  * 0, 0) comes back as (200, 0, 0). At 90, sine scales to 255 and cosine to 0, so the same
		  * red becomes (1, 116, 0), a green. Grays have zero color difference and are left
		  * unchanged at every angle.
		  */
		 public static Bitmap tintImage(Bitmap bitmap, int angle) {
		        int width = bitmap.getWidth();
		        int height = bitmap.getHeight();
		        int[] pixels = new int[width * height];
		        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		        final double angleRadians = PI * angle / HALF_CIRCLE_DEGREE;
		        // The casts truncate toward zero, so at 90 degrees the sine gives 255 rather than
		        // 256 and the cosine gives 0.
		        int angleSineScaledToRange = (int) (Math.sin(angleRadians) * RANGE);
		        int angleCosineScaledToRange = (int) (Math.cos(angleRadians) * RANGE);

		        for (int i = 0; i < pixels.length; i++) {
		            int r = (pixels[i] >> 16) & 0xFF;
		            int g = (pixels[i] >> 8) & 0xFF;
		            int b = pixels[i] & 0xFF;
		            // colour differences and luma in YIQ-like space
		            int RY = (70 * r - 59 * g - 11 * b) / 100;
		            int GY = (-30 * r + 41 * g - 11 * b) / 100;
		            int BY = (-30 * r - 59 * g + 89 * b) / 100;
		            int Y = (30 * r + 59 * g + 11 * b) / 100;
		            // rotate the R-Y / B-Y plane by the tint angle
		            int RYY = (angleSineScaledToRange * BY + angleCosineScaledToRange * RY) / 256;
		            int BYY = (BY * angleCosineScaledToRange - RY * angleSineScaledToRange) / 256;
		            // Green's difference is derived from the rotated red and blue differences, not
		            // rotated itself.
		            int GYY = (-51 * RYY - 19 * BYY) / 100;

		            r = RYY + Y;
		            if(r < 0) { r = 0; } else if(r > 255) { r = 255; }

		            g = GYY + Y;
		            if(g < 0) { g = 0; } else if(g > 255) { g = 255; }

		            b = Y + BYY;
		            if(b < 0) { b = 0; } else if(b > 255) { b = 255; }

		            // The top byte is forced to 0xFF, so every output pixel is opaque whatever its
		            // source alpha.
		            pixels[i] = 0xFF000000 | ((r << 16) & 0xFF0000) | ((g << 8) & 0xFF00) | (b & 0xFF);
		        }

		        // Uses the source bitmap's config for the new bitmap.
		        Bitmap tintedBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
		        tintedBitmap.setPixels(pixels, 0, width, 0, 0, width, height);


		        return tintedBitmap;
		    }
		
		

	@Override
	public void onBackPressed() {
		// Restores the panel state with only the brightness bar showing before leaving.
		contrast_seekbar.setVisibility(View.INVISIBLE);
		brightness_seekBar.setVisibility(View.VISIBLE);
		tint_seekbar.setVisibility(View.INVISIBLE);
		sat_seekBar.setVisibility(View.INVISIBLE);
		overlays_Scrollview.setVisibility(View.INVISIBLE);

		// super is not called; this activity finishes once the new MainActivity is started.
		Intent in = new Intent(FiltersActivity.this, MainActivity.class);

		// A plain intent with no flags, so whether a new MainActivity instance is created depends
		// on its declared launch mode; the back button above only finishes, without starting
		// anything.
		startActivity(in);
		finish();
	}

}
