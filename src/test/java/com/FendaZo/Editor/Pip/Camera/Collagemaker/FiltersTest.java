/*
 * Each test starts from an editor built by Journey with a 60x40 photo in RED. It then opens
 * FiltersActivity through the editor's effect button, or calls FiltersActivity's static helpers
 * directly. What the screen shows is compared with what brightIt, setContrast and tintImage
 * return, so those helpers are the reference for the bars. The static fields
 * MainActivity.changed_btmp and FiltersActivity.finalbtmp outlive a test in this JVM. They are
 * cleared before the editor is built, and the tests read results through statics such as finalbtmp
 * and MainActivity.imageDetail.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Effects: the filters screen opened from the editor, and the colour rules it uses. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    /**
     * The components 200, 50 and 20 are read back one by one in the tint test.
     */
    private static final int RED = Color.rgb(200, 50, 20);
    private MainActivity editor;

    @Before
    public void fromTheStart() throws Exception {
        MainActivity.changed_btmp = null; // a fresh process: no replaced photo, no earlier result
        FiltersActivity.finalbtmp = null;
        // Frame position 0, with the photo as a file written by Journey.photo.
        editor = Journey.editor(0, Journey.photo(60, 40, RED));
    }

    /**
     * The click only starts the activity; Journey.next returns the FiltersActivity it started.
     */
    private FiltersActivity openEffects() {
        editor.findViewById(R.id.effect).performClick();
        return Journey.next(editor, FiltersActivity.class);
    }

    /**
     * Assumes the view holds a BitmapDrawable; any other drawable fails the cast.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Returns the 4x5 colour matrix as 20 floats, row by row (red, green, blue, alpha), each row
     * ending in its offset. Comparing with delta 0 therefore checks every coefficient exactly.
     */
    private static float[] matrix(Object filter) {
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(m);
        return m.getArray();
    }

    /**
     * setProgress calls the bar's change listener, so this drives the screen as a drag would.
     */
    private static void slide(FiltersActivity screen, int id, int progress) {
        ((SeekBar) screen.findViewById(id)).setProgress(progress);
    }

    @Test
    public void effectsShowThePhotoAndTheBarsChangeIt() {
        FiltersActivity screen = openEffects();
        ImageView image = screen.findViewById(R.id.filter_image);
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        Bitmap photo = shown(image);
        // The photo is shown as a square as wide as the screen, whatever its own 60x40 size.
        assertEquals(width, photo.getWidth());
        assertEquals(width, photo.getHeight());
        assertEquals(RED, photo.getPixel(width / 2, width / 2));

        slide(screen, R.id.brightness_seekbar, 40);
        // The image keeps a colour filter for brightness and contrast, so the filters are
        // compared, not pixels.
        assertArrayEquals(matrix(FiltersActivity.brightIt(40)), matrix(image.getColorFilter()), 0);
        slide(screen, R.id.contrast_seekbar, 3);
        assertArrayEquals(matrix(FiltersActivity.setContrast(3)), matrix(image.getColorFilter()), 0);

        // Tint does not use a filter: it replaces the shown bitmap, so pixels are compared
        // instead.
        slide(screen, R.id.tint_seekbar, 180);
        assertEquals(FiltersActivity.tintImage(photo, 180).getPixel(5, 5), shown(image).getPixel(5, 5));
        assertEquals(Color.rgb(0, 132, 161), shown(image).getPixel(5, 5));

        // Saturation also replaces the bitmap with a new one (assertNotSame). Progress 128 must
        // give the same matrix as setSaturation(0.5f) on the private cmPaint.
        slide(screen, R.id.sat_seekbar, 128);
        Bitmap saturated = shown(image);
        assertNotSame(photo, saturated);
        assertEquals(width, saturated.getWidth());
        ColorMatrix half = new ColorMatrix();
        half.setSaturation(0.5f);
        // cmPaint is private, so it is read by reflection.
        Paint paint = ReflectionHelpers.getField(screen, "cmPaint");
        assertArrayEquals(half.getArray(), matrix(paint.getColorFilter()), 0);
        // The shadow's drawing record shows that the new bitmap was drawn through a
        // ColorMatrixColorFilter.
        assertTrue(shadowOf(saturated).getDescription().contains("with ColorMatrixColorFilter"));
    }

    @Test
    public void overlayLiesOverThePhotoAndOkHandsTheCaptureToTheEditor() {
        FiltersActivity screen = openEffects();
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        // Opens the overlay panel. Of the two overlay buttons clicked after it, the last one (o5)
        // is the one checked.
        screen.findViewById(R.id.overlays).performClick();
        ImageView overlay = screen.findViewById(R.id.fgbg);
        Bitmap art = BitmapFactory.decodeResource(screen.getResources(), R.drawable.overlay5);
        for (int id : new int[]{R.id.o1, R.id.o5}) {
            screen.findViewById(id).performClick();
        }
        Bitmap laid = shown(overlay);
        assertEquals(width, laid.getWidth());
        assertEquals(width, laid.getHeight());
        // The overlay is scaled to a width-by-width square, so the centre pixel of overlay5 lands
        // at its centre.
        assertEquals(art.getPixel(art.getWidth() / 2, art.getHeight() / 2), laid.getPixel(width / 2, width / 2));

        screen.findViewById(R.id.ok).performClick();

        // LEGACY graphics: the capture is the drawing cache of main_frame_image, so its size and
        // the record of what was drawn into it are what there is to check.
        Bitmap result = FiltersActivity.finalbtmp;
        // OK hands the same bitmap object to the editor's imageDetail view, not a copy.
        assertSame(result, shown(MainActivity.imageDetail));
        assertEquals(screen.findViewById(R.id.main_frame_image).getWidth(), result.getWidth());
        assertEquals(screen.findViewById(R.id.main_frame_image).getHeight(), result.getHeight());
        assertTrue(shadowOf(result).getDescription().contains("drawable/overlay5"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backReopensTheEditor() {
        FiltersActivity screen = openEffects();
        // Back starts MainActivity again. The static imageDetail now points to the new editor's
        // one1, which shows the originally picked FramesActivity.bp2.
        screen.onBackPressed();
        MainActivity again = Journey.next(screen, MainActivity.class);
        assertSame(again.findViewById(R.id.one1), MainActivity.imageDetail);
        assertSame(FramesActivity.bp2, shown(MainActivity.imageDetail));
    }

    @Test
    public void aReplacedPhotoIsTheOneFiltered() throws Exception {
        // After a replacement, the filters screen shows the replaced photo (blue at its centre),
        // not the one first picked.
        editor.findViewById(R.id.replace).performClick();
        Journey.pick(editor, Journey.photo(50, 30, Color.BLUE));
        FiltersActivity screen = openEffects();
        Bitmap photo = shown((ImageView) screen.findViewById(R.id.filter_image));
        assertEquals(Color.BLUE, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
    }

    @Test
    public void contrastPivotsOnMidGreyAndBrightnessAddsToEachColour() {
        // Contrast 0 is the identity matrix.
        assertArrayEquals(new float[]{
                1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0}, matrix(FiltersActivity.setContrast(0)), 0);
        // Contrast 1 doubles each colour and subtracts 127.5, so 127.5 maps to itself (2 * 127.5 -
        // 127.5) while 200 maps to 272.5, beyond the channel range. Alpha is untouched.
        assertArrayEquals(new float[]{
                2, 0, 0, 0, -127.5f, 0, 2, 0, 0, -127.5f, 0, 0, 2, 0, -127.5f, 0, 0, 0, 1, 0},
                matrix(FiltersActivity.setContrast(1)), 0);
        // Brightness 50 only sets the offsets of the red, green and blue rows to 50, so each
        // colour rises by 50.
        assertArrayEquals(new float[]{
                1, 0, 0, 0, 50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0}, matrix(FiltersActivity.brightIt(50)), 0);
    }

    @Test
    public void tintAtZeroKeepsColoursAndOtherAnglesTurnThem() {
        Bitmap in = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        // One saturated colour, one grey with no hue, and one fully transparent pixel.
        in.setPixels(new int[]{RED, Color.rgb(128, 128, 128), Color.TRANSPARENT}, 0, 3, 0, 0, 3, 1);
        Bitmap same = FiltersActivity.tintImage(in, 0);
        int kept = same.getPixel(0, 0);
        // A tolerance of 1 allows for rounding when the colour goes through the tint and back at
        // angle 0.
        assertEquals(200, Color.red(kept), 1);
        assertEquals(50, Color.green(kept), 1);
        assertEquals(20, Color.blue(kept), 1);
        // Grey has equal channels and comes back unchanged at every angle asserted (0 and 180).
        assertEquals(Color.rgb(128, 128, 128), same.getPixel(1, 0));
        assertEquals(Color.BLACK, same.getPixel(2, 0)); // alpha is always made opaque

        Bitmap turned = FiltersActivity.tintImage(in, 180);
        assertEquals(Color.rgb(0, 132, 161), turned.getPixel(0, 0));
        assertEquals(Color.rgb(128, 128, 128), turned.getPixel(1, 0));
        assertEquals(3, turned.getWidth());
        // A quarter turn (90) moves the same red to rgb(21, 147, 0).
        assertEquals(Color.rgb(21, 147, 0), FiltersActivity.tintImage(in, 90).getPixel(0, 0));
    }
}
