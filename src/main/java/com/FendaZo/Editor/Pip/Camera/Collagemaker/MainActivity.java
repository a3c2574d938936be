/*
 * Runs a picture-in-picture editor screen: the user's photo is blurred, cut out by a mask image
 * and drawn under a frame image, and the result is shown in resultView, while imageDetail shows
 * the photo itself and can be dragged, pinched and rotated. Frames 1 to 8 come from drawables and
 * frames 9 to 20 from PNG pairs downloaded to external storage on first use. In either case
 * frameBitmap1 and maskBitmap1 are scaled to the screen size, getFrontPicture20 writes the masked
 * picture into resultBitmap, and compose20 draws resultBitmap and the frame into composedBitmap.
 * The blur seek bar, the gallery replace flow and the background buttons rerun that pair of steps,
 * or the getFrontPicture/compose and getFrontPicture2/compose2 variants, against the shared static
 * bitmaps, with frameIndex and frame_pos telling the seek bar which frame to rebuild. Saving
 * snapshots the container to a JPEG and opens ShareActivity, and callAd shows an interstitial on
 * some choices.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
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

/**
 * Implements the com.facebook.ads InterstitialAdListener so it can be that interstitial's
 * listener, and View.OnClickListener so the fifteen background buttons can all share
 * onClick(View), which tells them apart by view id.
 */
public class MainActivity extends Activity implements InterstitialAdListener,View.OnClickListener{

	/**
	 * Gesture modes for the imageDetail touch listener: DRAG after one finger goes down, ZOOM
	 * after a second finger lands more than 10 pixels from the first, and NONE once any finger
	 * lifts.
	 */
	static final int DRAG = 1;
	static final int NONE = 0;
	static final int ZOOM = 2;
	public static int WITHOUT = -1;
	/**
	 * Set once in onCreate from isConnectingToInternet and then read by the frame buttons and the
	 * download task, so a connection that appears or drops later is not seen until the activity is
	 * created again.
	 */
	public static Boolean isInternetPresent;
	public static final int FRAME2 = 0;
	public static final int MASK2 = 1;
	public static ImageView foreimagebg;
	public static ImageView foreimage;
	static int i;
	Button btn_save;
	Button btn_close;
	public static Uri selectedImageUri;
	Button bg_btn;
	int p=0;
	String imgpath;
	public boolean isIntent = false;
	int count=0;
	int increase=0;
	Typeface face1 = null;
	boolean listenerNotClicked = false;
	EditText name;
	AdView adView;

	static Bitmap bp2;
	static Bitmap bmp;
	static Bitmap btmp, btmp1;
	Bitmap download_bitmap;
	Bitmap download_bitmap2;
	/**
	 * Photo picked in the replace flow, already scaled to the screen size; null means the picture
	 * comes from FramesActivity.bp2 instead. Close and back reset it to null, and because it is
	 * static that reset carries over to the next MainActivity.
	 */
	public static Bitmap changed_btmp =null;
	public static Bitmap finalbtmp;
	/**
	 * frameBitmap and maskBitmap hold the decoded frame and mask at their source size;
	 * frameBitmap1 and maskBitmap1 hold the same images scaled to width by height, and only the
	 * scaled pair is used for masking and drawing.
	 */
	public static Bitmap frameBitmap = null;
	public static Bitmap maskBitmap = null;
	/**
	 * Masked picture written by the getFrontPicture methods. It is created on first use and then
	 * reused, so each later call overwrites its pixels rather than allocating a new bitmap.
	 */
	public static Bitmap resultBitmap = null;
	public static Bitmap picBitmap=null;
	/**
	 * Source image for the blur: the current photo after getFrontPicture20 runs, or the chosen
	 * background after onClick(View). compose and compose2 stop early when it is null or recycled.
	 */
	public static Bitmap fengjingBitmap=null;
	/**
	 * Final preview, made again as a new width by height bitmap on every compose call and then
	 * shown in resultView.
	 */
	public static Bitmap composedBitmap=null;
	public static Bitmap frameBitmap1 = null;
	public static Bitmap maskBitmap1 = null;
	Bundle bundle;
	Cursor cursor;
	/**
	 * Display size in pixels, read in onCreate. Every frame, mask and picture is scaled to exactly
	 * this size so the pixel buffers in the getFrontPicture methods line up index for index.
	 */
	public static int height,width;
	public static float radius;
	Matrix matrix;
	public static String single_path;
	Matrix savedMatrix;
	PointF startPoint, midPoint;
	/**
	 * Finger spacing when the pinch began; the zoom scale is the current spacing divided by this
	 * value.
	 */
	float oldDist = 1f;
	int mode = NONE;
	public static int[] resIds = {
			WITHOUT,
			R.drawable.m1,R.drawable.m2,R.drawable.m3,R.drawable.m4
	};
	/**
	 * Current frame, 1 to 20, which the seek bar switch uses to rebuild the same frame at a new
	 * blur. It stays 0 until setFrame or a frame button sets it, and with 0 the seek bar rebuilds
	 * nothing.
	 */
	int frameIndex=0;
	/**
	 * Shows composedBitmap. It is static so that the static compose methods can reach it, which
	 * means onCreate must have set it before any of them runs.
	 */
	public static  ImageView resultView =null;



	/**
	 * Its progress is used as the blur radius by the seek bar listener, getFrontPicture and
	 * getFrontPicture20.
	 */
	public static SeekBar seekBar;
	Button bg1,bg2,bg3,bg4,bg5,bg6,bg7,bg8,bg9,bg10,bg11,bg12,bg13,bg14,bg15,replace_btn,text_btn,blur_btn,effects_btn;
	Button f1,f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12,f13,f14,f15,f16,f17;
	StickerTextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10;
	public static FrameLayout frameLayout;
	Button frame1_btn,frame2_btn,frame3_btn,frame4_btn,frame5_btn,frame6_btn,frame7_btn,frame8_btn,frame9_btn,frame10_btn,frame11_btn,frame12_btn,frame13_btn,frame14_btn,frame15_btn,frame16_btn,frame17_btn,frame18_btn,frame19_btn,frame20_btn,overlay_btn,pip_btn;
	HorizontalScrollView frames_scrollview,bgscrolview;
	LinearLayout linearLayout;
	/**
	 * The movable photo layer; the touch listener installed in onCreate changes its image matrix.
	 */
	public static ImageView imageDetail;
	/**
	 * fp and fp1 are the frame and mask files of the most recent download, set by downloadFile and
	 * downloadFile2 and checked in onPostExecute. file8 to file19 are set by the pip button
	 * handler and name the downloaded frames output8.png to output19.png.
	 */
	File fp,fp1,file8,file9,file10,file11,file12,file13,file14,file15,file16,file17,file18,file19;
	File file8a,file9a,file10a,file11a,file12a,file13a,file14a,file15a,file16a,file17a,file18a,file19a;

	/**
	 * Both paths are relative to the external storage directory: frames go under Download and
	 * masks under Download2, each named output<n>.png, so a frame and its mask share one file name
	 * and one index n.
	 */
	String path_downloaded;
	String path_downloaded2;
	int pos;
	/**
	 * Index of the downloaded frame, equal to frameIndex minus one (8 to 19). Frame buttons 9 to
	 * 20 set it before reading the files or starting DownloadImageFromInternet, which reads it
	 * again on its background thread.
	 */
	int frame_pos=0;

	public static FrameLayout relativeLayout;
	/**
	 * The photo decoded in onActivityResult before scaling; bp2 is then set to the same object.
	 */
	static Bitmap bp4;
	/**
	 * Path of the last JPEG written by createImageFromBitmap, or null when that write failed; the
	 * save button checks it before opening ShareActivity.
	 */
	public static String savepath;

	Bitmap bitmap;
	/**
	 * Last blurred bitmap produced by the seek bar listener; getFrontPicture20 uses it as the
	 * picture when no photo has been picked.
	 */
	Bitmap blurred;
	public static final String TAG = "jdoe";

