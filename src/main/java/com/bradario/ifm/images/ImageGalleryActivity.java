/*
 * Shows a full-screen, swipeable gallery of image file names passed in through its launch Intent.
 * Callers build that Intent with one of the two buildIntent factories, either from a Product's
 * image list or from ImageData items plus the name of the image to open first. onCreate reads the
 * list, resolves the starting position by name, and initPager gives each page an ImageFullFragment
 * for one name. A dot indicator appears only for short lists.
 */
package com.bradario.ifm.images;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.bradario.ifm.R;
import com.bradario.ifm.base.ImageFullFragment;
import com.bradario.ifm.base.ImmersiveSubActivity;
import com.bradario.ifm.model.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.relex.circleindicator.CircleIndicator;

public class ImageGalleryActivity extends ImmersiveSubActivity {

    /**
     * Intent extra keys shared by the buildIntent factories and onCreate; renaming one on only one
     * side breaks reading of the extras.
     */
    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_SELECTED_IMAGE_NAME = "selectedImageName";
    private static final int INDICATOR_SIZE_THRESHOLD = 10;

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;

    private ArrayList<String> images;
    private int startIndex;

    /**
     * Carries only the product's image names and no selected name, so the gallery opens at index
     * 0.
     */
    public static Intent buildIntent(Context context, Product product) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);

        // Copied into an ArrayList because putStringArrayListExtra requires that concrete type.
        ArrayList<String> imageList = new ArrayList<>(product.getImages().size());
        imageList.addAll(product.getImages());

        intent.putStringArrayListExtra(EXTRA_IMAGES, imageList);
        return intent;
    }

    /**
     * Stores file names in the order of imageData; selectedImageName picks the first page only if
     * it equals one of those names, otherwise the gallery starts at index 0.
     */
    public static Intent buildIntent(Context context, List<ImageData> imageData, String selectedImageName) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);

        ArrayList<String> imageList = new ArrayList<>(imageData.size());
        for (ImageData data: imageData) {
            imageList.add(data.getFilename());
        }

        intent.putStringArrayListExtra(EXTRA_IMAGES, imageList);
        intent.putExtra(EXTRA_SELECTED_IMAGE_NAME, selectedImageName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_gallery);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails at once if setSupportActionBar left no action bar, rather than at a
        // later null dereference.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        AppBarLayout layout = findViewById(R.id.appbar);
        // bringToFront moves the app bar to the end of its parent's child list, so it is drawn
        // above the views declared after it.
        layout.bringToFront();

        // Binding must run before initPager, which reads the pager and indicator fields.
        ButterKnife.bind(this);

        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        startIndex = findStartIndex(images, getIntent().getStringExtra(EXTRA_SELECTED_IMAGE_NAME));
        initPager();
    }

    private void initPager() {
        // Pages are created on demand per position, and getCount follows the images list, so that
        // list must not change after setAdapter without notifying the adapter.
        PagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImageFullFragment.createInstance(images.get(position));
            }

            @Override
            public int getCount() {
                return images.size();
            }
        };
        pager.setAdapter(adapter);

        // Fewer than 10 images bind the indicator to the pager; 10 or more hide it. For example, 9
        // images show 9 dots and 10 images show none.
        if (images.size() < INDICATOR_SIZE_THRESHOLD) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(pager);
        } else {
            indicator.setVisibility(View.GONE);
        }
        // Called after setAdapter because ViewPager needs an adapter and a page count before it
        // can move to a position.
        pager.setCurrentItem(startIndex);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, and the result always comes from the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the first index whose name equals selectedImageName, or 0 when it is null or absent;
     * for example, names [a.jpg, b.jpg] with "b.jpg" give 1. The loop reads the images field, so
     * onCreate must assign it before calling.
     */
    private int findStartIndex(List<String> images, String selectedImageName) {
        int startIndex = 0;

        if (selectedImageName == null) {
            return startIndex;
        }

        for (int i = 0; i < this.images.size(); i++) {
            if (selectedImageName.equals(this.images.get(i))) {
                startIndex = i;
                break;
            }
        }
        return startIndex;
    }
}
