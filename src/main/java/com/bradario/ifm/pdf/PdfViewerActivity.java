/*
 * Opens the PDF named by the intent extras in a ViewPager. buildIntent packs path, title and the
 * two-page flag; onCreate reads them back, picks DoublePDFPagerAdapter for spreads or
 * PDFPagerAdapter for single pages, and onDestroy closes that adapter.
 */
package com.bradario.ifm.pdf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.bradario.ifm.R;
import com.bradario.ifm.base.ImmersiveSubActivity;

import es.voghdev.pdfviewpager.library.adapter.DoublePDFPagerAdapter;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

/**
 * Pages through one PDF file: a page per position, or spreads of two pages for a "double" PDF.
 */
public class PdfViewerActivity extends ImmersiveSubActivity {
    /**
     * These keys tie buildIntent to onCreate; the tests read the path back under the literal
     * "path".
     */
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TWO_PAGES = "twoPages";

    private PDFPagerAdapter adapter;

    /**
     * path is the absolute path of the PDF file.
     */
    public static Intent buildIntent(Context context, String path, String title, boolean twoPages) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TWO_PAGES, twoPages);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));

        String path = getIntent().getStringExtra(EXTRA_PATH);
        // A missing flag reads as false, giving one page per position.
        adapter = getIntent().getBooleanExtra(EXTRA_TWO_PAGES, false)
                ? new DoublePDFPagerAdapter(this, path)
                : new PDFPagerAdapter(this, path);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is set in onCreate, so it exists here; close is called once, when the screen is
        // destroyed.
        adapter.close();
    }
}
