/*
 * Base activity that plays a slide-to-left transition when created through either onCreate
 * overload, and a slide-to-right one when it pauses because it is finishing, so screens extending
 * it slide in and out.
 */
package com.garrerex.dict;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.annotation.NavigationBarSync;

@NavigationBarSync
public class SlideActivity extends DictBaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Utils.activityTransitionToLeft(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFinishing()) {
            Utils.activityTransitionToRight(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

        Utils.activityTransitionToLeft(this);
    }
}
