package tordarix.myphotoapplock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Started with the new PIN ("pwd") when the first PIN is set and at the end of change password.
 * Saves the PIN with the chosen security question and its answer, then opens the main screen when
 * "doOpenAct" is set, else just finishes.
 */
public class QuestionActivity extends Activity {

    String pwd;
    boolean doOpenAct;
    Spinner question;
    EditText answer;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        pwd = getIntent().getStringExtra("pwd");
        doOpenAct = getIntent().getBooleanExtra("doOpenAct", false);

        question = (Spinner) findViewById(R.id.question_spinner);
        answer = (EditText) findViewById(R.id.question_answer);

        findViewById(R.id.question_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ans = answer.getText().toString().trim();
                // A blank answer is refused and nothing is saved.
                if (ans.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter an answer", Toast.LENGTH_SHORT).show();
                    return;
                }

                // saved as the theme screens save a PIN
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("password", pwd);
                edit.putBoolean("default", true);
                edit.putBoolean("pin", true);
                // The question is stored as the spinner's displayed text, which
                // ByQuestionAnswerActivity shows as is.
                edit.putString("question", question.getSelectedItem().toString());
                edit.putString("answer", ans);
                // commit writes synchronously, so the password is stored before the main screen
                // opens.
                edit.commit();

                Toast.makeText(getApplicationContext(), "Password saved", Toast.LENGTH_SHORT).show();
                if (doOpenAct) {
                    startActivity(new Intent(QuestionActivity.this, WhatsAppFakeMainActivity.class));
                }
                // Finishes in both cases, so Back does not return here.
                finish();
            }
        });
    }
}
