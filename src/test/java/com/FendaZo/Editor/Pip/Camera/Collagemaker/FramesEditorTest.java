/*
 * Each test opens the editor through Journey.editor with a frame position and a photo file, then
 * works its buttons, bars and touch events. It checks the bitmaps MainActivity keeps in static
 * fields: maskBitmap1, frameBitmap1, resultBitmap, composedBitmap and changed_btmp. assertMasked
 * holds the compositing rule: resultBitmap equals the expected picture except where the scaled
 * mask is opaque black, which gives 0. The private blurfast is reached by reflection, and
 * getFrontPicture20 is called directly on small hand-made masks.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The editor: from a picked photo to a composed PIP picture, and what the user does to it. */
@RunWith(RobolectricTestRunner.class)
public class FramesEditorTest {

    private static final int BLUE = 0xFF336699;
    /**
     * Pointer index 1 in the index bits marks the second finger going down; SECOND_UP is the same
     * for lifting it.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    @Before
    public void clearStaticState() {
        // MainActivity keeps its bitmaps in static fields, which outlive a test in this JVM.
        MainActivity.changed_btmp = null;
        MainActivity.resultBitmap = null;
    }

    @Test
    public void editorComposesTheBlurredPhotoUnderTheMaskAndFrame() throws Exception {
        // Position 3 uses mask m4, and position 0 uses m1 (see the replace test), so position n
        // uses drawable n + 1.
        MainActivity editor = Journey.editor(3, Journey.photo(200, 150, BLUE));
        // A one-colour photo stays one colour under an averaging blur, so the expected picture is
        // solid BLUE.
        assertMasked(R.drawable.m4, solid(BLUE));
        assertSame(MainActivity.composedBitmap, shown(editor, R.id.fg));
        assertEquals(MainActivity.width, MainActivity.composedBitmap.getWidth());
        // The photo view one1 shows the picked photo FramesActivity.bp2 itself, unmasked.
        assertSame(FramesActivity.bp2, shown(editor, R.id.one1));
    }

    @Test
    public void pipPanelFrameRecomposesUnderItsMask() throws Exception {
        MainActivity editor = Journey.editor(0, Journey.photo(200, 150, BLUE));
        editor.findViewById(R.id.pip).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.framesscrollview).getVisibility());
        editor.findViewById(R.id.frame6).performClick();
        assertMasked(R.drawable.m6, solid(BLUE));
        // The PIP frame button also swaps frameBitmap1 for pip6, scaled to the editor's size.
        assertArrayEquals(pixels(scaled(R.drawable.pip6)), pixels(MainActivity.frameBitmap1));
        assertSame(MainActivity.composedBitmap, shown(editor, R.id.fg));
    }

    @Test
    public void blurBarReblursUnderTheChosenFrame() throws Exception {
        // Stripes 2 px wide make a blur change pixels; a solid photo would hide it.
        MainActivity editor = Journey.editor(0, stripes());
        editor.findViewById(R.id.pip).performClick();
        editor.findViewById(R.id.frame7).performClick();
        editor.findViewById(R.id.blur).performClick();
        SeekBar bar = editor.findViewById(R.id.seekbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(3);
        // The expected picture is bp2 blurred with radius 3, which is then scaled to the editor's
        // size.
        Bitmap blurred = blurfast(editor, FramesActivity.bp2, 3);
        assertNotEquals(FramesActivity.bp2.getPixel(5, 5), blurred.getPixel(5, 5));
        assertMasked(R.drawable.m7, pixels(Bitmap.createScaledBitmap(blurred, MainActivity.width, MainActivity.height, false)));
    }

    @Test
    public void backgroundsGoUnderTheCurrentMaskAndFrame() throws Exception {
        MainActivity editor = Journey.editor(0, Journey.photo(200, 150, BLUE));
        editor.findViewById(R.id.pip).performClick();
        editor.findViewById(R.id.frame2).performClick();
        editor.findViewById(R.id.background).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bgscrollview).getVisibility());
        // Looks up bg1..bg15 by name, both button ids and drawables. Each background becomes the
        // picture under the m2 mask, while the pip2 frame stays.
        for (int n = 1; n <= 15; n++) {
            int button = editor.getResources().getIdentifier("bg" + n, "id", editor.getPackageName());
            int drawable = editor.getResources().getIdentifier("bg" + n, "drawable", editor.getPackageName());
            editor.findViewById(button).performClick();
            assertMasked(R.drawable.m2, pixels(scaled(drawable)));
            assertArrayEquals(pixels(scaled(R.drawable.pip2)), pixels(MainActivity.frameBitmap1));
            assertSame(MainActivity.composedBitmap, shown(editor, R.id.fg));
        }
    }

    @Test
    public void replacePhotoPicksAndRecomposes() throws Exception {
        MainActivity editor = Journey.editor(0, Journey.photo(200, 150, BLUE));
        editor.findViewById(R.id.replace).performClick();
        // A 100x100 green photo replaces the first one and is stored in changed_btmp scaled to
        // MainActivity.width.
        Journey.pick(editor, Journey.photo(100, 100, 0xFF00CC00));
        assertSame(MainActivity.changed_btmp, shown(editor, R.id.one1));
        assertEquals(MainActivity.width, MainActivity.changed_btmp.getWidth());
        assertMasked(R.drawable.m1, solid(0xFF00CC00));
        assertSame(MainActivity.composedBitmap, shown(editor, R.id.fg));
    }

    @Test
    public void photoDragsZoomsAndRotatesThroughItsImageMatrix() throws Exception {
        MainActivity editor = Journey.editor(0, Journey.photo(200, 150, BLUE));
        ImageView photo = editor.findViewById(R.id.one1);
        touch(photo, MotionEvent.ACTION_DOWN, 100, 200);
        touch(photo, MotionEvent.ACTION_MOVE, 130, 180);
        touch(photo, MotionEvent.ACTION_UP, 130, 180);
        // Dragging from (100, 200) to (130, 180) translates by (30, -20) with scale 1.
        assertMatrix(photo, 1, 0, 30, -20);

        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, SECOND_DOWN, 100, 100, 200, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 75, 100, 225, 100); // 100 px apart -> 150 px: x1.5 about (150, 100)
        // Scaling by 1.5 about (150, 100) from translation (30, -20) gives 150 + 1.5 * (30 - 150)
        // = -30 and 100 + 1.5 * (-20 - 100) = -80.
        assertMatrix(photo, 1.5f, 0, -30, -80);
        touch(photo, SECOND_UP, 75, 100, 225, 100);
        touch(photo, MotionEvent.ACTION_UP, 75, 100);

        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, SECOND_DOWN, 100, 100, 200, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 150, 50, 150, 150); // the fingers turn a quarter
        // The fingers stay 100 px apart, so the scale stays 1.5. The unit x vector maps to (0,
        // 1.5): a quarter turn at that scale.
        float[] v = {1, 0};
        photo.getImageMatrix().mapVectors(v);
        assertEquals(0, v[0], 1e-3);
        assertEquals(1.5f, v[1], 1e-3);
    }

    @Test
    public void closeAndBackReopenTheGridAndClearTheEditor() throws Exception {
        MainActivity editor = Journey.editor(0, Journey.photo(200, 150, BLUE));
        editor.findViewById(R.id.close).performClick();
        // Close empties the static relativeLayout, finishes the editor and clears changed_btmp
        // before the grid returns.
        assertEquals(0, MainActivity.relativeLayout.getChildCount());
        assertTrue(editor.isFinishing());
        assertNull(MainActivity.changed_btmp);
        FramesActivity frames = Journey.next(editor, FramesActivity.class);

        // The grid opened by close works again: tap, pick, editor.
        Journey.tapFrame(frames, 1);
        Journey.pick(frames, Journey.photo(200, 150, BLUE));
        editor = Journey.next(frames, MainActivity.class);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.one1).getVisibility());
        // Back does the same clearing as close.
        editor.onBackPressed();
        assertEquals(0, MainActivity.relativeLayout.getChildCount());
        assertTrue(editor.isFinishing());
        Journey.next(editor, FramesActivity.class);
    }

    @Test
    public void maskClearsUnderOpaqueBlackKeepsUnderTransparentAndInvertsPartialAlpha() throws Exception {
        MainActivity editor = Journey.editor(0, Journey.photo(200, 150, BLUE));
        Bitmap mask = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // In the first row, opaque black, transparent, half-transparent white and quarter-opaque
        // black. In the second, opaque white, transparent red, 0xC0 alpha and opaque near-black.
        // Rows 3 and 4 stay transparent.
        mask.setPixels(new int[]{
                0xFF000000, 0x00000000, 0x80FFFFFF, 0x40000000,
                0xFFFFFFFF, 0x00FF0000, 0xC0123456, 0xFF000001,
                0, 0, 0, 0, 0, 0, 0, 0}, 0, 4, 0, 0, 4, 4);
        // The result alpha is 255 minus the mask alpha: 0x80 gives 0x7F and 0x40 gives 0xBF, with
        // the blue colour bits kept. Only exact opaque black clears the whole pixel to 0. Opaque
        // white or 0xFF000001 give alpha 0 but keep the colour.
        editor.getFrontPicture20(MainActivity.frameBitmap1, mask);
        int[] row = new int[8];
        // Reads the top-left 4x2 block, 4 pixels to a row.
        MainActivity.resultBitmap.getPixels(row, 0, 4, 0, 0, 4, 2);
        assertArrayEquals(new int[]{
                0x00000000, BLUE, 0x7F336699, 0xBF336699,
                0x00336699, 0xFF336699, 0x3F336699, 0x00336699}, row);
    }

    @Test
    public void blurfastAveragesTheEightNeighboursPassByPass() throws Exception {
        MainActivity editor = Journey.editor(0, Journey.photo(200, 150, BLUE));
        Bitmap source = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        source.setPixels(new int[]{
                0x80000008, 0xFF000010, 0xFF000018, 0xFF000020,
                0xFF000000, 0x80FFFFFF, 0xFF000000, 0xFF000040,
                0xFF000008, 0xFF000010, 0xFF000018, 0xFF000020}, 0, 4, 0, 0, 4, 3);
        // Radius 0 returns a new bitmap with unchanged pixels.
        Bitmap same = blurfast(editor, source, 0);
        assertNotSame(source, same);
        assertArrayEquals(pixels(source), pixels(same));

        int[] out = pixels(blurfast(editor, source, 1));
        // (1,1): (8+0x10+0x18+0+0+8+0x10+0x18)/8 = 0x0C, opaque; (2,1) already sees the new (1,1).
        assertEquals(0xFF00000C, out[5]);
        // The pass works in place: (2,1) averages neighbours that already include the new 0x0C.
        // The sum is 220, and 220 / 8 = 27 (0x1B) in integer division, made opaque.
        assertEquals(0xFF000000 | (0x10 + 0x18 + 0x20 + 0x0C + 0x40 + 0x10 + 0x18 + 0x20) / 8, out[6]);
        assertEquals(0x80000008, out[0]); // the border is left as it was
        // radius 2: the pass at 2 finds no pixel 2 px inside a 4x3 image, then the pass at 1 runs
        assertArrayEquals(out, pixels(blurfast(editor, source, 2)));
    }

    private static void touch(View view, int action, float... xy) {
        // One pointer for each (x, y) pair, with ids 0, 1, and so on in pair order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Built with zero times, meta state, button state, device, edge flags, source and flags,
        // and a precision of 1, then dispatched straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void assertMatrix(ImageView view, float scale, float skew, float dx, float dy) {
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        // Only scale x, skew x and the two translations are checked, each to within 1e-3.
        assertEquals(scale, m[Matrix.MSCALE_X], 1e-3);
        assertEquals(skew, m[Matrix.MSKEW_X], 1e-3);
        assertEquals(dx, m[Matrix.MTRANS_X], 1e-3);
        assertEquals(dy, m[Matrix.MTRANS_Y], 1e-3);
    }

    /** resultBitmap is the picture, cleared where the scaled mask is opaque black. */
    private static void assertMasked(int maskId, int[] picture) {
        // The editor's mask must first equal the resource scaled the same way, or the per-pixel
        // rule below would be checked against the wrong mask.
        int[] mask = pixels(scaled(maskId));
        assertArrayEquals(mask, pixels(MainActivity.maskBitmap1));
        int[] result = pixels(MainActivity.resultBitmap);
        int cleared = 0;
        for (int i = 0; i < mask.length; i++) {
            assertEquals("pixel " + i, mask[i] == 0xFF000000 ? 0 : picture[i], result[i]);
            if (mask[i] == 0xFF000000) cleared++;
        }
        // Requires both cleared and kept pixels, so a mask that is all black or all clear cannot
        // pass unnoticed.
        assertTrue(cleared > 0 && cleared < mask.length);
    }

