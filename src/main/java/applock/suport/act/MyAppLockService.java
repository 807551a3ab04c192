/*
 * Runs a started Android service whose background thread polls the foreground app every 100 ms.
 * When that app's package name contains an entry of the locked list, it opens the lock screen
 * activity chosen by the saved theme number. onStartCommand promotes the service to the foreground
 * with an ongoing notification, and onDestroy clears the run flag that ends the polling loop. The
 * static fields are shared with ScreenReceiver, which sets reloadLockedList and fills
 * ThemeModel.locked_list1 before starting the service. The polling thread then picks up a fresh
 * list at its next launcher poll.
 */
package applock.suport.act;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tordarix.myphotoapplock.Applock2;
import tordarix.myphotoapplock.Applock3;
import tordarix.myphotoapplock.Applock4;
import tordarix.myphotoapplock.Applock5;
import tordarix.myphotoapplock.Applock6;
import tordarix.myphotoapplock.Applock7;
import tordarix.myphotoapplock.ApplockActivity1;
import tordarix.myphotoapplock.LockPatternDot;
import tordarix.myphotoapplock.LockPatternVerify;
import tordarix.myphotoapplock.R;

import utils.ThemeModel;

public class MyAppLockService extends Service {
    /**
     * Set to the locked-list entry that matched the foreground app, just before the lock activity
     * is started.
     */
    public static String pack;
    public static boolean RESET_PASSWORD_BY_PATTERN;
    /**
     * Read once in onCreate from the lock_theme preference. Values 0 to 9 each select a lock
     * activity, and any other value starts none. A later change to the preference takes effect
     * only when the service is created again.
     */
    public static int theme_no;
    /**
     * Null until the first reload; while it is null, each poll skips matching entirely.
     */
    public static ArrayList<String> locked_list;
    public static Thread th;
    /**
     * True between startBackground and stopBackground.
     */
    public static boolean isRunning = false;
    public static  boolean isLauncher;

    /**
     * Instance flag the polling thread checks on each pass; onDestroy clears it so the loop ends
     * after its current sleep.
     */
    public boolean run = true;

    String style;
    Boolean flag2;
    /**
     * Set by ScreenReceiver on screen on and by every non-launcher poll that walks the list, and
     * cleared after the next launcher poll reloads the list.
     */
    public static boolean reloadLockedList;

    Intent intent;

    String packName;
    ActivityManager manager;

