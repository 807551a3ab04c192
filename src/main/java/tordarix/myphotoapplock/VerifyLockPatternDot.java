/*
 * The lock screen for theme 9, drawn with LockpatternDotView. A pattern equal to the stored one
 * finishes with RESULT_OK, and first opens WhatsAppFakeMainActivity when doOpenAct was set. A
 * wrong pattern is handed to updateView2 with code 1002, and the screen stays.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenlevia.lockpattern.LockPatternUtils;
import com.zenlevia.lockpattern.LockpatternDotView;
import com.zenlevia.lockpattern.VerifyLockPatternView;

import java.util.List;

/**
 * Lock screen of theme 9: the saved pattern unlocks, and opens the main screen when started with
 * doOpenAct; a wrong one is reported by VerifyLockPatternView.updateView2(1002).
 */
public class VerifyLockPatternDot extends Activity implements LockpatternDotView.OnPatternListener {
    private VerifyLockPatternView mView = null;
    boolean doOpenAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StarterActivity sets doOpenAct; without it, a right pattern only closes this screen.
        doOpenAct = getIntent().getBooleanExtra("doOpenAct", false);
        mView = new VerifyLockPatternView(this);
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded1(List<LockpatternDotView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected1(List<LockpatternDotView.Cell> pattern) {
        String storedPattern = LockPatternUtils.loadFromPreferences(this);
        // A missing stored pattern never matches, so the screen cannot be passed until one is
        // saved.
        if (storedPattern != null && storedPattern.equals(LockPatternUtils.convertToSequence1(pattern))) {
            if (doOpenAct) {
                startActivity(new Intent(getApplicationContext(), WhatsAppFakeMainActivity.class));
                // The transition is cleared so the main screen replaces the lock without
                // animation.
                overridePendingTransition(0, 0);
            }
            // The result is set for a caller that started this screen for a result.
            setResult(RESULT_OK);
            finish();
        } else {
            mView.updateView2(1002, 0);
        }
    }
}
