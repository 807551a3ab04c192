/*
 * Checks a dot pattern drawn over a locked app against the stored pattern. On a match it removes
 * MyAppLockService.pack from the service's static locked_list and finishes. If either static field
 * is null, it calls finishAffinity instead. A wrong pattern passes code 1002 to the view's
 * updateView3. Back sends the user to the home screen.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenlevia.lockpattern.LockPatternUtils;
import com.zenlevia.lockpattern.LockpatternDotView;
import com.zenlevia.lockpattern.VerifyLockPatternView;

import java.util.List;

import applock.suport.act.MyAppLockService;

/**
 * App-lock screen of theme 9, started by MyAppLockService over a locked app. The saved pattern lets
 * that app through; a wrong one is reported by VerifyLockPatternView.updateView3(1002).
 */
public class LockPatternDot extends Activity implements LockpatternDotView.OnPatternListener {
    private VerifyLockPatternView mView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero transition lets the lock appear without animation over the app it covers.
        overridePendingTransition(0, 0);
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
        // The stored string is compared with the sequence form convertToSequence1 makes of the dot
        // cells. A null stored pattern always counts as wrong.
        if (storedPattern != null && storedPattern.equals(LockPatternUtils.convertToSequence1(pattern))) {
            if (MyAppLockService.pack == null || MyAppLockService.locked_list == null) {
                // finishAffinity closes every activity of this task, not just this screen.
                finishAffinity();
            } else {
                MyAppLockService.locked_list.remove(MyAppLockService.pack);
                finish();
            }
        } else {
            mView.updateView3(1002, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Home is started before super.onBackPressed, so leaving the lock lands on the launcher
        // and not on the locked app.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        super.onBackPressed();
    }
}
