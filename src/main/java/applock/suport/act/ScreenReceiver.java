package applock.suport.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import tordarix.myphotoapplock.HomeLockService;
import tordarix.myphotoapplock.StarterActivity;

import utils.ThemeModel;

/**
 * Reacts to screen on and off broadcasts by starting the lock services and the home screen.
 */
public class ScreenReceiver extends BroadcastReceiver {

    boolean homeLock,lockScreen;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
boolean appLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        edit = prefs.edit();
        homeLock = prefs.getBoolean("tbHomeLock_check", false);
        lockScreen=prefs.getBoolean("lockScreen",false);
        appLock=prefs.getBoolean("whatsapp",false);


        if(homeLock){
            // On screen on, the app-lock service starts only when both the home lock and the
            // "whatsapp" setting are enabled. Setting reloadLockedList and locked_list1 first makes the
            // service load this fresh list on its next launcher poll.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                //if screen on and home lock enable service will started

                if(appLock){

                    Intent servicesIntent=new Intent(context,MyAppLockService.class);
                    MyAppLockService.reloadLockedList=true;
                    ThemeModel.locked_list1=new AppDBHelper(context).getLockedApps();
                    context.startService(servicesIntent);

                }


            }
            else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Log.d("main", "Screen off.");

                Intent servicesIntent=new Intent(context,HomeLockService.class);

                context.startService(servicesIntent);

            }

        }
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && (homeLock || lockScreen)) {

            // if screen off will launch your launcher

            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            // The home screen is brought up on screen off while the home lock or Lock screen is on.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(homeIntent);


            // if screen off will launch your pattern lock screen


            if (lockScreen) {


                // Started after the home intent so that, when lockScreen is enabled, the pattern
                // screen lands on top of it.
                Intent lockIntent = new Intent(context, StarterActivity.class);
                lockIntent.addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);

            }

        }
    }
}
