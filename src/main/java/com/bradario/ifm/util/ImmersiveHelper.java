/*
 * Prepares an AlertDialog to show without bringing back the hidden status and navigation bars, and
 * supplies the sticky immersive flag set it applies. setImmersiveDialog must run before show().
 * The window starts not focusable with the flags on its decor view; the show listener then clears
 * that flag and pushes the changed attributes to the window manager. A visibility listener
 * reapplies the flags whenever the status bar comes back.
 */
package com.bradario.ifm.util;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

public class ImmersiveHelper {
    public static AlertDialog setImmersiveDialog(AlertDialog dialog, Context context) {
        Objects.requireNonNull(dialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().getDecorView().setSystemUiVisibility(getImmersiveFlags());
        // This takes the dialog's single OnShowListener, so setting another one later replaces
        // this step and the dialog stays not focusable.
        dialog.setOnShowListener(dialog1 -> {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // The window is already added when onShow runs; updateViewLayout sends its current
            // attributes, now without the flag, to the window manager.
            Objects.requireNonNull((WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE)).updateViewLayout(dialog
                    .getWindow().getDecorView(), dialog.getWindow().getAttributes());
        });
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(flags -> {
            // set again if status bar is not hidden
            if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(getImmersiveFlags());
            }
        });
        // Returns the same dialog so the call can wrap a builder's create().
        return dialog;
    }

    /**
     * Layout flags keep content sized as if the bars were hidden, and sticky immersive lets them
     * reappear briefly on swipe.
     */
    public static int getImmersiveFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

}
