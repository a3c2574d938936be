/*
 * Makes a StickerView sticker whose content is a single-line auto-resizing text view. getMainView
 * builds that view once, styled red and centered with a black shadow and a 400 sp size, and
 * returns the same instance on every later call. The text, color and typeface setters forward to
 * that view and do nothing until it exists.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StickerTextView extends StickerView {

    private AutoResizeTextView tv_main;
    /**
     * Per instance and raised only when the inner view is built, which happens once, so each inner
     * view gets tag 0.
     */
    int tagCounter = 0;

    public StickerTextView(Context context) {
        super(context);
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View getMainView() {


        if (tv_main != null) {
            return tv_main;
        }
        tv_main = new AutoResizeTextView(getContext());
        tv_main.setTextColor(Color.RED);
        tv_main.setGravity(Gravity.CENTER);
        tv_main.setTextSize(400);
        tv_main.setShadowLayer(4, 0, 0, Color.BLACK);
        tv_main.setTag(tagCounter);
        tv_main.setMaxLines(1);
        tagCounter++;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        tv_main.setLayoutParams(params);
        // The flip control is shown only if the base class has created it.
        if (getImageViewFlip() != null) {
            getImageViewFlip().setVisibility(View.VISIBLE);
        }
        return tv_main;
    }

    public void setText(String content) {
        if (tv_main != null)
            tv_main.setText(content);
    }

    public void setTextColor(int color) {
        if (tv_main != null) {
            tv_main.setTextColor(color);
        }
    }

    public void setTypeface(Typeface typeface) {
        if (tv_main != null)
            tv_main.setTypeface(typeface);
    }

    public String getText() {

        if (tv_main != null) {
            return tv_main.getText().toString();
        } else {
            // Null until getMainView has built the inner view.
            return null;
        }
    }

    /**
     * Example: 60 px at scaledDensity 3.0 gives 20 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    @Override
    protected void onScaling(boolean scaleUp) {
        super.onScaling(scaleUp);
    }
}
