// Stand-in for the AdClient SDK's ad types, which are not served here.
package com.adclient.android.sdk.type;

public enum AdType {
    INTERSTITIAL
}
