package com.talrilio.lib.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityHelper {

    private Context mContext;

    public ConnectivityHelper(Context context) {
        mContext = context;
    }

    /**
     * True when the active network is connected and is Wi-Fi (counted if wifi) or mobile (counted
     * if mobile).
     */
    public boolean isNetworkConnected(boolean wifi, boolean mobile) {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return (wifi && info.getType() == ConnectivityManager.TYPE_WIFI)
                || (mobile && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }
}
