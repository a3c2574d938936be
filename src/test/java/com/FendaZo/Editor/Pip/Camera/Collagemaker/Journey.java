package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test side of the phone: the gallery (a media provider whose DATA column names a photo the test
 * made, and the answer to ACTION_PICK) and a user who walks from the start to a screen.
 */
public final class Journey {

    /** The phone's media provider: every row points at the photo file of the last pick. */
    public static class Media extends ContentProvider {
        static File photo;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{photo.getPath()});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A photo file of one colour, as a camera would leave it. */
    public static File photo(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The user grants storage as the permission dialog asks. */
    public static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Starts the activity that {@code from} started last. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** From the start: a first launch, Let's go, the splash wait, then home. */
    public static ActivityOne home() throws Exception {
        // A new process: FileProvider forgets the storage roots of the test before, which had
        // its own external storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Activity splash = AppStart.launch();
        splash.findViewById(R.id.letsgo).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        return next(splash, ActivityOne.class);
    }

    /** From home to the frames grid. */
    public static FramesActivity frames() throws Exception {
        ActivityOne home = home();
        home.findViewById(R.id.frames).performClick();
        return next(home, FramesActivity.class);
    }

    /** Answers the gallery pick that {@code activity} asked for with {@code photo}. */
    public static void pick(Activity activity, File photo) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null || !Intent.ACTION_PICK.equals(request.intent.getAction())) {
            throw new AssertionError("expected a gallery pick, got " + request);
        }
        Media.photo = photo;
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(getMainLooper()).idle();
    }

    /** Taps grid item {@code position} (frame position + 1 is the frame number). */
    public static void tapFrame(FramesActivity frames, int position) {
        GridView grid = frames.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** From the start to the editor on a bundled frame with {@code photo} picked. */
    public static MainActivity editor(int position, File photo) throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        grantStorage();
        FramesActivity frames = frames();
        tapFrame(frames, position);
        pick(frames, photo);
        return next(frames, MainActivity.class);
    }
}
