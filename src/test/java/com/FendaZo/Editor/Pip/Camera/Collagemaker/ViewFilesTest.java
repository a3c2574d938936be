/*
 * Checks ViewFilesActivity, reached through the home screen's files button, against JPEG files the
 * tests write into the PIPPhotoEditor folder of external storage. The screen previews one file and
 * shows every file as a Picasso-loaded thumbnail in a RecyclerView. It acts on the file in view:
 * share hands a FileProvider uri to a chooser, wallpaper waits for Yes in a dialog, and close and
 * back leave. Helpers write one-colour pictures, drain the intents the walk from home started, and
 * compare colours within JPEG's rounding.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved files screen, opened from home as a user does, over files in PIPPhotoEditor. */
@RunWith(RobolectricTestRunner.class)
public class ViewFilesTest {

    private File dir;

    @Before
    public void freshProcess() {
        // The folder is not created here; the missing-folder run relies on it being absent until
        // that test makes it.
        dir = new File(Environment.getExternalStorageDirectory(), "PIPPhotoEditor");
        // Being static, it is cleared so no earlier test's tap carries into this one.
        ViewFilesAdapter.str_path = null; // no thumbnail tapped yet in this run of the app
    }

    /** A saved picture of one colour, as Save leaves it. */
    private void save(String name, int color) throws Exception {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // One flat colour survives JPEG at quality 40 with little change, which keeps
            // assertColour's tolerance small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
        }
    }

    private static ViewFilesActivity open() throws Exception {
        ActivityOne home = Journey.home();
        home.findViewById(R.id.files).performClick();
        // After this, the queue is emptied so later getNextStartedActivity calls return only what
        // the test's own clicks start, or null when they start nothing.
        ViewFilesActivity files = Journey.next(home, ViewFilesActivity.class);
        while (shadowOf(files).getNextStartedActivity() != null) ; // the walk's earlier intents
        return files;
    }

    private static int centre(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // For the 40 by 30 pictures this is pixel (20, 15); the cast throws if the drawable is not
        // a BitmapDrawable.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Colours match within JPEG's rounding. */
    private static void assertColour(int expected, int actual) {
        // This is the sum of absolute red, green and blue differences, with alpha ignored:
        // expecting FF0000 and reading FE0203 gives 1 + 2 + 3 = 6, under 24, so a match.
        int diff = Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), diff < 24);
    }

    /** Every thumbnail holds Picasso's loaded picture, no longer the placeholder. */
    private static boolean loaded(RecyclerView strip) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            Drawable d = ((ImageView) strip.getChildAt(i)).getDrawable();
            // The drawable is compared by simple class name; an empty strip skips the loop and
            // counts as loaded.
            if (d == null || !d.getClass().getSimpleName().equals("PicassoDrawable")) return false;
        }
        return true;
    }

    private static ImageView preview(ViewFilesActivity files) {
        return files.findViewById(R.id.image);
    }

    /** The file the share chooser of {@code files} hands on, as the FileProvider names it. */
    private static Uri shared(ViewFilesActivity files) {
        files.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static Uri provided(File file) {
        return Uri.parse("content://" + RuntimeEnvironment.getApplication().getPackageName()
                + ".provider/external_files/PIPPhotoEditor/" + file.getName());
    }

    @Test
    public void previewsLastFileThumbnailsAllATapPreviewsAndSharesThatFile() throws Exception {
        save("1000.jpeg", Color.RED);
        save("2000.jpeg", Color.GREEN);
        save("3000.jpeg", Color.BLUE);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        // listFiles promises no order, so the expectations follow this listing, not the save
        // order.
        File[] listed = dir.listFiles();

        ViewFilesActivity files = open();
        assertEquals(View.VISIBLE, files.findViewById(R.id.layout).getVisibility());
        assertEquals(View.INVISIBLE, files.findViewById(R.id.view).getVisibility());
        // The preview shows the listing's last file, and share hands on that same file.
        File last = listed[listed.length - 1];
        // The name's first digit picks the colour: 2000.jpeg gives 2, index 1, green.
        int lastColour = colours[Integer.parseInt(last.getName().substring(0, 1)) - 1];
        assertColour(lastColour, centre(preview(files).getDrawable()));
        assertEquals(provided(last), shared(files));

        RecyclerView strip = files.findViewById(R.id.recyclerview1);
        assertEquals(3, strip.getChildCount());
        // Up to 100 rounds, each moving the main looper on 100 ms and sleeping 10 ms of real time,
        // until every thumbnail holds Picasso's drawable.
        for (int wait = 0; wait < 100 && !loaded(strip); wait++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10); // Picasso decodes on its own threads
        }
        // Thumbnail i shows listed[i], so the strip keeps the listing's order.
        for (int i = 0; i < 3; i++) {
            int colour = colours[Integer.parseInt(listed[i].getName().substring(0, 1)) - 1];
            assertColour(colour, centre(((ImageView) strip.getChildAt(i)).getDrawable()));
        }

        ImageView first = (ImageView) strip.getChildAt(0);
        // A tap puts that thumbnail's own drawable object into the preview and makes share hand on
        // its file.
        first.performClick();
        assertSame(first.getDrawable(), preview(files).getDrawable());
        assertEquals(View.VISIBLE, preview(files).getVisibility());
        assertEquals(provided(listed[0]), shared(files));
    }

    @Test
    public void wallpaperIsSetFromThePreviewOnlyAfterYes() throws Exception {
        save("1000.jpeg", Color.RED);
        ViewFilesActivity files = open();
        WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());

        files.findViewById(R.id.btn_wallpaper).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // No closes the dialog without setting a wallpaper or showing a toast.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(ShadowToast.getTextOfLatestToast());

        files.findViewById(R.id.btn_wallpaper).performClick();
        ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle(); // the dialog hands the click on through its handler
        // Yes sets the system wallpaper from the preview, so the red picture's centre, (20, 15),
        // reads red.
        Bitmap wallpaper = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertColour(Color.RED, wallpaper.getPixel(20, 15));
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeFinishesAndBackOpensHome() throws Exception {
        save("1000.jpeg", Color.RED);
        ViewFilesActivity files = open();
        // Back starts the home activity; close finishes the screen.
        files.onBackPressed();
        assertEquals(ActivityOne.class.getName(),
                shadowOf(files).getNextStartedActivity().getComponent().getClassName());
        files.findViewById(R.id.btn_close).performClick();
        assertTrue(files.isFinishing());
    }

    @Test
    public void missingOrEmptyFolderSaysNoFilesAndHidesThePreview() throws Exception {
        // Run 0 has no folder and run 1 an empty one; both give the no-files message, a GONE
        // preview layout and an empty adapter.
        for (int run = 0; run < 2; run++) {
            if (run == 1) assertTrue(dir.mkdirs()); // then an empty folder
            ViewFilesActivity files = open();
            TextView message = files.findViewById(R.id.view);
            assertEquals("No files are Created yet", message.getText().toString());
            assertEquals(View.VISIBLE, message.getVisibility());
            assertEquals(View.GONE, files.findViewById(R.id.layout).getVisibility());
            assertEquals(0, ((RecyclerView) files.findViewById(R.id.recyclerview1)).getAdapter().getItemCount());

            // With no files, share starts nothing, and Yes on the wallpaper dialog shows the
            // failure toast.
            files.findViewById(R.id.btn_share).performClick(); // nothing to share
            assertNull(shadowOf(files).getNextStartedActivity());
            files.findViewById(R.id.btn_wallpaper).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals("Wallpaper set failured!!!!! ", ShadowToast.getTextOfLatestToast());
        }
    }
}
