// Stand-in for Huawei's ad service: a banner is a plain solid bar with its slot id on it.
package com.huawei.hms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class BannerView extends TextView {
    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xF5, 0x7C, 0x00));
        setTextColor(Color.BLACK);
        setMinHeight(120);
    }

    public void setAdId(String adId) {
        setText("AD " + adId);
    }
}
