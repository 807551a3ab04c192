/*
 * Draws a square 3x3 grid centred in the padded view area and records the cells that a single drag
 * passes over, in order and each at most once. Touch events feed moveTo, which samples the
 * finger's path and adds cells through addCell. The abstract hooks report the start, each
 * addition, the finished pattern on lift, and clearing. onDraw reads the same state: the chosen
 * list, the chosen flags and the last finger point.
 */
package com.zenlevia.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing and touch core of LockPatternView and LockpatternDotView: a 3x3 grid of dots that a
 * finger joins in one drag. Cells are kept as indices (row * 3 + column); each subclass turns them
 * into its own Cell type and calls its own listener.
 */
abstract class PatternGridView extends View {
    /**
     * Holds cell indices in drawing order; mChosen mirrors it, so reuse of a cell is tested
     * without scanning the list.
     */
    private final ArrayList<Integer> mPattern = new ArrayList<Integer>();
    private final boolean[] mChosen = new boolean[9];
    /**
     * True from finger-down until lift or cancel; while it is true, moves extend the pattern and
     * onDraw adds a line to the finger.
     */
    private boolean mInProgress = false;
    /**
     * The last finger point handled; moveTo interpolates from here.
     */
    private float mTouchX;
    private float mTouchY;

    private final float mDotRadius;
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mChosenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    /**
     * dotRadius is a fraction of one cell's side.
     */
    PatternGridView(Context context, AttributeSet attrs, int dotColor, int ringColor,
                    float dotRadius, int chosenColor, int pathColor) {
        super(context, attrs);
        mDotRadius = dotRadius;
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(dotColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(ringColor);
        mChosenPaint.setStyle(Paint.Style.FILL);
        mChosenPaint.setColor(chosenColor);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setColor(pathColor);
    }

    /**
     * Row and column of one dot, 0 to 2; each subclass's Cell is one.
     */
    static class GridCell {
        private final int row;
        private final int column;

        GridCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    abstract void patternStart();

    abstract void patternCleared();

    abstract void cellAdded(List<Integer> cells);

    abstract void patternDetected(List<Integer> cells);

    /**
     * Removes the drawn pattern and tells the listener.
     */
    public void clearPattern() {
        resetPattern();
        patternCleared();
    }

    private void resetPattern() {
        mPattern.clear();
        for (int i = 0; i < mChosen.length; i++) {
            mChosen[i] = false;
        }
        mInProgress = false;
        invalidate();
    }

    private float cellSize() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller padded side sets the grid size, so the grid stays square: content of 300 x
        // 450 gives cells of 100 and leaves 150 of spare height.
        return Math.min(w, h) / 3f;
    }

    private float centerX(int index) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        // Spare width is split evenly on both sides; index % 3 is the column, and the 0.5 puts the
        // point in the middle of the cell.
        return getPaddingLeft() + (w - 3 * cellSize()) / 2 + cellSize() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Works like centerX on the vertical axis, with index / 3 as the row: for 300 x 450
        // content, index 4 sits at top padding + 75 + 150.
        return getPaddingTop() + (h - 3 * cellSize()) / 2 + cellSize() * (index / 3 + 0.5f);
    }

    /**
     * The cell whose centre lies within a third of a cell of (x, y), or -1.
     */
    private int hitCell(float x, float y) {
        // With cells of 100 the hit radius is about 33, so the hit circles of neighbouring
        // centres, 100 apart, never overlap and at most one cell matches.
        float hit = cellSize() / 3;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= hit * hit) {
                return i;
            }
        }
        return -1;
    }

    private void addCell(int index) {
        // A cell that is already chosen is ignored, so passing over it again adds nothing and
        // sends no event.
        if (mChosen[index]) {
            return;
        }
        if (mPattern.isEmpty()) {
            patternStart();
        }
        mChosen[index] = true;
        mPattern.add(index);
        // The listener gets a copy, so it cannot alter mPattern.
        cellAdded(new ArrayList<Integer>(mPattern));
    }

    /**
     * Follows the finger from the last point to (x, y) in small steps, so no cell passed over is
     * missed.
     */
    private void moveTo(float x, float y) {
        float dx = x - mTouchX;
        float dy = y - mTouchY;
        float step = cellSize() / 10;
        // step is zero before layout, and the guard avoids dividing by it; otherwise a 250-pixel
        // move with cells of 100 gives 25 samples 10 apart, well below the hit circle's diameter
        // of about 66.
        int n = step > 0 ? Math.max(1, (int) Math.ceil(Math.hypot(dx, dy) / step)) : 1;
        for (int s = 1; s <= n; s++) {
            int hit = hitCell(mTouchX + dx * s / n, mTouchY + dy * s / n);
            if (hit >= 0) {
                addCell(hit);
            }
        }
        // Updated only after sampling, because each sample is measured from the old point.
        mTouchX = x;
        mTouchY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pattern left from an earlier drag is cleared first, which also sends
                // patternCleared.
                if (!mPattern.isEmpty()) {
                    clearPattern();
                }
                mInProgress = true;
                mTouchX = x;
                mTouchY = y;
                int hit = hitCell(x, y);
                if (hit >= 0) {
                    addCell(hit);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mInProgress) {
                    // Points batched into this event are replayed in order before the current one,
                    // so fast drags keep every position.
                    for (int h = 0; h < event.getHistorySize(); h++) {
                        moveTo(event.getHistoricalX(h), event.getHistoricalY(h));
                    }
                    moveTo(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mInProgress) {
                    moveTo(x, y);
                    // Cleared before patternDetected so the redraw has no line to the finger; a
                    // lift that joined no cell reports nothing.
                    mInProgress = false;
                    invalidate();
                    if (!mPattern.isEmpty()) {
                        patternDetected(new ArrayList<Integer>(mPattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mInProgress) {
                    clearPattern();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        // The cell size is zero before the view is laid out, and nothing is drawn then.
        if (cell <= 0) {
            return;
        }
        float radius = cell * mDotRadius;
        // Stroke widths scale with the cell but never fall below 2 and 3 pixels.
        mRingPaint.setStrokeWidth(Math.max(2f, cell * 0.02f));
        mPathPaint.setStrokeWidth(Math.max(3f, cell * 0.06f));
        if (!mPattern.isEmpty()) {
            mPath.rewind();
            mPath.moveTo(centerX(mPattern.get(0)), centerY(mPattern.get(0)));
            for (int i = 1; i < mPattern.size(); i++) {
                mPath.lineTo(centerX(mPattern.get(i)), centerY(mPattern.get(i)));
            }
            if (mInProgress) {
                mPath.lineTo(mTouchX, mTouchY);
            }
            canvas.drawPath(mPath, mPathPaint);
        }
        // Dots are drawn after the path so they cover its corners; each gets its fill, chosen or
        // not, and then the ring on top.
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(centerX(i), centerY(i), radius, mChosen[i] ? mChosenPaint : mDotPaint);
            canvas.drawCircle(centerX(i), centerY(i), radius, mRingPaint);
        }
    }
}
