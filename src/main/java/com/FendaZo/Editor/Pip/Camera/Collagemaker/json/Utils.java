/*
 * Static helpers load a Drawable from a URL, test whether a package is installed and check
 * connectivity. Instance helpers sort items by order and return fixed tab titles.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker.json;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Utils {

    public static String API = "https://api.example/";

    public static Drawable LoadImageFromWebOperations(String url) {
        // Any failure is printed and gives null.
        try (InputStream is = new URL(url).openStream()) {
            // The second argument is only the source name given to the decoded Drawable.
            Drawable d = Drawable.createFromStream(is, "src name");
            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Any successful lookup means installed; NameNotFoundException is the only case mapped
            // to false.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Check if there is any connectivity
    public static boolean isConnectingToInternet(Context _context) {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true at the first network in CONNECTED state; a missing service, a null
            // array or no connected network gives false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

        }
        return false;
    }

    public ArrayList<Item> sort(ArrayList<Item> itemList) {
        // Sorts in place in ascending getOrder and returns the same list, e.g. orders 3, 1, 2
        // become 1, 2, 3.
        Collections.sort(itemList, new Comparator<Item>() {
            @Override
            public int compare(Item lhs, Item rhs) {
                return lhs.getOrder() - rhs.getOrder();
            }
        });
        return itemList;
    }

    /**
     * Builds a new list on each call holding eight titles in this fixed order.
     */
    public ArrayList<String> tablist() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("HOME");
        stringArrayList.add("TOP APPS");
        stringArrayList.add("NEW APPS");
        stringArrayList.add("ENTERTAINMENT");
        stringArrayList.add("TOOLS");
        stringArrayList.add("PHOTOGRAPHY");
        stringArrayList.add("COMMUNICATION");
        stringArrayList.add("GAMES");
        return stringArrayList;
    }
}
