/*
 * Starts a local server over stubs/cdn/files before each test and stops it after. Its handle
 * override answers 404 for names in refused and sends half a body for names in cut. The tests then
 * drive frame downloads from the grid (FramesActivity) and from the editor's PIP panel
 * (MainActivity). They check the files written as output<position>.png, frames under Download and
 * masks under Download2, and the bitmaps the editor decodes from them. awaitDownload pumps the
 * main looper while the download's progress dialog shows; each test must start a download before
 * calling it. The refused and cut sets are cleared by the tests themselves between faults.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import stubs.FramesCdnServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Frames 9-20 come from the frames CDN (its stand-in serves stubs/cdn/files on this machine). */
@RunWith(RobolectricTestRunner.class)
public class FramesDownloadTest {

    /**
     * A path relative to the working directory; the expected bytes are read from its moreapps
     * folder.
     */
    private static final File CDN = new File("stubs/cdn/files");
    private FramesCdnServer cdn;
    /** Names the CDN answers 404 for, and names whose transfer drops after half the file. */
    private final Set<String> refused = new HashSet<>(), cut = new HashSet<>();

    @Before
    public void serve() throws Exception {
        // These statics outlive a test in this JVM, so each test starts without a replaced photo
        // or an earlier result.
        MainActivity.changed_btmp = null;
        MainActivity.resultBitmap = null;
        // Decides by the last segment of the request path, checking refused first, so a name in
        // both sets is refused. The server is started with the file named by the
        // javax.net.ssl.trustStore property.
        cdn = new FramesCdnServer(CDN) {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(CDN, exchange.getRequestURI().getPath());
                if (refused.contains(file.getName())) {
                    // A length of -1 sends the 404 with no body.
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                } else if (cut.contains(file.getName())) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    // A length of 0 starts a chunked body, so the client learns nothing of the
                    // size in advance. Writing half the bytes and then throwing leaves the
                    // response incomplete.
                    exchange.sendResponseHeaders(200, 0);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body, 0, body.length / 2);
                    out.flush();
                    throw new IOException("connection dropped");
                } else {
                    // Every other name is served from disk by the base class.
                    super.handle(exchange);
                }
            }
        }.start(new File(System.getProperty("javax.net.ssl.trustStore")));
    }

    @After
    public void stop() {
        // Stopped after every test, so the next @Before can start a new server.
        cdn.stop();
    }

    @Test
    public void gridFrameNineIsDownloadedOverHttpsThenPickedAndEdited() throws Exception {
        // Registers Journey.Media under the MediaStore authority before the grid is opened.
        Robolectric.setupContentProvider(Journey.Media.class, MediaStore.AUTHORITY);
        FramesActivity frames = Journey.frames();
        // Positions are zero-based: position 8 is the ninth frame and is stored as output8.png.
        Journey.tapFrame(frames, 8);
        // The first tap asks for storage. The test takes that request, drops the permission
        // dialog's intent, grants storage and feeds the grant back, which is what starts the
        // download.
        ShadowActivity.PermissionsRequest asked = shadowOf(frames).getLastRequestedPermission();
        shadowOf(frames).getNextStartedActivityForResult(); // the permission dialog
        Journey.grantStorage();
        frames.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        awaitDownload();
        // Download holds the frame (pip) and Download2 its mask (m), byte for byte as served.
        assertServed("pip8.png", stored("Download", 8));
        assertServed("m8.png", stored("Download2", 8));

        Journey.pick(frames, Journey.photo(200, 150, 0xFF336699));
        MainActivity editor = Journey.next(frames, MainActivity.class);
        // The editor scales both downloaded files to MainActivity.width x height, so they equal
        // the scaled CDN files pixel for pixel.
        assertPixels(scaled("m8.png"), MainActivity.maskBitmap1);
        assertPixels(scaled("pip8.png"), MainActivity.frameBitmap1);
        assertSame(MainActivity.composedBitmap, shown(editor));

        editor.findViewById(R.id.close).performClick(); // the grid again: frame 9 is on disk now
        frames = Journey.next(editor, FramesActivity.class);
        GridView grid = frames.findViewById(R.id.gridview);
        // Once on disk, grid item 8 reports R.drawable.frame9 as its id.
        assertEquals(R.drawable.frame9, grid.getAdapter().getItemId(8));
        Journey.tapFrame(frames, 8);
        // This second tap goes straight to the photo pick, with no permission or download step.
        Journey.pick(frames, Journey.photo(200, 150, 0xFF336699));
    }

    @Test
    public void editorFrameTenIsDownloadedOverHttpThenComposed() throws Exception {
        // The editor's button frame10 fetches the files of position 9 (pip9, m9), one below the
        // button's number.
        MainActivity editor = Journey.editor(0, Journey.photo(200, 150, 0xFF336699));
        editor.findViewById(R.id.pip).performClick();
        editor.findViewById(R.id.frame10).performClick();
        // The button's own background is the bundled thumbnail f10.
        assertEquals(R.drawable.f10,
                shadowOf(editor.findViewById(R.id.frame10).getBackground()).getCreatedFromResId());
        awaitDownload();
        assertServed("pip9.png", stored("Download", 9));
        assertServed("m9.png", stored("Download2", 9));
        assertPixels(scaled("m9.png"), MainActivity.maskBitmap1);
        assertPixels(scaled("pip9.png"), MainActivity.frameBitmap1);
        assertSame(MainActivity.composedBitmap, shown(editor));

        editor.findViewById(R.id.frame1).performClick();
        // Leaving the frame and coming back reuses the files on disk, so no awaitDownload is
        // needed.
        editor.findViewById(R.id.frame10).performClick(); // now on disk: composed at once
        assertPixels(scaled("m9.png"), MainActivity.maskBitmap1);
    }

    @Test
    public void gridDownloadThatFailsLeavesNoFileAndIsFetchedAgain() throws Exception {
        Robolectric.setupContentProvider(Journey.Media.class, MediaStore.AUTHORITY);
        Journey.grantStorage();
        FramesActivity frames = Journey.frames();
        while (shadowOf(frames).getNextStartedActivityForResult() != null) ; // the walk's earlier intents
        // The mask refused, then cut; the frame cut, then refused: no broken file stays, and no
        // frame without its mask, so each tap fetches them again.
        String[][] faults = {{"refused", "m9.png"}, {"cut", "m9.png"}, {"cut", "pip9.png"}, {"refused", "pip9.png"}};
        // Each round sets one fault, taps position 9 and waits. After it, no frame file may exist,
        // and the mask file may exist only when the fault hit the frame. For example, with {"cut",
        // "pip9.png"} the mask arrived, so Download2 has output9 and Download has none.
        for (String[] fault : faults) {
            (fault[0].equals("cut") ? cut : refused).add(fault[1]);
            Journey.tapFrame(frames, 9);
            awaitDownload();
            assertFalse(fault[0] + " " + fault[1], stored("Download", 9).exists());
            assertEquals(fault[0] + " " + fault[1], fault[1].startsWith("pip"), stored("Download2", 9).exists());
            // No activity for result starts, so the photo picker is not opened after a failed
            // download.
            assertNull(shadowOf(frames).getNextStartedActivityForResult());
            refused.clear();
            cut.clear();
        }

        // With every fault cleared, a further tap downloads both files and the pick goes ahead.
        Journey.tapFrame(frames, 9);
        awaitDownload();
        assertServed("pip9.png", stored("Download", 9));
        assertServed("m9.png", stored("Download2", 9));
        Journey.pick(frames, Journey.photo(200, 150, 0xFF336699));
    }

    @Test
    public void editorDownloadThatFailsLeavesNoFileAndBlurKeepsTheDownloadedMask() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null
        MainActivity editor = Journey.editor(0, Journey.photo(200, 150, 0xFF336699));
        editor.findViewById(R.id.pip).performClick();
        refused.add("pip11.png"); // only the mask arrives
        // Button frame12 fetches position 11, whose frame is refused in this round.
        editor.findViewById(R.id.frame12).performClick();
        awaitDownload();
        assertFalse(stored("Download", 11).exists());

        refused.clear();
        cut.add("m13.png"); // the connection drops during the mask
        editor.findViewById(R.id.frame14).performClick();
        awaitDownload();
        assertFalse(stored("Download2", 13).exists());
        assertFalse(stored("Download", 13).exists());
        // A dropped mask transfer ends with this toast, and neither file is kept.
        assertEquals("Connect to internet & apply this theme", ShadowToast.getTextOfLatestToast());

        cut.clear();
        cut.add("pip15.png"); // the connection drops during the frame
        editor.findViewById(R.id.frame16).performClick();
        awaitDownload();
        assertFalse(stored("Download", 15).exists());

        cut.clear();
        SeekBar bar = editor.findViewById(R.id.seekbar);
        // Pairs of button and position. Each revisit must download again (awaitDownload asserts
        // that a dialog exists), after which both files match the CDN.
        int[][] frames = {{R.id.frame12, 11}, {R.id.frame14, 13}};
        for (int[] frame : frames) {
            editor.findViewById(frame[0]).performClick();
            awaitDownload();
            bar.setProgress(bar.getProgress() + 1); // the blur bar rebuilds this frame's mask
            // The mask rebuilt by the blur bar is still the downloaded one, scaled.
            assertPixels(scaled("m" + frame[1] + ".png"), MainActivity.maskBitmap1);
            assertPixels(scaled("pip" + frame[1] + ".png"), MainActivity.frameBitmap1);
        }
    }

    @Test
    public void blurBarOnADownloadedFrameWithoutItsMaskKeepsTheEditorOpen() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null
        MainActivity.fengjingBitmap = null; // a new process: nothing composed yet
        MainActivity.maskBitmap1 = null;
        File frame = stored("Download", 8); // frame 9 is on disk, its mask is not
        frame.getParentFile().mkdirs();
        // Copies only the frame into Download/output8.png, so the grid finds frame 9 on disk with
        // no mask beside it.
        Files.copy(new File(CDN, "moreapps/pip8.png").toPath(), frame.toPath());
        Robolectric.setupContentProvider(Journey.Media.class, MediaStore.AUTHORITY);
        Journey.grantStorage();
        FramesActivity frames = Journey.frames();
        Journey.tapFrame(frames, 8);
        Journey.pick(frames, Journey.photo(200, 150, 0xFF336699));
        MainActivity editor = Journey.next(frames, MainActivity.class);
        SeekBar bar = editor.findViewById(R.id.seekbar);
        // One blur step on that frame must leave the editor open, with nothing shown in fg.
        bar.setProgress(bar.getProgress() + 1);
        assertFalse(editor.isFinishing());
        assertNull(((ImageView) editor.findViewById(R.id.fg)).getDrawable());
    }

    @Test
    public void offlineFramesAskForTheInternetAndWriteNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the connectivity service reports is marked disconnected.
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        Robolectric.setupContentProvider(Journey.Media.class, MediaStore.AUTHORITY);
        Journey.grantStorage();
        FramesActivity frames = Journey.frames();
        Journey.tapFrame(frames, 8);
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        // A toast and no progress dialog: no download was started.
        assertNull(ShadowDialog.getLatestDialog());

        // Cleared so that the next toast assertion sees only the editor's toast.
        ShadowToast.reset();
        // Position 0 needs no download, so the editor still opens while offline.
        Journey.tapFrame(frames, 0);
        Journey.pick(frames, Journey.photo(200, 150, 0xFF336699));
        MainActivity editor = Journey.next(frames, MainActivity.class);
        editor.findViewById(R.id.pip).performClick();
        editor.findViewById(R.id.frame10).performClick();
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Gives any background work time to post to the main looper before the folders are
        // checked.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        // Neither the Download nor the Download2 folder was even created.
        assertFalse(stored("Download", 8).getParentFile().exists());
        assertFalse(stored("Download2", 9).getParentFile().exists());
    }

    /** Runs the main looper until the download's progress dialog is gone. */
    private static void awaitDownload() throws Exception {
        // Fails at once if no dialog was ever shown, instead of waiting.
        assertNotNull("no download started", ShadowDialog.getLatestDialog());
        // At most 200 rounds of 50 ms, so about 10 seconds before the loop gives up.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse("download still running", ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The path is external storage, then Android/data/<package>/<folder>/output<position>.png.
     */
    private static File stored(String folder, int position) {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + folder + "/output" + position + ".png");
    }

    /**
     * The file's name is the assertion message, so a failure says which file differs.
     */
    private static void assertServed(String name, File file) throws Exception {
        assertArrayEquals(name, Files.readAllBytes(new File(CDN, "moreapps/" + name).toPath()),
                Files.readAllBytes(file.toPath()));
    }

    private static Bitmap scaled(String name) {
        Bitmap b = BitmapFactory.decodeFile(new File(CDN, "moreapps/" + name).getPath());
        // Scaled to the editor's size without filtering, so the result can match the editor's
        // bitmaps exactly.
        return Bitmap.createScaledBitmap(b, MainActivity.width, MainActivity.height, false);
    }

    private static void assertPixels(Bitmap expected, Bitmap actual) {
        int[] e = new int[expected.getWidth() * expected.getHeight()];
        int[] a = new int[actual.getWidth() * actual.getHeight()];
        expected.getPixels(e, 0, expected.getWidth(), 0, 0, expected.getWidth(), expected.getHeight());
        actual.getPixels(a, 0, actual.getWidth(), 0, 0, actual.getWidth(), actual.getHeight());
        // Arrays of different sizes have different lengths, so a size mismatch also fails here.
        assertArrayEquals(e, a);
    }

    private static Bitmap shown(MainActivity editor) {
        return ((android.graphics.drawable.BitmapDrawable) ((ImageView) editor.findViewById(R.id.fg))
                .getDrawable()).getBitmap();
    }
}
