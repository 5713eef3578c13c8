/*
 * Draws a grey track, a coloured segment between the two selected values and a circle for each of
 * them. xOf places a value on the width that is left after one thumb radius is taken off each end,
 * and valueAt does the reverse for touches. The selection is kept as two ints, and toValue boxes
 * them back as an Integer cast to T. Touch events and setSelectedMinMaxValues both update the
 * ints, redraw and pass the new pair to the listener.
 */
package de.sybelor.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider with two thumbs that select a range of whole numbers between two bounds. The range may
 * be a single value. The callers use Integer bounds.
 */
public class RangeSeekBar<T extends Number> extends View {

    private static final int LINE_COLOR = 0xFF9E9E9E;
    private static final int RANGE_COLOR = 0xFFF48FB1;
    private static final int THUMB_COLOR = 0xFFE91E63;
    private static final int PRESSED_THUMB_COLOR = 0xFF880E4F;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final int absoluteMin;
    private final int absoluteMax;
    private int selectedMin;
    private int selectedMax;
    /**
     * Set on ACTION_DOWN and kept for the rest of the gesture. onDraw also reads it to darken only
     * the thumb being dragged.
     */
    private boolean draggingMin;
    /**
     * False by default: the listener then hears only on release or from setSelectedMinMaxValues.
     */
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        // The bounds are truncated to int, so a fractional Number loses its decimals here.
        absoluteMin = absoluteMinValue.intValue();
        absoluteMax = absoluteMaxValue.intValue();
        selectedMin = absoluteMin;
        selectedMax = absoluteMax;
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * True: the listener hears every move of a thumb. False: only where the thumb is let go.
     */
    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public T getSelectedMinValue() {
        return toValue(selectedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(selectedMax);
    }

    /**
     * Values are kept within the bounds and max not below min; a null keeps the current value.
     * The listener is told.
     */
    public void setSelectedMinMaxValues(T min, T max) {
        if (min != null) {
            // With bounds 18..99, a min of 10 becomes 18 and a min of 120 becomes 99.
            selectedMin = Math.max(absoluteMin, Math.min(absoluteMax, min.intValue()));
        }
        // Max is clamped after min. With min 50, a requested max of 30 becomes 50, which gives a
        // one-value range.
        selectedMax = Math.max(selectedMin, Math.min(absoluteMax, max != null ? max.intValue() : selectedMax));
        invalidate();
        notifyListener();
    }

    @SuppressWarnings("unchecked")
    private T toValue(int value) {
        return (T) Integer.valueOf(value);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float xOf(int value) {
        // Width 200 px, radius 12, bounds 0..10: value 5 lands at 12 + 176 * 5 / 10 = 100, the
        // centre. The arithmetic is done in float.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    private int valueAt(float x) {
        // Touches beyond either end are clamped to a fraction of 0 or 1 and so select a bound. In
        // the example above, x = 100 gives 88 / 176 = 0.5, which is value 5.
        float fraction = Math.max(0f, Math.min(1f, (x - thumbRadius) / (getWidth() - 2 * thumbRadius)));
        return absoluteMin + Math.round(fraction * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for four thumb radii so that the circles fit, unless the parent's spec
        // says otherwise.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (4 * thumbRadius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(LINE_COLOR);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(RANGE_COLOR);
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        paint.setColor(isPressed() && draggingMin ? PRESSED_THUMB_COLOR : THUMB_COLOR);
        canvas.drawCircle(xOf(selectedMin), y, thumbRadius, paint);
        paint.setColor(isPressed() && !draggingMin ? PRESSED_THUMB_COLOR : THUMB_COLOR);
        canvas.drawCircle(xOf(selectedMax), y, thumbRadius, paint);
    }

    /**
     * A touch moves the nearer thumb to the finger; the thumbs cannot pass each other.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = valueAt(event.getX());
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // The nearer thumb is chosen, and a tie goes to the max thumb: with 2..8, a touch at 5
            // drags max. A touch below min always drags min, so thumbs that sit on one value can
            // still be pulled apart either way.
            draggingMin = value < selectedMin || value - selectedMin < selectedMax - value;
            setPressed(true);
            // A surrounding scroll view must not take over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            // fall through
        case MotionEvent.ACTION_MOVE:
            // DOWN falls through to here, so the chosen thumb jumps to the finger at once. Each
            // thumb is clamped by the other, so the two can meet but not cross.
            if (draggingMin) {
                selectedMin = Math.min(value, selectedMax);
            } else {
                selectedMax = Math.max(value, selectedMin);
            }
            invalidate();
            if (notifyWhileDragging) {
                notifyListener();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            setPressed(false);
            invalidate();
            // Release and cancel always notify, whether or not the listener heard the moves.
            notifyListener();
            break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
