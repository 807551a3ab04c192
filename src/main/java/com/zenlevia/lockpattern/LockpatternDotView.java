/*
 * Works like LockPatternView for the black-dot grid: it passes its own colours and a smaller dot
 * to PatternGridView, and forwards each event, with cells rebuilt from indices, to an
 * OnPatternListener whose cell callbacks end in 1.
 */
package com.zenlevia.lockpattern;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern view of the theme 9 screens (layout activity_pattern_lock_with_black_dot): small black
 * dots that turn blue as the finger joins them.
 */
public class LockpatternDotView extends PatternGridView {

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

        /**
         * PatternLockWithBlackDot implements this interface, because SetLockPatternView passes it
         * to setOnPatternListener.
         */
        void onPatternCellAdded1(List<Cell> pattern);

        void onPatternDetected1(List<Cell> pattern);
    }

    private OnPatternListener mListener;

    public LockpatternDotView(Context context) {
        this(context, null);
    }

    public LockpatternDotView(Context context, AttributeSet attrs) {
        // Dots take 0.1 of a cell's side, half the radius LockPatternView uses.
        super(context, attrs, 0xFF000000, 0xFFFFFFFF, 0.1f, 0xFF2196F3, 0xCC2196F3);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds each index as row i / 3 and column i % 3; for example index 2 gives (0, 2), which
     * LockPatternUtils.convertToSequence1 turns into digit 3.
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
            mListener.onPatternCellAdded1(toCells(cells));
        }
    }

    @Override
    void patternDetected(List<Integer> cells) {
        if (mListener != null) {
            mListener.onPatternDetected1(toCells(cells));
        }
    }
}
