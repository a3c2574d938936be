package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text size shrinks until the text fits inside the view, within getMaxLines
 * lines. The size set with setTextSize is the largest size used; the fit is searched again
 * between that size and a minimum of 8sp whenever the view is measured, so the text grows back
 * when the view gets bigger.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE_SP = 8;

    private float mMaxTextSize;
    private float mMinTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMaxTextSize = getTextSize();
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
    }

    /**
     * Sets the largest text size; the shown size may be smaller so the text fits.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mMaxTextSize = getTextSize();
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A view of fixed size is not measured again for new text, so ask for it.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            int height = MeasureSpec.getSize(heightMeasureSpec) - getCompoundPaddingTop()
                    - getCompoundPaddingBottom();
            fitText(width, height);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Binary search, in whole pixels, for the largest size between the minimum and the maximum
     * at which the text fits in width x height.
     */
    private void fitText(int width, int height) {
        CharSequence text = getText();
        if (width <= 0 || height <= 0 || mMaxTextSize <= 0 || text == null || text.length() == 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        int low = (int) Math.min(mMinTextSize, mMaxTextSize);
        int high = (int) mMaxTextSize;
        int best = low;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (fits(text, paint, mid, width, height)) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        if (best != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean fits(CharSequence text, TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        // A word wider than the line is broken over more lines, so the line count also catches
        // text that is too wide. getMaxLines is -1 when no line limit is set.
        int maxLines = getMaxLines();
        return (maxLines < 0 || layout.getLineCount() <= maxLines) && layout.getHeight() <= height;
    }
}
