package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A movable, resizable sticker. The content comes from getMainView, which is called once while
 * the sticker is constructed and is laid out inset by half a control size, so the flip control
 * (top left) and the scale handle (bottom right) sit on its corners.
 * <p>
 * Dragging the body moves the sticker with setX/setY; dragging the scale handle changes the
 * width and height of its layout params, keeping the top left corner in place. Both work for
 * any parent, since only the position and the size of the params are changed.
 */
public abstract class StickerView extends FrameLayout {

    private static final int CONTROL_SIZE_DP = 30;
    private static final int DEFAULT_WIDTH_DP = 200;
    private static final int DEFAULT_HEIGHT_DP = 100;

    private ImageView iv_flip;
    private ImageView iv_scale;
    private View mainView;
    private int controlSize;

    // Drag state: the raw touch point and the sticker position or size when the touch began.
    private float downRawX, downRawY;
    private float startX, startY;
    private int startWidth, startHeight;
    private int lastWidth, lastHeight;

    public StickerView(Context context) {
        super(context);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Returns the content of the sticker. It is called from the constructor, after the controls
     * exist, so getImageViewFlip may be used in it.
     */
    public abstract View getMainView();

    private void init(Context context) {
        controlSize = dpToPx(CONTROL_SIZE_DP);

        // The controls are created before getMainView so subclasses can reach them there.
        iv_flip = new ImageView(context);
        iv_flip.setImageResource(R.drawable.sticker_flip);
        iv_flip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the content only; the controls keep their places.
                if (mainView != null) {
                    mainView.setRotationY(mainView.getRotationY() == -180f ? 0f : -180f);
                }
            }
        });

        iv_scale = new ImageView(context);
        iv_scale.setImageResource(R.drawable.sticker_scale);
        iv_scale.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onScaleTouch(event);
            }
        });

        mainView = getMainView();
        if (mainView != null) {
            ViewGroup.LayoutParams lp = mainView.getLayoutParams();
            LayoutParams params = lp instanceof LayoutParams ? (LayoutParams) lp
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            int margin = controlSize / 2;
            params.setMargins(margin, margin, margin, margin);
            addView(mainView, params);
        }
        addView(iv_flip, new LayoutParams(controlSize, controlSize, Gravity.TOP | Gravity.LEFT));
        addView(iv_scale, new LayoutParams(controlSize, controlSize, Gravity.BOTTOM | Gravity.RIGHT));

        // Default size for a sticker added without layout params; an inflater replaces it.
        setLayoutParams(new LayoutParams(dpToPx(DEFAULT_WIDTH_DP), dpToPx(DEFAULT_HEIGHT_DP)));
    }

    public ImageView getImageViewFlip() {
        return iv_flip;
    }

    /**
     * Hides the flip and scale controls (e.g. before the picture is saved) or shows them again.
     */
    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        iv_flip.setVisibility(visibility);
        iv_scale.setVisibility(visibility);
    }

    /**
     * Called on each size change made with the scale handle; scaleUp tells whether the sticker
     * grew. Does nothing here.
     */
    protected void onScaling(boolean scaleUp) {
    }

    /**
     * Dragging the body moves the sticker by the distance the finger moved.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setX(startX + event.getRawX() - downRawX);
                setY(startY + event.getRawY() - downRawY);
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Resizes the sticker by the distance the scale handle was dragged, never below two control
     * sizes on either side.
     */
    private boolean onScaleTouch(MotionEvent event) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startWidth = getWidth();
                startHeight = getHeight();
                lastWidth = startWidth;
                lastHeight = startHeight;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (lp == null) {
                    return true;
                }
                int minSize = controlSize * 2;
                int width = Math.max(minSize, Math.round(startWidth + event.getRawX() - downRawX));
                int height = Math.max(minSize, Math.round(startHeight + event.getRawY() - downRawY));
                if (width != lastWidth || height != lastHeight) {
                    boolean scaleUp = width + height > lastWidth + lastHeight;
                    lp.width = width;
                    lp.height = height;
                    setLayoutParams(lp);
                    lastWidth = width;
                    lastHeight = height;
                    onScaling(scaleUp);
                }
                return true;
            default:
                return true;
        }
    }

    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }
}
