/*
 * Builds the download area as a pager of tabs. The activity inflates its layout, binds the
 * toolbar, tabs and pager with ButterKnife, then gives the pager an adapter that makes one
 * fragment per position and names each tab from TITLES. The tab layout takes its tabs from the
 * pager, so tab count and titles come only from that adapter.
 */
package com.bradario.ifm.downloads;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradario.ifm.R;
import com.bradario.ifm.base.ImmersiveSubActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

/**
 * The download area: one tab each for products, catalogs, videos and the presentation.
 */
public class DownloadActivity extends ImmersiveSubActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * The length of this array is the page count and position indexes it for the title, so a new
     * tab needs both a title here and a case in getItem.
     */
    private static final int[] TITLES = {R.string.tab_products, R.string.tab_catalogs,
            R.string.tab_videos, R.string.tab_presentation};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        // Binding must come after setContentView, since the bound views live in that layout.
        ButterKnife.bind(this);

        // The layout's toolbar becomes the action bar only here; the base class found no action
        // bar in its onCreate, so the up arrow is enabled on the next line instead.
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.lable_download);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab's fragment is resumed;
        // the others stay started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new DownloadProductsFragment();
                    case 1:
                        return new DownloadCatalogsFragment();
                    case 2:
                        return new DownloadVideoFragment();
                    // Position 3, the fourth title, and any position past it get
                    // DownloadUpFragment.
                    default:
                        return new DownloadUpFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        // Called after setAdapter so the tabs are filled from the adapter's getCount and
        // getPageTitle.
        tabs.setupWithViewPager(pager);
    }
}
