/*
 * Shows a full-screen translucent dialog for the package named by the "packName" extra. The
 * negative button closes it. The positive button stores the package with value 1 through
 * AppDBHelper and adds it to MyAppLockService.locked_list when that list exists. The activity
 * finishes after either button.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import applock.suport.act.AppDBHelper;
import applock.suport.act.MyAppLockService;

public class InstallNewAppDialogActivity extends Activity{
    private ApplicationInfo info;
    String packName;
    LayoutInflater inf;
    View dialogView;
    Dialog dialog;
    String appName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations skips the activity's transition, so only the dialog
        // appears.
        overridePendingTransition(0,0);
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = inf.inflate(R.layout.activity_add_app_dialog, null);
        dialog.setContentView(dialogView);
        dialog.show();

        // If the package is not found, the exception is only logged and appName stays null; the
        // buttons are still set up.
        packName = getIntent().getStringExtra("packName");
        try {
            info = this.getPackageManager().getApplicationInfo(packName, 0);
            appName = this.getPackageManager().getApplicationLabel(info).toString();
        } catch (final PackageManager.NameNotFoundException e) {
            Log.d("main", "Exceptin : " + e);
        }
        // This runs after dialogView is inflated, because the buttons are looked up inside it.
        setUpDialogButtons();
    }

    public void setUpDialogButtons() {


        dialogView.findViewById(R.id.btn_neg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed before finish() so it is not left attached to a finished
                // activity.
                dialog.dismiss();
                finish();
            }
        });
        dialogView.findViewById(R.id.btn_pos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppDBHelper helper = new AppDBHelper(InstallNewAppDialogActivity.this);
                // Insert and update both run, so the row ends up with value 1 whether or not it
                // existed before; the service's in-memory list gets it too when it exists.
                if (MyAppLockService.locked_list != null) {
                    MyAppLockService.locked_list.add(packName);
                }
                helper.insertApp(packName, 1);
                helper.updateApp(packName, 1);
                dialog.dismiss();
                finish();
            }
        });

    }
}
