/*
 * Adapts the shared grid view to this screen's listener type: it supplies the colours and dot
 * size, converts each reported cell index into a Cell and forwards every grid event to the
 * listener that was set, if any.
 */
package com.zenlevia.lockpattern;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern view of the theme 8 screens (layout activity_set_lockpattern): white rings that turn
 * green as the finger joins them.
 */
public class LockPatternView extends PatternGridView {

    /**
     * One dot of the grid, row and column 0 to 2.
     */
    public static class Cell extends GridCell {
        Cell(int row, int column) {
            super(row, column);
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private OnPatternListener mListener;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        // Dots are drawn at 0.2 of a cell's side; the colour arguments follow the order of
        // PatternGridView's constructor.
        super(context, attrs, 0x66000000, 0xFFFFFFFF, 0.2f, 0xFF4CAF50, 0xCC4CAF50);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    /**
     * Index i becomes row i / 3 and column i % 3; for example 7 becomes (2, 1), which
     * LockPatternUtils.convertToSequence turns back into digit 8.
     */
    private static List<Cell> toCells(List<Integer> cells) {
        List<Cell> list = new ArrayList<Cell>();
        for (int i : cells) {
            list.add(new Cell(i / 3, i % 3));
        }
        return list;
    }

    @Override
    void patternStart() {
        // Events that arrive before setOnPatternListener has been called are dropped.
        if (mListener != null) {
            mListener.onPatternStart();
        }
    }

    @Override
    void patternCleared() {
        if (mListener != null) {
            mListener.onPatternCleared();
        }
    }

    @Override
    void cellAdded(List<Integer> cells) {
        if (mListener != null) {
            mListener.onPatternCellAdded(toCells(cells));
        }
    }

    @Override
    void patternDetected(List<Integer> cells) {
        if (mListener != null) {
            mListener.onPatternDetected(toCells(cells));
        }
    }
}
