/*
 * Robolectric tests that check the JSON and utility helpers against files in a temporary folder
 * and shadowed Android services. File URIs stand in for network addresses, so the loaders read
 * real bytes without a connection, and the connectivity test flips shadow network states to reach
 * both answers.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    /**
     * The rule gives each test a fresh folder and deletes it afterwards, so file names can repeat
     * across tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void getJSONfromURLEndsEachLineWithNewlineAndGivesEmptyOnError() throws Exception {
        File json = tmp.newFile("items.json");
        // The input has a CRLF break. The expected text shows the reader drops the carriage
        // return, joins lines with a newline and ends the last line with one too: "{"a":1," and
        // "\"b\":[2,3]}" become two newline-ended lines.
        Files.write(json.toPath(), "{\"a\":1,\r\n\"b\":[2,3]}".getBytes(StandardCharsets.UTF_8));
        assertEquals("{\"a\":1,\n\"b\":[2,3]}\n", JSONfunctions.getJSONfromURL(json.toURI().toString()));

        // A missing file and a string with no scheme both give an empty string rather than
        // throwing.
        assertEquals("", JSONfunctions.getJSONfromURL(new File(tmp.getRoot(), "missing.json").toURI().toString()));
        assertEquals("", JSONfunctions.getJSONfromURL("no-scheme"));
    }

    @Test
    public void packageAndConnectivityChecks() {
        // Under Robolectric the app's own package counts as installed.
        assertTrue(Utils.isPackageInstalled(context.getPackageName(), context));
        assertFalse(Utils.isPackageInstalled("com.example.not.installed", context));

        assertTrue(Utils.isConnectingToInternet(context));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] all = cm.getAllNetworkInfo();
        assertTrue(all.length > 0);
        // With every network disconnected the check must fail.
        for (NetworkInfo info : all) shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        assertFalse(Utils.isConnectingToInternet(context));
        // Reconnecting only the last network is enough for the check to pass again.
        shadowOf(all[all.length - 1]).setConnectionStatus(NetworkInfo.State.CONNECTED);
        assertTrue(Utils.isConnectingToInternet(context));
    }

    @Test
    public void sortOrdersInPlaceAndTablistKeepsTabOrder() {
        Item a = new Item(3), b = new Item(-2), c = new Item(7), d = new Item(0);
        ArrayList<Item> items = new ArrayList<>(Arrays.asList(a, b, c, d));
        // The sort works in place and returns the same list, ascending by value: 3, -2, 7, 0
        // becomes -2, 0, 3, 7, that is b, d, a, c.
        assertSame(items, new Utils().sort(items));
        assertEquals(Arrays.asList(b, d, a, c), items);

        assertEquals(Arrays.asList("HOME", "TOP APPS", "NEW APPS", "ENTERTAINMENT", "TOOLS",
                "PHOTOGRAPHY", "COMMUNICATION", "GAMES"), new Utils().tablist());
    }

    @Test
    public void loadImageFromWebOperationsDecodesOrGivesNull() throws Exception {
        // A 6 by 4 image is saved as PNG, so matching dimensions after loading show a real decode.
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        File image = tmp.newFile("icon.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Drawable drawable = Utils.LoadImageFromWebOperations(image.toURI().toString());
        assertNotNull(drawable);
        Bitmap loaded = ((BitmapDrawable) drawable).getBitmap();
        assertEquals(6, loaded.getWidth());
        assertEquals(4, loaded.getHeight());

        // An unreadable address gives null instead of a drawable.
        assertNull(Utils.LoadImageFromWebOperations(new File(tmp.getRoot(), "gone").toURI().toString()));
    }
}
