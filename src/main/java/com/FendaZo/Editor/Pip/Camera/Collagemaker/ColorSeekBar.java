package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal color slider. The color bar is divided into maxPosition + 1 positions whose
 * colors are interpolated linearly between the seed colors, spread evenly along the bar. The
 * optional alpha bar below it has positions 0..255, used directly as the alpha of getColor
 * (255, fully opaque, by default).
 */
public class ColorSeekBar extends View {

    /**
     * Called once, when the bar has its size and is ready.
     */
    public interface OnInitDoneListener {
        void done();
    }

    /**
     * Called on each touch that moves a thumb; color is getColor().
     */
    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int ALPHA_MAX = 255;

    private int[] mColorSeeds = {Color.BLACK, Color.WHITE};
    private final List<Integer> mColors = new ArrayList<>();
    private int mMaxPosition = 100;
    private int mColorBarPosition = 0;
    private int mAlphaBarPosition = ALPHA_MAX;
    private boolean mShowAlphaBar = false;
    private float mThumbHeight;
    private final float mBarMargin;

    private boolean mInitDone = false;
    private boolean mMovingAlphaBar = false;
    private OnInitDoneListener mOnInitDoneListener;
    private OnColorChangeListener mOnColorChangeListener;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbHeight = dpToPx(20);
        mBarMargin = dpToPx(8);
        mThumbStrokePaint.setStyle(Paint.Style.STROKE);
        mThumbStrokePaint.setStrokeWidth(dpToPx(2));
        mThumbStrokePaint.setColor(Color.WHITE);
        computeColors();
    }

    public void setOnInitDoneListener(OnInitDoneListener listener) {
        mOnInitDoneListener = listener;
        if (mInitDone && listener != null) {
            listener.done();
        }
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        mOnColorChangeListener = listener;
    }

    /**
     * Takes the seed colors from an array resource of colors.
     */
    public void setColorSeeds(int arrayResId) {
        TypedArray array = getResources().obtainTypedArray(arrayResId);
        int[] seeds = new int[array.length()];
        for (int i = 0; i < seeds.length; i++) {
            seeds[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        if (seeds.length > 0) {
            mColorSeeds = seeds;
        }
        computeColors();
        invalidate();
    }

    public void setMaxPosition(int maxPosition) {
        mMaxPosition = Math.max(0, maxPosition);
        mColorBarPosition = Math.min(mColorBarPosition, mMaxPosition);
        computeColors();
        invalidate();
    }

    public void setShowAlphaBar(boolean show) {
        mShowAlphaBar = show;
        requestLayout();
        invalidate();
    }

    public boolean isShowAlphaBar() {
        return mShowAlphaBar;
    }

    /**
     * Sets the thumb diameter in dp; the bars are as high as the thumb.
     */
    public void setThumbHeight(float dp) {
        mThumbHeight = dpToPx(dp);
        requestLayout();
        invalidate();
    }

    /**
     * The color at the color bar position, with the alpha bar's alpha when the alpha bar is
     * shown.
     */
    public int getColor() {
        int color = mColors.get(mColorBarPosition);
        if (!mShowAlphaBar) {
            return color;
        }
        return Color.argb(mAlphaBarPosition, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The index of color in the bar's colors, or -1 if the bar does not have it.
     */
    public int getColorIndexPosition(int color) {
        return mColors.indexOf(color);
    }

    /**
     * Builds the maxPosition + 1 bar colors by interpolating each channel between the two seeds
     * around each position.
     */
    private void computeColors() {
        mColors.clear();
        int last = mColorSeeds.length - 1;
        for (int p = 0; p <= mMaxPosition; p++) {
            if (last == 0) {
                mColors.add(mColorSeeds[0]);
                continue;
            }
            float t = mMaxPosition == 0 ? 0 : (float) p / mMaxPosition * last;
            int i = Math.min((int) t, last - 1);
            float f = t - i;
            int a = mColorSeeds[i];
            int b = mColorSeeds[i + 1];
            mColors.add(Color.argb(mix(Color.alpha(a), Color.alpha(b), f),
                    mix(Color.red(a), Color.red(b), f),
                    mix(Color.green(a), Color.green(b), f),
                    mix(Color.blue(a), Color.blue(b), f)));
        }
    }

    private static int mix(int from, int to, float f) {
        return Math.round(from + (to - from) * f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getPaddingTop() + getPaddingBottom() + mThumbHeight
                + (mShowAlphaBar ? mBarMargin + mThumbHeight : 0));
        setMeasuredDimension(resolveSize((int) dpToPx(200), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mInitDone && w > 0 && h > 0) {
            mInitDone = true;
            if (mOnInitDoneListener != null) {
                mOnInitDoneListener.done();
            }
        }
    }

    private float barLeft() {
        return getPaddingLeft() + mThumbHeight / 2;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - mThumbHeight / 2;
    }

    /**
     * The vertical center of the color bar (row 0) or the alpha bar (row 1).
     */
    private float rowCenter(int row) {
        return getPaddingTop() + mThumbHeight / 2 + row * (mThumbHeight + mBarMargin);
    }

    private float positionToX(int position, int max) {
        return max == 0 ? barLeft() : barLeft() + (barRight() - barLeft()) * position / max;
    }

    private int xToPosition(float x, int max) {
        float width = barRight() - barLeft();
        if (width <= 0) {
            return 0;
        }
        int position = Math.round((x - barLeft()) / width * max);
        return Math.max(0, Math.min(max, position));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = barLeft();
        float right = barRight();
        float barHalf = mThumbHeight / 4;
        int[] seeds = mColorSeeds.length > 1 ? mColorSeeds : new int[]{mColorSeeds[0], mColorSeeds[0]};

        float cy = rowCenter(0);
        mRect.set(left, cy - barHalf, right, cy + barHalf);
        mBarPaint.setShader(new LinearGradient(left, 0, right, 0, seeds, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(mRect, barHalf, barHalf, mBarPaint);
        drawThumb(canvas, positionToX(mColorBarPosition, mMaxPosition), cy, mColors.get(mColorBarPosition));

        if (mShowAlphaBar) {
            int color = mColors.get(mColorBarPosition) | 0xFF000000;
            cy = rowCenter(1);
            mRect.set(left, cy - barHalf, right, cy + barHalf);
            mBarPaint.setShader(new LinearGradient(left, 0, right, 0, color & 0x00FFFFFF, color,
                    Shader.TileMode.CLAMP));
            canvas.drawRoundRect(mRect, barHalf, barHalf, mBarPaint);
            drawThumb(canvas, positionToX(mAlphaBarPosition, ALPHA_MAX), cy, getColor());
        }
    }

    private void drawThumb(Canvas canvas, float cx, float cy, int color) {
        float radius = mThumbHeight / 2 - mThumbStrokePaint.getStrokeWidth() / 2;
        mThumbPaint.setColor(color);
        canvas.drawCircle(cx, cy, radius, mThumbPaint);
        canvas.drawCircle(cx, cy, radius, mThumbStrokePaint);
    }

    /**
     * A touch that starts below the color bar moves the alpha bar's thumb (when it is shown);
     * any other moves the color bar's thumb.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMovingAlphaBar = mShowAlphaBar
                        && event.getY() > rowCenter(0) + (mThumbHeight + mBarMargin) / 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the thumb jumps to the touched position
            case MotionEvent.ACTION_MOVE:
                if (mMovingAlphaBar) {
                    mAlphaBarPosition = xToPosition(event.getX(), ALPHA_MAX);
                } else {
                    mColorBarPosition = xToPosition(event.getX(), mMaxPosition);
                }
                if (mOnColorChangeListener != null) {
                    mOnColorChangeListener.onColorChangeListener(mColorBarPosition, mAlphaBarPosition,
                            getColor());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
