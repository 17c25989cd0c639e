/*
 * Shows the PDFs held by the App in three grids (packages, catalogs, leaflets), one tile for each
 * PDF whose file is in the app's private files directory. Tapping a tile opens PdfViewerActivity.
 * onCreate binds the views with ButterKnife before it fills the grids, because bindPdfs and the
 * visibility checks read the bound fields. A grid with no tiles is hidden along with its label.
 * The empty placeholder stays visible only when all three grids are empty.
 */
package com.bradario.ifm.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradario.ifm.App;
import com.bradario.ifm.R;
import com.bradario.ifm.base.ImmersiveSubActivity;
import com.bradario.ifm.model.PDF;
import com.bradario.ifm.model.PDFs;
import com.bradario.ifm.pdf.PdfViewerActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class DocumentsActivity extends ImmersiveSubActivity {
    @BindView(R.id.grid_packages_label) TextView packagesLabel;
    @BindView(R.id.grid_catalog_label) TextView catalogLabel;
    @BindView(R.id.grid_leaflet_label) TextView leafletLabel;
    @BindView(R.id.grid_packages) GridLayout packages;
    @BindView(R.id.grid_catalog) GridLayout catalog;
    @BindView(R.id.grid_leaflet) GridLayout leaflet;
    @BindView(R.id.emptyroom) LinearLayout emptyroom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_documents);
		// ButterKnife.bind must come after setContentView because it looks the views up in the
		// inflated layout; before this call every @BindView field is null.
		ButterKnife.bind(this);

		PDFs documents = ((App) getApplication()).getDocuments();
        bindPdfs(packages, documents.getPackages());
        if (packages.getChildCount() == 0) {
            packages.setVisibility(View.GONE);
            packagesLabel.setVisibility(View.GONE);
        }
		bindPdfs(catalog, documents.getCataloges());
        if (catalog.getChildCount() == 0) {
            catalog.setVisibility(View.GONE);
            catalogLabel.setVisibility(View.GONE);
        }
		bindPdfs(leaflet, documents.getLeaflets());
        if (leaflet.getChildCount() == 0) {
            leaflet.setVisibility(View.GONE);
            leafletLabel.setVisibility(View.GONE);
        }

        // Any tile in the three grids hides the empty placeholder.
        if (packages.getChildCount() + catalog.getChildCount() + leaflet.getChildCount() > 0) {
            emptyroom.setVisibility(View.GONE);
        }

    }

    /**
     * Sorts the given list in place by name, ignoring case. It then inflates one view_pdf tile for
     * each PDF whose file exists and finally pads the grid with blank tiles. A PDF whose file is
     * absent gets no tile, so a grid can end up empty even when the list is not.
     */
    private void bindPdfs(GridLayout root, List<PDF> pdfs) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // sort PDFs
        Collections.sort(pdfs, (pdf1, pdf2) -> pdf1.getName().compareToIgnoreCase(pdf2.getName()));
        // add the PDFs
        for (int i = 0; i < pdfs.size(); i++) {
            final PDF pdf = pdfs.get(i);
            // The thumbnail path is resolved against the files directory and handed to Picasso
            // without an existence check.
            File thumbnailPdf = new File(getFilesDir(), pdf.getThumbnail());
            if (new File(getFilesDir(), pdf.getName()).exists()) {
                View view = inflater.inflate(R.layout.view_pdf, root, false);
                TextView title = view.findViewById(R.id.title);
                ImageView preview = view.findViewById(R.id.preview);
                Picasso.get().load(thumbnailPdf)
                        .into(preview);
                title.setText(pdf.getTitle());
                // The listener captures this PDF and builds the absolute path when the tile is
                // clicked, then passes the title and the two-page flag to the viewer.
                view.setOnClickListener(buttonView ->
                        startActivity(PdfViewerActivity.buildIntent(this, new File(getFilesDir(), pdf.getName()).getAbsolutePath(),
                                pdf.getTitle(), pdf.isTwoPages())));
                root.addView(view);
            }
        }
        // add empty items (to align from the left)
        final int columns = getResources().getInteger(R.integer.column_count_pdf);
        // Pads the last row with blank tiles so the real tiles stay aligned to the left. With 3
        // columns and 4 tiles, 4 % 3 = 1 and missing = 3 - 1 = 2, which gives 6 children. An empty
        // grid or a full last row gets no padding, so getChildCount() == 0 in onCreate still means
        // the grid has no real tiles.
        if (root.getChildCount() > 0 && root.getChildCount() % columns != 0) {
            final int missing = columns - root.getChildCount() % columns;
            for (int j = 0; j < missing; j++)
                root.addView(inflater.inflate(R.layout.view_pdf, root, false));
        }
    }
}
