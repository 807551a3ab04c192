/*
 * Keeps a ScreenReceiver registered for screen-on and screen-off broadcasts for as long as this
 * started service runs. onCreate registers it, sets ThemeModel.startservice and records the
 * registration in the registered flag. onStartCommand registers again only when that flag is
 * false. onDestroy unregisters and sends a restart broadcast.
 */
package tordarix.myphotoapplock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import applock.suport.act.ScreenReceiver;

import utils.ThemeModel;

@SuppressWarnings("deprecation")
public class MyHomeLockService extends Service {
	boolean flag;
	boolean homelock;
	SharedPreferences prefs;
	BroadcastReceiver mReceiver;
	/**
	 * Tracks whether mReceiver is currently registered, so onStartCommand does not register it
	 * twice and onDestroy only unregisters when needed.
	 */
	boolean registered;
	IntentFilter filter;
	SharedPreferences.Editor edit;
	
	@Override
	public IBinder onBind(Intent intent) {

		// Binding is not supported; the service only runs through start commands.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		edit = prefs.edit();
		filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF); 
		ThemeModel.startservice = true;
		mReceiver = new ScreenReceiver();
		registerReceiver(mReceiver,filter);
		registered = true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			flag = true;
			if (flag) {

				// onCreate has registered the receiver already; registering it again would hand
				// ScreenReceiver each screen broadcast once more for every start command.
				if (!registered) {

					registerReceiver(mReceiver, filter);
					registered = true;
					Log.d("main", "Registering...");
				}

			} else {
				if(mReceiver.isOrderedBroadcast() ==  true)
				{
					unregisterReceiver(mReceiver);

					Log.d("main", "Unregistere.....");
				}

			}
		} catch (Exception e) {
		}

		// START_STICKY asks the system to recreate the service after it is killed for memory.
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	 try{
		 if(registered){
			 
			 unregisterReceiver(mReceiver);
		 }
	 }catch(Exception e){
		 
	 }
		// Sent after unregistering, for any receiver that listens for this action.
		sendBroadcast(new Intent("SCREEN_RECIEVER_RESTART_SERVICE"));
	}
}
