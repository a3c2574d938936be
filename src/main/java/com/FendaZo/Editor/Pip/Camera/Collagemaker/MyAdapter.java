/*
 * Builds the fixed list of twenty frame thumbnails behind an Android list or grid and binds each
 * one to an ImageView. The first eight frames are always the same. Each of the next twelve uses
 * one of two drawables, chosen by whether a matching PNG exists in the app's Download folder on
 * external storage when the adapter is constructed. The constructor also publishes those twelve
 * File objects through static fields. getView reuses recycled rows by keeping their ImageView in a
 * view tag.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter {
    /**
     * Static fields, so they are overwritten each time any MyAdapter is constructed and can be
     * read without an adapter instance. Each one that is assigned points to outputN.png in the
     * Download folder.
     */
    public static File outputFile10, outputFile11, outputFile12, outputFile13, outputFile14, outputFile15, outputFile16, outputFile17, outputFile18, outputFile19, outputFile20, outputFile8, outputFile9;
    private final List<Item> mItems = new ArrayList<Item>();
    private final LayoutInflater mInflater;
    /**
     * Path relative to the external storage root. The constructor fills it in before any File is
     * built from it.
     */
    String path_downloaded="";

    public MyAdapter(Context context) {


        mInflater = LayoutInflater.from(context);
        // For a package named x.y this gives "/Android/data/x.y/Download". With an external
        // storage root of "/storage/emulated/0", outputFile8 becomes
        // "/storage/emulated/0/Android/data/x.y/Download/output8.png".
        path_downloaded ="/Android/data/" + context.getPackageName() + "/Download";
         outputFile8 = new File(Environment.getExternalStorageDirectory() +path_downloaded + "/output8.png");
        outputFile9 = new File( Environment.getExternalStorageDirectory() + path_downloaded+"/output9.png");
        outputFile10 = new File(Environment.getExternalStorageDirectory() + path_downloaded+"/output10.png");
        outputFile11 = new File( Environment.getExternalStorageDirectory() + path_downloaded + "/output11.png");
        outputFile12 = new File( Environment.getExternalStorageDirectory() + path_downloaded + "/output12.png");
        outputFile13 = new File( Environment.getExternalStorageDirectory() +path_downloaded+ "/output13.png");
        outputFile14 = new File( Environment.getExternalStorageDirectory() +path_downloaded + "/output14.png");
        outputFile15 = new File( Environment.getExternalStorageDirectory() + path_downloaded+"/output15.png");
        outputFile16 = new File(Environment.getExternalStorageDirectory() + path_downloaded+"/output16.png");
        outputFile17 = new File( Environment.getExternalStorageDirectory() + path_downloaded+"/output17.png");
        outputFile18 = new File( Environment.getExternalStorageDirectory() + path_downloaded+"/output18.png");
        outputFile19 = new File( Environment.getExternalStorageDirectory() + path_downloaded+"/output19.png");

        // The order of the add calls fixes each frame's position: frame1 is position 0 and frame20
        // or frame20a is position 19.
        mItems.add(new Item("a1", R.drawable.frame1));
        mItems.add(new Item("b1", R.drawable.frame2));
        mItems.add(new Item("c1", R.drawable.frame3));
        mItems.add(new Item("d1", R.drawable.frame4));
        mItems.add(new Item("e1", R.drawable.frame5));
        mItems.add(new Item("f1", R.drawable.frame6));
        mItems.add(new Item("g1", R.drawable.frame7));
        mItems.add(new Item("h1", R.drawable.frame8));

        // exists() is checked only here, so the list shows disk state at construction time. A file
        // saved later appears only in a newly built adapter. An existing file selects the plain
        // drawable; a missing one selects the drawable with the "a" suffix. The name strings are
        // not read anywhere in this file.
        if(outputFile8.exists()) {
            mItems.add(new Item("i2", R.drawable.frame9));
        }
        else{
            mItems.add(new Item("i1", R.drawable.frame9a));
        }
        if(outputFile9.exists()) {
            mItems.add(new Item("i2", R.drawable.frame10));
        }
        else{
            mItems.add(new Item("i1", R.drawable.frame10a));
        }
        if(outputFile10.exists()) {
            mItems.add(new Item("j2", R.drawable.frame11));
        }
        else{
            mItems.add(new Item("j1", R.drawable.frame11a));
        }
        if(outputFile11.exists()) {
            mItems.add(new Item("k2", R.drawable.frame12));
        }
        else{
            mItems.add(new Item("k1", R.drawable.frame12a));
        }
        if(outputFile12.exists()) {
            mItems.add(new Item("l2", R.drawable.frame13));
        }
        else{
            mItems.add(new Item("l1", R.drawable.frame13a));
        }

        if(outputFile13.exists()) {
            mItems.add(new Item("m2", R.drawable.frame14));
        }
        else{
            mItems.add(new Item("m1", R.drawable.frame14a));
        }

        if(outputFile14.exists()) {
            mItems.add(new Item("n2", R.drawable.frame15));
        }
        else{
            mItems.add(new Item("n1", R.drawable.frame15a));
        }

        if(outputFile15.exists()) {
            mItems.add(new Item("o2", R.drawable.frame16));
        }
        else{
            mItems.add(new Item("o1", R.drawable.frame16a));
        }

        if(outputFile16.exists()) {
            mItems.add(new Item("p2", R.drawable.frame17));
        }
        else{
            mItems.add(new Item("p1", R.drawable.frame17a));
        }
        if(outputFile17.exists()) {
            mItems.add(new Item("q2", R.drawable.frame18));
        }
        else{
            mItems.add(new Item("q1", R.drawable.frame18a));
        }
        if(outputFile18.exists()) {
            mItems.add(new Item("r2", R.drawable.frame19));
        }
        else{
            mItems.add(new Item("r1", R.drawable.frame19a));
        }
        if(outputFile19.exists()) {
            mItems.add(new Item("s2", R.drawable.frame20));
        }
        else{
            mItems.add(new Item("s1", R.drawable.frame20a));
        }
    }



    @Override
    public int getCount() {
        // Always 20, since every branch above adds exactly one item.
        return mItems.size();
    }

    @Override
    public Item getItem(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for any position outside 0 to 19.
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The drawable resource id doubles as the item id. Every position uses a different
        // drawable, so ids do not repeat.
        return mItems.get(position).drawableId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ImageView picture;

        // Inflation and the findViewById lookup run only for a new row. The ImageView is cached in
        // the tag under the R.id.picture key so recycled rows skip the lookup.
        if (v == null) {
            v = mInflater.inflate(R.layout.activity_frames, parent, false);
            v.setTag(R.id.picture, v.findViewById(R.id.picture));
        }

        // Reached by both new and recycled rows, and both carry the tag set above, so the cast
        // holds for either path.
        picture = (ImageView) v.getTag(R.id.picture);

        Item item = getItem(position);
        // Every bind sets the image again, replacing whatever the recycled row showed before.
        picture.setImageResource(item.drawableId);

        return v;
    }

    /**
     * Immutable pair of a name and a drawable resource id. Only drawableId is read in this file.
     */
    private static class Item {


        public final String name;
        public final int drawableId;

        Item(String name, int drawableId) {
            this.name = name;
            this.drawableId = drawableId;
        }
    }

}
