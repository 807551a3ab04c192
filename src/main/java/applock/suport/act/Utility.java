package applock.suport.act;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

//#                                This class contains utility methods.
public class Utility
{
    //#  ---------------------------------------------------------------------
    //#                                  getProcess
    //#
    //#  This method returns the package name of the active process.
    //#  ---------------------------------------------------------------------
    public static String getProcess(Context context) throws Exception
    {
        // From Lollipop on, getRunningTasks returns only the caller's own
        // tasks, so usage stats are used instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? getProcessNew(context) : getProcessOld(context);
    }

    //#  ---------------------------------------------------------------------
    //#                                  getProcessNew
    //#  This method returns the package name of the most recently used
    //#     app, or null if no usage stats are found.
    //#  ---------------------------------------------------------------------
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static String getProcessNew(Context context) throws Exception
    {
        String process = null;

        // The service is looked up by its string name. If it came back null, the query below would
        // throw a NullPointerException to the caller.
        UsageStatsManager mUsageStatsManager =
                (UsageStatsManager) context.getSystemService ("usagestats");
        long time = System.currentTimeMillis();
        // The query only covers the last second, so it returns null when no app was used in that
        // window.
        List<UsageStats> stats = mUsageStatsManager.queryUsageStats
                (UsageStatsManager.INTERVAL_DAILY, time - 1000, time);
        if (stats != null)
        {
            // The TreeMap keeps the entries ordered by last-used time, smallest first.
            SortedMap<Long, UsageStats> runningTask = new TreeMap<>();
            for (UsageStats usageStats : stats)
            {
                // Entries with the same last-used time overwrite each other, and only the latest
                // one matters here.
                runningTask.put(usageStats.getLastTimeUsed(), usageStats);
            }
            // This is reached when stats is an empty list. Without this check, lastKey would throw
            // NoSuchElementException.
            if (runningTask.isEmpty())
            {
                return null;
            }
            // lastKey is the greatest last-used time, so this is the package used most recently in
            // the window.
            process = runningTask.get(runningTask.lastKey ()).getPackageName();
        }
        return process;
    }

    //#  ---------------------------------------------------------------------
    //#                                  getProcessOld
    //#
    //#  This method returns the package name of the top task, or null
    //#     if no task list is available.
    //#  ---------------------------------------------------------------------
    private static String getProcessOld(Context context) throws Exception
    {
        // This stays null only when the task list is null; a non-null list returns from inside the
        // if.
        String process = null;
        //# Get activity manager
        ActivityManager am =
                (ActivityManager) context.getSystemService
                        (Context.ACTIVITY_SERVICE);
        //# Get the list of applications with
        //#     running tasks
        List<ActivityManager.RunningTaskInfo> taskList =
                am.getRunningTasks (1);
        // Only a null list is handled. An empty list makes get(0) throw, and that exception goes
        // to the caller.
        if (taskList != null)
        {
            //# Return the package name of the
            //#     top task
            return taskList.get (0).topActivity.getPackageName ();
        }
        //# Return null when no task list is available
        return process;
    }



    /**
     * Never returns null for failures: an exception gives "". On releases before Lollipop it
     * returns the top activity's class name rather than a package name.
     */
    public static String getTopAppName(Context context)
    {
        ActivityManager manage = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageNames=null;
        try {
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                packageNames= getLollipopFGAppPackageName(context);
            }
            else{
                // An empty task list throws here, and the catch below turns that into "".
                packageNames= manage.getRunningTasks(1).get(0).topActivity.getClassName();

            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // On Lollipop and later this is never null, because the helper returns "" instead.
        return packageNames;
    }
    private static String getLollipopFGAppPackageName(Context ctx) {

        // Any failure inside is logged and gives "". This includes a null list from
        // queryUsageStats, which makes size() throw.
        try{
            UsageStatsManager usageStatsManager = (UsageStatsManager) ctx
                    .getSystemService("usagestats");
            // Looks back 60 seconds. Usage access must be granted, or the result is empty and ""
            // comes back.
            long milliSecs = 60 * 1000;
            Date dateNow = new Date();
            List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_DAILY, dateNow.getTime() - milliSecs,
                    dateNow.getTime());
            if (queryUsageStats.size() > 0) {
                Log.i("LPU", "queryUsageStats size: " + queryUsageStats.size());
            }
            long recentTime = 0;
            String recentPkg = "";
            for (int i = 0; i < queryUsageStats.size(); i++) {
                UsageStats stats = queryUsageStats.get(i);
                if (i == 0 && !"org.pervacio.pvadiag".equals(stats.getPackageName())) {
                    Log.i("LPU", "PackageName: " + stats.getPackageName() + " " + stats.getLastTimeStamp());
                }
                // The strict > keeps the first package found among equal timestamps. A zero
                // timestamp is never chosen, so an all-zero result gives "".
                if (stats.getLastTimeStamp() > recentTime) {
                    recentTime = stats.getLastTimeStamp();
                    recentPkg = stats.getPackageName();
                }
            }
            return recentPkg;
    }catch (Exception e) {
        e.printStackTrace();
    }
    return "";
    }


}
