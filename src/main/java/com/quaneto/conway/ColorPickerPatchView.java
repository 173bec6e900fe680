/*
 * Draws a round color patch whose filled circle grows with `progress` and, while selected, a ring
 * arc drawn twice: a wide outline in the dialog color under a thinner stroke in a darker shade of
 * the fill. `onDraw` works out the geometry from the canvas size on the first usable frame. It
 * also detects changes of `isSelected()` through the `selectedState` and `deselectedState` flags,
 * starting one 0→360 or 360→0 sweep animation for each change. Fade and sweep animations are
 * delayed by the grid `position`, so patches in a four-column grid start one after another. One
 * shared `Paint` is reconfigured by each paint helper.
 */
package com.quaneto.conway;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

public class ColorPickerPatchView extends ImageView {

    Context context;
    /**
     * A size of -1 means not yet measured; `onDraw` computes the geometry when either side is
     * still -1 or `center` is null.
     */
    int viewWidth = -1;
    int viewHeight = -1;
    Point center;
    int radius;

    int color = Color.WHITE;
    int innerRadius;
    int ringWidth;
    /**
     * Grid index for staggering: the delay is `position%4*50 + position/4*40` ms, so position 6
     * waits 2*50 + 1*40 = 140 ms.
     */
    int position = 0;
    boolean touched = false;
    /**
     * Stays true until a frame runs to the end of `onDraw`, which only happens on a selected
     * frame.
     */
    boolean firstFrame = true;

    Paint paint;
    int startAngle = 0;
    /**
     * These two flags record which sweep was last started, so `onDraw` launches each sweep once
     * per change and otherwise draws the arc at the current `sweepAngle`.
     */
    boolean selectedState = false;
    boolean deselectedState = false;
    int sweepAngle = 0;

    /**
     * A fraction of the full radius: 0.5 with radius 40 draws a 20 px circle.
     */
    float progress = 0;
    final Handler handler = new Handler();
    final Runnable runnable = new PatchRunnable(this);
    RectF arcBounds;

    public ColorPickerPatchView(Context context) {
        this(context, null);
    }

    public ColorPickerPatchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    private void animateSweep(boolean selected) {
        ValueAnimator animator;
        if (selected) {
            animator = ValueAnimator.ofInt(0, 360);
        } else {
            animator = ValueAnimator.ofInt(360, 0);
        }

        int duration = 300;
        animator.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());

        // A touched patch animates at once with no stagger; the flag is cleared so the next sweep
        // is staggered again.
        if (!touched) {
            animator.setStartDelay(position%4 * 50 + (position/4) * 40);
        } else {
            touched = false;
        }

        animator.addUpdateListener(new SweepUpdateListener(this));

        animator.start();
    }

    /**
     * Each paint helper mutates the one shared `paint` and returns it, so it must be called right
     * before the draw that uses it.
     */
    private Paint strokePaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(4));
        paint.setColor(darken(color));
        return paint;
    }

    private Paint fillPaint() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    private int darken(int color) {
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(color),Color.green(color),Color.blue(color), hsv);

        // HSV value runs 0 to 1: value 0.8 becomes 0.6, while a dark 0.3 becomes 0.6, so the
        // stroke always differs from the fill.
        if (hsv[2] > 0.4) {
            hsv[2] -= 0.2;
        } else {
            hsv[2] += 0.3;
        }

        return Color.HSVToColor(hsv);
    }

    private Paint outlinePaint() {
        paint.setStyle(Paint.Style.STROKE);
        // The outline is 2 dp wider than the ring and is drawn first, so the 4 dp stroke drawn
        // after it lies on top, with outline showing at both edges.
        paint.setStrokeWidth(ringWidth + dpToPx(2));
        paint.setColor(getResources().getColor(R.color.dialog));
        return paint;
    }

    public void animateIn(int position) {
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);

        int duration = 150;
        animator.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setStartDelay(position%4 * 50 + (position/4) * 40);
        animator.addUpdateListener(new FadeInUpdateListener(this));

        animator.start();
    }

    public void animateOut(final int position) {
        ValueAnimator animator = ValueAnimator.ofInt(100, 0);

        int duration = 150;
        animator.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        // Both animators take their delay from the stored `this.position`, not the argument.
        animator.setStartDelay(this.position%4 * 50 + (this.position/4) * 40);
        animator.addUpdateListener(new FadeOutUpdateListener(this));

        ValueAnimator animator2 = ValueAnimator.ofInt(100, 0);

        animator2.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setStartDelay(this.position%4 * 50 + (this.position/4) * 40);
        // Only `animator2` is started here; the first animator and the given position are handed
        // to its listener.
        animator2.addUpdateListener(new FadeOutFinishListener(this, position, animator));

        animator2.start();
    }

    public int dpToPx(int value) {
        // Uses the physical `xdpi` divided by the 160 dpi baseline: at 320 xdpi, 4 dp gives 8 px.
        return Math.round(value * (getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (viewWidth == -1 || viewHeight == -1 || center == null) {
            viewWidth = canvas.getWidth();
            viewHeight = canvas.getHeight();
            center = new Point(viewWidth/2, viewHeight/2);
            // For a 100x80 canvas: center (50,40), radius 40, and `ringWidth` equals `dpToPx(6)`.
            radius = Math.min(viewWidth, viewHeight)/2;
            innerRadius = radius - dpToPx(6);
            ringWidth = radius - innerRadius;

            final int offset = dpToPx(2);
            // The arc rectangle is inset 2 dp on every side so the stroke stays inside the view.
            arcBounds = new RectF(offset, offset, viewWidth-offset, viewHeight-offset);

            // Picked once per view, so each patch's ring starts at its own angle in 0..359.
            startAngle = (int) Math.floor(Math.random() * 360);
        }

        int currentSize = Math.round(progress * radius);

        canvas.drawCircle(center.x, center.y, currentSize, fillPaint());

        if (isSelected()) {
            if (selectedState) {
                canvas.drawArc(arcBounds, startAngle, sweepAngle, false, outlinePaint());
                canvas.drawArc(arcBounds, startAngle, sweepAngle, false, strokePaint());
            } else {
                // On the first selected frame only the fill is drawn and the sweep-in animation is
                // started; later frames draw the arc.
                selectedState = true;
                deselectedState = false;
                animateSweep(true);
            }
        } else {

            // An unselected patch that was never shown selected returns here, so no sweep-out runs
            // for it.
            if (firstFrame)
                return;

            if (deselectedState) {
                canvas.drawArc(arcBounds, startAngle, sweepAngle, false, outlinePaint());
                canvas.drawArc(arcBounds, startAngle, sweepAngle, false, strokePaint());
            } else {
                deselectedState = true;
                selectedState = false;
                animateSweep(false);
            }
        }

        firstFrame = false;
    }

    public void setColor(int _color) {
        color = _color;
        // Triggers a redraw so the new color appears.
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTouched(boolean touched) {
        this.touched = true;
    }
}
