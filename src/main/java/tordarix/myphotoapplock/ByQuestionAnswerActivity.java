/*
 * Shows the saved security question and checks the typed answer against the saved answer. On a
 * match it opens the lock screen chosen by the boolean extra this screen was started with, flagged
 * so that screen treats the next PIN as a new one. onCreate wires the OK button, which compares
 * the answers and then calls openResetScreen. The question and answer are read from the keys
 * QuestionActivity writes in the default preferences.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * "Forgot password": asks the saved security question. A right answer opens the theme screen
 * named by ForgateAndResetPassword's extra in reset mode, where the next PIN typed is saved.
 */
public class ByQuestionAnswerActivity extends Activity {

    SharedPreferences prefs;
    EditText answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_question_answer);

        // The application context is used, so the preferences do not depend on this activity's
        // lifetime.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        ((TextView) findViewById(R.id.answer_question)).setText(prefs.getString("question", ""));
        answer = (EditText) findViewById(R.id.answer_text);

        findViewById(R.id.answer_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String saved = prefs.getString("answer", "");
                // The typed text is trimmed and the case is ignored, so " Paris " matches a saved
                // "paris". The saved side is not trimmed here; QuestionActivity trims it before
                // saving.
                if (!answer.getText().toString().trim().equalsIgnoreCase(saved)) {
                    Toast.makeText(getApplicationContext(), "Wrong answer", Toast.LENGTH_SHORT).show();
                    // Clearing the field makes the next try start from an empty box.
                    answer.setText("");
                    return;
                }
                openResetScreen();
                // Finishing after the start keeps Back on the reset screen from returning to this
                // question.
                finish();
            }
        });
    }

    /**
     * The theme screen of ForgateAndResetPassword's extra, with the reset extra that screen reads.
     */
    private void openResetScreen() {
        // The extras are tested in a fixed order and the first true one wins. If both
        // "isFromReset_round" and "hert_activity" are set, the round screen opens. Each target
        // gets its own reset extra name, and the last two reuse the incoming name. When no extra
        // is set, the intent stays null, nothing starts, and the caller still finishes this
        // screen.
        Intent in = getIntent();
        Intent intent = null;
        if (in.getBooleanExtra("isFromReset_round", false)) {
            intent = new Intent(this, LockActivity_Round.class);
            intent.putExtra("isFromReset_round_reset", true);
        } else if (in.getBooleanExtra("isFromReset_without_round", false)) {
            intent = new Intent(this, LockActivity_WithoutRound.class);
            intent.putExtra("isFromReset_without_round_reset", true);
        } else if (in.getBooleanExtra("new_face", false)) {
            intent = new Intent(this, New_Face_Theme_Activity.class);
            intent.putExtra("isfromreset_newface", true);
        } else if (in.getBooleanExtra("hert_activity", false)) {
            intent = new Intent(this, Heart_Activity.class);
            intent.putExtra("isfromreset_heart", true);
        } else if (in.getBooleanExtra("round_round", false)) {
            intent = new Intent(this, Round_Round_Activity.class);
            intent.putExtra("isfromreset_round_round", true);
        } else if (in.getBooleanExtra("tile_activity", false)) {
            intent = new Intent(this, Them6.class);
            intent.putExtra("tile_from_reset", true);
        } else if (in.getBooleanExtra("theme_7", false)) {
            intent = new Intent(this, Theme7.class);
            intent.putExtra("theme_7", true);
        } else if (in.getBooleanExtra("theme_8", false)) {
            intent = new Intent(this, Theme8.class);
            intent.putExtra("theme_8", true);
        }
        if (intent != null) {
            // The prompt only appears when a target screen was found.
            Toast.makeText(getApplicationContext(), "Enter a new password", Toast.LENGTH_SHORT).show();
            startActivity(intent);
        }
    }
}
