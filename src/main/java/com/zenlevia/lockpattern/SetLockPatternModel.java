package com.zenlevia.lockpattern;

/**
 * The pattern being set: null until a first drawing long enough is kept.
 */
public class SetLockPatternModel {
    private String mLockPattern = null;

    public String getLockPattern() {
        return mLockPattern;
    }

    public void setLockPattern(String sequence) {
        mLockPattern = sequence;
    }

    /**
     * A sequence holds one digit per cell, so below 4 digits is below 4 cells.
     */
    public boolean isTooShort(String sequence) {
        // Each cell adds one digit, so a 3-cell drawing such as "123" is too short and "1234" is
        // not.
        return sequence.length() < 4;
    }
}
