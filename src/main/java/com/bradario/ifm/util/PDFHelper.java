/*
 * Renders the first page of a PDF into a 420 by 594 JPEG preview file; a PDF with no pages writes
 * no file.
 */
package com.bradario.ifm.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PDFHelper {
    public static void generatePdfPreview(File pdf, File target) throws IOException {
        // The renderer takes over the read-only descriptor and closes it in renderer.close().
        PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY));
        if (renderer.getPageCount() > 0) {
            // create the page 'canvas' as bitmap
            Bitmap page_bitmap = Bitmap.createBitmap(420, 594, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(page_bitmap);
            // The white fill comes first, so areas the page leaves unpainted come out white in the
            // JPEG, which has no alpha channel.
            canvas.drawColor(Color.WHITE);
            // render the first page
            PdfRenderer.Page page = renderer.openPage(0);
            page.render(page_bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // The page is closed before the renderer; PdfRenderer allows only one open page at a
            // time.
            page.close();

            try (FileOutputStream out = new FileOutputStream(target)) {
                // Quality is 75 out of 100. try-with-resources closes the stream even if writing
                // fails.
                page_bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            }
        }
        renderer.close();
    }
}
