package com.bradario.ifm.base;

import android.os.Bundle;
import android.view.MenuItem;

/**
 * A screen opened from the grid: immersive like its parent, with an up arrow in the action bar
 * that returns from the screen.
 */
public class ImmersiveSubActivity extends ImmersiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens with their own toolbar have no action bar yet; they enable the arrow themselves.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
