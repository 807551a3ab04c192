/*
 * Reads the doOpenAct flag once and builds VerifyLockPatternView, then waits for LockPatternView
 * callbacks. Only onPatternDetected acts: it converts the drawn cells with LockPatternUtils and
 * compares them with the saved sequence.
 */
package com.zenlevia.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import tordarix.myphotoapplock.WhatsAppFakeMainActivity;

/**
 * Lock screen of theme 8: the saved pattern unlocks, and opens the main screen when started with
 * doOpenAct; a wrong one is reported by VerifyLockPatternView.updateView(1002).
 */
public class VerifyLockPatternActivity extends Activity implements LockPatternView.OnPatternListener {
    private VerifyLockPatternView mView = null;
    boolean doOpenAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doOpenAct = getIntent().getBooleanExtra("doOpenAct", false);
        mView = new VerifyLockPatternView(this);
        // 1001 puts the prompt in the tip.
        mView.updateView(1001, 0);
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String storedPattern = LockPatternUtils.loadFromPreferences(this);
        // A null saved value counts as a mismatch, so every drawn pattern then takes the else
        // branch.
        if (storedPattern != null && storedPattern.equals(LockPatternUtils.convertToSequence(pattern))) {
            if (doOpenAct) {
                startActivity(new Intent(getApplicationContext(), WhatsAppFakeMainActivity.class));
                // Zero animations make the main screen replace this one with no transition.
                overridePendingTransition(0, 0);
            }
            // A caller that started this screen for a result sees RESULT_OK only after a match.
            setResult(RESULT_OK);
            finish();
        } else {
            mView.updateView(1002, 0);
        }
    }
}
