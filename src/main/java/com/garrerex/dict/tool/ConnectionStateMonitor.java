package com.garrerex.dict.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Watches the network while started and tells the user when the device has lost its last
 * connection.
 */
public class ConnectionStateMonitor extends ConnectivityManager.NetworkCallback {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ConnectivityManager mConnectivityManager;
    private Context mAppContext;

    public void start(Context context) {
        // A callback may be registered only once.
        if (mConnectivityManager != null) return;
        mAppContext = context.getApplicationContext();
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        mConnectivityManager.registerNetworkCallback(request, this);
    }

    public void stop(Context context) {
        if (mConnectivityManager == null) return;
        mConnectivityManager.unregisterNetworkCallback(this);
        mConnectivityManager = null;
    }

    @Override
    public void onLost(Network network) {
        ConnectivityManager cm = mConnectivityManager;
        if (cm == null) return;
        // Losing one network while another is still up (Wi-Fi to mobile data) is no loss.
        NetworkInfo active = cm.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            mMainHandler.post(() -> Toast.makeText(mAppContext, "网络连接已断开，请检查网络设置", Toast.LENGTH_SHORT).show());
        }
    }
}
