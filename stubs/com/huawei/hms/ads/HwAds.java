// Stand-in for Huawei's ad service: starting it only logs; no ads are fetched.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

public class HwAds {
    public static void init(Context context) {
        Log.i("HwAds", "init " + context.getPackageName());
    }
}