	private com.facebook.ads.InterstitialAd interstitialAd_fb;
	public static final String innerstialIDFB = "";
	/**
	 * interstitial is the primary unit and interstitial2 the backup one; callAd shows whichever is
	 * loaded, the primary first.
	 */
	private InterstitialAd interstitial,interstitial2;
	/**
	 * Set by onAdLoaded(Ad) and cleared by onError; callAd shows the com.facebook.ads interstitial
	 * only while it is true.
	 */
	boolean isFbAdLoaded = false;
	/**
	 * Shown by DownloadImageFromInternet for the duration of a download and dismissed in its
	 * onPostExecute.
	 */
	ProgressDialog progressDialog;
	/**
	 * True when the extras say the screen was opened from the frames list; close and back then
	 * start FramesActivity again before finishing.
	 */
	boolean isFrames=false;
	/**
	 * Builds the screen: reads the display size, extras and connectivity, starts the primary
	 * interstitial load, wires every button, applies the frame named by the pos extra through
	 * setFrame and installs the gesture listener on imageDetail. width and height must be read
	 * before setFrame runs, since every frame and mask is scaled to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		WindowManager wmManager = (WindowManager)getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		Display display = wmManager.getDefaultDisplay();
		display.getMetrics(outMetrics);
		height = outMetrics.heightPixels;
		width = outMetrics.widthPixels;
		imageDetail = findViewById(R.id.one1);	

		isInternetPresent = isConnectingToInternet();
		// Without extras pos stays 0 and isFrames stays false, so setFrame(0) applies frame 1 and
		// close simply finishes.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			pos = bundle.getInt("pos");
			isFrames =bundle.getBoolean("isFrames");
		}


		path_downloaded = "/Android/data/"+getApplicationContext().getPackageName()+"/Download";
		path_downloaded2 = "/Android/data/"+getApplicationContext().getPackageName()+"/Download2";

		relativeLayout=findViewById(R.id.main_layout);
				frame1_btn=findViewById(R.id.frame1);
				frame2_btn=findViewById(R.id.frame2);
				frame3_btn=findViewById(R.id.frame3);
				frame4_btn=findViewById(R.id.frame4);
				frame5_btn=findViewById(R.id.frame5);
				frame6_btn=findViewById(R.id.frame6);
				frame7_btn=findViewById(R.id.frame7);
				frame8_btn=findViewById(R.id.frame8);
				frame9_btn=findViewById(R.id.frame9);
				frame10_btn=findViewById(R.id.frame10);
				frame11_btn=findViewById(R.id.frame11);
				frame12_btn=findViewById(R.id.frame12);
				frame13_btn=findViewById(R.id.frame13);
				frame14_btn=findViewById(R.id.frame14);
				frame15_btn=findViewById(R.id.frame15);
				frame16_btn=findViewById(R.id.frame16);
				frame17_btn=findViewById(R.id.frame17);
				frame18_btn=findViewById(R.id.frame18);
				frame19_btn=findViewById(R.id.frame19);
				frame20_btn=findViewById(R.id.frame20);
		bg_btn=findViewById(R.id.background);

		// Only the primary unit is requested here; interstitial2 gets its unit and first request
		// only when the primary load fails.
		try {
			interstitial = new InterstitialAd(this);
			interstitial2 = new InterstitialAd(this);
			interstitial.setAdUnitId(getResources().getString(R.string.ADMOB_FULLAD_ID));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		} catch (Exception e) {
		}

		// When the primary fails, the backup is loaded instead. The backup's own listener requests
		// again at once after a failure and asks for a new ad after one is closed, so it keeps
		// trying to have an ad ready for the next callAd.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}


			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				// fall back to the backup ad unit
				try{
					if (interstitial2.getAdUnitId() == null) // the unit can be set only once
						interstitial2.setAdUnitId(getResources().getString(R.string.ADMOB_FULLAD_BACKUP_ID));
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitial2.loadAd(adRequest);
				}catch(Exception e){}
				// This runs on each primary failure, and setting a listener replaces any listener
				// set on interstitial2 before it.
				interstitial2.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
						AdRequest adRequest = new AdRequest.Builder().build();
						interstitial2.loadAd(adRequest);
					}

					@Override
					public void onAdClosed() {
						super.onAdClosed();
						AdRequest adRequest = new AdRequest.Builder().build();
						interstitial2.loadAd(adRequest);
					}
				});
			}

			@Override
			public void onAdClosed() {
			}
		});

				frameLayout=findViewById(R.id.main_frame);
				frames_scrollview=findViewById(R.id.framesscrollview);
				// The container is a square as wide as the screen and centred in its parent, while
				// the bitmaps drawn into it are width by height; on a 1080 by 2160 display the
				// container is 1080 by 1080 pixels.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);


		relativeLayout.setLayoutParams(params);
		linearLayout=findViewById(R.id.linearlayout);
		replace_btn=findViewById(R.id.replace);
		text_btn=findViewById(R.id.text);
		blur_btn=findViewById(R.id.blur);
		effects_btn=findViewById(R.id.effect);
		overlay_btn=findViewById(R.id.overlays);
		pip_btn=findViewById(R.id.pip);
		seekBar = this.findViewById(R.id.seekbar);
		resultView =this.findViewById(R.id.fg);

		bgscrolview=findViewById(R.id.bgscrollview);
		// Shows only the background strip. The seek bar, frame strip and tool row are made
		// invisible rather than removed, so their state is kept for when they are shown again.
		bg_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				seekBar.setVisibility(View.INVISIBLE);
				frames_scrollview.setVisibility(View.INVISIBLE);
				linearLayout.setVisibility(View.INVISIBLE);
				bgscrolview.setVisibility(View.VISIBLE);

			}
		});

				bg1=findViewById(R.id.bg1);
				bg2=findViewById(R.id.bg2);
				bg3=findViewById(R.id.bg3);
				bg4=findViewById(R.id.bg4);
				bg5=findViewById(R.id.bg5);
				bg6=findViewById(R.id.bg6);
				bg7=findViewById(R.id.bg7);
				bg8=findViewById(R.id.bg8);
				bg9=findViewById(R.id.bg9);
				bg10=findViewById(R.id.bg10);
				bg11=findViewById(R.id.bg11);
				bg12=findViewById(R.id.bg12);
				bg13=findViewById(R.id.bg13);
				bg14=findViewById(R.id.bg14);
				bg15=findViewById(R.id.bg15);

		bg1.setOnClickListener(this);
		bg2.setOnClickListener(this);
		bg3.setOnClickListener(this);
		bg4.setOnClickListener(this);
		bg5.setOnClickListener(this);
		bg6.setOnClickListener(this);
		bg7.setOnClickListener(this);
		bg8.setOnClickListener(this);
		bg9.setOnClickListener(this);
		bg10.setOnClickListener(this);
		bg11.setOnClickListener(this);
		bg12.setOnClickListener(this);
		bg13.setOnClickListener(this);
		bg14.setOnClickListener(this);
		bg15.setOnClickListener(this);


		if (FiltersActivity.finalbtmp != null) {
			imageDetail.setImageBitmap(FiltersActivity.finalbtmp);
		} 
		btn_save = findViewById(R.id.next);
		btn_close = findViewById(R.id.close);
		btn_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


				// Sticker control items are hidden before the snapshot so they are not drawn into
				// the saved image; null slots in the tv_sticker array are skipped.
				if (StickerTextActivity.tv_sticker != null) {
					for (int i = 0; i < StickerTextActivity.tv_sticker.length; i++) {
						if(StickerTextActivity.tv_sticker[i]!=null)
						{
						StickerTextActivity.tv_sticker[i].setControlItemsHidden(true);
					}
				}
				}

				// The container is captured as it is currently drawn. A null result means the
				// capture failed, and then the click does nothing at all.
				finalbtmp = getBitmapOfView(relativeLayout);

				if (finalbtmp != null) {
					Bitmap b = Bitmap.createScaledBitmap(finalbtmp, finalbtmp.getWidth(), finalbtmp.getHeight(), false);
					createImageFromBitmap(b);
					// savepath is null when the file could not be written.
					if (savepath == null) {
						Toast.makeText(MainActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent in = new Intent(MainActivity.this, ShareActivity.class);
					// The saved file's path is passed to ShareActivity under the extra key
					// testBool.
					in.putExtra("testBool", savepath);
					startActivity(in);
				}


			}
		});
		// Close and back do the same steps: clear changed_btmp, return to FramesActivity when the
		// screen was opened from it, hide the strips and seek bar, remove the container's child
		// views and finish.
		btn_close.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) {
				changed_btmp=null;
				if (isFrames) {
						try {
							startActivity(new Intent(MainActivity.this,FramesActivity.class));
						} catch (Exception e) {
							e.printStackTrace();
						}
				}

				isFrames=false;
				bgscrolview.setVisibility(View.GONE);
				frames_scrollview.setVisibility(View.GONE);
				seekBar.setVisibility(View.GONE);

				relativeLayout.removeAllViews();
				finish();

			}


		});
		// The draggable layer shows FramesActivity.bp2, the same bitmap getFrontPicture20 falls
		// back to when no photo was picked, and setFrame then builds the first composed preview
		// from it.
		imageDetail.setImageBitmap(FramesActivity.bp2);

		setFrame(pos);

		text_btn.setOnClickListener(new View.OnClickListener() {


					public void onClick(View v) {
						Intent intent = new Intent(MainActivity.this, StickerTextActivity.class);
						startActivity(intent);
						OnClickListener text1_click = new OnClickListener() {

						public void onClick(View v) {
								increase = 0;
								StickerTextActivity.tv_sticker[increase].setControlItemsHidden(false);
							}
						};

				text1_click = new OnClickListener() {

							public void onClick(View v) {
								increase = 1;
								StickerTextActivity.tv_sticker[increase].setControlItemsHidden(false);
							}
						};

				text1_click = new OnClickListener() {

							public void onClick(View v) {
								increase = 2;
								StickerTextActivity.tv_sticker[increase].setControlItemsHidden(false);
							}
						};

				text1_click = new OnClickListener() {

							public void onClick(View v) {
								increase = 3;
								StickerTextActivity.tv_sticker[increase].setControlItemsHidden(false);
							}
						};

				text1_click = new OnClickListener() {

							public void onClick(View v) {
								increase = 4;
								StickerTextActivity.tv_sticker[increase].setControlItemsHidden(false);
							}
						};

				text1_click = new OnClickListener() {

							public void onClick(View v) {
								increase = 5;
								StickerTextActivity.tv_sticker[increase].setControlItemsHidden(false);
							}
						};

				text1_click = new OnClickListener() {

							public void onClick(View v) {
								increase = 6;
								StickerTextActivity.tv_sticker[increase].setControlItemsHidden(false);
							}
						};

				text1_click = new OnClickListener() {

					public void onClick(View v) {
						increase = 7;
						StickerTextActivity.tv_sticker[increase].setControlItemsHidden(false);
					}
				};

				text1_click = new OnClickListener() {

							public void onClick(View v) {
								increase = 8;
								StickerTextActivity.tv_sticker[increase].setControlItemsHidden(false);
							}
						};

				text1_click = new OnClickListener() {

							public void onClick(View v) {
								increase = 9;
								StickerTextActivity.tv_sticker[increase].setControlItemsHidden(false);
							}
						};
					}
				}

				);

		// The result of FiltersActivity is read back only in onCreate, through
		// FiltersActivity.finalbtmp.
		effects_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(), FiltersActivity.class);
				startActivity(intent);
			}
		});

				// Each of the first eight frame buttons loads its pipN drawable as the frame and
				// mN as the mask, scales both to the screen size, and masks and composes when both
				// scaled fields are set; frameIndex records the choice for the seek bar. Buttons
				// 1, 3, 5 and 7 also call callAd.
				frame1_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						frameIndex = 1;
						// A decode that returns null leaves frameBitmap1 holding the previous
						// frame's scaled bitmap, since the scaled field is replaced only on
						// success; the same holds for the mask.
						frameBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pip1);
						if( frameBitmap!= null){
							frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
						}
								maskBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.m1);
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

						if( frameBitmap1!= null &&  maskBitmap1!=null){
							getFrontPicture20( frameBitmap1,  maskBitmap1);
							compose20();
						}
						callAd();
					}
				});

				/*.......................................frame2......................................................*/
				frame2_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						frameIndex = 2;
						frameBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pip2);
						if( frameBitmap!= null){
							frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
						}
								maskBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.m2);
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

						if( frameBitmap1!= null &&  maskBitmap1!=null){
							getFrontPicture20( frameBitmap1,  maskBitmap1);
							compose20();
						}

					}
				});


				/*.......................................frame3......................................................*/
				frame3_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						frameIndex = 3;
						frameBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pip3);
						if( frameBitmap!= null){
							frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
						}
						maskBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.m3);
						if( maskBitmap!= null){
							maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
						}

						if(frameBitmap1!= null && maskBitmap1!=null){
							getFrontPicture20(frameBitmap1, maskBitmap1);
							compose20();
						}
						callAd();
					}
				});

				/*.......................................frame4......................................................*/
				frame4_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						frameIndex = 4;
						frameBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pip4);
						if( frameBitmap!= null){
							frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
						}
								maskBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.m4);
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

						if( frameBitmap1!= null &&  maskBitmap1!=null){
							getFrontPicture20( frameBitmap1,  maskBitmap1);
							compose20();
						}
					}
				});

				/*.......................................frame5......................................................*/
				frame5_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						frameIndex = 5;
						frameBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pip5);
						if( frameBitmap!= null){
							frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
						}
						maskBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.m5);
						if( maskBitmap!= null){
							maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
						}

						if( frameBitmap1!= null &&  maskBitmap1!=null){
							getFrontPicture20( frameBitmap1,  maskBitmap1);
							compose20();
						}
						callAd();
					}
				});

				/*.......................................frame6......................................................*/
				frame6_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						frameIndex = 6;
						frameBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pip6);
						if( frameBitmap!= null){
							frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
						}
								maskBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.m6);
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

								if( frameBitmap1!= null &&  maskBitmap1!=null){
									getFrontPicture20( frameBitmap1,  maskBitmap1);
									compose20();
								}

					}
				});

				/*......................................frame7......................................................*/
				frame7_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						frameIndex = 7;
						frameBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pip7);
						if( frameBitmap!= null){
							frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
						}
								maskBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.m7);
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

						if( frameBitmap1!= null &&  maskBitmap1!=null){
							getFrontPicture20( frameBitmap1,  maskBitmap1);
							compose20();
						}

						callAd();
					}
				});


				/*......................................frame8......................................................*/
				frame8_btn .setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						frameIndex = 8;
						frameBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pip8);
						if( frameBitmap!= null){
							frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
						}
								maskBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.m8);
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

								if( frameBitmap1!= null &&  maskBitmap1!=null){
									getFrontPicture20( frameBitmap1,  maskBitmap1);
									compose20();
								}

					}
				});

				/*......................................frame9......................................................*/
				frame9_btn .setOnClickListener(new View.OnClickListener() {


					// Buttons 9 to 20 use downloaded frames. When the frame file exists, the frame
					// and its mask are read from the two download folders and composed; otherwise,
					// with storage permission and a connection, DownloadImageFromInternet fetches
					// the pair and composes it when done. file8 to file19 are assigned in the pip
					// button handler, so these buttons depend on that handler having run; any
					// exception is printed and ends the click.
					@Override
					public void onClick(View view) {
						frameIndex = 9;
						try {
							frame_pos=8;
							// Only the frame file is checked here. The mask is read from the same
							// name under Download2, and a mask that does not decode leaves
							// maskBitmap1 at its previous value.
							if (file8.exists()) {
								frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
								if( frameBitmap!= null){
									frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
								}

									maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
									if( maskBitmap!= null){
										maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
									}

									if( frameBitmap1!= null &&  maskBitmap1!=null){
										getFrontPicture20( frameBitmap1,  maskBitmap1);
										compose20();
									}

							}else {
								// Without permission the request dialog is started and nothing
								// else happens on this click; see isStoragePermissionGranted2 for
								// what follows a grant.
								if (isStoragePermissionGranted2()) {
									if (isInternetPresent) {
										try {
											new DownloadImageFromInternet().execute();
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											// The thumbnail gets its drawable as soon as the
											// download has been started, before the files have
											// been written.
											frame9_btn.setBackgroundResource(R.drawable.f9);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast
												.LENGTH_LONG).show();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				/*......................................frame10......................................................*/
				frame10_btn .setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						frameIndex = 10;
						try {
							frame_pos=9;
							if (file9.exists()) {
								// Frames 10, 14, 17 and 19 call callAd: frame 10 only when its
								// files are already on disk, the other three before checking.
								callAd();
								frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
								if( frameBitmap!= null){
									frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
								}

								maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

								if( frameBitmap1!= null &&  maskBitmap1!=null){
									getFrontPicture20( frameBitmap1,  maskBitmap1);
									compose20();
								}

							}else {
								if (isStoragePermissionGranted2()) {
									if (isInternetPresent) {
										try {
											new DownloadImageFromInternet().execute();
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											frame10_btn.setBackgroundResource(R.drawable.f10);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast
												.LENGTH_LONG).show();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});



				/*......................................frame11......................................................*/
				frame11_btn .setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						frameIndex = 11;
						try {
							frame_pos=10;
							if (file10.exists()) {
								frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
								if( frameBitmap!= null){
									frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
								}

								maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

								if( frameBitmap1!= null &&  maskBitmap1!=null){
									getFrontPicture20( frameBitmap1,  maskBitmap1);
									compose20();
								}

							}else {
								if (isStoragePermissionGranted2()) {
									if (isInternetPresent) {
										try {
											new DownloadImageFromInternet().execute();
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											frame11_btn.setBackgroundResource(R.drawable.f11);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast
												.LENGTH_LONG).show();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				/*......................................frame12......................................................*/
				frame12_btn .setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						frameIndex = 12;
						try {
							frame_pos=11;
							if (file11.exists()) {
								frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
								if( frameBitmap!= null){
									frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
								}

								maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

								if( frameBitmap1!= null &&  maskBitmap1!=null){
									getFrontPicture20( frameBitmap1,  maskBitmap1);
									compose20();
								}

							}else {
								if (isStoragePermissionGranted2()) {
									if (isInternetPresent) {
										try {
											new DownloadImageFromInternet().execute();
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											frame12_btn.setBackgroundResource(R.drawable.f12);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast
												.LENGTH_LONG).show();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				/*......................................frame13......................................................*/
				frame13_btn .setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						frameIndex = 13;
						try {
							frame_pos=12;
							if (file12.exists()) {
								frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
								if( frameBitmap!= null){
									frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
								}

								maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

								if( frameBitmap1!= null &&  maskBitmap1!=null){
									getFrontPicture20( frameBitmap1,  maskBitmap1);
									compose20();
								}

							}else {
								if (isStoragePermissionGranted2()) {
									if (isInternetPresent) {
										try {
											new DownloadImageFromInternet().execute();
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											frame13_btn.setBackgroundResource(R.drawable.f13);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast
												.LENGTH_LONG).show();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				/*......................................frame14......................................................*/
				frame14_btn.setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						frameIndex = 14;
						callAd();
						try {
							frame_pos = 13;
							if (file13.exists()) {
								frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
										+ path_downloaded + "/output" + frame_pos + ".png");
								if( frameBitmap!= null){
									frameBitmap1=  Bitmap.createScaledBitmap(frameBitmap, width, height, false);
								}

								maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

								if( frameBitmap1!= null &&  maskBitmap1!=null){
									getFrontPicture20( frameBitmap1,  maskBitmap1);
									compose20();
								}


							} else {
								if (isStoragePermissionGranted2()) {
									if (isInternetPresent) {
										try {
											new DownloadImageFromInternet().execute();
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											frame14_btn.setBackgroundResource(R.drawable.f14);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast
												.LENGTH_LONG).show();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				/*......................................frame15......................................................*/
				frame15_btn .setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						frameIndex = 15;
						try {
							frame_pos=14;
							if (file14.exists()) {
								frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
								if( frameBitmap!= null){
									frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
								}

								maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

								if( frameBitmap1!= null &&  maskBitmap1!=null){
									getFrontPicture20( frameBitmap1,  maskBitmap1);
									compose20();
								}

							}else {
								if (isStoragePermissionGranted2()) {
									if (isInternetPresent) {
										try {
											new DownloadImageFromInternet().execute();
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											frame15_btn.setBackgroundResource(R.drawable.f15);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast
												.LENGTH_LONG).show();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});


				/*......................................frame16......................................................*/
				frame16_btn .setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						frameIndex = 16;
						try {
							frame_pos=15;
							if (file15.exists()) {
								frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
								if( frameBitmap!= null){
									frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
								}

								maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

								if( frameBitmap1!= null &&  maskBitmap1!=null){
									getFrontPicture20( frameBitmap1,  maskBitmap1);
									compose20();
								}

							}else {
								if (isStoragePermissionGranted2()) {
									if (isInternetPresent) {
										try {
											new DownloadImageFromInternet().execute();
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											frame16_btn.setBackgroundResource(R.drawable.f16);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast
												.LENGTH_LONG).show();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				/*......................................frame17......................................................*/
				frame17_btn .setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						frameIndex = 17;
						callAd();
						try {
							frame_pos=16;
							if (file16.exists()) {
								frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
								if( frameBitmap!= null){
									frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
								}

								maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

								if( frameBitmap1!= null &&  maskBitmap1!=null){
									getFrontPicture20( frameBitmap1,  maskBitmap1);
									compose20();
								}

							}else {
								if (isStoragePermissionGranted2()) {
									if (isInternetPresent) {
										try {
											new DownloadImageFromInternet().execute();
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											frame17_btn.setBackgroundResource(R.drawable.f17);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast
												.LENGTH_LONG).show();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});


				/*......................................frame18......................................................*/
				frame18_btn .setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						frameIndex = 18;
						try {
							frame_pos=17;
							if (file17.exists()) {
								frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
								if( frameBitmap!= null){
									frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
								}

								maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

								if( frameBitmap1!= null &&  maskBitmap1!=null){
									getFrontPicture20( frameBitmap1,  maskBitmap1);
									compose20();
								}

							}else {
								if (isStoragePermissionGranted2()) {
									if (isInternetPresent) {
										try {
											new DownloadImageFromInternet().execute();
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											frame18_btn.setBackgroundResource(R.drawable.f18);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast
												.LENGTH_LONG).show();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});


				/*......................................frame19......................................................*/
				frame19_btn .setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						frameIndex = 19;
						callAd();
						try {
							frame_pos=18;
							if (file18.exists()) {
								frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
								if( frameBitmap!= null){
									frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
								}

								maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

								if( frameBitmap1!= null &&  maskBitmap1!=null){
									getFrontPicture20( frameBitmap1,  maskBitmap1);
									compose20();
								}

							}else {
								if (isStoragePermissionGranted2()) {
									if (isInternetPresent) {
										try {
											new DownloadImageFromInternet().execute();
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											frame19_btn.setBackgroundResource(R.drawable.f19);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast
												.LENGTH_LONG).show();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				/*......................................frame20......................................................*/
				frame20_btn .setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						frameIndex = 20;
						try {
							frame_pos=19;
							if (file19.exists()) {
								frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
								if( frameBitmap!= null){
									frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
								}

								maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
								if( maskBitmap!= null){
									maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
								}

								if( frameBitmap1!= null &&  maskBitmap1!=null){
									getFrontPicture20( frameBitmap1,  maskBitmap1);
									compose20();
								}

							}else {
								if (isStoragePermissionGranted2()) {
									if (isInternetPresent) {
										try {
											new DownloadImageFromInternet().execute();
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											frame20_btn.setBackgroundResource(R.drawable.f20);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast
												.LENGTH_LONG).show();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});



		// Shows the frame strip and tool row, builds the File objects for output8.png to
		// output19.png under the frames folder, and gives the thumbnail of each frame already on
		// disk its drawable. Frame buttons 9 to 20 read these File fields, so this handler has to
		// run before any of them is tapped.
		pip_btn.setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View view) {
				seekBar.setVisibility(View.INVISIBLE);
				frames_scrollview.setVisibility(View.VISIBLE);
				linearLayout.setVisibility(View.VISIBLE);
				bgscrolview.setVisibility(View.INVISIBLE);
				file8 = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output8.png");
				file9 = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output9.png");
				file10 = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output10.png");
				file11 = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output11.png");
				file12 = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output12.png");
				file13 = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output13.png");
				file14 = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output14.png");
				file15 = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output15.png");
				file16 = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output16.png");
				file17 = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output17.png");
				file18 = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output18.png");
				file19 = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output19.png");

				file8a = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output8.png");
				file9a = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output9.png");
				file10a = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output10.png");
				file11a = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output11.png");
				file12a = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output12.png");
				file13a = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output13.png");
				file14a = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output14.png");
				file15a = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output15.png");
				file16a = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output16.png");
				file17a = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output17.png");
				file18a = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output18.png");
				file19a = new File(Environment.getExternalStorageDirectory() + path_downloaded + "/output19.png");

				if (file8.exists()) {
						frame9_btn.setBackgroundResource(R.drawable.f9);
					}

					if (file9.exists()) {
						frame10_btn.setBackgroundResource(R.drawable.f10);
					}
					if (file10.exists()) {
						frame11_btn.setBackgroundResource(R.drawable.f11);
					}
					if (file11.exists()) {
						frame12_btn.setBackgroundResource(R.drawable.f12);
					}
					if (file12.exists()) {
						frame13_btn.setBackgroundResource(R.drawable.f13);
					}
					if (file13.exists()) {
						frame14_btn.setBackgroundResource(R.drawable.f14);
					}
					if (file14.exists()) {
						frame15_btn.setBackgroundResource(R.drawable.f15);
					}
					if (file15.exists()) {
						frame16_btn.setBackgroundResource(R.drawable.f16);
					}
					if (file16.exists()) {
						frame17_btn.setBackgroundResource(R.drawable.f17);
					}
					if (file17.exists()) {
						frame18_btn.setBackgroundResource(R.drawable.f18);
					}
					if (file18.exists()) {
						frame19_btn.setBackgroundResource(R.drawable.f19);
					}
					if (file19.exists()) {
						frame20_btn.setBackgroundResource(R.drawable.f20);
					}

				}


		});

			// Shows only the seek bar; the blur itself is applied as the bar moves.
			blur_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					linearLayout.setVisibility(View.INVISIBLE);
					seekBar.setVisibility(View.VISIBLE);
					bgscrolview.setVisibility(View.INVISIBLE);

				}
			});

		 // Each change blurs fengjingBitmap into blurred at the new progress, then reloads the
		 // frame and mask of frameIndex and reruns getFrontPicture20 and compose20, which read
		 // seekBar.getProgress() themselves. Cases 1 to 8 reload drawables and cases 9 to 20 the
		 // downloaded files; with frameIndex 0 nothing is rebuilt.
		 seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			 @Override
			 
			 public void onProgressChanged(SeekBar seekBar, int progress,
					 boolean fromUser) {
								// blurfast is given fengjingBitmap directly. getFrontPicture20 and
								// the bg choices set it; until one of them has run there is nothing
								// to blur.
								if (fengjingBitmap != null) {
									blurred = blurfast(fengjingBitmap, progress);
								}
								 // The blur radius is the raw progress value: 0 gives no blur pass
								 // at all, while 12 gives passes at neighbour distances 12, 6, 3
								 // and 1 pixels.
								 if (width != 0) {
									 switch (frameIndex) {
										case 1:
											frameBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.pip1);
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width,
														height, false);
											}
											maskBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.m1);
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width,
														height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 2:
											frameBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.pip2);
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width,
														height, false);
											}
											maskBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.m2);
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width,
														height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 3:
											frameBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.pip3);
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width,
														height, false);
											}
											maskBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.m3);
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width,
														height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 4:
											frameBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.pip4);
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width,
														height, false);
											}
											maskBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.m4);
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width,
														height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 5:
											frameBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.pip5);
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width,
														height, false);
											}
											maskBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.m5);
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width,
														height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 6:
											frameBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.pip6);
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width,
														height, false);
											}
											maskBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.m6);
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width,
														height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 7:
											frameBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.pip7);
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width,
														height, false);
											}
											maskBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.m7);
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width,
														height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 8:
											frameBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.pip8);
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width,
														height, false);
											}
											maskBitmap = BitmapFactory.decodeResource(getResources(),
													R.drawable.m8);
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width,
														height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										// Cases 9 to 20 build the file path from frame_pos, which
										// the frame buttons set to frameIndex minus one.
										case 9:
											frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width, height, false);
											}

											maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width, height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 10:
											frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width, height, false);
											}

											maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width, height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 11:
											frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width, height, false);
											}
											maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width, height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 12:
											frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width, height, false);
											}
											maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width, height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 13:
											frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width, height, false);
											}

											maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width, height, false);
											}

											getFrontPicture20(frameBitmap1, maskBitmap1);
											compose20();
											break;
										case 14:
											frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width, height, false);
											}
											maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width, height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 15:
											frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width, height, false);
											}

											maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width, height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 16:
											frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width, height, false);
											}
											maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width, height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 17:
											frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width, height, false);
											}

											maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width, height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 18:
											frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width, height, false);
											}
											maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width, height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 19:
											frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width, height, false);
											}
											maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width, height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;
										case 20:
											frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + frame_pos + ".png");
											if (frameBitmap != null) {
												frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width, height, false);
											}
											maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + frame_pos + ".png");
											if (maskBitmap != null) {
												maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width, height, false);
											}

											if (frameBitmap1 != null && maskBitmap1 != null) {
												getFrontPicture20(frameBitmap1, maskBitmap1);
												compose20();
											}
											break;

									}
							}
					 		}

			 @Override
			 public void onStartTrackingTouch(SeekBar seekBar) {
			 }
			 @Override
			 public void onStopTrackingTouch(SeekBar seekBar) {
			 }
		 });
		 // Opens the gallery picker with request code 1 when storage permission is held; otherwise
		 // permission is requested with code 123, and onRequestPermissionsResult opens the picker
		 // after a grant.
		 replace_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isStoragePermissionGranted3()) {
						Intent intent = new Intent(
								Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						startActivityForResult(intent, 1);
					}
				}
			});
		// State shared across touch events: matrix is the live transform of imageDetail,
		// savedMatrix the transform when the current gesture began, startPoint the first finger's
		// down position and midPoint the pinch centre.
		matrix = new Matrix();
		savedMatrix = new Matrix();
		startPoint = new PointF();
		midPoint = new PointF();
		
		// Drag, pinch-zoom and two-finger rotation for imageDetail. Each drag or pinch step starts
		// again from savedMatrix and applies the whole change since the gesture began, so small
		// per-event errors do not add up.
		imageDetail.setOnTouchListener(new OnTouchListener() {
			// lastEvent holds the two finger positions from the second finger's down event and is
			// checked only for null, as the sign that rotation may be applied; d is the
			// finger-line angle at that moment.
			private float[] lastEvent = null;
			private float d = 0f;
			private float newRot = 0f;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView view = (ImageView) v;

				System.out.println("matrix=" + savedMatrix.toString());
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				
				{
				case MotionEvent.ACTION_DOWN:
					savedMatrix.set(matrix);
					startPoint.set(event.getX(), event.getY());
					mode = DRAG;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// Zoom needs the fingers more than 10 pixels apart; below that, newDist
					// divided by a very small oldDist would make the scale jump, so the mode stays
					// DRAG.
					oldDist = spacing(event);
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(midPoint, event);
						mode = ZOOM;
					}

					lastEvent = new float[4];
					lastEvent[0] = event.getX(0);
					lastEvent[1] = event.getX(1);
					lastEvent[2] = event.getY(0);
					lastEvent[3] = event.getY(1);
					d = rotation(event);
					break;
				// ACTION_UP falls through to ACTION_POINTER_UP, so lifting the last finger or a
				// second finger both end the gesture.
				case MotionEvent.ACTION_UP:
					
				case MotionEvent.ACTION_POINTER_UP:
					mode = NONE;
					break;
					
				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG) {
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - startPoint.x,
								event.getY() - startPoint.y);
					} else if (mode == ZOOM) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix.set(savedMatrix);
							// Example: fingers 100 pixels apart when the pinch began and 150 apart
							// now give scale 1.5 about midPoint; 50 apart now gives 0.5.
							float scale = newDist / oldDist;
							matrix.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
						if (lastEvent != null) {
							newRot = rotation(event);
							// r is the change in finger-line angle since the second finger went
							// down, and the image turns about the view's centre, not about
							// midPoint. Example: d of 30 and newRot of 75 rotate by 45 degrees.
							float r = newRot - d;
							matrix.postRotate(r,
									(view.getMeasuredWidth()) / 2,
									(view.getMeasuredHeight()) / 2);
						}
					}
					break;
				}
				// The matrix is reapplied on every event, including down and up, and returning
				// true keeps this view receiving the rest of the gesture.
				view.setImageMatrix(matrix);
				return true;
			}

			// Angle in degrees of the line from the second pointer to the first, from atan2, so it
			// lies between -180 and 180. Example: pointer 0 at (200,200) and pointer 1 at
			// (100,100) give 45 degrees.
			private float rotation(MotionEvent event) {
				double delta_x = (event.getX(0) - event.getX(1));
				double delta_y = (event.getY(0) - event.getY(1));
				double radians = Math.atan2(delta_y, delta_x);
				return (float) Math.toDegrees(radians);
			}

			// Straight-line distance between the first two pointers. Example: fingers at (100,100)
			// and (160,180) are 60 and 80 apart on the axes, so 100 pixels apart.
			private float spacing(MotionEvent event) {
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return (float) Math.sqrt(x * x + y * y);
			}

			// Fills the given PointF in place with the point halfway between the first two
			// pointers; (100,100) and (160,180) give (130,140).
			private void midPoint(PointF point, MotionEvent event) {
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2, y / 2);
			}
		});
	}
	/**
	 * Returns true when WRITE_EXTERNAL_STORAGE is already held. Otherwise it starts the request
	 * with code 123, which onRequestPermissionsResult answers by opening the picker, and returns
	 * false so the caller does not open it now. Below API 23 it always returns true.
	 */
	public boolean isStoragePermissionGranted3() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
				return false;
			}
		} else { //permission is automatically granted on sdk<23 upon installation
			return true;
		}
	}

	// Handling callback for permissions
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the replace flow's code 123 reopens the picker here, once storage is granted.
		switch (requestCode) {
			case 123:
				// An empty result array means the request was cancelled; a cancel or a denial
				// leaves the screen as it is.
				if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) break;
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 1);

				break;
		}
	}




	/**
	 * Handles the gallery pick (request code 1): resolves the content Uri to a file path, decodes
	 * it with a sample size chosen from the file size, scales it to the screen as changed_btmp,
	 * shows it in imageDetail and rebuilds the preview with getFrontPicture and compose. A path
	 * that cannot be resolved or decoded leaves the screen unchanged, and exceptions are
	 * swallowed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			selectedImageUri = data.getData();
			single_path = getRealPathFromURI(selectedImageUri);
			if (single_path != null) {
				try {
					File file = new File(single_path);
					// Sizes are in kilobytes. Example: a 5,000 KB file is read with inSampleSize
					// 8, keeping about one pixel in 64; 3,000 KB and 1,500 KB files use 3;
					// anything under 1,024 KB is read at full size. A file of exactly 2,048 KB
					// matches the second branch first.
					if (file.length() / 1024 >= 4096) {

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 8;
						bp4 = BitmapFactory.decodeFile(single_path, options);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bp4.compress(Bitmap.CompressFormat.JPEG, 85, stream);
					} else if (file.length() / 1024 >= 2048 && file.length() / 1024 <= 4095) {

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 3;
						bp4 = BitmapFactory.decodeFile(single_path, options);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bp4.compress(Bitmap.CompressFormat.JPEG, 85, stream);
					} else if (file.length() / 1024 >= 1024 && file.length() / 1024 <= 2048) {

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 3;
						bp4 = BitmapFactory.decodeFile(single_path, options);
					} else {
						bp4 = BitmapFactory.decodeFile(single_path);
					}
					if (bp4 != null) {
						bp2= bp4;
						// Scaled to width by height, the same size every mask and frame uses.
						changed_btmp=Bitmap.createScaledBitmap(bp2, width, height, false);
						imageDetail.setImageBitmap(changed_btmp);
						// getFrontPicture reuses the current maskBitmap1 and compose the current
						// frameBitmap1, so the picked photo goes into the frame already chosen.
						getFrontPicture();
						compose();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Inserts inImage into the shared media store under the title Title and returns the content
	 * Uri given back, parsed from its string form.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Same size bands as onActivityResult, but decodes as RGB_565, two bytes per pixel instead of
	 * four and with no alpha. A missing file has length 0 and falls to the plain decode, which
	 * yields null, and any exception also yields null.
	 */
	public static Bitmap getCompressedBitmap(String imagePath) {
		Bitmap bitmap = null;
		File file = new File(imagePath);
		try {
			if (file.length() / 1024 >= 4096) {

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 8;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeFile(imagePath, options);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
			} else if (file.length() / 1024 >= 2048 && file.length() / 1024 <= 4095) {

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 3;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeFile(imagePath, options);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
			} else if (file.length() / 1024 >= 1024 && file.length() / 1024 <= 2048) {

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 3;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeFile(imagePath, options);
			} else {
				bitmap = BitmapFactory.decodeFile(imagePath);
			}

		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Reads the DATA column of the first row the content resolver returns for contentUri, which is
	 * a file path on the device; the cursor is kept in the cursor field while open and closed in
	 * every case.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		try {
			String[] proj = {MediaStore.Images.Media.DATA};
			cursor = getApplicationContext().getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Masking step used after a gallery pick. A recycled frameBitmap is decoded again from
	 * R.drawable.frame1. When picBitmap already exists, as after any earlier masking call, it is
	 * rebuilt from changed_btmp or FramesActivity.bp2, blurred at the seek bar's progress and
	 * scaled; then each pixel is masked by maskBitmap1 into resultBitmap.
	 */
	public void getFrontPicture() {
		if (frameBitmap != null && frameBitmap.isRecycled()) {
			frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.frame1);
		}
		// 由于要做混合运算像素数组，所以要同样大小的bitmap，使用最简单的方法是进行缩放
		if (picBitmap != null) {
			if (changed_btmp != null) {
				picBitmap = changed_btmp;
				if (picBitmap != null) {
					picBitmap = blurfast(picBitmap, seekBar.getProgress());
				}
				if (picBitmap != null) {
					picBitmap = Bitmap.createScaledBitmap(picBitmap, width, height, false);
				}
			} else {
				picBitmap = FramesActivity.bp2;
				if (picBitmap != null) {
					picBitmap = blurfast(picBitmap, seekBar.getProgress());
				}
				if (picBitmap != null) {
					picBitmap = Bitmap.createScaledBitmap(picBitmap, width, height, false);
				}
			}
		}

		// width and height here are the mask's own size and shadow the static fields; maskBitmap1
		// is scaled to the screen, so they equal those fields, and picBitmap must be at least that
		// large for getPixels to read it.
		if (maskBitmap1 != null) {
			int width = maskBitmap1.getWidth();
			int height = maskBitmap1.getHeight();

			// edgeColor and centerColor are read only for the debug log line that follows.
			int edgeColor = maskBitmap1.getPixel(1, 1);
			int centerColor = maskBitmap1.getPixel(width / 2, height / 2);
			Log.d(TAG, "edgeColor = " + Integer.toHexString(edgeColor)
					+ ", centerColor = " + Integer.toHexString(centerColor));
			if (resultBitmap == null) {
				resultBitmap = Bitmap.createBitmap(MainActivity.width, height,
						Bitmap.Config.ARGB_8888);
			}

			// Two int buffers of width times height entries; on a 1080 by 2160 screen that is
			// 2,332,800 entries, about 9.3 MB each.
			int[] resultBitmap_buffer = new int[width * height];
			int[] mark_buffer = new int[width * height];

			if (picBitmap != null) {
				picBitmap.getPixels(resultBitmap_buffer, 0, width, 0, 0,
						width, height);
			}
			if (maskBitmap1 != null) {
				maskBitmap1.getPixels(mark_buffer, 0, width, 0, 0, width, height);
			}

			// opaque black mask pixels hide the picture; other non-empty ones set its inverted alpha
			for (int i = 0; i < (width * height); i++) {
				if (mark_buffer[i] == 0xFF000000) {
					resultBitmap_buffer[i] = 0x00000000;
				} else if (mark_buffer[i] != 0){
                // Only the mask's alpha byte counts. Example: 0x80FFFFFF keeps 0x80000000, and
                // 0xFF000000 minus that is 0x7F000000, so the picture pixel keeps its colour at
                // alpha 0x7F. Any other opaque mask pixel, such as white 0xFFFFFFFF, gives alpha
                // 0; a mask alpha of 0 with some colour gives 0xFF. A mask pixel of exactly 0
                // leaves the picture pixel as it is.
                mark_buffer[i] = mark_buffer[i] & 0xFF000000;
                mark_buffer[i] = 0xFF000000 - mark_buffer[i];
                resultBitmap_buffer[i] = resultBitmap_buffer[i] & 0x00FFFFFF;
                resultBitmap_buffer[i] = resultBitmap_buffer[i] | mark_buffer[i];
				}
			}

			// The masked pixels replace resultBitmap's content, which the compose methods then
			// draw under the frame.
			resultBitmap.setPixels(resultBitmap_buffer, 0, width, 0, 0,
					width, height);
		}
	}

	/**
	 * 合成最终要保存的图片
	 */
	public static void compose() {
		// Requires a usable fengjingBitmap as well as resultBitmap; compose20 does the same
		// drawing without this first check.
		if (fengjingBitmap == null || fengjingBitmap.isRecycled()) {
			Log.e(TAG, "compose ERROR: fengjingBitmap is not valuable");
			return;
		}

		// 最终的头像,注意和图像大小一样
		composedBitmap = Bitmap.createBitmap(width,
				height, Bitmap.Config.ARGB_8888);
		if (composedBitmap == null || composedBitmap.isRecycled()) {
			Log.e(TAG, "compose ERROR: composedBitmap is not valuable");
			return;
		}

		if (resultBitmap == null || resultBitmap.isRecycled()) {
			Log.e(TAG, "compose ERROR: resultBitmap is not valuable");
			return;
		}

		// Masked picture first, then the frame over it, both at the top-left corner; where the
		// frame is transparent the masked picture shows through.
		Canvas canvas = new Canvas(composedBitmap);

		// 作画 生成合成的图片
		canvas.drawBitmap(resultBitmap, 0, 0, null);
		if (frameBitmap1 != null && !frameBitmap1.isRecycled()) {
			canvas.drawBitmap(frameBitmap1, 0, 0, null);
		}

		canvas.save();
		canvas.restore();

		// resultView is static, so this works from a static method but needs onCreate to have set
		// it.
		resultView.setImageBitmap( composedBitmap );
	}


	/**
	 * Applies the frame at list position pos: 0 to 7 load the drawables pip1 to pip8 with m1 to
	 * m8, 8 to 19 load output<pos>.png from the frame and mask download folders, and frameIndex
	 * becomes pos plus one. Any other pos changes nothing. Example: pos 3 gives pip4 with m4 and
	 * frameIndex 4; pos 12 reads output12.png from both folders and sets frameIndex 13.
	 */
	public void setFrame(int pos) {
		if (pos == 0) {
			frameIndex = 1;
			frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pip1);
			if (frameBitmap != null) {
				frameBitmap1 = Bitmap.createScaledBitmap(frameBitmap, width, height, false);
			}
			maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.m1);
			if (maskBitmap != null) {
				maskBitmap1 = Bitmap.createScaledBitmap(maskBitmap, width, height, false);
			}
			if (frameBitmap1 != null && maskBitmap1 != null) {
				getFrontPicture20(frameBitmap1, maskBitmap1);
				compose20();
			}
		} else if (pos == 1){
			frameIndex = 2;
			frameBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pip2);
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}
					maskBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.m2);
					if( maskBitmap!= null){
						maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
					}

					if( frameBitmap1!= null &&  maskBitmap1!=null){
						getFrontPicture20( frameBitmap1,  maskBitmap1);
						compose20();
					}
				}
		else if (pos == 2){
			frameIndex = 3;
			frameBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pip3);
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}
			maskBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.m3);
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}

		else if (pos == 3){
			frameIndex = 4;
			frameBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pip4);
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}
			maskBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.m4);
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}
		else if (pos == 4){
			frameIndex = 5;
			frameBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pip5);
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}
			maskBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.m5);
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}
		else if (pos == 5){
			frameIndex = 6;
			frameBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pip6);
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}
			maskBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.m6);
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}
		else if (pos == 6){
			frameIndex = 7;
			frameBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pip7);
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}
			maskBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.m7);
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}
		else if (pos == 7){
			frameIndex = 8;
			frameBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pip8);
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}
			maskBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.m8);
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}
		else if (pos == 8){
			frameIndex = 9;
			// Nothing is downloaded here; a file not yet on disk decodes to null, leaving
			// frameBitmap1 and maskBitmap1 as they were, so with nothing loaded before, no preview
			// is built.
			frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + pos + ".png");
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}

			maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + pos + ".png");
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}

		else if (pos == 9){
			frameIndex = 10;
			frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + pos + ".png");
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}

			maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + pos + ".png");
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}

		else if (pos == 10){
			frameIndex = 11;
			frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + pos + ".png");
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}

			maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + pos + ".png");
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}

		else if (pos == 11){
			frameIndex = 12;
			frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + pos + ".png");
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}

			maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + pos + ".png");
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}

		else if (pos == 12){
			frameIndex = 13;
			frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + pos + ".png");
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}

			maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + pos + ".png");
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}

		else if (pos == 13){
			frameIndex = 14;
			frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + pos + ".png");
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}

			maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + pos + ".png");
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}

		else if (pos == 14){
			frameIndex = 15;
			frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + pos + ".png");
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}

			maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + pos + ".png");
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}
		else if (pos == 15){
			frameIndex = 16;
			frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + pos + ".png");
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}

			maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + pos + ".png");
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}
		else if (pos == 16){
			frameIndex = 17;
			frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + pos + ".png");
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}

			maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + pos + ".png");
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}
		else if (pos == 17){
			frameIndex = 18;
			frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + pos + ".png");
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}

			maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + pos + ".png");
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}
		else if (pos == 18){
			frameIndex = 19;
			frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + pos + ".png");
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}

			maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + pos + ".png");
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}

		else if (pos == 19){
			frameIndex = 20;
			frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded + "/output" + pos + ".png");
			if( frameBitmap!= null){
				frameBitmap1=  Bitmap.createScaledBitmap( frameBitmap, width, height, false);
			}

			maskBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 + "/output" + pos + ".png");
			if( maskBitmap!= null){
				maskBitmap1=  Bitmap.createScaledBitmap( maskBitmap, width, height, false);
			}

			if( frameBitmap1!= null &&  maskBitmap1!=null){
				getFrontPicture20( frameBitmap1,  maskBitmap1);
				compose20();
			}
		}
	}



	/**
	 * Same check as isStoragePermissionGranted3, used before a frame download, but the request
	 * uses code 222. onRequestPermissionsResult acts only on 123, so after a grant the user has to
	 * tap the frame again to start the download.
	 */
	public boolean isStoragePermissionGranted2() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {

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
	 * Main masking step for frames. fengjingBitmap is pointed at changed_btmp, or at
	 * FramesActivity.bp2 when no photo was picked, as a reference to the same object rather than a
	 * copy. picBitmap becomes that bitmap blurred at the seek bar's progress and scaled to the
	 * screen, and each pixel is then masked by the mask argument into resultBitmap. The arguments
	 * shadow the fields of the same names.
	 */
	public void getFrontPicture20(Bitmap frameBitmap1,Bitmap maskBitmap1) {
		if( fengjingBitmap == null || fengjingBitmap != null ){
			if(  changed_btmp!= null )
			{
				fengjingBitmap=changed_btmp;
			} else {
				fengjingBitmap = FramesActivity.bp2;
			}
		}

		// 由于要做混合运算像素数组，所以要同样大小的bitmap，使用最简单的方法是进行缩放
		if( picBitmap == null || picBitmap != null ){
			if( changed_btmp != null )
			{
				picBitmap = changed_btmp;
				if( fengjingBitmap != null ) {
					// blurfast returns a new bitmap of its source's size, so the photo itself is
					// never changed by the blur.
					picBitmap = blurfast(fengjingBitmap, seekBar.getProgress());
				}

				picBitmap = Bitmap.createScaledBitmap( picBitmap , width, height, false);
			} else{
				picBitmap=FramesActivity.bp2 ;
				if( fengjingBitmap != null ) {
					picBitmap = blurfast(fengjingBitmap, seekBar.getProgress());
				}
				picBitmap = Bitmap.createScaledBitmap(picBitmap, width, height, false);
				// In this branch, the seek bar's last blurred bitmap, when there is one, takes the
				// place of the one just made, scaled the same way.
				if(blurred!=null)
				{
					picBitmap=  Bitmap.createScaledBitmap(blurred, width, height, false);
				}
			}
		}

		if (maskBitmap1 != null) {
			int width = maskBitmap1.getWidth();
			int height = maskBitmap1.getHeight();

			int edgeColor = maskBitmap1.getPixel(1, 1);
			int centerColor = maskBitmap1.getPixel(width / 2, height / 2);
			Log.d(TAG, "edgeColor = " + Integer.toHexString(edgeColor)
					+ ", centerColor = " + Integer.toHexString(centerColor));
			// resultBitmap is created here only when no earlier call made it, using the static
			// width and the mask's height, and it is reused by every later call.
			if (resultBitmap == null) {
				resultBitmap = Bitmap.createBitmap(MainActivity.width, height,
						Bitmap.Config.ARGB_8888);
			}

			int[] resultBitmap_buffer = new int[width * height];
			int[] mark_buffer = new int[width * height];

			if (picBitmap != null) {
				picBitmap.getPixels(resultBitmap_buffer, 0, width, 0, 0,
						width, height);
			}
			if (maskBitmap1 != null) {
				maskBitmap1.getPixels(mark_buffer, 0, width, 0, 0, width, height);
			}

			// opaque black mask pixels hide the picture; other non-empty ones set its inverted alpha
			for (int i = 0; i < (width * height); i++) {
				if (mark_buffer[i] == 0xFF000000) {
					resultBitmap_buffer[i] = 0x00000000;
				} else if (mark_buffer[i] != 0){
                mark_buffer[i] = mark_buffer[i] & 0xFF000000;
                mark_buffer[i] = 0xFF000000 - mark_buffer[i];
                resultBitmap_buffer[i] = resultBitmap_buffer[i] & 0x00FFFFFF;
                resultBitmap_buffer[i] = resultBitmap_buffer[i] | mark_buffer[i];
				}
			}

			resultBitmap.setPixels(resultBitmap_buffer, 0, width, 0, 0,
					width, height);
		}
	}


	/**
	 * Same drawing as compose without the fengjingBitmap check: a new composedBitmap on each call,
	 * resultBitmap with frameBitmap1 over it, shown in resultView. Nothing is drawn when
	 * resultBitmap is missing or recycled.
	 */
	public static void compose20() {
		// 最终的头像,注意和图像大小一样
		composedBitmap = Bitmap.createBitmap(width,
				height, Bitmap.Config.ARGB_8888);
		if (composedBitmap == null || composedBitmap.isRecycled()) {
			Log.e(TAG, "compose ERROR: composedBitmap is not valuable");
			return;
		}

		if (resultBitmap == null || resultBitmap.isRecycled()) {
			Log.e(TAG, "compose ERROR: resultBitmap is not valuable");
			return;
		}

		Canvas canvas = new Canvas(composedBitmap);

		// 作画 生成合成的图片
		canvas.drawBitmap(resultBitmap, 0, 0, null);
		if (frameBitmap1 != null && !frameBitmap1.isRecycled()) {
			canvas.drawBitmap(frameBitmap1, 0, 0, null);
		}

		canvas.save();
		canvas.restore();

		resultView.setImageBitmap(composedBitmap);
	}

	/**
	 * True as soon as any network the connectivity service lists is in the CONNECTED state; false
	 * when the service or its list is null or none is connected. Connected here means a link is
	 * up, not that any given server answers.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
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
	 * Clears resultView first so it no longer draws composedBitmap, then recycles the static
	 * bitmaps and sets them to null so a later MainActivity starts without them. Each one is
	 * checked for null and for being already recycled before recycle is called.
	 */
	@Override
		protected void onDestroy() {
			super.onDestroy();

		resultView.setImageBitmap(null);
		if( picBitmap !=null && !picBitmap.isRecycled() ) {
			picBitmap.recycle();
			picBitmap = null;
		}
		if( maskBitmap !=null && !maskBitmap.isRecycled() ) {
			maskBitmap.recycle();
			maskBitmap = null;
		}
		if( frameBitmap !=null && !frameBitmap.isRecycled() ) {
			frameBitmap.recycle();
			frameBitmap = null;
		}
		if( resultBitmap !=null && !resultBitmap.isRecycled() ) {
			resultBitmap.recycle();
			resultBitmap = null;
		}
		if( fengjingBitmap !=null && !fengjingBitmap.isRecycled() ) {
			fengjingBitmap.recycle();
			fengjingBitmap = null;
		}
		if( composedBitmap !=null && !composedBitmap.isRecycled() ) {
			composedBitmap.recycle();
			composedBitmap = null;
		}

		}

	/**
	 * Creates the com.facebook.ads interstitial with innerstialIDFB as its placement and this
	 * activity as its listener, so onAdLoaded(Ad) and onError keep isFbAdLoaded current, then
	 * starts the load.
	 */
	private void loadInterstitialAdFB() {

		interstitialAd_fb = new com.facebook.ads.InterstitialAd(getApplicationContext(), innerstialIDFB);

		// Set listeners for the Interstitial Ad
		interstitialAd_fb.setAdListener(MainActivity.this);

		// Load a new interstitial ad
		interstitialAd_fb.loadAd();

	}


	/**
	 * Fetches the frame and mask for the current frame_pos on a background thread while a progress
	 * dialog is shown, then, on the main thread, decodes both, scales them to the screen and
	 * composes them. It reads frame_pos while running, so it has to be started after the button
	 * has set that field.
	 */
	private class DownloadImageFromInternet extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(MainActivity.this);
			progressDialog.setTitle("Downloading...");
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			// A frame_pos of 1 skips the download; the frame buttons only start this task with 8
			// to 19.
			if (frame_pos==1) {

			}else {
				if (isInternetPresent) {
					// The frame is saved in the Download folder and the mask in Download2, each as
					// output<frame_pos>.png, so the frame buttons and setFrame find both by the
					// same index. isInternetPresent is the value read in onCreate.
					downloadFile("http://cdn.example/moreapps/pip" + frame_pos + ".png", frame_pos);
					downloadFile2("http://cdn.example/moreapps/m" + frame_pos + ".png", frame_pos);
				}
			}
			// The task result is not used; onPostExecute reads the files back from disk.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// fp and fp1 were set by the two downloads that just ran; if either file exists both
			// are decoded, and the toast appears only when neither exists.
			if (fp.exists() || fp1.exists()) {
				download_bitmap= BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded +"/output" + frame_pos + ".png");
				download_bitmap2= BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path_downloaded2 +"/output" + frame_pos + ".png");


				// Frame and mask are scaled to the screen size so getFrontPicture20 can combine
				// their pixels one to one.
				// A file that is missing or not an image decodes to null and is not composed.
				if (download_bitmap != null && download_bitmap2 != null) {
					frameBitmap1= Bitmap.createScaledBitmap(download_bitmap, width, height, false);
					maskBitmap1= Bitmap.createScaledBitmap(download_bitmap2, width, height, false);
					if( frameBitmap1!= null &&  maskBitmap1!=null) {
						getFrontPicture20(frameBitmap1, maskBitmap1);
						compose20();
					}
				}


			} else {
				Toast.makeText(getApplicationContext(),"Connect to internet & apply this theme",Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Copies the body at fileUrl to output<poscount>.png under the frames folder, creating the
	 * folder when needed, and sets fp to that file for onPostExecute. A stream that cannot be
	 * opened leaves in null, so no file is written; the input stream is closed in every case.
	 */
	public void downloadFile(String fileUrl, int poscount) {
		URL myFileUrl = null;

		try {
			myFileUrl = new URL(fileUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		InputStream in = null;
		try {
			in = myFileUrl.openStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		OutputStream output = null;
		try {
			File sdCard = Environment.getExternalStorageDirectory();
			File direct = new File(sdCard + path_downloaded);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			try{
				if(direct.mkdir()) {
					System.out.println("Directory created");
				}else {
					System.out.println("Directory is not created");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			File mainfile = Environment.getExternalStorageDirectory();

			fp = new File(mainfile + path_downloaded + "/output" + poscount + ".png");
			// An existing file is never overwritten. A frame already on disk is reused as it is; a
			// copy that fails is removed, so the frame is downloaded again.
			if (!fp.exists() && in != null) {
				try {
					output = new FileOutputStream(mainfile + path_downloaded + "/output" + poscount + ".png");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				try {
					byte[] buffer = new byte[1024];
					int size = 0;
					try {
						// read returns -1 at the end of the stream, which ends the loop. Example:
						// a 2,500-byte body is copied as 1,024, 1,024 and 452 bytes.
						while ((size = in.read(buffer, 0, 1024)) >= 0) {
							try {
								output.write(buffer, 0, size);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
						fp.delete();
					}
				} finally {
					try {
						if(output != null) {
							output.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} finally {
			try {
				if(in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same copy as downloadFile, but for the mask into the masks folder, with fp1 as the target
	 * file.
	 */
	public void downloadFile2(String fileUrl, int poscount) {
		URL myFileUrl = null;

		try {
			myFileUrl = new URL(fileUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		InputStream in = null;
		try {
			in = myFileUrl.openStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		OutputStream output = null;
		try {
			File sdCard = Environment.getExternalStorageDirectory();
			File direct = new File(sdCard + path_downloaded2);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			try{
				if(direct.mkdir()) {
					System.out.println("Directory created");
				}else {
					System.out.println("Directory is not created");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			File mainfile = Environment.getExternalStorageDirectory();

			fp1 = new File(mainfile + path_downloaded2 + "/output" + poscount + ".png");
			// Same rule as downloadFile: the mask file is written only when it is not already
			// present. Without its mask the frame is removed too, so both are downloaded again.
			if (!fp1.exists() && in != null) {
				try {
					output = new FileOutputStream(mainfile + path_downloaded2 + "/output" + poscount + ".png");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				try {
					byte[] buffer = new byte[1024];
					int size = 0;
					try {
						while ((size = in.read(buffer, 0, 1024)) >= 0) {
							try {
								output.write(buffer, 0, size);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
						fp1.delete();
					}
				} finally {
					try {
						if(output != null) {
							output.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// fp is the frame file set by downloadFile, so this method must run after that one, as
			// doInBackground calls them.
			if (!fp1.exists()) fp.delete();
		} finally {
			try {
				if(in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On any failure savepath is set to null, so the caller can tell that nothing was written.
	 */
	public void createImageFromBitmap(Bitmap bitmap) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The image is encoded in memory at JPEG quality 40 first and written to the file in
			// one piece afterwards.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
			savepath = Environment.getExternalStorageDirectory() + "/PIPPhotoEditor/";
			File saveMsgDir = new File(savepath);

			try {
				if (!saveMsgDir.exists())
					saveMsgDir.mkdirs();
			} catch (Exception e) {
			}

			// Files are named by the current time in milliseconds under the PIPPhotoEditor folder;
			// an existing file with that name is deleted and replaced.
			savepath = savepath + String.valueOf(System.currentTimeMillis()) + ".jpeg";

			File newFile = new File(savepath);
			if (newFile.exists()) {
				newFile.delete();
			}

			newFile.createNewFile();
			FileOutputStream fo = new FileOutputStream(newFile);
			fo.write(bytes.toByteArray());
			fo.close();
		} catch (Exception e) {
			savepath = null;
		}

	}
	/**
	 * Masking step for the background choices: picBitmap becomes btmp1, the chosen background
	 * already scaled by onClick(View), scaled to the screen with no blur, and is masked by the
	 * mask argument into resultBitmap exactly as in getFrontPicture20. btmp1 must be set before
	 * this runs, as onClick(View) does.
	 */
	public void getFrontPicture2(Bitmap frameBitmap1,Bitmap maskBitmap1) {
		// 由于要做混合运算像素数组，所以要同样大小的bitmap，使用最简单的方法是进行缩放
		if (picBitmap == null || picBitmap != null) {
			if (btmp != null) {
				picBitmap = btmp1;
				picBitmap = Bitmap.createScaledBitmap(picBitmap, width, height, false);
			} else {
				picBitmap = btmp1 ;
				picBitmap = Bitmap.createScaledBitmap(picBitmap, width, height, false);
			}
		}

		if (maskBitmap1 != null) {
			int width = maskBitmap1.getWidth();
			int height = maskBitmap1.getHeight();

			int edgeColor = maskBitmap1.getPixel(1, 1);
			int centerColor = maskBitmap1.getPixel(width / 2, height / 2);

			if (resultBitmap == null) {
				resultBitmap = Bitmap.createBitmap(MainActivity.width, height,
						Bitmap.Config.ARGB_8888);
			}

			int[] resultBitmap_buffer = new int[width * height];
			int[] mark_buffer = new int[width * height];

			if (picBitmap != null) {
				picBitmap.getPixels(resultBitmap_buffer, 0, width, 0, 0,
						width, height);
			}
			if (maskBitmap1 != null) {
				maskBitmap1.getPixels(mark_buffer, 0, width, 0, 0, width, height);
			}

			// opaque black mask pixels hide the picture; other non-empty ones set its inverted alpha
			for (int i = 0; i < (width * height); i++) {
				if (mark_buffer[i] == 0xFF000000) {
					resultBitmap_buffer[i] = 0x00000000;
				} else if (mark_buffer[i] != 0) {
					mark_buffer[i] = mark_buffer[i] & 0xFF000000;
					mark_buffer[i] = 0xFF000000 - mark_buffer[i];
					resultBitmap_buffer[i] = resultBitmap_buffer[i] & 0x00FFFFFF;
					resultBitmap_buffer[i] = resultBitmap_buffer[i] | mark_buffer[i];
				}
			}

			resultBitmap.setPixels(resultBitmap_buffer, 0, width, 0, 0,
					width, height);
		}
	}

	/**
	 * 合成最终要保存的图片
	 */
	public static void compose2() {
		// Same checks and drawing as compose, without the error logs; here fengjingBitmap is the
		// background just set by onClick(View).
		if (fengjingBitmap == null || fengjingBitmap.isRecycled()) {
			return;
		}

		// 最终的头像,注意和图像大小一样
		composedBitmap = Bitmap.createBitmap(width,
				height, Bitmap.Config.ARGB_8888);
		if (composedBitmap == null || composedBitmap.isRecycled()) {
			return;
		}

		if (resultBitmap == null || resultBitmap.isRecycled()) {
			return;
		}

		Canvas canvas = new Canvas(composedBitmap);

		// 作画 生成合成的图片
		canvas.drawBitmap(resultBitmap, 0, 0, null);
		if (frameBitmap1 != null && !frameBitmap1.isRecycled()) {
			canvas.drawBitmap(frameBitmap1, 0, 0, null);
		}

		canvas.save();
		canvas.restore();

		resultView.setImageBitmap( composedBitmap );
	}


	/**
	 * Blurs by replacing each pixel with the average of its eight neighbours,
	 * halving the neighbour distance on each pass.
	 */
	private Bitmap blurfast(final Bitmap bmp, final int radius) {
		final int width = bmp.getWidth();
		final int height = bmp.getHeight();

		// Pixels are blurred in place in this single array, so a pixel later in a pass reads
		// neighbours above and to its left that the same pass has already averaged.
		final int[] source = new int[width * height];
		bmp.getPixels(source, 0, width, 0, 0, width, height);

		int a;
		int r;
		int g;
		int b;
		int p3;
		int p4;
		int p2;
		int p5;
		int p1;
		int p6;
		int p7;
		int p0;

		// Passes run at radius, radius/2 and so on down to 1: radius 10 gives distances 10, 5, 2
		// and 1. A radius of 0 runs no pass and returns an unblurred copy.
		for (int l = radius; l >= 1; l /= 2) {
			// A band l pixels wide along each edge is not written in that pass, since its
			// neighbours would fall outside the image; an image no more than 2l wide or tall is
			// left unchanged by that pass.
			for (int y = l; y < height - l; y++) {
				for (int x = l; x < width - l; x++) {
					p0 = source[(y - l) * width + x - l];
					p1 = source[(y - l) * width + x];
					p2 = source[(y - l) * width + x + l];
					p3 = source[y * width + x - l];
					p4 = source[y * width + x + l];
					p5 = source[(y + l) * width + x - l];
					p6 = source[(y + l) * width + x];
					p7 = source[(y + l) * width + x + l];

					// Each channel is summed in its own byte position, shifted right by 3 to
					// divide by 8 and masked back to its byte. Example: eight red bytes of 0x80
					// sum to 0x4000000, and >> 3 gives 0x800000, which is red 0x80. The largest
					// sum, 8 times 0xFF0000, is 0x7F80000 and fits in an int.
					r = (p0 & 0x00ff0000) + (p1 & 0x00ff0000)
							+ (p2 & 0x00ff0000) + (p3 & 0x00ff0000)
							+ (p4 & 0x00ff0000)
							+ (p5 & 0x00ff0000) + (p6 & 0x00ff0000)
							+ (p7 & 0x00ff0000);
					r = ((r >> 3) & 0xff0000);

					g = (p0 & 0x0000ff00) + (p1 & 0x0000ff00)
							+ (p2 & 0x0000ff00) + (p3 & 0x0000ff00)
							+ (p4 & 0x0000ff00)
							+ (p5 & 0x0000ff00) + (p6 & 0x0000ff00)
							+ (p7 & 0x0000ff00);
					g = ((g >> 3) & 0xff00);

					b = (p0 & 0x000000ff) + (p1 & 0x000000ff)
							+ (p2 & 0x000000ff) + (p3 & 0x000000ff)
							+ (p4 & 0x000000ff)
							+ (p5 & 0x000000ff) + (p6 & 0x000000ff)
							+ (p7 & 0x000000ff);
					b = ((b >> 3) & 0xff);

					// Blurred pixels are always written fully opaque, so source alpha is dropped
					// everywhere except in the edge bands no pass touches.
					a = 0xff000000;

					source[y * width + x] = a | r | g | b;
				}
			}
		}

		// A new bitmap is returned and bmp is only read.
		final Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(source, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Shows one interstitial, trying the primary unit, then the backup, then the com.facebook.ads
	 * one, and does nothing when none is ready. Any exception is printed and ignored.
	 */
	public void callAd() {
		try {
			if (interstitial.isLoaded()) {
				displayInterstitial();
			} else if (interstitial2.isLoaded()) {
				displayInterstitial2();
			} else if (isFbAdLoaded) {
				interstitialAd_fb.show();
				// After that ad is shown, a new instance is created and its load started for a
				// later call.
				interstitialAd_fb = new com.facebook.ads.InterstitialAd(getApplicationContext(), innerstialIDFB);
				interstitialAd_fb.loadAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Both display methods check isLoaded again and show nothing when no ad is ready.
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


	@Override
	public void onAdClicked(Ad ad) {

	}

	/**
	 * A failed load clears the flag so callAd skips this source until a later onAdLoaded.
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
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}


	/**
	 * Same steps as the close button, so back and close leave the same state. super.onBackPressed
	 * is not called; finish ends the activity instead.
	 */
	@Override
	public void onBackPressed() {
		changed_btmp = null;
		if (isFrames) {
			try {
				startActivity(new Intent(MainActivity.this, FramesActivity.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		isFrames = false;
		bgscrolview.setVisibility(View.GONE);
		frames_scrollview.setVisibility(View.GONE);
		seekBar.setVisibility(View.GONE);

		relativeLayout.removeAllViews();
		finish();
	}

	/**
	 * Returns a bitmap of v as currently drawn, or null when the capture fails. The drawing cache
	 * is enabled at high quality only for this capture and disabled again in the finally block.
	 */
	public Bitmap getBitmapOfView(View v) {
		Bitmap bitmap = null;
		try {
			v.setDrawingCacheEnabled(true);
			v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			try {
				v.buildDrawingCache();
				try {
					// createBitmap copies the drawing cache, which goes away when the cache is
					// disabled below; after an OutOfMemoryError one retry follows a System.gc()
					// request.
					bitmap = Bitmap.createBitmap(v.getDrawingCache());
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
					try {
						bitmap = Bitmap.createBitmap(v.getDrawingCache());
					} catch (OutOfMemoryError e1) {
						e1.printStackTrace();
					}
				}
				BitmapDrawable bitmapDrawable;
				try {
					bitmapDrawable = new BitmapDrawable(bitmap);
				} catch (Exception e) {
					bitmapDrawable = null;
				}
			} finally {
				v.setDrawingCacheEnabled(false);
			}
		} catch (Exception e) {

		}

		return bitmap;
	}

	/**
	 * Handles the fifteen background buttons: each decodes its bgN drawable, scales it to the
	 * screen as btmp1 and fengjingBitmap, then reruns getFrontPicture2 and compose2 so the
	 * background shows through the current mask and frame. fengjingBitmap stays the background
	 * until getFrontPicture20 points it back at the photo. bg1, bg4, bg7, bg11 and bg15 also call
	 * callAd.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.bg1:
				if( fengjingBitmap == null || fengjingBitmap != null ){
					btmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg1);
					// Scaling to width by height lines the background up with maskBitmap1, which
					// getFrontPicture2 reads pixel for pixel.
					btmp1 = Bitmap.createScaledBitmap( btmp, width, height, false);
					fengjingBitmap=btmp1;
				}
				getFrontPicture2(frameBitmap1,maskBitmap1);
				compose2();
				callAd();
				break;

			case R.id.bg2:
				if( fengjingBitmap == null || fengjingBitmap != null ){
					btmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg2 );
					btmp1 = Bitmap.createScaledBitmap( btmp, width, height, false);
					fengjingBitmap=btmp1;
				}
				getFrontPicture2(frameBitmap1,maskBitmap1);
				compose2();
				break;

			case R.id.bg3:
				if( fengjingBitmap == null || fengjingBitmap != null ){
					btmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg3 );
					btmp1 = Bitmap.createScaledBitmap( btmp, width, height, false);
					fengjingBitmap=btmp1;
				}
				getFrontPicture2(frameBitmap1,maskBitmap1);
				compose2();
				break;

			case R.id.bg4:
				if( fengjingBitmap == null || fengjingBitmap != null ){
					btmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg4 );
					btmp1 = Bitmap.createScaledBitmap( btmp, width, height, false);
					fengjingBitmap=btmp1;
				}
				getFrontPicture2(frameBitmap1,maskBitmap1);
				compose2();
				callAd();
				break;

			case R.id.bg5:
				if( fengjingBitmap == null || fengjingBitmap != null ){
					btmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg5 );
					btmp1 = Bitmap.createScaledBitmap( btmp, width, height, false);
					fengjingBitmap=btmp1;
				}
				getFrontPicture2(frameBitmap1,maskBitmap1);
				compose2();
				break;

			case R.id.bg6:
				if( fengjingBitmap == null || fengjingBitmap != null ){
					btmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg6 );
					btmp1 = Bitmap.createScaledBitmap( btmp, width, height, false);
					fengjingBitmap=btmp1;
				}
				getFrontPicture2(frameBitmap1,maskBitmap1);
				compose2();
				break;

			case R.id.bg7:
				if( fengjingBitmap == null || fengjingBitmap != null ){
					btmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg7 );
					btmp1 = Bitmap.createScaledBitmap( btmp, width, height, false);
					fengjingBitmap=btmp1;
				}
				getFrontPicture2(frameBitmap1,maskBitmap1);
				compose2();
				callAd();
				break;

			case R.id.bg8:
				if( fengjingBitmap == null || fengjingBitmap != null ){
					btmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg8 );
					btmp1 = Bitmap.createScaledBitmap( btmp, width, height, false);
					fengjingBitmap=btmp1;
				}
				getFrontPicture2(frameBitmap1,maskBitmap1);
				compose2();
				break;

			case R.id.bg9:
				if( fengjingBitmap == null || fengjingBitmap != null ){
					btmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg9 );
					btmp1 = Bitmap.createScaledBitmap( btmp, width, height, false);
					fengjingBitmap=btmp1;
				}
				getFrontPicture2(frameBitmap1,maskBitmap1);
				compose2();
				break;

			case R.id.bg10:
				if( fengjingBitmap == null || fengjingBitmap != null ){
					btmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg10 );
					btmp1 = Bitmap.createScaledBitmap( btmp, width, height, false);
					fengjingBitmap=btmp1;
				}
				getFrontPicture2(frameBitmap1,maskBitmap1);
				compose2();
				break;

			case R.id.bg11:
				if( fengjingBitmap == null || fengjingBitmap != null ){
					btmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg11 );
					btmp1 = Bitmap.createScaledBitmap( btmp, width, height, false);
					fengjingBitmap=btmp1;
				}
				getFrontPicture2(frameBitmap1,maskBitmap1);
				compose2();
				callAd();
				break;

			case R.id.bg12:
				if( fengjingBitmap == null || fengjingBitmap != null ){
					btmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg12 );
					btmp1 = Bitmap.createScaledBitmap( btmp, width, height, false);
					fengjingBitmap=btmp1;
				}
				getFrontPicture2(frameBitmap1,maskBitmap1);
				compose2();
				break;

			case R.id.bg13:
				if( fengjingBitmap == null || fengjingBitmap != null ){
					btmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg13 );
					btmp1 = Bitmap.createScaledBitmap( btmp, width, height, false);
					fengjingBitmap=btmp1;
				}
				getFrontPicture2(frameBitmap1,maskBitmap1);
				compose2();
				break;

			case R.id.bg14:
				if( fengjingBitmap == null || fengjingBitmap != null ){
					btmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg14 );
					btmp1 = Bitmap.createScaledBitmap( btmp, width, height, false);
					fengjingBitmap=btmp1;
				}
				getFrontPicture2(frameBitmap1,maskBitmap1);
				compose2();
				break;

			case R.id.bg15:
				if( fengjingBitmap == null || fengjingBitmap != null ){
					btmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg15 );
					btmp1 = Bitmap.createScaledBitmap( btmp, width, height, false);
					fengjingBitmap=btmp1;
				}
				getFrontPicture2(frameBitmap1,maskBitmap1);
				compose2();
				callAd();
				break;
		}
	}
}
