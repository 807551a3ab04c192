/*
 * Handles package-added and package-removed broadcasts. It turns the intent's data string into a
 * bare package name and stops unless the "newapp" preference is true. For an install it opens
 * InstallNewAppDialogActivity with that name, and for a removal it asks AppDBHelper to drop the
 * name and logs what removeApp returns.
 */
package applock.suport.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import tordarix.myphotoapplock.InstallNewAppDialogActivity;

public class AppInstallReciever extends BroadcastReceiver {

    boolean newapp;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    Context context;
    String packName;

    public AppInstallReciever() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        packName = intent.getDataString();
        // strip the scheme prefix (e.g. "package:") from the data URI
        int k = packName.lastIndexOf(":") + 1;
        // For "package:com.example.app", k is 8 and the prefix is "package:", leaving
        // "com.example.app"; with no colon, k is 0, the prefix is empty and the name stays as is.
        String prefix = packName.substring(0, k);
        packName = packName.replace(prefix, "");
        edit = prefs.edit();
        newapp = prefs.getBoolean("newapp", false);
        if (!newapp) {
            return;
        }

        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            if (intent.getExtras() != null) {

                Intent dialogIntent = new Intent(context, InstallNewAppDialogActivity.class);
                dialogIntent.putExtra("packName", packName);
                // A receiver has no activity task of its own, so the dialog needs
                // FLAG_ACTIVITY_NEW_TASK to be started from this context.
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                context.startActivity(dialogIntent);
            }
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            if (intent.getExtras() != null) {
                AppDBHelper helper = new AppDBHelper(context);

                Log.d("main", "Removed " + helper.removeApp(packName));
            }
        }
    }
}
