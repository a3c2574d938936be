/*
 * Builds five TextView children in the constructor from the parallel FACES and WORDS arrays and
 * gives each a click listener that calls select with its own index. Only the private select
 * changes state: it stores the new index in mSelectedSmile, restyles every child, then calls the
 * smiley listener before the rating listener. Either listener may be null and is then skipped.
 * Because mSelectedSmile starts at NONE, the first tap of any smiley reports reselected as false.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker.rateapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five smileys, from TERRIBLE (index 0) to GREAT (index 4). Each is a child TextView
 * showing a text face over its word, so clicking child i selects smiley i. The selected smiley
 * is highlighted and marked with setSelected; the listeners get its index and its rating
 * (index + 1), with reselected true when the selected smiley is tapped again.
 */
public class SmileRating extends LinearLayout {

    /**
     * NONE is only the starting value of mSelectedSmile; no child index equals -1, so nothing can
     * compare equal to it.
     */
    public static final int NONE = -1;
    public static final int TERRIBLE = 0;
    public static final int BAD = 1;
    public static final int OKAY = 2;
    public static final int GOOD = 3;
    public static final int GREAT = 4;

    /**
     * FACES and WORDS are read with the same index, while the loop is bounded by WORDS.length
     * alone, so both arrays must keep the same length.
     */
    private static final String[] FACES = {"X(", ":(", ":|", ":)", ":D"};
    private static final String[] WORDS = {"Terrible", "Bad", "Okay", "Good", "Great"};
    private static final int COLOR_NORMAL = Color.GRAY;
    private static final int COLOR_SELECTED = 0xFFFFA000;

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    /**
     * Compared with the new index in select before it is overwritten; this is how reselected is
     * computed.
     */
    private int mSelectedSmile = NONE;
    private OnSmileySelectionListener mOnSmileySelectionListener;
    private OnRatingSelectedListener mOnRatingSelectedListener;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < WORDS.length; i++) {
            // A per-iteration copy, so each anonymous listener keeps its own index rather than the
            // loop variable.
            final int smiley = i;
            TextView item = new TextView(context);
            item.setText(FACES[i] + "\n" + WORDS[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(COLOR_NORMAL);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(smiley);
                }
            });
            // Width 0 with weight 1 makes the five children share the row's width equally.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        mOnSmileySelectionListener = listener;
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        mOnRatingSelectedListener = listener;
    }

    /**
     * Casts every child to TextView, which holds because the constructor adds only TextViews.
     */
    private void select(int smiley) {
        // Tapping GOOD twice gives false (3 against NONE), then true (3 against 3).
        boolean reselected = smiley == mSelectedSmile;
        mSelectedSmile = smiley;
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            boolean selected = i == smiley;
            item.setSelected(selected);
            // Every child is restyled, not only the old and new ones, so exactly one child ends up
            // selected and bold.
            item.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            item.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        // The rating listener gets smiley + 1: TERRIBLE (0) reports 1 and GREAT (4) reports 5.
        if (mOnSmileySelectionListener != null) {
            mOnSmileySelectionListener.onSmileySelected(smiley, reselected);
        }
        if (mOnRatingSelectedListener != null) {
            mOnRatingSelectedListener.onRatingSelected(smiley + 1, reselected);
        }
    }
}
