/*
 * Shows the staff settings list and carries out each row's action: toggling staff mode, offline
 * mode and the download lock, picking a server, setting or checking a password and downloading all
 * product data. The list is rebuilt from the global config on each resume, and onClick changes and
 * saves that config, then calls notifyDataSetChanged so the holders re-read it. A download passes
 * the password check when locked, the language choice that fills the languages field and a confirm
 * before downloadAll shows a progress dialog that the sync callbacks update and dismiss.
 */
package com.bradario.ifm.settings;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bradario.ifm.App;
import com.bradario.ifm.AppConfig;
import com.bradario.ifm.R;
import com.bradario.ifm.api.AllSync;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.downloads.DownloadSizes;
import com.bradario.ifm.model.StaffItem;
import com.bradario.ifm.util.BGItemDecorator;
import com.bradario.ifm.util.DownloadHelper;
import com.bradario.ifm.util.ImmersiveHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SettingsStaffFragment extends Fragment implements BaseOnClickListener, DownloadHelper.SyncCallback {

    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Replaced on each resume; the dialogs notify whichever adapter is current when they finish.
     */
    private SettingsAdapter mAdapter;
    private Unbinder unbinder;
    /**
     * Created anew by each downloadAll and used by every sync callback, which assume it is already
     * set.
     */
    private ProgressDialog progress;
    /**
     * Written by the language dialog's download button and read when the confirm dialog's OK is
     * pressed; it is never empty there, because that button needs at least one box checked.
     */
    private List<Integer> languages;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_settings_base, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The Unbinder is kept so onDestroyView can clear the recycler field; each bind returns a
        // new one.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Clears the recycler field with the view; a later onViewCreated binds it again before
        // onResume uses it.
        unbinder.unbind();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Rebuilding on each resume picks up config changes made while the fragment was away.
        initRecycler();
    }

    private void initRecycler() {

        List<StaffItem> settingsItems = new ArrayList<>(getData());

        // Decorations add up on a reused RecyclerView, so the background decorator is added only
        // on the first pass.
        if (recycler.getItemDecorationCount() == 0) {
            recycler.addItemDecoration(new BGItemDecorator(Color.rgb(240, 240, 240), Color.WHITE));
        }
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // A new adapter with fresh items replaces the old one, so the texts from getData are
        // current each time.
        mAdapter = new SettingsAdapter(settingsItems, this);
        recycler.setAdapter(mAdapter);
    }

    private void showToast(String message) {

        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @NonNull
    private List<StaffItem> getData() {

        List<StaffItem> list = new ArrayList<>();

        // The third argument runs 0 to 5 in list order, the ids onClick and both holders switch
        // on; the fourth is 1 for rows 0, 2 and 4 and 0 for the rest, the two values the switch
        // and default delegates test.
        list.add(0, new StaffItem(getString(R.string.staff_mode), "", 0, 1, App.getConfig().isStaffMode()));
        // The size constant is passed as a format argument to the description string.
        list.add(1, new StaffItem(getString(R.string.download_all), getString(R.string.download_all_description, DownloadSizes.DOWNLOAD_SIZE_ALL), 1, 0));
        list.add(2, new StaffItem(getString(R.string.offline_mode), getString(R.string.offline_mode_description), 2, 1, App.getConfig().isOfflineMode()));
        // Row 3's subtitle is the selected server's name; the index must lie inside the array or
        // this throws.
        String server = App.getConfig().getServers()[App.getConfig().getSelectedServer()];
        list.add(3, new StaffItem(getString(R.string.asi_mode), server, 3, 0));
        list.add(4, new StaffItem(getString(R.string.lock_download), getString(R.string.lock_download_description), 4, 1, App.getConfig().isDownloadLocked()));
        list.add(5, new StaffItem(getString(R.string.password), getString(R.string.set_password), 5, 0));

        return list;
    }

    @Override
    public void onClick(Object clickedItem) {

        // The fragment implements the listener without a type argument, so clicks arrive as
        // Object; anything other than a StaffItem is ignored.
        if (!(clickedItem instanceof StaffItem)) {
            return;
        }
        StaffItem item = (StaffItem) clickedItem;
        boolean staffMode;
        boolean offlineMode;

        // Ids follow the rows from getData; an id outside 0 to 5 does nothing.
        switch (item.getItemId()) {
            case 0:
                staffMode = App.getConfig().isStaffMode();
                App.getConfig().setStaffMode(!staffMode);
                App.getConfig().save(getActivity());
                // Rebinding every row makes rows 1 to 4 appear or hide with the new staff mode,
                // since the holders read it from config.
                mAdapter.notifyDataSetChanged();
                showToast(getString(App.getConfig().isStaffMode() ?
                        R.string.staff_mode_enabled : R.string.staff_mode_disabled));
                break;
            case 1:
                // Offline mode wins over the lock: when offline only a notice is shown, even if
                // the download is locked.
                if (App.getConfig().isOfflineMode()) {
                    showOfflineDialog();
                } else if (App.getConfig().isDownloadLocked()) {
                    createVerifyPasswordDialog();
                } else {
                    createDownloadAllDialog();
                }
                break;
            case 2:
                offlineMode = App.getConfig().isOfflineMode();
                App.getConfig().setOfflineMode(!offlineMode);
                App.getConfig().save(getActivity());
                // Rebinding updates the offline switch on row 2 from config.
                mAdapter.notifyDataSetChanged();
                showToast(getString(App.getConfig().isOfflineMode() ?
                        R.string.offline_mode_enabled : R.string.offline_mode_disabled));
                break;
            case 3:
                createASIDialog();
                break;
            case 4:
            case 5:
                // With the lock off, a successful set-password also turns the lock on. With the
                // lock on, the correct password turns it off, so the password row asks it too.
                if (!App.getConfig().isDownloadLocked()) {
                    createSetPasswordDialog();
                } else {
                    createEnterPasswordDialog();
                }
                break;
        }
    }

    private void createDownloadAllDialog() {

        // Objects.requireNonNull fails fast when the fragment is no longer attached, before any
        // view is inflated.
        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity())).create(), getActivity());

        dialog.setTitle(getString(R.string.download_all));

        // Inflated with no parent because the dialog becomes its container through setView.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_downloadall_select, null);
        dialog.setView(dialogView);

        CheckBox check0 = dialogView.findViewById(R.id.check0);
        CheckBox check1 = dialogView.findViewById(R.id.check1);
        LinearLayout layoutEnglish = dialogView.findViewById(R.id.layoutEnglish);
        LinearLayout layoutGerman = dialogView.findViewById(R.id.layoutGerman);
        Button buttonDownload = dialogView.findViewById(R.id.buttonDownload);

        // Tapping anywhere on a language row flips its check box, so the whole row is a target.
        layoutEnglish.setOnClickListener(view -> check0.setChecked(!check0.isChecked()));
        layoutGerman.setOnClickListener(view -> check1.setChecked(!check1.isChecked()));
        buttonDownload.setOnClickListener(view -> {
            // With neither box checked the dialog stays open and only a toast is shown.
            if (!check0.isChecked() && !check1.isChecked()) {
                showToast(getString(R.string.select_an_option));
            } else {
                // Each run builds a new list in field order, check0 as English and check1 as
                // German, so both boxes give [LANGUAGE_EN, LANGUAGE_DE]. It is kept in the field
                // because the confirm dialog passes it on later.
                languages = new ArrayList<>();
                if (check0.isChecked()) {
                    languages.add(languages.size(), AppConfig.LANGUAGE_EN);
                }
                if (check1.isChecked()) {
                    languages.add(languages.size(), AppConfig.LANGUAGE_DE);
                }
                // The confirm dialog opens before this one is dismissed; the language list is
                // already in the field by then.
                createDownloadConfirmDialog();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void createDownloadConfirmDialog() {

        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity())).create(), getActivity());

        dialog.setTitle(getString(R.string.dialog_download_yes));

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_download_confirm, null);
        dialog.setView(dialogView);

        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        buttonCancel.setOnClickListener(view -> dialog.dismiss());
        buttonOk.setOnClickListener(view -> {
            // Reads the field at the moment OK is pressed, which holds the last list the select
            // dialog built.
            downloadAll(languages);
            dialog.dismiss();
        });
        dialog.show();
    }

    private void downloadAll(List<Integer> languages) {

        progress = new ProgressDialog(getActivity());
        // The window stays non-focusable until it is shown and has the activity's system UI flags
        // copied onto it after show; only then is the flag cleared, so the dialog carries the
        // activity's bar state before it can take focus.
        progress.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A null number format hides the current/max text beside the bar.
        progress.setProgressNumberFormat(null);
        progress.setTitle("Preparing download");
        progress.setMessage("initalizing...");
        // Back presses cannot close it; only onSyncDone or onSyncFailed dismiss it.
        progress.setCancelable(false);
        progress.setIndeterminate(false);
        progress.show();
        progress.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // This fragment is the sync callback. The callbacks post UI work through
        // DownloadHelper.runOnScreen, so they may arrive off the main thread.
        new AllSync((App) Objects.requireNonNull(getActivity()).getApplication()).syncAllProduct(this, Objects.requireNonNull(getContext()).getFilesDir(), languages);
    }

    private void createASIDialog() {

        AlertDialog.Builder adb = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        // which is the tapped position in the same array, so it is stored as the index getData and
        // the row 3 holder read.
        adb.setItems(App.getConfig().getServers(), (dialog, which) -> {
            App.getConfig().setSelectedServer(which);
            App.getConfig().save(getActivity());
            // The holder rereads the server from config, so row 3's subtitle changes without
            // rebuilding the list.
            mAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
        AlertDialog dia = adb.create();
        dia = ImmersiveHelper.setImmersiveDialog(dia, getActivity());
        dia.setTitle(getString(R.string.please_select_server));
        dia.show();
    }

    private void createVerifyPasswordDialog() {

        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity())).create(), getActivity());

        dialog.setTitle(getString(R.string.passwort_enter));

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_passwort, null);
        dialog.setView(dialogView);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                (dialog1, which) -> {
                    EditText password = dialogView.findViewById(R.id.password);
                    // Compared ignoring case, so "Secret" matches "SECRET"; a null stored password
                    // matches nothing, since equalsIgnoreCase returns false for null.
                    if (password.getText().toString().equalsIgnoreCase(App.getConfig().getPassword())) {
                        // A correct password leads to the language choice, not straight to the
                        // download.
                        createDownloadAllDialog();
                    } else {
                        showToast(getString(R.string.password_wrong));
                        // A wrong entry shows a toast and opens a fresh dialog, so the prompt
                        // repeats until the password is right or cancel is pressed.
                        createVerifyPasswordDialog();
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                (dialog12, which) -> dialog12.dismiss());
        dialog.show();
    }

    private void createEnterPasswordDialog() {

        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity())).create(), getActivity());

        dialog.setTitle(getString(R.string.passwort_enter));

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_passwort, null);
        dialog.setView(dialogView);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                (dialog1, which) -> {
                    EditText password = dialogView.findViewById(R.id.password);
                    if (password.getText().toString().equalsIgnoreCase(App.getConfig().getPassword())) {
                        // Reached from onClick only while locked, so this toggle unlocks, and the
                        // toast, read after the change, says the password was removed.
                        boolean isLocked = App.getConfig().isDownloadLocked();
                        App.getConfig().setDownloadlock(!isLocked);
                        App.getConfig().save(getActivity());
                        mAdapter.notifyDataSetChanged();
                        showToast(App.getConfig().isDownloadLocked() ?
                                getString(R.string.password_set) : getString(R.string.password_removed));
                    } else {
                        showToast(getString(R.string.password_wrong));
                        createEnterPasswordDialog();
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                (dialog12, which) -> dialog12.dismiss());
        dialog.show();
    }

    private void showOfflineDialog() {

        // Shown instead of the download when offline mode is on.
        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity())).create(), getActivity());
        dialog.setTitle(getString(R.string.offline_mode));
        dialog.setMessage(getString(R.string.offline_no_data));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                (dia, w) -> dia.dismiss());
        dialog.show();
    }

    private void createSetPasswordDialog() {

        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity())).create(), getActivity());

        dialog.setTitle(getString(R.string.password_set_title));

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_passwort_set, null);
        dialog.setView(dialogView);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                (dialog1, which) -> {
                    EditText password_field_1 = dialogView.findViewById(R.id.password);
                    EditText password_field_2 = dialogView.findViewById(R.id.passwordRepeat);
                    // Both entries are trimmed, so "  abc " counts as "abc" and whitespace alone
                    // counts as empty.
                    String password1 = password_field_1.getText().toString().trim();
                    String password2 = password_field_2.getText().toString().trim();

                    if (password1.isEmpty() || password2.isEmpty()) {
                        showToast(getString(R.string.no_password_entered));
                        createSetPasswordDialog();
                    } else if (password1.equalsIgnoreCase(password2)) {
                        App.getConfig().setPassword(password1);
                        // Reached only while unlocked, so the toggle turns the lock on and the
                        // toast says the password was set.
                        boolean isLocked = App.getConfig().isDownloadLocked();
                        App.getConfig().setDownloadlock(!isLocked);
                        App.getConfig().save(getActivity());
                        mAdapter.notifyDataSetChanged();
                        showToast(App.getConfig().isDownloadLocked() ?
                                getString(R.string.password_set) : getString(R.string.password_removed));
                    } else {
                        showToast(getString(R.string.password_not_match));
                        createSetPasswordDialog();
                    }
                });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                (dialog12, which) -> dialog12.dismiss());
        dialog.show();
    }

    /**
     * Both result dialogs are plain messages with one OK button; the sync callbacks show them
     * after the progress dialog closes.
     */
    private void showAllDownloadsCompleteDialog() {

        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity())).create(), getActivity());
        dialog.setTitle(getString(R.string.download_all_complete_title));
        dialog.setMessage(getString(R.string.download_all_complete_message));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                (dia, w) -> dia.dismiss());
        dialog.show();
    }

    private void showAllDownloadsFailedDialog() {

        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity())).create(), getActivity());
        dialog.setTitle(getString(R.string.download_all_failed_title));
        dialog.setMessage(getString(R.string.download_all_failed_message));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                (dia, w) -> dia.dismiss());
        dialog.show();
    }

    @Override
    public void onSyncDone() {

        // Config is saved before the dialog closes.
        App.getConfig().save(getContext());
        // The progress dialog is dismissed first, then the result dialog is shown in the same
        // posted block.
        DownloadHelper.runOnScreen(this, () -> {
            progress.dismiss();
            showAllDownloadsCompleteDialog();
        });
    }

    @Override
    public void onSyncFailed() {

        // The config is saved on failure as well as on success.
        App.getConfig().save(getContext());
        DownloadHelper.runOnScreen(this, () -> {
            progress.dismiss();
            showAllDownloadsFailedDialog();
        });
    }

    @Override
    public void onSyncState(String brandName, String type) {

        DownloadHelper.runOnScreen(this, () -> {
            // The title is the downloading_product string formatted with the brand name; the type
            // becomes the message line.
            progress.setTitle(String.format(getString(R.string.downloading_product), brandName));
            progress.setMessage(type);
        });
    }

    @Override
    public void onSyncState(String caption) {

        // Only the message changes; the title keeps the last brand set by the two-argument form.
        DownloadHelper.runOnScreen(this, () -> progress.setMessage(caption));
    }

    @Override
    public void onUpdateProgress(int progressCount) {

        // No maximum is set in this class, so the count is measured against the dialog's default
        // maximum.
        DownloadHelper.runOnScreen(this, () -> progress.setProgress(progressCount));
    }
}
