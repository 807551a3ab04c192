/*
 * Settings screen that mirrors boolean and integer entries in the default SharedPreferences onto
 * four toggle buttons, writes each tap straight back with commit(), and routes row taps to other
 * screens. onCreate reads the stored values first, binds the views through FindViewByid, sets each
 * toggle's checked state and only then attaches listeners. As a result, the listeners flip
 * in-memory copies that start out equal to what was stored. The home lock toggle also starts or
 * stops background services and may show a dialog that opens the system screen for setting a
 * device password. Two interstitial ads are prepared on create, and one may be shown when leaving
 * through back.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import applock.suport.act.AppDBHelper;
import applock.suport.act.MyAppLockService;

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.AdType;
import com.adclient.android.sdk.type.ParamsType;
import com.adclient.android.sdk.view.AbstractAdClientView;
import com.adclient.android.sdk.view.AdClientInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import photostudio.galmerix.PhotoDisplayActivity;
import photostudio.galmerix.media.MediaGalleryController;

import utils.ThemeModel;

/**
 * The fields below hold in-memory copies of preference values. Each toggle listener changes the
 * copy and the stored value together, and decides from the copy rather than from the button's
 * checked state.
 */
public class Setting extends Activity {
    ToggleButton tbnewApp,invisiblePatt, tbHomeLock, tbsnapPt;
    TextView txtDB, Cpass, HomeLock, NewApp, txtsnapP, UserPT;
    TextView textView1, textView2;
    ImageView bach_se;
    LinearLayout lncb, lndb, lncp, lnhl, lnSp, lnnewApp, lnsnap;
    SharedPreferences myPrefs2, prefs;
    SharedPreferences.Editor edit;

    /**
     * The initializer value 2 is replaced in onCreate by the stored lock_theme, which defaults to
     * 0 when absent.
     */
    int theme_no = 2;
    private Intent it;

    boolean tbHomeLock_check;
    boolean tbsnapPt_check;
    /**
     * Stored under snapshotss with an inverted meaning: 0 means the snapshot toggle is on, and any
     * other value means it is off.
     */
    int snapshot;

    boolean newapp, invisiblePattern;

