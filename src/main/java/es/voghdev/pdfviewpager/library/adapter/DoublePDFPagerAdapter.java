/*
 * Shows a PDF in a pager as a book: the first page alone, then the pages paired side by side, and
 * the last page alone when the page count is even. The constructor takes the page size from page 0
 * once. Each spread is drawn into one of three shared double-width bitmaps, picked by position.
 * Every item gets a PhotoViewAttacher that starts at the shared scale and reports zoom changes
 * back to this adapter. Taps go to the page click listener.
 */
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradario.ifm.R;

import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DoublePDFPagerAdapter extends PDFPagerAdapter {

    private PdfRendererParams params;
    /**
     * Ring of three spread buffers, filled lazily. Positions three apart, such as 1 and 4, reuse
     * the same bitmap.
     */
    private final Bitmap[] doublePages = new Bitmap[3];

    public DoublePDFPagerAdapter(Context context, String pdfPath) {
        super(context, pdfPath);
        // The params must be set here, because every spread bitmap and its half-rects are sized
        // from them.
        extractPdfParamsFromFirstPage(renderer, renderQuality);
    }

    private void extractPdfParamsFromFirstPage(PdfRenderer pdfRenderer, float renderQuality) {
        PdfRenderer.Page page = this.getPDFPage(pdfRenderer, 0);
        this.params = new PdfRendererParams();
        this.params.setWidth((int) (page.getWidth() * renderQuality));
        this.params.setHeight((int) (page.getHeight() * renderQuality));

        // PdfRenderer allows only one open page at a time, so the page is closed before any other
        // page is opened.
        page.close();
    }

    @Override
    public void close() {
        super.close();
        // Recycles and clears each spread buffer, so a later getDoublePage would allocate a new
        // one.
        for (int i = 0; i < doublePages.length; i++) {
            if (doublePages[i] != null) {
                doublePages[i].recycle();
                doublePages[i] = null;
            }
        }
    }

    @Override
    public int getCount() {
        // Page 0 plus one position per pair: 5 pages give 3 positions (0, 1-2, 3-4), and 4 pages
        // also give 3 (0, 1-2, 3).
        return 1 + super.getCount() / 2;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        if (position == 0) {
            return getFirstPage(collection);
        } else if (position == getCount() - 1 && super.getCount() % 2 == 0) {
            return getLastPage(collection);
        }

        return getDoublePage(collection, position);
    }

    private Object getDoublePage(ViewGroup collection, int position) {
        View pdfPagerItem = inflater.inflate(R.layout.view_pdf_page, collection, false);
        ImageView imageView = pdfPagerItem.findViewById(R.id.imageView);

        if (renderer != null && getCount() >= position) {
            // Position p shows pages 2p-1 and 2p: position 1 shows pages 1 and 2, and position 2
            // shows pages 3 and 4.
            int index = 2 * position - 1;

            if (doublePages[position % doublePages.length] == null) {
                doublePages[position % doublePages.length] = Bitmap.createBitmap(params.getWidth() * 2, params.getHeight(), Bitmap.Config.ARGB_8888);
            }
            final Bitmap bitmap = doublePages[position % doublePages.length];
            // Clears whatever an earlier spread in this reused slot left behind before the new
            // pages are drawn.
            bitmap.eraseColor(Color.TRANSPARENT);

            Rect rectLeft = new Rect(0, 0, params.getWidth(), params.getHeight());
            // Both pages are scaled to the first page's size and placed in the left and right
            // halves.
            Rect rectRight = new Rect(params.getWidth(), 0, params.getWidth() * 2, params.getHeight());

            PdfRenderer.Page currentPage = getPDFPage(renderer, index);
            currentPage.render(bitmap, rectLeft, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            currentPage.close();
            currentPage = getPDFPage(renderer, index + 1);
            currentPage.render(bitmap, rectRight, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            currentPage.close();

            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
            // Starts the new item at the adapter's current scale and centre, so it matches the
            // zoom of the other items.
            photoViewAttacher.setScale(scale.getScale(), scale.getCenterX(), scale.getCenterY(), true);
            photoViewAttacher.setOnMatrixChangeListener(this);

            attachers.put(position, new WeakReference<>(photoViewAttacher));
            imageView.setImageBitmap(bitmap);
            photoViewAttacher.setOnPhotoTapListener((iv, x, y) -> pageClickListener.onClick(iv));
            photoViewAttacher.update();

            // Added at index 0 of the container, as in the single-page builders below.
            collection.addView(pdfPagerItem, 0);
        }

        return pdfPagerItem;
    }

    private Object getFirstPage(ViewGroup collection) {
        View pdfPagerItem = inflater.inflate(R.layout.view_pdf_page, collection, false);
        ImageView imageView = pdfPagerItem.findViewById(R.id.imageView);

        if (renderer != null && super.getCount() >= 0) {
            PdfRenderer.Page currentPage = getPDFPage(renderer, 0);
            // The single first page uses the base class's per-page bitmap, not a spread buffer. A
            // null destination rect renders it over the whole bitmap.
            Bitmap bitmap = bitmapContainer.get(0);
            currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            currentPage.close();

            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
            photoViewAttacher.setScale(scale.getScale(), scale.getCenterX(), scale.getCenterY(), true);
            photoViewAttacher.setOnMatrixChangeListener(this);

            attachers.put(0, new WeakReference<>(photoViewAttacher));
            imageView.setImageBitmap(bitmap);
            photoViewAttacher.setOnPhotoTapListener((iv, x, y) -> pageClickListener.onClick(iv));
            photoViewAttacher.update();

            collection.addView(pdfPagerItem, 0);
        }

        return pdfPagerItem;
    }

    private Object getLastPage(ViewGroup collection) {
        View pdfPagerItem = inflater.inflate(R.layout.view_pdf_page, collection, false);
        ImageView imageView = pdfPagerItem.findViewById(R.id.imageView);

        if (renderer != null && super.getCount() >= 0) {
            // The last page is at index count - 1 in the document. That index is used for both its
            // bitmap and its attacher key.
            int index = super.getCount() - 1;

            PdfRenderer.Page currentPage = getPDFPage(renderer, index);
            Bitmap bitmap = bitmapContainer.get(index);
            currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            currentPage.close();

            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
            photoViewAttacher.setScale(scale.getScale(), scale.getCenterX(), scale.getCenterY(), true);
            photoViewAttacher.setOnMatrixChangeListener(this);

            attachers.put(index, new WeakReference<>(photoViewAttacher));
            imageView.setImageBitmap(bitmap);
            photoViewAttacher.setOnPhotoTapListener((iv, x, y) -> pageClickListener.onClick(iv));
            photoViewAttacher.update();

            collection.addView(pdfPagerItem, 0);
        }

        return pdfPagerItem;
    }
}
