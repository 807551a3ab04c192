// Stand-in for the AdClient SDK, which is not served here: a plain view that never shows an ad.
package com.adclient.android.sdk.view;

import android.content.Context;
import android.view.View;

public abstract class AbstractAdClientView extends View {
    public AbstractAdClientView(Context context) {
        super(context);
    }
}
