/*
 * Draws each PDF in the download list as a row with its title, thumbnail, a documents icon and a
 * delete button. The icon's tint shows whether the PDF file exists in the app's files directory.
 * Tapping delete when the file is present opens a confirmation dialog; confirming removes the
 * file, greys the icon and shows a completion dialog. Paths are built from getFilesDir() plus the
 * PDF's name or thumbnail, as DocumentsActivity builds them, so a deleted PDF has no tile the next
 * time that activity is created.
 */
package com.bradario.ifm.downloads;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates2.AbsListItemAdapterDelegate;
import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseClickableViewHolder;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.PDF;
import com.bradario.ifm.util.ImmersiveHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class CatalogDownloadAdapterDelegate extends AbsListItemAdapterDelegate<PDF, Object,
        CatalogDownloadAdapterDelegate.ViewHolder> {

    private final BaseOnClickListener<PDF> listener;

    public CatalogDownloadAdapterDelegate(BaseOnClickListener<PDF> listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_document_download, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull PDF item, @NonNull ViewHolder viewHolder) {
        viewHolder.bindItem(item);
        // Marks the holder non-recyclable after binding, so RecyclerView does not hand it to
        // another position; the delete listener and tint set in bind stay tied to this PDF.
        viewHolder.setIsRecyclable(false);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        // Accepts any PDF; the header, download-all and delete-all items are other types and go to
        // their own delegates.
        return item instanceof PDF;
    }

    static class ViewHolder extends BaseClickableViewHolder<PDF> {
        @BindView(R.id.image) ImageView image;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.documents) ImageView documents;
        /**
         * Resolved once per holder from the orange and grey color resources: colorOn for a file
         * that is present, colorOff otherwise.
         */
        private final int colorOn;
        private final int colorOff;

        @BindView(R.id.delete) ImageView delete;

        ViewHolder(View itemView, BaseOnClickListener<PDF> listener) {
            super(itemView, listener);
            colorOn = ContextCompat.getColor(itemView.getContext(), R.color.orange);
            colorOff = ContextCompat.getColor(itemView.getContext(), R.color.grey);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(PDF object) {
            title.setText(object.getTitle());
            Context context = image.getContext();
            // The file is checked when delete is tapped, not when the row is bound, so if the file
            // was removed after binding the tap does nothing.
            delete.setOnClickListener((View view) -> {
                File file = new File(view.getContext().getFilesDir(), object.getName());
                if (file.exists()) {
                    // The view's context is cast to Activity, so the row must be shown inside an
                    // Activity context or this cast throws.
                    AlertDialog mDialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(view.getContext()).create(), (Activity) view.getContext());
                    mDialog.setTitle(object.getTitle());
                    // Inflated with a null parent because the dialog, not a view group, hosts this
                    // view.
                    View custom = LayoutInflater.from(view.getContext()).inflate(R.layout.dialog_delete_element, null);

                    mDialog.setView(custom);

                    Button yesBtn = custom.findViewById(R.id.buttonOk);
                    Button noBtn = custom.findViewById(R.id.buttonCancel);

                    noBtn.setOnClickListener(v -> {
                        mDialog.dismiss();
                    });

                    yesBtn.setOnClickListener(v -> {
                        // The file is deleted before the dialog is dismissed, and deletePDF then
                        // opens a second dialog.
                        deletePDF(yesBtn.getContext(), object);
                        mDialog.dismiss();
                    });

                    mDialog.show();
                }
            });
            Picasso.get().
                    load(new File(context.getFilesDir(), object.getThumbnail()))
                    .into(image);
            File file = new File(context.getFilesDir(), object.getName());
            // SRC_ATOP keeps the icon's shape and replaces its colour with the chosen tint.
            documents.setColorFilter(file.exists() ? colorOn : colorOff, PorterDuff.Mode.SRC_ATOP);
        }

        /**
         * Builds the path as the files directory plus "/" plus the PDF name, which is the same
         * file that bind checked. It then greys the icon and shows the completion dialog.
         */
        private void deletePDF(Context context, PDF object) {
            String dir = context.getFilesDir() + "/";
            new File(dir + object.getName()).delete();
            documents.setColorFilter(colorOff, PorterDuff.Mode.SRC_ATOP);
            showDeleteAllCompleteDialog();
        }

        /**
         * Shows a dialog with the delete-all-complete title and message and one OK button that
         * dismisses it; the dialog uses the image view's context.
         */
        private void showDeleteAllCompleteDialog() {
            Context context = image.getContext();
            AlertDialog mDialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(context).create(), image.getContext());
            mDialog.setTitle(context.getString(R.string.dialog_delete_all_complete_title));
            mDialog.setMessage(context.getString(R.string.dialog_delete_all_complete_message));
            mDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDialog.dismiss();
                        }
                    });
            mDialog.show();
        }
    }
}
