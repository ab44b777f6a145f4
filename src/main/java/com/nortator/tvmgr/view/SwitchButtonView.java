/*
 * A two-state switch drawn from three bitmaps, with its size fixed to the on bitmap through
 * setLayoutParams. onDraw paints STATE_OFF and STATE_ON as whole images. It paints STATE_MOVING as
 * the on image left of currentX, the off image right of it and the thumb centred on it, and in
 * that case settles state back to ON or OFF from currentX. onTouchEvent turns a tap into an
 * animation on a new thread that steps currentX and posts redraws. It turns a drag into direct
 * updates of currentX plus a thread that only switches to STATE_MOVING, so state, currentX and
 * activeAnimator are shared between the UI thread and those threads.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nortator.tvmgr.R;

public class SwitchButtonView extends View {

    public static final String TAG = "SwitchButtonView";

    public final static int STATE_OFF = 0;
    public final static int STATE_ON = 1;
    public final static int STATE_MOVING = 2;

    private String textOn = "是";
    private String textOff = "否";

    /**
     * One of the STATE_ constants; STATE_MOVING makes onDraw follow currentX.
     */
    private int state = STATE_OFF;
    /**
     * Set by any move that changes the clamped x, so the up that ends the drag does not also count
     * as a tap.
     */
    private boolean dragging = false;
    private int downX = 0;
    /**
     * Thumb centre in view pixels, kept within 10 to 62 by the touch code and the animator.
     */
    private int currentX = 0;

    Bitmap bitmapOn;
    Bitmap bitmapOff;
    Bitmap bitmapThumb;

    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Used to centre the thumb on currentX while moving.
     */
    private int thumbWidth = 0;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnToggleListener toggleListener = null;

    // The most recently created animator; older ones stop writing once superseded.
    private volatile ToggleAnimator activeAnimator = null;

    public SwitchButtonView(Context context) {
        this(context, null);
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
    }

    public SwitchButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBitmaps();
    }

    private void initBitmaps() {

        Resources res = getResources();
        bitmapOff = BitmapFactory.decodeResource(res, R.drawable.switch_button_no);
        bitmapOn = BitmapFactory.decodeResource(res, R.drawable.switch_button_yes);
        bitmapThumb = BitmapFactory.decodeResource(res, R.drawable.switch_button_point);

        // The view's size comes from the on image only; the off image is drawn at its own size in
        // the off state and cropped to viewWidth and viewHeight while moving.
        viewWidth = bitmapOn.getWidth();
        viewHeight = bitmapOn.getHeight();
        thumbWidth = bitmapThumb.getWidth();

    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Whatever size the caller asks for is replaced, and the passed params object itself is
        // changed.
        params.width = viewWidth;
        params.height = viewHeight;
        super.setLayoutParams(params);
    }

    public void setOnToggleListener(OnToggleListener listener) {
        toggleListener = listener;
    }

    public void setText(String on, String off) {
        textOn = on;
        textOff = off;
        invalidate();
    }

    public void setChecked(boolean checked) {
        // Only the field changes: no animation, invalidate or listener call follows.
        state = checked ? STATE_ON : STATE_OFF;
    }

    public boolean isChecked() {
        return state == STATE_ON;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The raw x is kept without clamping, so a down at x 4 followed by a move at x 4
                // clamps to 10, differs from 4 and starts a drag.
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = (int) event.getX();
                // the thumb centre travels between x = 10 and x = 62
                currentX = Math.max(currentX, 10);
                currentX = Math.min(currentX, 62);
                if (downX != currentX) {
                    dragging = true;
                    // Each changed move starts a thread whose animator becomes activeAnimator,
                    // which stops any tap animation still running; downX then tracks the last
                    // clamped x.
                    new Thread(new ToggleAnimator(downX, currentX, 0)).start();
                    downX = currentX;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Flips 0 to 1 and 1 to 0; a tap during STATE_MOVING (2) gives 1, which is
                    // STATE_ON.
                    state = Math.abs(state - 1);
                    // Turning on animates the thumb from x 10 to 62, turning off from 62 to 10.
                    int from = state == STATE_OFF ? 62 : 10;
                    int to = state == STATE_OFF ? 10 : 62;
                    new Thread(new ToggleAnimator(from, to, 1)).start();
                } else {
                    // After a drag no animation runs; the next onDraw settles state from where
                    // currentX stopped.
                    invalidate();
                    dragging = false;
                }
                // The value passed is state at this moment; after a drag it can still be
                // STATE_MOVING, because only onDraw or the animator resolves it.
                if (toggleListener != null)
                    toggleListener.onSwitchChanged(this, state);
                break;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setTextSize(24);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        if (state == STATE_OFF) {
            drawBitmapPart(canvas, null, null, bitmapOff);
            drawBitmapPart(canvas, null, null, bitmapThumb);

            // invalidate here and in drawBitmapPart schedules another frame each time, so the view
            // keeps requesting redraws.
            invalidate();
            paint.setColor(Color.rgb(105, 105, 105));

            canvas.translate(bitmapThumb.getWidth(), 0);
        } else if (state == STATE_ON) {
            drawBitmapPart(canvas, null, null, bitmapOn);
            int save = canvas.save();
            // Puts the thumb flush with the right edge of the on image.
            canvas.translate(bitmapOn.getWidth() - bitmapThumb.getWidth(), 0);
            drawBitmapPart(canvas, null, null, bitmapThumb);

            invalidate();
            paint.setColor(Color.WHITE);
            canvas.restoreToCount(save);

        } else {
            // Past x 35 the switch counts as on, the same split the animator uses when it
            // finishes.
            state = currentX > 35 ? STATE_ON : STATE_OFF;

            // Source and destination match, so the on image's strip from 0 to currentX stays in
            // place.
            drawBitmapPart(canvas, new Rect(0, 0, currentX, bitmapOn.getHeight()), new Rect(0, 0, currentX, bitmapOn.getHeight()), bitmapOn);

            paint.setColor(Color.WHITE);

            int save = canvas.save();
            canvas.translate(currentX, 0);
            // The off image's strip from currentX to its right edge is drawn starting at currentX,
            // continuing the on strip.
            drawBitmapPart(canvas, new Rect(currentX, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth - currentX, viewHeight), bitmapOff);
            canvas.restoreToCount(save);

            int save2 = canvas.save();
            canvas.clipRect(currentX, 0, viewWidth, viewHeight);
            canvas.translate(thumbWidth, 0);
            paint.setColor(Color.rgb(105, 105, 105));
            canvas.restoreToCount(save2);

            int save3 = canvas.save();
            // Centres the thumb on currentX, e.g. with a 20-pixel thumb and currentX 40 its left
            // edge sits at 30.
            canvas.translate(currentX - (thumbWidth / 2), 0);
            drawBitmapPart(canvas, null, null, bitmapThumb);
            invalidate();
            canvas.restoreToCount(save3);

        }

    }

    /**
     * m is the source rectangle, null for the whole bitmap; r is the destination, null for the
     * bitmap's own bounds at the current canvas origin.
     */
    public void drawBitmapPart(Canvas canvas, Rect m, Rect r, Bitmap bitmap) {
        Rect dst;
        if (r == null) {
            dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        } else {
            dst = r;
        }

        Paint paint = new Paint();
        canvas.drawBitmap(bitmap == null ? bitmapOff : bitmap, m, dst, paint);
        invalidate();
    }

    private class ToggleAnimator implements Runnable {

        private int startX;
        private int endX;
        private int animate;

        /**
         * Constructing registers the animator as activeAnimator at once, on the calling thread,
         * before its thread starts.
         */
        public ToggleAnimator(float startX, float endX, int animate) {
            super();
            this.startX = (int) startX;
            this.endX = (int) endX;
            this.animate = animate;
            activeAnimator = this;
        }

        @Override
        public void run() {

            // The animation moves 5 pixels every 10 ms toward endX.
            final int step = (endX > startX) ? 5 : -5;

            // Mode 0 serves drags: the caller already set currentX, so the thread only switches to
            // STATE_MOVING and requests a redraw.
            if (animate == 0) {
                state = STATE_MOVING;
                SwitchButtonView.this.postInvalidate();
            } else {
                // The loop stops once within 5 pixels of endX: from 10 to 62 it shows 15, 20 up to
                // 55, nine frames about 10 ms apart, before snapping to 62.
                for (int x = startX + step; Math.abs(x - endX) > 5; x += step) {
                    // A newer animator takes over simply by replacing activeAnimator.
                    if (activeAnimator != this) {
                        return;
                    }
                    currentX = x;
                    state = STATE_MOVING;
                    SwitchButtonView.this.postInvalidate();

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (activeAnimator != this) {
                    return;
                }
                currentX = endX;
                // Same 35 split as onDraw: 0 is STATE_OFF and 1 is STATE_ON.
                state = currentX <= 35 ? 0 : 1;
                SwitchButtonView.this.postInvalidate();
            }
        }

    }

    public interface OnToggleListener {
        public abstract void onSwitchChanged(SwitchButtonView view, int state);
    }

}
