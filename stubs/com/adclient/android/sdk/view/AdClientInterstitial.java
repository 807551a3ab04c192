// Stand-in for the AdClient SDK's interstitial, which is not served here: it never loads an ad,
// load() tells the listener that none was received, isAdLoaded() stays false and show() does nothing.
package com.adclient.android.sdk.view;

import android.content.Context;

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.ParamsType;

import java.util.Map;

public class AdClientInterstitial extends AbstractAdClientView {
    private ClientAdListener listener;

    public AdClientInterstitial(Context context) {
        super(context);
    }

    public void setConfiguration(Map<ParamsType, Object> configuration) {
    }

    public void addClientAdListener(ClientAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onFailedToReceiveAd(this);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
