package com.garrerex.dict;

import android.os.Bundle;

import com.garrerex.dict.annotation.NavigationBarSync;
import com.garrerex.dict.databinding.ActivityFeedbackBinding;

/**
 * The feedback screen: the feedback form of SettingsActivity.FeedbackFragment (R.xml.feedback,
 * FeedbackPreference) under the screen's own header, in the container R.id.settings as on the
 * settings screen.
 */
@NavigationBarSync
public class FeedbackActivity extends SlideActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFeedbackBinding binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.settingTitle.setText("意见反馈");
        binding.btnBack.setOnClickListener(v -> onBackPressed());
        // After a re-creation the fragment manager has restored the form already.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings, new SettingsActivity.FeedbackFragment())
                    .commit();
        }
    }
}
