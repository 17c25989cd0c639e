/*
 * Checks the news screen reached from the grid's News cell. The entries of a news file show in
 * file order, the German file is read under a German locale, and the empty note shows when there
 * is no news. openNews installs the bundled data, copies the chosen catalog files over it,
 * reloads, clicks the cell, and then builds NewsActivity from the intent that click recorded.
 */
package com.bradario.ifm;

import static com.bradario.ifm.TestSupport.app;
import static com.bradario.ifm.TestSupport.clickCell;
import static com.bradario.ifm.TestSupport.copyFromCatalog;
import static com.bradario.ifm.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bradario.ifm.main.GridActivity;
import com.bradario.ifm.news.NewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

/** The news list. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void newsCellListsTheNewsInOrder() {
        NewsActivity news = openNews("news.json");
        RecyclerView list = news.findViewById(R.id.recycler);
        // texts binds every position into a fresh holder, so all three entries are read even if
        // the recycler has laid out fewer of them.
        assertEquals(Arrays.asList("New: Compressor A1", "Service days", "Catalogue 2026"), texts(list, R.id.title));
        assertEquals("Meet our service team at the plant in spring.", texts(list, R.id.text).get(1));
        assertEquals(View.GONE, news.findViewById(R.id.emptyroom).getVisibility());
    }

    @Test
    @Config(qualifiers = "de")
    public void underAGermanLocaleTheGermanNewsShow() {
        // Only news.de.json is copied here, so the first title can come only from that file.
        RecyclerView list = openNews("news.de.json").findViewById(R.id.recycler);
        assertEquals("Neu: Kompressor A1", texts(list, R.id.title).get(0));
    }

    @Test
    public void anEmptyOrMissingListShowsTheEmptyNote() {
        // With no catalog file copied, the grid runs on the bundled data alone, and the empty note
        // is expected there.
        assertEquals(View.VISIBLE, openNews().findViewById(R.id.emptyroom).getVisibility());
        // The second check runs after news.json is removed from the files dir and the data is
        // reloaded.
        new File(app().getFilesDir(), "news.json").delete();
        app().reloadData();
        assertEquals(View.VISIBLE, openNews().findViewById(R.id.emptyroom).getVisibility());
    }

    private static NewsActivity openNews(String... catalogFiles) {
        TestSupport.installBundledData();
        copyFromCatalog(catalogFiles);
        app().reloadData();
        GridActivity grid = TestSupport.startGrid();
        clickCell(grid, "News");
        // getNextStartedActivity pops the intent the cell click recorded, and setup() runs the
        // activity through create, start and resume.
        return Robolectric.buildActivity(NewsActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }
}
