package com.zenlevia.lockpattern;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.List;

/**
 * Turns a drawn pattern into a sequence of digits 1 to 9 (row by row, in drawing order) and keeps
 * the one saved pattern in the app's default preferences.
 */
public class LockPatternUtils {
    private static final String KEY_LOCK_PATTERN = "lock_pattern";

    public static String convertToSequence(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            // Example: row 1, column 2 gives 1*3+2+1 = 6. The diagonal from the top-left corner
            // gives "159".
            sb.append(cell.getRow() * 3 + cell.getColumn() + 1);
        }
        return sb.toString();
    }

    /**
     * This uses the same digits for the dot view's cells, so sequences from either view compare
     * equal.
     */
    public static String convertToSequence1(List<LockpatternDotView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockpatternDotView.Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn() + 1);
        }
        return sb.toString();
    }

    public static void saveToPreferences(Context context, String sequence) {
        // commit writes synchronously, so the pattern is stored before this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_LOCK_PATTERN, sequence).commit();
    }

    /**
     * The saved sequence, or null when none was saved.
     */
    public static String loadFromPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_LOCK_PATTERN, null);
    }
}