    private Iterator it;
    private String entry;
    private String current;
    private String tag = "main";
    SharedPreferences prefs;
    SharedPreferences.Editor edit;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }


    @Override
    public void onCreate() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prefs.edit();

        // The default of 0 selects ApplockActivity1 when no theme was saved.
        theme_no = prefs.getInt("lock_theme", 0);
        manager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        packName = getApplicationContext().getPackageName();
        // The thread stops only through the run flag, so each created service relies on onDestroy
        // to end its loop.
        th = new Thread(new Runnable() {
            @Override
            @SuppressLint("WrongConstant")
            public void run() {
                while (MyAppLockService.this.run) {
                    // poll the foreground app at a fixed interval
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // This value is overwritten right below by getTopAppName, which returns "" on
                    // failure, so current is never null by the time the contains checks run. On newer
                    // releases the task list holds only this app's own tasks, so it can be empty.
                    List<ActivityManager.RunningTaskInfo> tasks = MyAppLockService.this.manager.getRunningTasks(1);
                    if (!tasks.isEmpty())
                        MyAppLockService.this.current = tasks.get(0).topActivity.getPackageName();
                    try {
                        current = Utility.getTopAppName(getApplicationContext());
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    // On the first poll that sees a launcher while reloadLockedList is set, locked_list is
                    // loaded: from ThemeModel.locked_list1 when it is still null, otherwise
                    // reloaded from the database. Any failure leaves the old list in place. reloadLockedList
                    // is then cleared so the list is not reloaded on every poll.
                    if (MyAppLockService.reloadLockedList && !(!current.contains("com.") || !MyAppLockService.this.current.contains("launcher"))) {
                        AppDBHelper mdb = new AppDBHelper(getApplicationContext());
                         try {
                                // The first reload adopts the list that ScreenReceiver read from
                                // the database; later reloads read it again here.
                                if(locked_list==null){locked_list= ThemeModel.locked_list1;
                                }else
                             locked_list = mdb.getLockedApps();
                            }catch (Exception e){}
                            MyAppLockService.reloadLockedList = false;
                        }

                // A package name such as com.android.launcher3 holds both substrings, so the home
                // screen never triggers a lock, and the list is only reloaded while it is showing.
                if (MyAppLockService.this.current.contains("com.") && MyAppLockService.this.current.contains("launcher"))
                    continue;
                    else {
                        System.out.print("Original contents of al: ");

                        if (locked_list != null) {
                            it = locked_list.iterator();
                            while (it.hasNext()) {
                                entry = it.next().toString();
                                // Substring match: with current com.example.mail, an entry
                                // example.mail matches, and so does an entry com.example for the
                                // same app. Several matching entries each start an activity, in
                                // list order.
                                if (current.contains(entry)) {
                                    pack =entry;

                                    // The branches differ only in the target class; each one sets
                                    // the lockPattern extra to true.
                                    if (theme_no == 0) {
                                        intent = new Intent(MyAppLockService.this, ApplockActivity1.class);
                                        // FLAG_ACTIVITY_NEW_TASK is required to start an activity
                                        // from a Service context.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("lockPattern", true);
                                        startActivity(intent);
                                    } else if (theme_no ==1) {
                                        intent = new Intent(getApplicationContext(), AppLockActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("lockPattern", true);
                                        startActivity(intent);
                                    } else if (theme_no == 2) {
                                        intent = new Intent(getApplicationContext(), Applock2.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("lockPattern", true);
                                        startActivity(intent);
                                    } else if (theme_no ==3) {
                                        intent = new Intent(getApplicationContext(), Applock3.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("lockPattern", true);
                                        startActivity(intent);
                                    } else if (theme_no == 4) {
                                        intent = new Intent(getApplicationContext(), Applock4.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("lockPattern", true);
                                        startActivity(intent);
                                    } else if (theme_no == 5) {
                                        intent = new Intent(getApplicationContext(), Applock5.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("lockPattern", true);
                                        startActivity(intent);
                                    } else if (theme_no == 6) {
                                        intent = new Intent(getApplicationContext(), Applock6.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("lockPattern", true);
                                        startActivity(intent);
                                    } else if (theme_no == 7) {
                                        intent = new Intent(getApplicationContext(), Applock7.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("lockPattern", true);
                                        startActivity(intent);
                                    } else if (theme_no == 8) {
                                        intent = new Intent(getApplicationContext(), LockPatternVerify.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("lockPattern", true);
                                        startActivity(intent);
                                    } else if (theme_no == 9) {
                                        intent = new Intent(getApplicationContext(), LockPatternDot.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("lockPattern", true);
                                        startActivity(intent);
                                    }
                                }
                                // Runs for every entry checked, matched or not. Any poll outside
                                // the launcher with a non-empty list therefore makes the next
                                // launcher poll reload it from the database.
                                reloadLockedList = true;
                            }
                        }
                    }
                }
            }
        });
        // Polling begins as soon as the service is created, before onStartCommand puts it in the
        // foreground.
        th.start();
        super.onCreate();
    }







    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startBackground();
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent, which this method does not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (th != null) {
            // Only the flag stops the thread; nulling th drops the static reference but does not
            // interrupt its sleep.
            this.run = false;
            th = null;
        }
        // Removes the notification and resets isRunning.
        stopBackground();
        super.onDestroy();
    }

    public void startBackground() {
        isRunning = true;
        // The notification is ongoing and has no content intent, so tapping it does nothing and it
        // cannot be swiped away.
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(getResources().getString(com.edmodo.cropper.R.string.app_name))
                .setTicker(getResources().getString(com.edmodo.cropper.R.string.app_name))
                .setContentText("Running")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(null)
                .setOngoing(true).build();
        // With a fixed id, each later onStartCommand replaces the same notification rather than
        // adding another.
        startForeground(9999, notification);
    }

    void stopBackground() {
        isRunning = false;

        stopForeground(true);
    }

}
