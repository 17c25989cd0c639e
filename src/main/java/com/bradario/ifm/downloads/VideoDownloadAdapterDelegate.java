/*
 * Shows one list row per Video: its title, its thumbnail loaded from the app's files directory,
 * and an icon tinted colorOn when the video file exists there and colorOff otherwise. The delete
 * button asks for confirmation only if the video file exists. Confirming deletes the video and
 * thumbnail files, greys the icon and shows a completion dialog. Download state is read from the
 * files on disk at each bind and click, and no config entries are read or changed.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates2.AbsListItemAdapterDelegate;
import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseClickableViewHolder;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.Video;
import com.bradario.ifm.util.ImmersiveHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class VideoDownloadAdapterDelegate extends AbsListItemAdapterDelegate<Video, Object,
		VideoDownloadAdapterDelegate.ViewHolder> {

	private final BaseOnClickListener<Video> listener;

	public VideoDownloadAdapterDelegate(BaseOnClickListener<Video> listener) {
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new ViewHolder(inflater.inflate(R.layout.itemview_video_download, parent, false),
				listener);
	}

	@Override
	protected void onBindViewHolder(Video item, ViewHolder holder) {
		holder.bindItem(item);
		// Marks the holder as not recyclable, so RecyclerView does not put it back in the pool for
		// reuse with another item.
		holder.setIsRecyclable(false);
	}

	@Override
	protected boolean isForViewType(Object item, List<Object> items, int position) {
		// Accepts any Video instance, including those placed among the header and footer items by
		// both download adapters.
		return item instanceof Video;
	}

	static class ViewHolder extends BaseClickableViewHolder<Video> {
		@BindView(R.id.image)
		ImageView image;

		@BindView(R.id.title)
		TextView title;

		@BindView(R.id.video)
		ImageView icon;

		@BindView(R.id.delete)
		ImageView delete;

		private final int colorOn;
		private final int colorOff;

		ViewHolder(View view, BaseOnClickListener<Video> listener) {
			super(view, listener);
			colorOn = ContextCompat.getColor(view.getContext(), R.color.orange);
			colorOff = ContextCompat.getColor(view.getContext(), R.color.grey);
			ButterKnife.bind(this, view);
		}

		@Override
		public void bind(Video item) {
			title.setText(item.getTitle());
			final Context context = image.getContext();
			delete.setOnClickListener(view -> {
				// Existence is checked when the button is clicked, so after the file is deleted
				// further clicks do nothing.
				File file = new File(view.getContext().getFilesDir(), item.getName());
				if (file.exists()) {
					{
						final AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(
								new AlertDialog.Builder(view.getContext()).create(), view.getContext());
						dialog.setTitle(item.getTitle());
						final View dialogView = LayoutInflater.from(view.getContext())
								.inflate(R.layout.dialog_delete_element, null);
						dialog.setView(dialogView);
						dialog.show();
						dialogView.findViewById(R.id.buttonCancel).setOnClickListener(v -> dialog.dismiss());
						dialogView.findViewById(R.id.buttonOk).setOnClickListener(v -> {
							deleteVideo(v.getContext(), item);
							dialog.dismiss();
						});
					}
				}
			});
			Picasso.get().load(new File(context.getFilesDir(), item.getThumbnail()))
					.fit()
					.into(image);
			// The icon tint reflects the file state at bind time; deleteVideo greys it directly,
			// so the row does not need to be bound again.
			File file = new File(context.getFilesDir(), item.getName());
			icon.setColorFilter(file.exists() ? colorOn : colorOff, PorterDuff.Mode.SRC_ATOP);
		}

		private void deleteVideo (Context context, Video video) {
			final String PATH = context.getFilesDir() + "/";
			// Both delete results are ignored, so a missing thumbnail does not stop the icon
			// update or the completion dialog.
			new File(PATH + video.getName()).delete();
			new File(PATH + video.getThumbnail()).delete();
			icon.setColorFilter(colorOff, PorterDuff.Mode.SRC_ATOP);
			showDeleteAllCompleteDialog();
		}

		/**
		 * Same completion dialog as the product rows, built from the row's own context.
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
