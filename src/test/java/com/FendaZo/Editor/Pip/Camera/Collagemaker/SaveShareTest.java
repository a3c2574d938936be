/*
 * Walks from launch to the editor, presses Save and checks what Save leaves behind: sticker
 * handles hidden, a JPEG named by its timestamp in the PIPPhotoEditor folder, the capture in
 * MainActivity.finalbtmp, and a share screen opened with the file path. It then drives the share
 * screen's buttons against a package manager the tests fill with fake apps. The Gmail button runs
 * against a media store swapped for Gallery, which accepts the insert and records the bytes
 * written. Started intents and toasts are global to the application shadow, so helpers drain or
 * reset them before each check.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Save in the editor, then the share screen's buttons, as a user runs them from the start. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    /** A media store that takes the insert as row 7 and keeps the written bytes. */
    public static class Gallery extends Journey.Media {
        /**
         * Fixed row URI returned for every insert; the Gmail test expects exactly this URI in
         * EXTRA_STREAM.
         */
        static final Uri ROW = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        static ByteArrayOutputStream copy;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A fresh buffer per insert, registered on the resolver's shadow so whatever the app
            // writes to ROW lands in copy for the test to decode.
            copy = new ByteArrayOutputStream();
            shadowOf(getContext().getContentResolver()).registerOutputStream(ROW, copy);
            return ROW;
        }

        /**
         * Answers any update as one row changed, where the inherited provider answers zero.
         */
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app whose activity takes ACTION_SEND of images. */
    private static void install(String pkg, String activity) throws Exception {
        ComponentName name = new ComponentName(pkg, activity);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    /** From the start to the editor, Save, and the share screen it opens. */
    private static ShareActivity saved() throws Exception {
        // Frame position 0 and a 300 by 400 red photo; the saved path is then read from the share
        // screen's static imagePath.
        MainActivity editor = Journey.editor(0, Journey.photo(300, 400, Color.RED));
        editor.findViewById(R.id.next).performClick();
        ShareActivity share = Journey.next(editor, ShareActivity.class);
        while (shadowOf(app()).getNextStartedActivity() != null) ; // the walk's earlier intents
        return share;
    }

    /**
     * Toasts are reset first so a toast read afterwards came from this click; returns null when
     * the click started no activity.
     */
    private static Intent clickStarts(View button) {
        ShadowToast.reset();
        button.performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The send carries the saved file as the FileProvider names it, readable by the target. */
    private static void assertSavedFile(Intent send) {
        // The expected content URI has the app package plus .provider as authority, then the
        // external_files root, the PIPPhotoEditor folder and the saved file's name.
        assertEquals(Uri.parse("content://" + app().getPackageName() + ".provider/external_files/PIPPhotoEditor/"
                + new File(ShareActivity.imagePath).getName()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Only the read-grant bit is checked, so other flags may also be set.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** The chooser's intent pinned to {@code pkg}, carrying the saved file. */
    private static void assertPinnedChooser(Intent chooser, String pkg) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(pkg, send.getPackage());
        assertSavedFile(send);
    }

    @Test
    public void saveHidesStickerControlsWritesJpegAndOpensShareWithItsPath() throws Exception {
        MainActivity editor = Journey.editor(0, Journey.photo(300, 400, Color.RED));
        // Adds a text sticker reading Hi through the sticker screen, so Save has handles to hide.
        editor.findViewById(R.id.text).performClick();
        StickerTextActivity text = Journey.next(editor, StickerTextActivity.class);
        ((EditText) text.findViewById(R.id.edittext)).setText("Hi");
        text.findViewById(R.id.ok).performClick();
        ViewGroup main = editor.findViewById(R.id.main_layout);
        // The sticker is the last child added to the main layout.
        ViewGroup sticker = (ViewGroup) main.getChildAt(main.getChildCount() - 1);
        assertTrue(sticker instanceof StickerTextView);

        // Lower bound for the timestamp in the saved file's name.
        long before = System.currentTimeMillis();
        editor.findViewById(R.id.next).performClick();

        // Every ImageView child of the sticker must be INVISIBLE after Save, and exactly two of
        // them must exist.
        int controls = 0;
        for (int i = 0; i < sticker.getChildCount(); i++) {
            if (sticker.getChildAt(i) instanceof ImageView) {
                assertEquals(View.INVISIBLE, sticker.getChildAt(i).getVisibility());
                controls++;
            }
        }
        assertEquals("flip and scale handles", 2, controls);

        Bitmap captured = MainActivity.finalbtmp;
        // The capture has the main layout's size.
        assertEquals(main.getWidth(), captured.getWidth());
        assertEquals(main.getHeight(), captured.getHeight());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "PIPPhotoEditor").listFiles();
        assertEquals(1, saved.length);
        String name = saved[0].getName();
        assertTrue(name, name.matches("\\d+\\.jpeg"));
        // The name minus its five-character .jpeg suffix is the millisecond time, so 12345.jpeg
        // gives 12345, which must fall between the two clock reads around the click.
        long millis = Long.parseLong(name.substring(0, name.length() - 5));
        assertTrue(millis >= before && millis <= System.currentTimeMillis());
        // Re-encoding the capture at JPEG quality 40 must give the file's bytes exactly, so the
        // saved file is the capture at that quality.
        ByteArrayOutputStream jpeg40 = new ByteArrayOutputStream();
        captured.compress(Bitmap.CompressFormat.JPEG, 40, jpeg40);
        assertArrayEquals(jpeg40.toByteArray(), Files.readAllBytes(saved[0].toPath()));

        // Peek leaves the intent queued so Journey.next can still open it; the path travels in the
        // extra named testBool.
        Intent open = shadowOf(editor).peekNextStartedActivity();
        assertEquals(saved[0].getPath(), open.getStringExtra("testBool"));
        ShareActivity share = Journey.next(editor, ShareActivity.class);
        ImageView shown = share.findViewById(R.id.final_img);
        // The share screen shows the same bitmap instance as the capture.
        assertEquals(captured, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        // Back on the share screen finishes it and opens home.
        share.onBackPressed();
        assertTrue(share.isFinishing());
        assertEquals(ActivityOne.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveThatCannotWriteSaysSoAndStaysInTheEditor() throws Exception {
        MainActivity editor = Journey.editor(0, Journey.photo(300, 400, Color.RED));
        // A file where the folder should be: the image cannot be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PIPPhotoEditor").createNewFile());
        while (shadowOf(editor).getNextStartedActivity() != null) ; // the walk's earlier intents
        editor.findViewById(R.id.next).performClick();
        // No share screen starts, and the toast reports the failure.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendButtonsReachTheirAppOrToastWhenItIsMissing() throws Exception {
        ShareActivity share = saved();

        // No app takes a picture: Facebook, Instagram and Twitter stay silent.
        assertNull(clickStarts(share.findViewById(R.id.fb)));
        // With no sender installed, the Facebook tap starts nothing and shows no toast either.
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(app()).checkActivities(true); // a phone throws when nothing takes the intent
        assertNull(clickStarts(share.findViewById(R.id.wats_app)));
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        // Switched back so later unresolved starts are recorded rather than thrown.
        shadowOf(app()).checkActivities(false);

        // With an unrelated app that takes image sends installed, Facebook, Instagram and Twitter
        // each toast that their app is missing instead of staying silent.
        install("com.example.notes", "com.example.notes.SendActivity");
        assertNull(clickStarts(share.findViewById(R.id.fb)));
        assertEquals("Facebook does not exist", ShadowToast.getTextOfLatestToast());
        assertNull(clickStarts(share.findViewById(R.id.instagram)));
        assertEquals("Instagram does not exist", ShadowToast.getTextOfLatestToast());
        assertNull(clickStarts(share.findViewById(R.id.twitter)));
        assertEquals("Twitter does not exist", ShadowToast.getTextOfLatestToast());

        // Each target app is registered with an image send filter under its own package.
        install("com.whatsapp", "com.whatsapp.ContactPicker");
        install("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler");
        install("com.instagram.android", "com.instagram.share.handleractivity.ShareHandlerActivity");
        install("com.twitter.android", "com.twitter.composer.ComposerActivity");

        // WhatsApp gets a plain send pinned to its package, while the other three get a chooser
        // wrapping a pinned send.
        Intent whatsapp = clickStarts(share.findViewById(R.id.wats_app));
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertSavedFile(whatsapp);
        assertPinnedChooser(clickStarts(share.findViewById(R.id.fb)), "com.facebook.katana");
        assertPinnedChooser(clickStarts(share.findViewById(R.id.instagram)), "com.instagram.android");
        assertPinnedChooser(clickStarts(share.findViewById(R.id.twitter)), "com.twitter.android");
        // No toast follows the last successful share.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gmailSharesAMediaStoreCopyOrToastsTheError() throws Exception {
        ShareActivity share = saved();

        // The phone's media store of the walk refuses the insert.
        assertNull(clickStarts(share.findViewById(R.id.gmail)));
        // Any error text is accepted here.
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // Swaps the media provider for Gallery, which accepts the insert.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Intent chooser = clickStarts(share.findViewById(R.id.gmail));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the media store row, not the FileProvider URI.
        assertEquals(Gallery.ROW, send.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap file = BitmapFactory.decodeFile(ShareActivity.imagePath);
        byte[] copy = Gallery.copy.toByteArray();
        Bitmap inserted = BitmapFactory.decodeByteArray(copy, 0, copy.length);
        // The written copy decodes to the saved file's dimensions; pixels are not compared.
        assertEquals(file.getWidth(), inserted.getWidth());
        assertEquals(file.getHeight(), inserted.getHeight());
    }
}
