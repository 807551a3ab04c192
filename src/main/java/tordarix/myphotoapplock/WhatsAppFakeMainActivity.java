/*
 * The main screen. Two buttons open the theme list and the settings. Two switches save their state
 * in the default preferences and start or stop services. A pager shows the tabs from
 * BackFragmentPagerAdapter. Both switches share one Editor and commit on every change.
 */
package tordarix.myphotoapplock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import applock.suport.act.AppDBHelper;
import applock.suport.act.MyAppLockService;

import tordarix.myphotoapplock.adapter.BackFragmentPagerAdapter;

import utils.ThemeModel;

/**
 * The main screen: Lock themes and Settings, the "Lock screen" and "App lock" switches that
 * ScreenReceiver reads, and the More apps tabs.
 */
public class WhatsAppFakeMainActivity extends AppCompatActivity {

    SharedPreferences prefs;
    SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_fake_main);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // One editor is reused by both switches, and each change is committed at once.
        edit = prefs.edit();

        findViewById(R.id.main_lock_themes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WhatsAppFakeMainActivity.this, LockThemesActivity.class));
            }
        });

        findViewById(R.id.main_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WhatsAppFakeMainActivity.this, Setting.class));
            }
        });

        Switch lockScreen = (Switch) findViewById(R.id.main_lock_screen);
        // The saved state is set before the listener is attached, so restoring it does not fire
        // the listener or start the service.
        lockScreen.setChecked(prefs.getBoolean("lockScreen", false));
        lockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                edit.putBoolean("lockScreen", isChecked);
                edit.commit();
                // Turning the switch off only stores false; no service is stopped in this branch.
                if (isChecked) {
                    // MyHomeLockService registers ScreenReceiver, which opens the lock on screen off
                    startService(new Intent(WhatsAppFakeMainActivity.this, MyHomeLockService.class));
                }
            }
        });

        Switch appLock = (Switch) findViewById(R.id.main_app_lock);
        appLock.setChecked(prefs.getBoolean("whatsapp", false));
        appLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                edit.putBoolean("whatsapp", isChecked);
                edit.commit();
                Intent service = new Intent(WhatsAppFakeMainActivity.this, MyAppLockService.class);
                if (isChecked) {
                    // as ScreenReceiver does on screen on
                    ThemeModel.locked_list1 = new AppDBHelper(WhatsAppFakeMainActivity.this).getLockedApps();
                    MyAppLockService.reloadLockedList = true;
                    startService(service);
                } else {
                    // Turning app lock off stops the service as well as storing false.
                    stopService(service);
                }
            }
        });

        ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
        // The support fragment manager matches the AppCompatActivity base of this screen.
        pager.setAdapter(new BackFragmentPagerAdapter(this, getSupportFragmentManager()));
    }
}
