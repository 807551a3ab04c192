/*
 * Shows a three-column grid of apps taken from a JSON answer cached in preferences, and fetches a
 * new answer when the cached one is six hours old or older. onCreateView calls setAppInList, which
 * decides between parsing the cache in showMoreApps and starting callApiForApplist on a background
 * thread; a successful fetch stores the answer and its time, then goes back through setAppInList,
 * which now finds the cache 0 hours old and parses it. The preference keys are shared with HotApps
 * and ToolsApps, so whichever of these tabs fetches refreshes the cache and its six-hour window
 * for the others. This tab shows entries 12 to 20 of the "data" array.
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

public class NewApps extends Fragment {



    FrameLayout frameLayout;
    Context mContext;
    RecyclerView grid_More_Apps;
    /**
     * Static lists shared by every instance of this class; each parse empties and refills them,
     * and the adapter is given these same objects.
     */
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    private PreferencesUtils pref;
    private int totalHours;
    /**
     * Belongs to this instance only, so a newly created fragment may fetch again for an empty
     * cache.
     */
    private boolean isAlreadyCall = false;
    private boolean dataAvailable = false;

    public NewApps() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_new_apps, container, false);
        // pref and grid_More_Apps are both used inside setAppInList, so they are assigned before
        // it is called.
        mContext = container.getContext();
        pref = PreferencesUtils.getInstance(mContext);
        grid_More_Apps = (RecyclerView) v.findViewById(R.id.grid_More_Apps);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        grid_More_Apps.setLayoutManager(gridLayoutManager);
        setAppInList();

        return v;
    }

    private void callApiForApplist() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Errors and cancellation are dropped: the grid keeps its current contents and
                // nothing retries the request.
                CallAPI.callGet("", "exit_19/" + Glob.appID, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        // Set before reparsing so an empty answer or "data" array does not trigger
                        // another fetch, which would loop.
                        isAlreadyCall = true;
                        System.out.println("Response-" + msg);
                        System.out.println("Code-" + code);
                        // The answer is stored before the time so that the next setAppInList sees
                        // a 0-hour age and parses this answer rather than fetching again.
                        pref.setPrefString("exit_json", msg);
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
        }).start();

    }

    private void setAppInList() {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String cur_time = df.format(c.getTime());
        String time = pref.getPrefString("time_of_get_app_EXIT");
        try {
            Date d1 = df.parse(cur_time);
            Date d2 = df.parse(time);
            long diff = d1.getTime() - d2.getTime();
            // Truncated to whole hours: stored at 08:30, the cache is 5 hours old at 14:29 and 6
            // at 14:30, when it becomes stale.
            totalHours = (int) (diff / (60 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            // With no stored time, or one that fails to parse, the age becomes 0 and the cache
            // path runs; an empty cache then triggers a fetch.
            totalHours = 0;
        }

        // A negative age, from a device clock moved back before the stored time, falls to the
        // stale branch.
        if (totalHours >= 0 && totalHours < 6) {
            showMoreApps();
        } else {
            if (isOnline()) {
                callApiForApplist();
            } else {
                // Without a network, the stale cache is shown instead of leaving the grid empty.
                showMoreApps();
            }
        }

    }

    private void showMoreApps() {

        String res = pref.getPrefString("exit_json");

        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject mainJson = new JSONObject(res);

                // Only non-empty link values replace the shared Glob fields; an answer without
                // them keeps the earlier values.
                if (mainJson.optString("ac_link") != null && !TextUtils.isEmpty(mainJson.optString("ac_link"))) {
                    Glob.acc_link = mainJson.optString("ac_link");
                }

                if (mainJson.optString("privacy_link") != null && !TextUtils.isEmpty(mainJson.optString("privacy_link"))) {
                    Glob.privacy_link = mainJson.optString("privacy_link");
                }

                // Without a "data" key this throws JSONException; the catch below prints it, and
                // the grid gets no adapter and no fetch starts.
                JSONArray jsonArray = mainJson.getJSONArray("data");

                if (jsonArray.length() != 0) {
                    dataAvailable = true;
                    listIcon.clear();
                    listName.clear();
                    listUrl.clear();
                    // Slice of up to 9 items, indices 12 to 20, as far as the array goes.
                    for (int i = 12; i <21 && i < jsonArray.length(); i++) {

                        JSONObject jb = jsonArray.getJSONObject(i);

                        // An entry missing any of these keys throws, ending the parse with the
                        // lists partly filled and no adapter set.
                        String photo_name = jb.getString("application_name");
                        String photo_link = jb.getString("application_link");
                        String photo_icon = jb.getString("icon");

                        System.out.println("photo_name -" + photo_name);
                        System.out.println("photo_link -" + photo_link);
                        System.out.println("photo_icon -" + photo_icon);
                        Log.e(" data ", "photo_name -" + photo_name);
                        Log.e(" data ", "photo_link -" + photo_link);
                        Log.e(" data ", "photo_icon -" + photo_icon);

                        // The answer carries only the icon's file name, so a fixed image base URL
                        // is put in front of it.
                        listIcon.add("http://images.example/images/" + photo_icon);
                        listName.add(photo_name);
                        listUrl.add(photo_link);
                    }

                    final AppList_Adapter_splash1 adapterApp = new AppList_Adapter_splash1(mContext, listUrl, listIcon, listName);
                    // This can run on the fetch thread, so the adapter is attached on the UI
                    // thread; a tab whose screen is gone by then drops the answer.
                    Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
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
            // An empty cache fetches, even offline, unless this tab has fetched already (an empty
            // answer would loop); failures are ignored silently.
            callApiForApplist();
        }
    }

    void setTimeForApp() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String cur_time = df.format(c.getTime());
        pref.setPrefString("time_of_get_app_EXIT", cur_time);
    }

    public boolean isOnline() {
        // Goes through getActivity(), so this runs only while the fragment is attached.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }


}
