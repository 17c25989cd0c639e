/*
 * Renders the image-gallery row of the download list: an icon tinted by whether every image is
 * stored, and a delete button that removes them all after confirmation. The delegate claims only
 * DownloadAllImages items and hands the shared images list and the click listener to each holder
 * it creates. Download state is recomputed from the files directory on each bind and on each
 * delete tap rather than kept in a field.
 */
package com.bradario.ifm.downloads;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates2.AbsListItemAdapterDelegate;
import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseClickableViewHolder;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.DownloadAllImages;
import com.bradario.ifm.model.Image;
import com.bradario.ifm.util.ImmersiveHelper;

import java.util.List;

public class ImageGalleryAdapterDelegate extends AbsListItemAdapterDelegate<Object, Object, ImageGalleryAdapterDelegate.ViewHolder> {

    /**
     * Forwarded to every holder, which passes it to the base holder for row clicks.
     */
    private final BaseOnClickListener<Object> listener;
    /**
     * The list passed in, not a copy; holders read it to check and delete image files.
     */
    private final List<Image> images;

    public ImageGalleryAdapterDelegate(BaseOnClickListener<Object> listener, List<Image> images) {
        this.listener = listener;
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_images_download, parent, false);
        return new ViewHolder(view, listener, images);
    }

    @Override
    protected boolean isForViewType(Object item, List<Object> items, int position) {
        // Only the DownloadAllImages marker is drawn by this delegate; other items go to other
        // delegates.
        return item instanceof DownloadAllImages;
    }

    @Override
    protected void onBindViewHolder(Object item, ViewHolder holder) {
        holder.bindItem(item);
        // Marked non-recyclable after binding, so RecyclerView will not hand this holder's view to
        // another position.
        holder.setIsRecyclable(false);
    }

    /**
     * Holds the icon and delete views; colorOn marks every image present, colorOff any missing.
     */
    static class ViewHolder extends BaseClickableViewHolder<Object> {

        @BindView(R.id.image_icon)
        ImageView icon;
        @BindView(R.id.delete)
        ImageView delete;

        private List<Image> images;
        private final int colorOn;
        private final int colorOff;

        ViewHolder(View view, BaseOnClickListener<Object> listener, List<Image> images) {
            super(view, listener);
            this.images = images;
            // Resolved once per holder from the view's context and reused on every bind.
            colorOn = ContextCompat.getColor(view.getContext(), R.color.orange);
            colorOff = ContextCompat.getColor(view.getContext(), R.color.grey);
            // The icon and delete fields are only set once this call has run.
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(Object item) {
            icon.setColorFilter(FileUtils.checkAllImagesDownloaded(delete.getContext(), images)
                    ? colorOn
                    : colorOff, PorterDuff.Mode.SRC_ATOP);

            delete.setOnClickListener(v -> {
                // The delete dialog opens only when every image is stored; with any file missing,
                // tapping delete does nothing.
                if (FileUtils.checkAllImagesDownloaded(v.getContext(), images)) {
                    AlertDialog deleteElementDialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(v.getContext()).create(), v.getContext());
                    deleteElementDialog.setTitle(R.string.download_image_gallery);
                    View deleteElementLayout = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_delete_element, null);
                    deleteElementDialog.setView(deleteElementLayout);
                    deleteElementDialog.show();

                    // Listeners go on the inflated layout's own buttons, since the dialog has no
                    // standard buttons set.
                    deleteElementLayout.findViewById(R.id.buttonCancel).setOnClickListener(view -> deleteElementDialog.dismiss());
                    deleteElementLayout.findViewById(R.id.buttonOk).setOnClickListener(view -> {
                        deleteImages(view.getContext());
                        deleteElementDialog.dismiss();
                    });
                }
            });
        }

        /**
         * Deletes through FileUtils, tints the icon with colorOff directly instead of rechecking
         * the files, then shows the completion dialog.
         */
        private void deleteImages(Context context) {
            FileUtils.deleteImages(context, images);

            icon.setColorFilter(colorOff, PorterDuff.Mode.SRC_ATOP);
            showDeleteImagesCompleteDialog(context);
        }

        private void showDeleteImagesCompleteDialog(Context context) {
            AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(context).create(), context);
            dialog.setTitle(context.getString(R.string.dialog_delete_all_complete_title));
            dialog.setMessage(context.getString(R.string.dialog_delete_all_complete_message));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), (dialog1, which) -> dialog1.dismiss());

            dialog.show();
        }
    }
}
