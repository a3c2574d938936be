/*
 * RecyclerView holder that looks up and keeps the row's ImageView once, when the row view is
 * created.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MyViewHolder extends RecyclerView.ViewHolder {

    TextView nameTxt;
    ImageView img;

    public MyViewHolder(View view) {
        super(view);
        img = view.findViewById(R.id.spacecraftImg);
    }
}