    private static Bitmap scaled(int drawable) {
        Bitmap b = BitmapFactory.decodeResource(org.robolectric.RuntimeEnvironment.getApplication().getResources(), drawable);
        // Scaled without filtering, as the editor's bitmaps are, so exact pixel comparison works.
        return Bitmap.createScaledBitmap(b, MainActivity.width, MainActivity.height, false);
    }

    private static int[] solid(int color) {
        int[] p = new int[MainActivity.width * MainActivity.height];
        java.util.Arrays.fill(p, color);
        return p;
    }

    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    private static Bitmap shown(MainActivity editor, int id) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    private static Bitmap blurfast(MainActivity editor, Bitmap bitmap, int radius) throws Exception {
        // blurfast is a private instance method, so it is looked up by name and parameter types
        // and called on the given editor.
        Method blur = MainActivity.class.getDeclaredMethod("blurfast", Bitmap.class, int.class);
        blur.setAccessible(true);
        return (Bitmap) blur.invoke(editor, bitmap, radius);
    }

    /** A photo of vertical black and white stripes, 2 px wide. */
    private static File stripes() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // (x / 2) % 2 makes columns 0-1 black, 2-3 white, and so on.
        for (int x = 0; x < 60; x++) for (int y = 0; y < 40; y++) bitmap.setPixel(x, y, (x / 2) % 2 == 0 ? 0xFF000000 : 0xFFFFFFFF);
        // Written as a PNG file because Journey.editor takes a file, not a bitmap.
        File file = File.createTempFile("stripes", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
