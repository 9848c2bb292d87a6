package com.garrerex.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.garrerex.dict.Interface.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchConsentThenMainScreenWithFiveTabs() throws Exception {
        AppHost.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.garrerex.dict", MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity activity = controller.get();
        View privacy = activity.findViewById(R.id.privacyLayout);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        activity.findViewById(R.id.btnAgreeContinue).performClick();

        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(AppHost.settle(() -> nav.getVisibility() == View.VISIBLE, 30000));
        // a second launch skips the privacy panel
        MainActivity second = AppHost.startMain();
        assertEquals(View.GONE, second.findViewById(R.id.privacyLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.splashLayout).getVisibility());
        assertEquals(5, nav.getMenu().size());
        assertEquals(R.id.navigation_search, nav.getSelectedItemId());
        assertFalse(Utils.sArrBtItems.isEmpty());
    }
}
