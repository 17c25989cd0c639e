package com.bradario.ifm;

import static com.bradario.ifm.TestSupport.app;
import static com.bradario.ifm.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bradario.ifm.main.GridActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way its users do, with Robolectric as the host: MainActivity through the
 * manifest's launcher intent, on to the grid and its background sync, then prints the cells each
 * row shows. Not part of the test run; the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        waitFor("the grid", main::isFinishing);
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The sync ends with or without a data server; the grid is redrawn right after.
        waitFor("the background sync", () -> App.getConfig().getLastUpdate() > 0);
        long redrawn = System.currentTimeMillis() + 500;
        waitFor("the redrawn grid", () -> System.currentTimeMillis() > redrawn);

        System.out.println("Data server: " + BuildConfig.SERVER_URL);
        for (int row = 0; row < 4; row++) {
            System.out.println("Row " + (row + 1) + ": " + String.join(" | ", TestSupport.rowLabels(grid, row)));
        }
    }
}
