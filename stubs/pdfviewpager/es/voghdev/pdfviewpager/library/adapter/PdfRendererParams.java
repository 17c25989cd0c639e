/*
 * Stand-in, written for this app, for the PdfViewPager library's class of the same name, which no
 * package registry here serves: the page size in pixels that DoublePDFPagerAdapter renders into.
 */
package es.voghdev.pdfviewpager.library.adapter;

public class PdfRendererParams {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
