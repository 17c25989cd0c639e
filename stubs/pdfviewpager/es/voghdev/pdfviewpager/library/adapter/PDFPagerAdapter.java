/*
 * Stand-in, written for this app, for the PdfViewPager library's PDFPagerAdapter, which no package
 * registry here serves. It holds only what DoublePDFPagerAdapter and PdfViewerActivity use: it
 * opens the file with PdfRenderer, shows one page per position in view_pdf_page's imageView with
 * PhotoView zoom, and closes the renderer.
 */
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bradario.ifm.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PDFPagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnMatrixChangedListener {
    /** Pixels rendered per PDF point. */
    private static final float DEFAULT_QUALITY = 2.0f;

    protected PdfRenderer renderer;
    protected float renderQuality = DEFAULT_QUALITY;
    protected LayoutInflater inflater;
    protected BitmapContainer bitmapContainer;
    protected PdfScale scale = new PdfScale();
    protected SparseArray<WeakReference<PhotoViewAttacher>> attachers = new SparseArray<>();
    protected View.OnClickListener pageClickListener = view -> { };

    /**
     * A file that can't be opened leaves the renderer null, and the pager shows no page.
     */
    public PDFPagerAdapter(Context context, String pdfPath) {
        inflater = LayoutInflater.from(context);
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        bitmapContainer = new BitmapContainer(renderer, renderQuality);
    }

    protected PdfRenderer.Page getPDFPage(PdfRenderer renderer, int position) {
        return renderer.openPage(position);
    }

    @Override
    public int getCount() {
        return renderer != null ? renderer.getPageCount() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View item = inflater.inflate(R.layout.view_pdf_page, container, false);
        ImageView imageView = item.findViewById(R.id.imageView);

        if (renderer != null && position < getCount()) {
            PdfRenderer.Page page = getPDFPage(renderer, position);
            Bitmap bitmap = bitmapContainer.get(position);
            bitmap.eraseColor(0xFFFFFFFF);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();

            PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            attacher.setScale(scale.getScale(), scale.getCenterX(), scale.getCenterY(), true);
            attacher.setOnMatrixChangeListener(this);
            attachers.put(position, new WeakReference<>(attacher));
            imageView.setImageBitmap(bitmap);
            attacher.setOnPhotoTapListener((view, x, y) -> pageClickListener.onClick(view));
            attacher.update();
        }
        container.addView(item, 0);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        attachers.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Each page keeps its own zoom; new pages open at the scale they started with.
     */
    @Override
    public void onMatrixChanged(RectF rect) {
    }

    public void close() {
        if (bitmapContainer != null) {
            bitmapContainer.clear();
        }
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    /**
     * The zoom that a page opens with.
     */
    protected static class PdfScale {
        private final float scale = 1f;
        private final float centerX = 0f;
        private final float centerY = 0f;

        public float getScale() {
            return scale;
        }

        public float getCenterX() {
            return centerX;
        }

        public float getCenterY() {
            return centerY;
        }
    }

    /**
     * Three page bitmaps, the size of page 0 at the render quality, reused by position modulo 3.
     */
    protected static class BitmapContainer {
        private final Bitmap[] bitmaps = new Bitmap[3];
        private final int width;
        private final int height;

        BitmapContainer(PdfRenderer renderer, float quality) {
            int w = 1, h = 1;
            if (renderer.getPageCount() > 0) {
                PdfRenderer.Page page = renderer.openPage(0);
                w = (int) (page.getWidth() * quality);
                h = (int) (page.getHeight() * quality);
                page.close();
            }
            width = w;
            height = h;
        }

        public Bitmap get(int position) {
            int slot = position % bitmaps.length;
            if (bitmaps[slot] == null) {
                bitmaps[slot] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return bitmaps[slot];
        }

        void clear() {
            for (int i = 0; i < bitmaps.length; i++) {
                if (bitmaps[i] != null) {
                    bitmaps[i].recycle();
                    bitmaps[i] = null;
                }
            }
        }
    }
}