    /**
     * There are two separate interstitial objects. One comes from the Google Mobile Ads library
     * and is built and loaded in onCreate. The other comes from the AdClient SDK, is also loaded
     * in onCreate, and is the one shown on back.
     */
    private InterstitialAd mInterstitialAdMob;
    private AdClientInterstitial interstitial;

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity before the next screen is started. The
        // interstitial is then shown on top only if it has finished loading; otherwise leaving
        // shows no ad.
        super.onBackPressed();
        startActivity(new Intent(Setting.this, WhatsAppFakeMainActivity.class));
        finish();
        if (interstitial != null) {
            if (interstitial.isAdLoaded()) {
                interstitial.show();
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // setUpAdClientInterstitial creates the object that load() is called on, so it must run
        // first. Likewise, buildAdmobInterstitial must assign mInterstitialAdMob before
        // loadAdmobAd reads that field.
        setUpAdClientInterstitial();
        interstitial.load();
        mInterstitialAdMob = buildAdmobInterstitial();
        loadAdmobAd();

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prefs.edit();
        // Defaults when a key is absent are snapshotss 1 (snapshot toggle off) and false for the
        // three booleans.
        snapshot = prefs.getInt("snapshotss", 1);
        newapp = prefs.getBoolean("newapp", false);
        tbHomeLock_check = prefs.getBoolean("tbHomeLock_check",false);
        invisiblePattern=prefs.getBoolean("invisiblePattern",false);
        // Views must be bound here, before setChecked and the listener calls below, or those calls
        // would hit null fields.
        FindViewByid();

        // For example, a stored snapshotss of 0 gives tbsnapPt_check true and a checked toggle,
        // while a stored 1, or no entry, gives an unchecked one.
        if (snapshot == 0) {
            tbsnapPt_check = true;
        } else {
            tbsnapPt_check = false;
        }
        tbsnapPt.setChecked(tbsnapPt_check);
        tbnewApp.setChecked(newapp);
        tbHomeLock.setChecked(tbHomeLock_check);
        invisiblePatt.setChecked(invisiblePattern);
        loadMedia();

        // Each toggle listener commits the opposite of its in-memory flag synchronously and then
        // flips the flag, so successive taps alternate true and false starting from what onCreate
        // read.
        invisiblePatt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (invisiblePattern) {
                    edit.putBoolean("invisiblePattern", false);
                    edit.commit();
                    invisiblePattern = false;
                } else {
                    edit.putBoolean("invisiblePattern",true);
                    edit.commit();
                    invisiblePattern = true;
                }
            }
        });

        tbnewApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newapp) {
                    edit.putBoolean("newapp", false);
                    edit.commit();
                    newapp = false;
                } else {
                    edit.putBoolean("newapp", true);
                    edit.commit();
                    newapp = true;
                }
            }
        });

        tbHomeLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning home lock off restarts the app lock service when App lock is on, stops
                // the home lock service unless Lock screen still needs it, reloads the locked list
                // from the database and sets MyAppLockService.reloadLockedList, in that order, before clearing
                // the stored flag.
                if (tbHomeLock_check) {
                    if (prefs.getBoolean("whatsapp", false))
                        Setting.this.startService(new Intent(Setting.this, MyAppLockService.class));
                    if (!prefs.getBoolean("lockScreen", false))
                        Setting.this.stopService(new Intent(Setting.this, MyHomeLockService.class));
                    ThemeModel.locked_list1 = new AppDBHelper(getApplicationContext()).getLockedApps();
                    MyAppLockService.reloadLockedList = true;
                    edit.putBoolean("tbHomeLock_check", false);
                    edit.commit();
                    tbHomeLock_check = false;

                } else {

                        // Turning home lock on starts the home lock service, stores the flag,
                        // resets CkeckHomeLock to 0 and then offers the device password dialog.
                        Setting.this.startService(new Intent(Setting.this, MyHomeLockService.class));

                    edit.putBoolean("tbHomeLock_check", true);
                    edit.commit();
                    tbHomeLock_check = true;
                    edit.putInt("CkeckHomeLock",0);
                    edit.commit();
                    showPermissionDialog();


                }


            }
        });

        tbsnapPt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between 0 and 1 only. For example, a stored 1 becomes 0, which onCreate
                // later reads back as the snapshot option being on.
                if (snapshot == 0) {
                    edit.putInt("snapshotss", 1);
                    edit.commit();
                    snapshot = 1;
                } else {
                    edit.putInt("snapshotss", 0);
                    edit.commit();
                    snapshot = 0;
                }

            }
        });
        // This is read after the listeners are attached but still inside onCreate, before any
        // click can arrive, so the change-password listener always sees the stored theme.
        theme_no = prefs.getInt("lock_theme", 0);


        // Rows that open another screen finish this one, so coming back needs a new Setting to be
        // started. The snapshot row is the exception and keeps this screen on the back stack.
        lncb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Setting.this, PhotoDisplayActivity.class));
                finish();
            }
        });

        lndb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Setting.this, DefaultBackground1.class));
                finish();
            }
        });
        bach_se.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        lncp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // theme_no picks which lock screen activity opens to change the password: 0
                // through 7 each map to one activity, and any other value makes the tap do
                // nothing. All branches pass the same extras: isAnswered and doOpenAct false,
                // isfromchange_pass true, and the sound, vibrate and hide flags read from
                // preferences with defaults true, false and false. The tests are independent ifs,
                // but only one can match because theme_no does not change inside the handler.
                if (theme_no == 0) {
                    it = new Intent(getApplicationContext(), LockActivity_Round.class);
                    it.putExtra("isAnswered", false);
                    it.putExtra("doOpenAct", false);
                    it.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
                    it.putExtra("isfromchange_pass", true);
                    edit.commit();
                    startActivity(it);
                    finish();
                }
                if (theme_no == 1) {
                    it = new Intent(getApplicationContext(), LockActivity_WithoutRound.class);
                    it.putExtra("isAnswered", false);
                    it.putExtra("doOpenAct", false);
                    it.putExtra("s_flag", prefs.getBoolean("sound_chap",true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap",false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap",false));
                    it.putExtra("isfromchange_pass", true);
                    startActivity(it);
                    finish();
                } if (theme_no == 2)
               {
                    it = new Intent(getApplicationContext(), New_Face_Theme_Activity.class);
                    it.putExtra("isAnswered",false);
                    it.putExtra("doOpenAct",false);
                    it.putExtra("s_flag", prefs.getBoolean("sound_chap",true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap",false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap",false));
                    it.putExtra("isfromchange_pass", true);
                    startActivity(it);
                    finish();
                }

                if (theme_no == 3) {
                    it = new Intent(getApplicationContext(), Heart_Activity.class);
                    it.putExtra("isAnswered", false);
                    it.putExtra("doOpenAct", false);
                    it.putExtra("s_flag", prefs.getBoolean("sound_chap",true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap",false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap",false));
                    it.putExtra("isfromchange_pass", true);
                    startActivity(it);
                    finish();
                }
                if (theme_no == 4) {
                    it = new Intent(getApplicationContext(), Round_Round_Activity.class);
                    it.putExtra("isAnswered", false);
                    it.putExtra("doOpenAct", false);
                    it.putExtra("s_flag", prefs.getBoolean("sound_chap",true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap",false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap",false));
                    it.putExtra("isfromchange_pass", true);
                    startActivity(it);
                    finish();
                }
                if (theme_no == 5) {
                    it = new Intent(getApplicationContext(), Them6.class);
                    it.putExtra("isAnswered", false);
                    it.putExtra("doOpenAct", false);
                    it.putExtra("s_flag", prefs.getBoolean("sound_chap",true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap",false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap",false));
                    it.putExtra("isfromchange_pass", true);
                    startActivity(it);
                    finish();
                }
                if (theme_no == 6) {
                    it = new Intent(getApplicationContext(), Theme7.class);
                    it.putExtra("isAnswered", false);
                    it.putExtra("doOpenAct", false);
                    it.putExtra("s_flag", prefs.getBoolean("sound_chap",true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap",false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap",false));
                    it.putExtra("isfromchange_pass", true);
                    startActivity(it);
                    finish();
                }
                if (theme_no == 7) {
                    it = new Intent(getApplicationContext(), Theme8.class);
                    it.putExtra("isAnswered", false);
                    it.putExtra("doOpenAct", false);
                    it.putExtra("s_flag", prefs.getBoolean("sound_chap",true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap",false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap",false));
                    it.putExtra("isfromchange_pass", true);
                    startActivity(it);
                    finish();
                }
            }
        });
        lnhl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Unlike the other rows, this one does not call finish(), so the gallery opens above this
        // screen.
        lnsnap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SnapGallary.class));
            }
        });
        // The font is loaded from assets on each creation and applied to all eight label views
        // bound in FindViewByid.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
        textView2.setTypeface(tf);
        txtDB.setTypeface(tf);
        Cpass.setTypeface(tf);
        HomeLock.setTypeface(tf);
        UserPT.setTypeface(tf);
        NewApp.setTypeface(tf);
        textView1.setTypeface(tf);
        txtsnapP.setTypeface(tf);


    }

    /**
     * Each cast assumes the id in activity_setting has the matching widget type; a mismatch throws
     * ClassCastException during onCreate.
     */
    public void FindViewByid() {
        textView2 = (TextView) findViewById(R.id.txtCB);
        txtDB = (TextView) findViewById(R.id.txtDB);
        Cpass = (TextView) findViewById(R.id.Cpass);
        HomeLock = (TextView) findViewById(R.id.HomeLock);
        UserPT = (TextView) findViewById(R.id.UserPT1);
        NewApp = (TextView) findViewById(R.id.NewApp);
        textView1 = (TextView) findViewById(R.id.textView1);
        txtsnapP = (TextView) findViewById(R.id.txtsnapP);

        lncb = (LinearLayout) findViewById(R.id.lncb);
        lndb = (LinearLayout) findViewById(R.id.lndb);
        lncp = (LinearLayout) findViewById(R.id.lncp);
        lnhl = (LinearLayout) findViewById(R.id.lnhl);
        lnSp = (LinearLayout) findViewById(R.id.lnSp);
        lnnewApp = (LinearLayout) findViewById(R.id.lnnewApp);
        lnsnap = (LinearLayout) findViewById(R.id.lnsnap);

        tbnewApp = (ToggleButton) findViewById(R.id.tbnewApp);
        tbHomeLock = (ToggleButton) findViewById(R.id.tbHomeLock);
        tbsnapPt = (ToggleButton) findViewById(R.id.tbsnapPt);
        invisiblePatt = (ToggleButton) findViewById(R.id.invisiblePatt);
        bach_se = (ImageView) findViewById(R.id.bach_se);

    }

    /**
     * A fresh MediaGalleryController is created on each call and dropped after
     * loadGalleryPhotosAlbums returns, so this activity keeps nothing from it.
     */
    void loadMedia() {
        /***fetch all images and their path one by one**/
        MediaGalleryController galleryController = new MediaGalleryController();
        galleryController.loadGalleryPhotosAlbums(getBaseContext());
    }

    public void showPermissionDialog() {
        // The translucent, title-less, full-screen theme lets the inflated layout define the whole
        // look of the dialog.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.edt_custome_dilog, null);
        dialog.setContentView(layout);
        dialog.show();





        // button3 only closes the dialog. button1 launches the system action for choosing a new
        // device lock password and then closes it. Because no component is named, startActivity
        // throws ActivityNotFoundException if no activity handles that action.
        View no_btn = layout.findViewById(R.id.button3);
        no_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                dialog.dismiss();

            }
        });
        View get_btn = layout.findViewById(R.id.button1);
        get_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {

                Intent intent = new Intent();
                intent.setAction("android.app.action.SET_NEW_PASSWORD");
                startActivity(intent);
                dialog.dismiss();
            }
        });


    }

    /**
     * The listener reloads on close so a fresh ad is ready for the next show; the loaded and
     * opened callbacks do nothing.
     */
    private InterstitialAd buildAdmobInterstitial() {
        InterstitialAd mInterstitialAdMob = new InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.AdMob_InterstitialAd1));
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return mInterstitialAdMob;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial() {

        // Shows only when the ad object exists and has finished loading; otherwise the call has no
        // effect.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    public void setUpAdClientInterstitial() {
        // The configuration is a map keyed by ParamsType. It holds the placement key from a string
        // resource, the interstitial type, a server address, a blue background, centred text, a
        // refresh interval of 30 and a nested map of custom string parameters.
        interstitial = new AdClientInterstitial(Setting.this);
        HashMap<ParamsType, Object> params = new HashMap<ParamsType, Object>();
        params.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_interstitial));
        params.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
        params.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
        params.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
        params.put(ParamsType.TEXT_ALIGN, "center");
        params.put(ParamsType.REFRESH_INTERVAL, 30);
        Map<String, String> customParams = new HashMap<String, String>();
        customParams.put("param", "1234");
        params.put(ParamsType.CUSTOM, customParams);

        interstitial.setConfiguration(params);
        // Every callback only writes a debug line under the tag TestApp; none changes state or
        // shows the ad.
        interstitial.addClientAdListener(new ClientAdListener() {
            // Called when interstitial ad has received successfully
            @Override
            public void onReceivedAd(AbstractAdClientView adView) {
                Log.d("TestApp", "--> Ad received callback (interstitial).");
            }

            // Called when interstitial ad has failed to receive
            @Override
            public void onFailedToReceiveAd(AbstractAdClientView adView) {
                Log.d("TestApp", "--> Ad failed to be received callback (interstitial).");
            }

            // Callback when user clicked on the ad
            @Override
            public void onClickedAd(AbstractAdClientView adView) {
                Log.d("TestApp", "--> Ad show ad screen callback (interstitial).");
            }

            // Informs the client that an ad is loading
            @Override
            public void onLoadingAd(AbstractAdClientView adView, String message) {
                // Reports whether loading had already finished at the moment a loading message
                // arrives.
                if (interstitial.isAdLoaded()) {
                    Log.d("TestApp", "--> Ad loaded (interstitial).");
                } else {
                    Log.d("TestApp", "--> Ad not loaded (interstitial).");
                }
            }

            // Callback when user closed fullscreen ad overlay
            @Override
            public void onClosedAd(AbstractAdClientView adView) {
                Log.d("TestApp", "--> Ad closed callback (interstitial).");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to the ad behind null checks. Pause and destroy run before
        // the superclass call and resume runs after it, so the ad is paused or released while the
        // activity is still valid.
        if (interstitial != null) {
            interstitial.resume();
        }

    }

    @Override
    protected void onPause() {
        if (interstitial != null) {
            interstitial.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (interstitial != null) {
            interstitial.destroy();
        }
        super.onDestroy();
    }
}
