/*
 * The lock screen for theme 8 over a locked app, using LockPatternView cells. A pattern equal to
 * the stored one removes the current package from MyAppLockService.locked_list and finishes. If
 * the service's pack or list is null, finishAffinity runs instead. Any other pattern goes to
 * updateView1 with code 1002. Back leads to the home screen.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenlevia.lockpattern.LockPatternUtils;
import com.zenlevia.lockpattern.LockPatternView;
import com.zenlevia.lockpattern.VerifyLockPatternView;

import java.util.List;

import applock.suport.act.MyAppLockService;

/**
 * App-lock screen of theme 8, started by MyAppLockService over a locked app. The saved pattern lets
 * that app through; a wrong one is reported by VerifyLockPatternView.updateView1(1002).
 */
public class LockPatternVerify extends Activity implements LockPatternView.OnPatternListener {
    private VerifyLockPatternView mView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No transition animation is played when the screen opens.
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
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String storedPattern = LockPatternUtils.loadFromPreferences(this);
        // The comparison uses convertToSequence, the plain-view variant, unlike the dot screens'
        // convertToSequence1.
        if (storedPattern != null && storedPattern.equals(LockPatternUtils.convertToSequence(pattern))) {
            if (MyAppLockService.pack == null || MyAppLockService.locked_list == null) {
                finishAffinity();
            } else {
                // The package leaves the static list that the service keeps.
                MyAppLockService.locked_list.remove(MyAppLockService.pack);
                finish();
            }
        } else {
            mView.updateView1(1002, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // The home intent is started first, so backing out shows the launcher instead of the
        // locked app.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        super.onBackPressed();
    }
}
