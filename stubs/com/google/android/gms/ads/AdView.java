// Plain stand-in for the ads library's banner view, with no ad service: a grey placeholder box
// of the ad size's height that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize size) {
        setMinimumHeight(Math.round(size.height * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * This does nothing, and setAdUnitId ignores its argument, unlike the ads library, which
     * requests an ad and shows it in the view.
     */
    public void loadAd(AdRequest request) {
    }
}
