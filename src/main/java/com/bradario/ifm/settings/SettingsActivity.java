package com.bradario.ifm.settings;

import android.os.Bundle;

import com.bradario.ifm.R;
import com.bradario.ifm.base.ImmersiveSubActivity;

/**
 * Hosts the settings list, SettingsStaffFragment.
 */
public class SettingsActivity extends ImmersiveSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new SettingsStaffFragment())
                    .commit();
        }
    }
}
