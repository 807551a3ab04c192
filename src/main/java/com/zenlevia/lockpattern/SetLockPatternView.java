/*
 * Builds one of two set-pattern screens and turns status values into what it shows. Each
 * constructor makes the activity full screen, loads the layout and the stored background, looks up
 * the shared buttons and tip, and wires its own grid and the clicks to the host. updateView and
 * updateView1 share showStep, which writes the tip and sets which buttons are visible, and differ
 * only in which grid they clear.
 */
package com.zenlevia.lockpattern;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tordarix.myphotoapplock.PatternLockWithBlackDot;
import tordarix.myphotoapplock.R;

/**
 * Wraps the set-pattern screen for its two hosts: PatternLockWithBlackDot on
 * activity_pattern_lock_with_black_dot (updateView1, clearPattern1) and SetLockPatternActivity on
 * activity_set_lockpattern (updateView, clearPattern). The host gets the pattern events and the
 * clicks of next, process_btn, cancel_btn, reset, gallery and retry.
 */
public class SetLockPatternView {
    /**
     * Only the field matching the constructor used is set and the other stays null, so updateView
     * and clearPattern need the SetLockPatternActivity constructor, and updateView1 and
     * clearPattern1 the other one.
     */
    private LockPatternView mLockPatternView = null;
    private LockpatternDotView mLockPatternDotView = null;
    private ImageView next = null;
    private ImageView done = null;
    private ImageView cancel = null;
    private ImageView retry = null;
    private TextView tip_textview = null;

    public SetLockPatternView(PatternLockWithBlackDot activity) {
        // Uses the black-dot layout, with lock9_bg.jpg as its background.
        findViews(activity, R.layout.activity_pattern_lock_with_black_dot, "lock9_bg.jpg");
        mLockPatternDotView = (LockpatternDotView) activity.findViewById(R.id.lock_pattern_view);
        // The grid and the clicks both report to the host activity, which implements both
        // listeners.
        mLockPatternDotView.setOnPatternListener(activity);
        setClicks(activity, activity);
    }

    public SetLockPatternView(SetLockPatternActivity activity) {
        // Uses the white-ring layout, backed by lock8_bg.jpg, the file that
        // SetLockPatternActivity's reset button rewrites.
        findViews(activity, R.layout.activity_set_lockpattern, "lock8_bg.jpg");
        mLockPatternView = (LockPatternView) activity.findViewById(R.id.lock_pattern_view);
        mLockPatternView.setOnPatternListener(activity);
        setClicks(activity, activity);
    }

    private void findViews(Activity activity, int layout, String background) {
        // requestWindowFeature must run before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setContentView(layout);
        next = (ImageView) activity.findViewById(R.id.next);
        done = (ImageView) activity.findViewById(R.id.process_btn);
        cancel = (ImageView) activity.findViewById(R.id.cancel_btn);
        retry = (ImageView) activity.findViewById(R.id.retry);
        tip_textview = (TextView) activity.findViewById(R.id.tip_textview);
        // The clock of these layouts is for the lock screens; setting a pattern shows none.
        activity.findViewById(R.id.ll_date).setVisibility(View.GONE);
        LinearLayout ln = (LinearLayout) activity.findViewById(R.id.rl);
        // Read from Android/data/<package>/Background/ under external storage each time a screen
        // is built.
        ln.setBackgroundDrawable(new BitmapDrawable(
                BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
                        + "/Android/data/" + activity.getPackageName() + "/Background/" + background)));
    }

    private void setClicks(Activity activity, View.OnClickListener listener) {
        // One listener takes all six buttons and tells them apart by view id.
        next.setOnClickListener(listener);
        done.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        retry.setOnClickListener(listener);
        activity.findViewById(R.id.reset).setOnClickListener(listener);
        activity.findViewById(R.id.gallery).setOnClickListener(listener);
    }

    /**
     * Shows the step of a SetLockPatternActivity status.
     */
    public void updateView(int status) {
        // Only FIRST_READY and SECOND_READY clear the grid, so a finished drawing stays shown
        // while its result is displayed.
        if (showStep(status)) {
            clearPattern();
        }
    }

    /**
     * Shows the step of a PatternLockWithBlackDot status (the same values as
     * SetLockPatternActivity's).
     */
    public void updateView1(int status) {
        if (showStep(status)) {
            clearPattern1();
        }
    }

    /**
     * Sets the tip and the buttons the status allows. Returns true for the ready steps, where the
     * last drawing is taken off the grid.
     */
    private boolean showStep(int status) {
        switch (status) {
            case SetLockPatternActivity.STATUS_FIRST_READY:
                tip_textview.setText("Draw an unlock pattern");
                // No buttons besides Cancel until a first pattern is recorded.
                showButtons(false, false, false);
                return true;
            case SetLockPatternActivity.STATUS_FIRST_STARTED:
            case SetLockPatternActivity.STATUS_SECOND_STARTED:
                // While drawing, only the tip changes; the buttons stay as the previous step left
                // them.
                tip_textview.setText("Release finger when done");
                break;
            case SetLockPatternActivity.STATUS_TOO_SHORT:
                tip_textview.setText("Connect at least 4 dots, try again");
                // Too short hides Next, Done and Retry again; SetLockPatternActivity clears the
                // drawing itself before this status arrives.
                showButtons(false, false, false);
                break;
            case SetLockPatternActivity.STATUS_FIRST_OK:
                tip_textview.setText("Pattern recorded, tap Next to confirm it");
                // Next and Retry appear, and Done waits for the confirmation.
                showButtons(true, false, true);
                break;
            case SetLockPatternActivity.STATUS_SECOND_READY:
                tip_textview.setText("Draw the pattern again to confirm");
                showButtons(false, false, true);
                return true;
            case SetLockPatternActivity.STATUS_SECOND_NOT_MATCHED:
                tip_textview.setText("Patterns do not match, try again");
                showButtons(false, false, true);
                break;
            case SetLockPatternActivity.STATUS_SECOND_OK:
                tip_textview.setText("Your new unlock pattern, tap Done to save it");
                // Done appears only here, so saving needs a matching second drawing.
                showButtons(false, true, true);
                break;
            // Unknown values change nothing and clear nothing.
            default:
                break;
        }
        return false;
    }

    /**
     * Cancel stays shown in every step.
     */
    private void showButtons(boolean showNext, boolean showDone, boolean showRetry) {
        // GONE rather than INVISIBLE, so hidden buttons take no room in the layout.
        next.setVisibility(showNext ? View.VISIBLE : View.GONE);
        done.setVisibility(showDone ? View.VISIBLE : View.GONE);
        retry.setVisibility(showRetry ? View.VISIBLE : View.GONE);
        cancel.setVisibility(View.VISIBLE);
    }

    public void clearPattern() {
        // Goes through PatternGridView.clearPattern, so the host's onPatternCleared also runs.
        mLockPatternView.clearPattern();
    }

    public void clearPattern1() {
        mLockPatternDotView.clearPattern();
    }
}
