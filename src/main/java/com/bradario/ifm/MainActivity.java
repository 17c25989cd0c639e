/*
 * Shows the start layout, then on a background thread extracts assets and loads data only if no
 * product cells are loaded yet, opens GridActivity and finishes itself so going back does not
 * return here.
 */
package com.bradario.ifm;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bradario.ifm.main.GridActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Thread t = new Thread(() -> {
            App app = (App) getApplication();
            if (app.getProductCells() == null) {
                app.extractAssets();
                app.reloadData();
            }
            Intent i = new Intent(MainActivity.this, GridActivity.class);
            startActivity(i);
            finish();
        });

        t.start();
    }
}
