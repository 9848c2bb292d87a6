/*
 * Handles the "com.download.cancelled" broadcast by passing the URL in the "TAG" extra to a.b.a.
 * An empty URL is only logged, and anything thrown inside the try block is printed instead of
 * escaping onReceive.
 */
package com.download.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import e.d.a.a;
import e.d.a.g_2;

import java.util.Objects;

public class NotificationCancelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String url;
        // Any other action is ignored.
        if (action.equals("com.download.cancelled")) {
            try {
                url = intent.getStringExtra("TAG");
                // TextUtils.isEmpty is true for both a missing (null) extra and a zero-length one.
                if (!TextUtils.isEmpty(url)) {
                    a.b.a(url);
                } else {
                    Objects.requireNonNull(g_2.b);
                    Log.e(action, " error url empty");
                }
            } catch (Throwable e) {
                Objects.requireNonNull(g_2.b);
                e.printStackTrace();
            }
        }
    }
}
