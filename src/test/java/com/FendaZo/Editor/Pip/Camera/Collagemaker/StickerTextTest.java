/*
 * Drives the text-sticker flow in Robolectric. A test clicks the editor's Text button, builds
 * StickerTextActivity from the recorded intent, types, picks fonts or colours, and presses OK. OK
 * finishes that screen and appends a StickerTextView to the static MainActivity.relativeLayout.
 * Helpers turn a bar position into a touch point on ColorSeekBar and read a typeface's asset path
 * from its shadow. Setup clears the static StickerTextActivity.textColor so no test starts with a
 * colour another one picked.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text: the text screen, the sticker it puts on the editor, and the colour bar. */
@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {

    private MainActivity editor;

    @Before
    public void fromTheStart() throws Exception {
        StickerTextActivity.textColor = 0; // a fresh process: no colour picked yet
        editor = Journey.editor(0, Journey.photo(60, 40, Color.rgb(200, 50, 20)));
    }

    /** The editor's Text button opens the text screen. */
    private ActivityController<StickerTextActivity> openText() {
        // The click only records an intent. The screen is built from that intent and taken through
        // create, start and resume by setup, and idling then runs whatever it posted meanwhile.
        editor.findViewById(R.id.text).performClick();
        ActivityController<StickerTextActivity> c = Robolectric.buildActivity(
                StickerTextActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
        shadowOf(getMainLooper()).idle();
        return c;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, and no meta keys are held; dispatchTouchEvent
        // sends the event through the view's own touch handling.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A tap on the colour bar's row 0 (colour) or row 1 (alpha) at bar position p of max. */
    private static void tapBar(ColorSeekBar bar, int row, int p, int max) {
        // Half the 15 dp thumb, in pixels, is the margin at each end of the track: 7.5 px at
        // density 1.
        float half = bar.getResources().getDisplayMetrics().density * 15 / 2; // setThumbHeight(15)
        // p maps linearly between the two margins: on a 215 px bar at density 1, p = 50 of 100
        // gives 7.5 + 200 × 0.5 = 107.5. Row 1 is hit two pixels above the bottom edge.
        float x = half + (bar.getWidth() - 2 * half) * p / max;
        float y = row == 0 ? half : bar.getHeight() - 2;
        touch(bar, MotionEvent.ACTION_DOWN, x, y);
        touch(bar, MotionEvent.ACTION_UP, x, y);
    }

    private static String font(Typeface face) {
        // The shadow keeps the description the face was made from; its family name is the path the
        // tests then open as an asset.
        return ((ShadowTypeface) Shadow.extract(face)).getFontDescription().getFamilyName();
    }

    private StickerTextView lastSticker() {
        ViewGroup layout = MainActivity.relativeLayout;
        return (StickerTextView) layout.getChildAt(layout.getChildCount() - 1);
    }

    @Test
    public void typedTextWithFontAndColourBecomesASticker() throws Exception {
        StickerTextActivity screen = openText().get();
        EditText field = screen.findViewById(R.id.edittext);
        field.setText("  Hello ");
        Set<String> fonts = new HashSet<>();
        for (int i = 1; i <= 16; i++) { // each font button lays its own asset font on the field
            screen.findViewById(screen.getResources().getIdentifier("font" + i, "id",
                    screen.getPackageName())).performClick();
            String name = font(field.getTypeface());
            // open throws when no such asset exists, so each button's font file must be present.
            screen.getAssets().open(name).close();
            // add returns false on a repeat, so the sixteen buttons must give sixteen different
            // fonts.
            assertTrue(name, name.startsWith("fonts/") && fonts.add(name));
        }
        screen.findViewById(R.id.font3).performClick();
        assertEquals("fonts/collegiateHeavyOutline Medium.ttf", font(field.getTypeface()));
        screen.findViewById(R.id.font_color).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.font_color_layout).getVisibility());
        ColorSeekBar bar = screen.findViewById(R.id.colorSlider);
        // Position 50 of 100 is seed 4 of nine seeds spaced 12.5 apart, and the field's text takes
        // that colour at once.
        tapBar(bar, 0, 50, 100);
        assertEquals(0xFF00FF00, field.getCurrentTextColor());
        int before = MainActivity.relativeLayout.getChildCount();

        screen.findViewById(R.id.ok).performClick();
        shadowOf(getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals(before + 1, MainActivity.relativeLayout.getChildCount());
        StickerTextView sticker = lastSticker();
        assertSame(StickerTextActivity.tv_sticker[0], sticker);
        // The typed text is trimmed: '  Hello ' becomes 'Hello'.
        assertEquals("Hello", sticker.getText());
        // Child 0 is the text view; it carries the field's colour and the very same typeface
        // object, while child 2 is the scale control.
        TextView text = (TextView) sticker.getChildAt(0);
        assertEquals(0xFF00FF00, text.getCurrentTextColor());
        assertSame(field.getTypeface(), text.getTypeface());
        assertEquals(View.VISIBLE, sticker.getImageViewFlip().getVisibility());
        assertEquals(View.VISIBLE, sticker.getChildAt(2).getVisibility());
    }

    @Test
    public void stickerOnTheEditorDragsScalesFlipsAndSaveHidesItsControls() {
        StickerTextActivity screen = openText().get();
        ((EditText) screen.findViewById(R.id.edittext)).setText("Hi");
        screen.findViewById(R.id.ok).performClick();
        shadowOf(getMainLooper()).idle();
        StickerTextView sticker = lastSticker();
        View scale = sticker.getChildAt(2);
        float x = sticker.getX(), y = sticker.getY();

        // Dragging from (100, 50) to (130, 70) moves the sticker by the same (30, 20).
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 50);
        touch(sticker, MotionEvent.ACTION_MOVE, 130, 70);
        touch(sticker, MotionEvent.ACTION_UP, 130, 70);
        assertEquals(x + 30, sticker.getX(), 0.01);
        assertEquals(y + 20, sticker.getY(), 0.01);

        int w = sticker.getWidth(), h = sticker.getHeight();
        // Dragging the scale control by (50, 25) adds 50 px of width and 25 px of height, applied
        // once the looper is idled.
        touch(scale, MotionEvent.ACTION_DOWN, 0, 0);
        touch(scale, MotionEvent.ACTION_MOVE, 50, 25);
        shadowOf(getMainLooper()).idle();
        assertEquals(w + 50, sticker.getWidth());
        assertEquals(h + 25, sticker.getHeight());

        View content = sticker.getChildAt(0);
        // Each flip click toggles the content's Y rotation between -180 and 0.
        sticker.getImageViewFlip().performClick();
        assertEquals(-180f, content.getRotationY(), 0);
        sticker.getImageViewFlip().performClick();
        assertEquals(0f, content.getRotationY(), 0);

        // The editor's Next hides both controls as INVISIBLE, so they keep their space, and leaves
        // the text showing.
        editor.findViewById(R.id.next).performClick();
        assertEquals(View.INVISIBLE, sticker.getImageViewFlip().getVisibility());
        assertEquals(View.INVISIBLE, scale.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void emptyTextIsRefusedAndCancelCloses() {
        int before = MainActivity.relativeLayout.getChildCount();
        StickerTextActivity screen = openText().get();
        EditText field = screen.findViewById(R.id.edittext);
        Typeface face = field.getTypeface();
        // With the field empty, a font button only warns, and the typeface stays the same object.
        screen.findViewById(R.id.font12).performClick();
        assertEquals("Enter the Text", ShadowToast.getTextOfLatestToast());
        assertSame(face, field.getTypeface());
        // OK on empty text warns with its own lower-case toast, keeps the screen open and adds
        // nothing; Cancel then finishes it, still adding nothing.
        screen.findViewById(R.id.ok).performClick();
        assertEquals("enter the text", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(before, MainActivity.relativeLayout.getChildCount());

        screen.findViewById(R.id.text_cancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(before, MainActivity.relativeLayout.getChildCount());
    }

    @Test
    public void noColourSavesBlackAndStopKeepsTheColourSettings() {
        StickerTextActivity screen = openText().get();
        ((EditText) screen.findViewById(R.id.edittext)).setText("Plain");
        screen.findViewById(R.id.ok).performClick();
        TextView text = (TextView) lastSticker().getChildAt(0);
        // textColor is still 0 from setup, and the sticker's text comes out black.
        assertEquals(Color.BLACK, text.getCurrentTextColor());

        ActivityController<StickerTextActivity> c = openText();
        ColorSeekBar bar = c.get().findViewById(R.id.colorSlider);
        tapBar(bar, 0, 100, 100);
        // After pause and stop, the screen's private preferences hold the last colour (white, from
        // position 100) and that the alpha row was shown.
        c.pause().stop();
        android.content.SharedPreferences kept = c.get().getPreferences(Context.MODE_PRIVATE);
        assertEquals(Color.WHITE, kept.getInt("color", 0));
        assertTrue(kept.getBoolean("showAlpha", false));
    }

    @Test
    public void colourBarSpreadsTheSeedsOverItsPositionsWithAlpha() {
        ColorSeekBar bar = openText().get().findViewById(R.id.colorSlider);
        assertTrue(bar.isShowAlphaBar());
        tapBar(bar, 0, 0, 100);
        assertEquals(Color.BLACK, bar.getColor());
        tapBar(bar, 0, 25, 100); // 9 seeds over 0..100: seed 2 sits at 25
        assertEquals(0xFFFF8000, bar.getColor());
        assertEquals(25, bar.getColorIndexPosition(0xFFFF8000));
        // Between seeds the colour is interpolated: 6 / 12.5 = 0.48 of the way from black to red
        // is 0.48 × 255 = 122.4 red, kept as 122.
        tapBar(bar, 0, 6, 100); // between black and red: 6 / 12.5 of the way
        assertEquals(Color.rgb(122, 0, 0), bar.getColor());
        // A colour that is not a seed has no position, so the result is -1.
        assertEquals(-1, bar.getColorIndexPosition(0xFF123456));

        // The alpha row runs 0 to 255: its start keeps the picked RGB with alpha 0, and its end
        // makes it opaque again.
        tapBar(bar, 1, 0, 255); // the alpha row
        assertEquals(Color.argb(0, 122, 0, 0), bar.getColor());
        tapBar(bar, 1, 255, 255);
        assertEquals(Color.rgb(122, 0, 0), bar.getColor());
        bar.setShowAlphaBar(false);
        tapBar(bar, 0, 100, 100);
        assertEquals(Color.WHITE, bar.getColor());
    }

    @Test
    public void stickerControlsHideAndShowAndScalingStopsAtTwoControls() {
        StickerTextView sticker = new StickerTextView(editor);
        MainActivity.relativeLayout.addView(sticker);
        shadowOf(getMainLooper()).idle();
        View flip = sticker.getImageViewFlip(), scale = sticker.getChildAt(2);
        sticker.setControlItemsHidden(true);
        assertEquals(View.INVISIBLE, flip.getVisibility());
        assertEquals(View.INVISIBLE, scale.getVisibility());
        sticker.setControlItemsHidden(false);
        assertEquals(View.VISIBLE, flip.getVisibility());
        assertEquals(View.VISIBLE, scale.getVisibility());

        // A drag from (500, 500) to (0, 0) asks for a 500 px shrink, but the sticker stops at
        // twice the flip control's width in both directions.
        touch(scale, MotionEvent.ACTION_DOWN, 500, 500);
        touch(scale, MotionEvent.ACTION_MOVE, 0, 0);
        shadowOf(getMainLooper()).idle();
        int two = 2 * flip.getWidth();
        assertEquals(two, sticker.getWidth());
        assertEquals(two, sticker.getHeight());
    }
}
