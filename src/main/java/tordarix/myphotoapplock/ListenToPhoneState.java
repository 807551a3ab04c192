/*
 * Pauses the lock service during incoming calls. Ringing stops HomeLockService and records whether
 * it was actually running, and the next idle state restarts it only in that case.
 */
package tordarix.myphotoapplock;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class ListenToPhoneState extends PhoneStateListener {

    /**
     * True only between a ringing state that really stopped a running service and the idle state
     * that follows; stopService returns false when no service was running, so idle then leaves the
     * service off.
     */
    boolean callEnded = false;
    Context context;

    public ListenToPhoneState(Context context){
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch(state){
            case TelephonyManager.CALL_STATE_RINGING://phone is ringing
                callEnded = true;
               if(context.stopService(new Intent(context, HomeLockService.class))){
                    callEnded=true;
                } else callEnded=false;
                break;
            case TelephonyManager.CALL_STATE_IDLE://neither ringing nor on a call
                try {
                    if (callEnded){
                        // Cleared before restarting so that a repeated idle callback does not
                        // start the service a second time.
                        callEnded = false;
                        context.startService(new Intent(context, HomeLockService.class));
                    } else return;
                } catch (Exception e) {
                    return;
                } }
    }
}
