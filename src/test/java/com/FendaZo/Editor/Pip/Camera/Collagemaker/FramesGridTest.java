/*
 * Drives the frames grid from a launched app. The adapter must hold twenty items whose ids are the
 * frame drawables in order, and a tap must ask for storage. After the grant and a gallery pick,
 * the editor intent must carry the tapped position and the decoded photo must sit in
 * FramesActivity.bp2. Another test pads the picked file past size boundaries and reads the decoded
 * width, and a third presses Back. The fake media provider is registered before any pick so the
 * returned content URI resolves to the test's photo file.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The frames grid: 20 frames, the storage permission, the gallery pick, the editor; Back. */
@RunWith(RobolectricTestRunner.class)
public class FramesGridTest {

    /**
     * Colour of every test photo; the pixel check reads it back from the decoded bitmap.
     */
    private static final int BLUE = 0xFF336699;

    @Test
    public void gridTapAsksStoragePicksAndOpensTheEditor() throws Exception {
        Robolectric.setupContentProvider(Journey.Media.class, MediaStore.AUTHORITY);
        FramesActivity frames = Journey.frames();
        GridView grid = frames.findViewById(R.id.gridview);
        int[] expected = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
                R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8,
                R.drawable.frame9a, R.drawable.frame10a, R.drawable.frame11a, R.drawable.frame12a,
                R.drawable.frame13a, R.drawable.frame14a, R.drawable.frame15a, R.drawable.frame16a,
                R.drawable.frame17a, R.drawable.frame18a, R.drawable.frame19a, R.drawable.frame20a};
        assertEquals(20, grid.getAdapter().getCount());
        for (int i = 0; i < 20; i++) assertEquals("item " + i, expected[i], grid.getAdapter().getItemId(i));

        Journey.tapFrame(frames, 2);
        ShadowActivity.PermissionsRequest asked = shadowOf(frames).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Consumes the permission request's entry so that Journey.pick, which takes the next
        // started-for-result intent and fails unless it is ACTION_PICK, finds the gallery pick.
        shadowOf(frames).getNextStartedActivityForResult(); // the permission dialog
        Journey.grantStorage();
        frames.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Journey.pick(frames, Journey.photo(120, 90, BLUE));

        Intent editor = shadowOf(frames).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra("pos", -1));
        assertTrue(editor.getBooleanExtra("isFrames", false));
        // The decoded photo is kept in the static FramesActivity.bp2, and (60, 45) is the centre
        // of the 120 by 90 photo.
        assertEquals(120, FramesActivity.bp2.getWidth());
        assertEquals(BLUE, FramesActivity.bp2.getPixel(60, 45));
    }

    @Test
    public void gridDecodesThePhotoByItsFileSize() throws Exception {
        Robolectric.setupContentProvider(Journey.Media.class, MediaStore.AUTHORITY);
        // Granted before the grid opens, so each tap goes straight to the gallery pick with no
        // permission request to consume.
        Journey.grantStorage();
        FramesActivity frames = Journey.frames();
        // Expected widths for a 400 pixel wide photo are full width below 1024 KB, 133 from 1024
        // through 4095 KB, and 50 from 4096 KB, so each pair sits on one side of a size boundary.
        int[][] bands = {{1023, 400}, {1024, 133}, {4095, 133}, {4096, 50}}; // KB -> decoded width
        for (int[] band : bands) {
            File photo = Journey.photo(400, 300, BLUE);
            try (RandomAccessFile f = new RandomAccessFile(photo, "rw")) {
                // Extending the file grows its length without touching the PNG data, so only the
                // size differs between bands.
                f.setLength(band[0] * 1024L); // padding after the PNG's end
            }
            Journey.tapFrame(frames, 0);
            Journey.pick(frames, photo);
            assertEquals(band[0] + " KB", band[1], FramesActivity.bp2.getWidth());
        }
    }

    @Test
    public void backOnTheGridOpensTheRatingScreen() throws Exception {
        FramesActivity frames = Journey.frames();
        frames.onBackPressed();
        // Fails unless the last intent started from the grid targets the rating activity.
        Journey.next(frames, com.FendaZo.Editor.Pip.Camera.Collagemaker.rateapp.MainActivity.class);
    }
}
