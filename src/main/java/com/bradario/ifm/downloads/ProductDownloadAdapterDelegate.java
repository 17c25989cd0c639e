/*
 * Shows one list row per (ProductCell, Product) pair, marking which of the product's documents,
 * video and gallery are downloaded, and lets the user delete them. onCreateViewHolder inflates the
 * row and onBindViewHolder hands the pair to the holder's bind. bind reads the DownloadInfo stored
 * in App.getConfig() under the cell's JSON key and tints each icon with colorOn when that part is
 * downloaded and colorOff when it is not. The delete button opens a confirmation dialog.
 * Confirming removes the local files and their config entries, clears the flags, writes
 * DownloadInfo back, saves the config and shows a completion dialog.
 */
package com.bradario.ifm.downloads;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates2.AbsListItemAdapterDelegate;
import com.bradario.ifm.App;
import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseClickableViewHolder;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.DownloadInfo;
import com.bradario.ifm.model.Product;
import com.bradario.ifm.model.ProductCell;
import com.bradario.ifm.model.ProductPDF;
import com.bradario.ifm.model.ProductPDFs;
import com.bradario.ifm.util.ImmersiveHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProductDownloadAdapterDelegate extends AbsListItemAdapterDelegate<Pair<ProductCell, Product>,
		Object, ProductDownloadAdapterDelegate.ViewHolder> {
	/**
	 * Passed to every holder this delegate creates; the base holder class uses it for row clicks.
	 */
	private final BaseOnClickListener<Pair<ProductCell, Product>> listener;

	public ProductDownloadAdapterDelegate(BaseOnClickListener<Pair<ProductCell, Product>> listener) {
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new ViewHolder(inflater.inflate(R.layout.itemview_product_download, parent, false),
				listener);
	}

	@Override
	protected void onBindViewHolder(Pair<ProductCell, Product> item, ViewHolder holder) {
		holder.bindItem(item);
	}

	@Override
	protected boolean isForViewType(Object item, List<Object> items, int position) {
		// Any Pair matches, whatever its contents, so the adapter's list must hold only
		// Pair<ProductCell, Product> values for the typed onBindViewHolder to receive the right
		// elements.
		return item instanceof Pair;
	}

	/**
	 * Inner, non-static class: the generated binding class assigns its package-private view fields
	 * directly.
	 */
	class ViewHolder extends BaseClickableViewHolder<Pair<ProductCell, Product>> {
		@BindView(R.id.image)
		ImageView image;

		@BindView(R.id.title)
		TextView title;

		@BindView(R.id.gallery)
		ImageView gallery;

		@BindView(R.id.documents)
		ImageView documents;

		@BindView(R.id.video)
		ImageView video;

		@BindView(R.id.delete)
		ImageView delete;

		/**
		 * Resolved once per holder from the row's context, so binding does no resource lookup.
		 */
		private final int colorOn;
		private final int colorOff;

		ViewHolder(View view, BaseOnClickListener<Pair<ProductCell, Product>> listener) {
			super(view, listener);
			colorOn = ContextCompat.getColor(view.getContext(), R.color.orange);
			colorOff = ContextCompat.getColor(view.getContext(), R.color.grey);
			// Fills the @BindView fields through the generated binding class, which throws if the
			// layout lacks any of the ids.
			ButterKnife.bind(this, view);
		}

		@Override
		public void bind(Pair<ProductCell, Product> item) {
			final ProductCell productCell = item.first;
			Product product = item.second;
			final Context context = image.getContext();
			// When the product is null, nothing is updated, so a reused row keeps the title, icons
			// and delete listener from its previous binding.
			if (product != null) {
				title.setText(product.getProductName());
				// A present product requires a non-null cell, otherwise this throws
				// NullPointerException. The same DownloadInfo instance is captured by the delete
				// listener and changed later by deleteProductData.
				DownloadInfo downloadInfo = App.getConfig().getDownloadInfo(Objects.requireNonNull(productCell).getJson());
				if (product.hasDocuments()) {
					documents.setVisibility(View.VISIBLE);
					documents.setColorFilter(downloadInfo.isDocuments() ? colorOn : colorOff, PorterDuff.Mode.SRC_ATOP);
				} else {
					// INVISIBLE rather than GONE keeps the icon's space, so the remaining icons
					// stay in place.
					documents.setVisibility(View.INVISIBLE);
				}
				if (product.hasVideo()) {
					video.setVisibility(View.VISIBLE);
					video.setColorFilter(downloadInfo.isVideo() ? colorOn : colorOff, PorterDuff.Mode.SRC_ATOP);
				} else {
					video.setVisibility(View.INVISIBLE);
				}
				if (product.hasGallery()) {
					gallery.setVisibility(View.VISIBLE);
					gallery.setColorFilter(downloadInfo.isGallery() ? colorOn : colorOff, PorterDuff.Mode.SRC_ATOP);
				} else {
					gallery.setVisibility(View.INVISIBLE);
				}
				// Replaced on every bind. A click when none of the three flags is set does
				// nothing.
				delete.setOnClickListener(view -> {
					if (downloadInfo.isDocuments() || downloadInfo.isVideo()
							|| downloadInfo.isGallery()) {
						final AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(
								new AlertDialog.Builder(view.getContext()).create(), view.getContext());
						dialog.setTitle(product.getProductName());
						final View dialogView = LayoutInflater.from(view.getContext())
								.inflate(R.layout.dialog_delete_element, null);
						dialog.setView(dialogView);
						dialog.show();
						dialogView.findViewById(R.id.buttonCancel).setOnClickListener(v -> dialog.dismiss());
						dialogView.findViewById(R.id.buttonOk).setOnClickListener(v -> {
							deleteProductData(v.getContext(), productCell, product, downloadInfo);
							dialog.dismiss();
						});
					}
				});
				// Background image is read from the app's private files directory; fit() scales it
				// to the ImageView's measured size.
				Picasso.get().load(new File(context.getFilesDir(), product.getBackgroundImage()))
						.fit()
						.into(image);
			}
		}

		/**
		 * Each part is removed only when its flag is set and the product actually has it. Config
		 * entries use the key cell JSON + ":p:", ":v:" or ":g:" + file name, so a cell JSON "c"
		 * and a PDF "a.pdf" give "c:p:a.pdf".
		 */
		private void deleteProductData(Context context, ProductCell productCell, Product product,
				DownloadInfo downloadInfo) {
			final String PATH = context.getFilesDir() + "/";
			if (downloadInfo.isDocuments() && product.hasDocuments()) {
				ProductPDFs pdfs = product.getPdfs();
				// All three PDF groups are merged so one loop removes both the files and their
				// config entries.
				List<ProductPDF> pdfList = new ArrayList<>();
				pdfList.addAll(pdfs.getBulletins());
				pdfList.addAll(pdfs.getCataloges());
				pdfList.addAll(pdfs.getDatasheets());
				for (ProductPDF pdf : pdfList) {
					// The boolean result of delete() is ignored, so the config entry is removed
					// even when the file was already gone.
					new File(PATH + pdf.getName()).delete();
					App.getConfig().removeFile(productCell.getJson() + ":p:" + pdf.getName());
				}
				documents.setColorFilter(colorOff, PorterDuff.Mode.SRC_ATOP);
				// Clearing the flag on the shared DownloadInfo makes a later delete click in this
				// row skip this part.
				downloadInfo.setDocuments(false);
			}
			if (downloadInfo.isVideo() && product.hasVideo()) {
				String videoName = product.getVideo().getName();
				new File(PATH + videoName).delete();
				App.getConfig().removeFile(productCell.getJson() + ":v:" + videoName);
				String videoThumbnail = product.getVideo().getThumbnail();
				new File(PATH + videoThumbnail).delete();
				// The thumbnail is tracked under the same ":v:" prefix as the video file.
				App.getConfig().removeFile(productCell.getJson() + ":v:" + videoThumbnail);
				video.setColorFilter(colorOff, PorterDuff.Mode.SRC_ATOP);
				downloadInfo.setVideo(false);
			}
			if (downloadInfo.isGallery() && product.hasGallery()) {
				for (String img : product.getImages()) {
					new File(PATH + img).delete();
					App.getConfig().removeFile(productCell.getJson() + ":g:" + img);
				}
				gallery.setColorFilter(colorOff, PorterDuff.Mode.SRC_ATOP);
				downloadInfo.setGallery(false);
			}
			// The updated flags are stored and persisted once, after all three parts have been
			// handled.
			App.getConfig().setDownloadInfo(productCell.getJson(), downloadInfo);
			App.getConfig().save(context);
			showDeleteAllCompleteDialog();
		}

		/**
		 * Uses the row's context, so the dialog belongs to the screen that shows the list.
		 */
		private void showDeleteAllCompleteDialog() {
			final Context context = image.getContext();
			final AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(
					new AlertDialog.Builder(context).create(), context);
			dialog.setTitle(context.getString(R.string.dialog_delete_all_complete_title));
			dialog.setMessage(context.getString(R.string.dialog_delete_all_complete_message));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok),
					(dialogInterface, i) -> dialogInterface.dismiss());
			dialog.show();
		}
	}
}
