/*
 * Shows up to 12 promoted apps in a three-column grid, built from a JSON list cached in
 * preferences. When the view is created, it compares the current time with the saved fetch time:
 * under 6 hours it uses the cache, otherwise it fetches from the server if online. The fetch runs
 * on a new thread through CallAPI and, on success, stores the JSON and the time and rebuilds the
 * list. That means showMoreApps can run off the UI thread, so it sets the adapter through
 * runOnUiThread. The same JSON also supplies the ac_link and privacy_link values copied into Glob.
 */
package tordarix.myphotoapplock.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import tordarix.myphotoapplock.R;
import tordarix.myphotoapplock.TokanData.CallAPI;
import tordarix.myphotoapplock.TokanData.Glob;
import tordarix.myphotoapplock.TokanData.PreferencesUtils;
import tordarix.myphotoapplock.adapter.AppList_Adapter_splash1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingApps extends Fragment {
    /**
     * Static lists read by the adapter; index i in all three describes the same app, and
     * showMoreApps clears and refills them together.
     */
    public static ArrayList<String> listName = new ArrayList<String>();
    public static ArrayList<String> listUrl = new ArrayList<String>();
    public static ArrayList<String> listIcon = new ArrayList<String>();
    Context mContext;
    RecyclerView grid_More_Apps;
    FrameLayout frameLayout;
    private int totalHours;
    private PreferencesUtils pref;
    /**
     * Set after the first successful fetch, so an empty answer or "data" array does not keep
     * triggering new fetches.
     */
    private boolean isAlreadyCall = false;
    private boolean dataAvailable = false;
    public TrendingApps() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trending_apps, container, false);
        mContext = container.getContext();
        pref = PreferencesUtils.getInstance(mContext);
        grid_More_Apps = (RecyclerView)view.findViewById(R.id.grid_More_Apps);
        // Three columns, scrolling vertically.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 3, LinearLayout.VERTICAL, false);
        grid_More_Apps.setLayoutManager(mLayoutManager);
        setAppInList();
        return view;
    }
    /**
     * Each call starts a new thread, and the request path is "exit_19/" plus the app id. Failure
     * and cancellation do nothing, so the grid and saved time stay as they were and the next
     * opening tries again.
     */
    private void callApiForApplist() {
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String sub_url = "exit_19/" + Glob.appID;
                CallAPI.callGet("", sub_url, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int code, String response) {
                        isAlreadyCall = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        pref.setPrefString("exit_json", response);
                        // The time is saved before setAppInList runs, so the age it computes is 0
                        // hours and it reads the new cache instead of fetching again.
                        setTimeForApp();
                        setAppInList();
                    }
                    @Override
                    public void onFailure(int code, String msg) {

                    }
                    @Override
                    public void onCancelled() {

                    }
                });
            }
        });
        mThread.start();
    }
    private void setAppInList() {
        Calendar c = Calendar.getInstance();
        // Current Time
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        // get saved date
        String savedTime = pref.getPrefString("time_of_get_app_EXIT");
        try {
            Date d1 = df.parse(formattedDate);
            // If the saved time is missing or cannot be parsed, the catch sets the age to 0, so
            // the cached list is used and showMoreApps fetches only when there is no cache.
            Date d2 = df.parse(savedTime);
            long diff = d1.getTime() - d2.getTime();
            // Whole hours, rounded down: 5 h 59 min gives 5 and keeps the cache, 6 h 0 min gives 6
            // and fetches when online; a saved time in the future gives a negative value, which
            // also leads to a fetch.
            totalHours = (int) (diff / (1000 * 60 * 60));
        } catch (Exception e) {
            e.printStackTrace();
            totalHours = 0;
        }
        // total hours difference in currentTime and savedTime
        if (totalHours >= 0 && totalHours < 6) {
            // < 6 no network call, use the saved app list.
            showMoreApps();
        } else {
            // >= 6 fetch the app list again when online.
            if (isOnline())
                callApiForApplist();
            else
                showMoreApps();
        }
    }
    /**
     * Reads the cached JSON, takes the optional links and fills the lists. With no cache it
     * fetches, unless this tab has fetched already.
     */
    private void showMoreApps() {
        String jsonApps = pref.getPrefString("exit_json");
        if (!TextUtils.isEmpty(jsonApps)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonApps);
                // optString gives an empty string for a missing key, so a link absent from the
                // JSON leaves the earlier Glob value in place.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link")))
                    Glob.acc_link = jsonObject.optString("ac_link");
                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link")))
                    Glob.privacy_link= jsonObject.optString("privacy_link");
                // A missing "data" array throws JSONException; the catch then leaves the grid
                // unset and starts no fetch.
                JSONArray mArrayApps = jsonObject.getJSONArray("data");
                if (mArrayApps.length() != 0) {
                    dataAvailable = true;
                    String photo_name, photo_link, photo_icon;
                    listIcon.clear();
                    listName.clear();
                    listUrl.clear();
                    // At most 12 apps: with 20 entries only the first 12 are shown, and with 5 all
                    // 5 are shown.
                    for (int i = 0; i < 12 && i < mArrayApps.length(); i++) {
                        JSONObject jsonob = mArrayApps.getJSONObject(i);
                        // An entry missing any of these keys throws, which ends the loop with the
                        // lists partly filled and no adapter set.
                        photo_name = jsonob.getString("application_name");
                        photo_link = jsonob.getString("application_link");
                        photo_icon = jsonob.getString("icon");
                        System.out.println("photo_name -" + photo_name);
                        System.out.println("photo_link -" + photo_link);
                        System.out.println("photo_icon -" + photo_icon);
                        Log.e(" data ", "photo_name -" + photo_name);
                        Log.e(" data ", "photo_link -" + photo_link);
                        Log.e(" data ", "photo_icon -" + photo_icon);
                        // Icon names are turned into full URLs under a fixed base.
                        listIcon.add("http://images.example/app-icons/" + photo_icon);
                        listName.add(photo_name);

                        listUrl.add(photo_link);

                    }
                    final AppList_Adapter_splash1 adapterApp = new AppList_Adapter_splash1(mContext, listUrl, listIcon, listName);
                    // The adapter is set on the UI thread because this method can also run on the
                    // fetch thread; a tab whose screen is gone by then drops the answer.
                    Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        public void run() {
                            grid_More_Apps.setAdapter(adapterApp);
                        }
                    });
                } else if (!isAlreadyCall) {
                    callApiForApplist();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!isAlreadyCall) {
            callApiForApplist();
        }
    }
    /**
     * Saves the current time in the same pattern that setAppInList parses.
     */
    void setTimeForApp() {
        // get current time
        Calendar c = Calendar.getInstance();
        // format current time
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        pref.setPrefString("time_of_get_app_EXIT", formattedDate);
    }
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
