/*
 * RecyclerView holder whose item view is the wrapper ViewGroup it was built with, handed back by
 * getAdViewWrapper.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker.admobadapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class NativeHolder extends RecyclerView.ViewHolder
{
    public NativeHolder(ViewGroup wrapper)
    {
        super(wrapper);
    }

    public ViewGroup getAdViewWrapper()
    {
        return (ViewGroup) itemView;
    }
}
