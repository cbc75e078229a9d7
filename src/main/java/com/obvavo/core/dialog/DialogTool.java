/*
 * Shows a dialog built from a layout and wires click handlers onto views inside it. showLyDialog
 * makes and shows the dialog before returning it, so setClickListen calls chain onto a dialog that
 * is already visible.
 */
package com.obvavo.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class DialogTool {
    public static LyDialog showLyDialog(Activity activity, int layoutId) {
        LyDialog lyDialog = new LyDialog(activity, layoutId);
        lyDialog.mDialog.show();
        return lyDialog;
    }

    public static class LyDialog {
        private final Dialog mDialog;

        public interface OnClickListen {
            void onClick(LyDialog dialog, View view);
        }

        private LyDialog(Activity activity, int layoutId) {
            mDialog = new Dialog(activity);
            // Back presses and taps outside cannot close it; only dismiss() does.
            mDialog.setCancelable(false);
            mDialog.setContentView(layoutId);
        }

        public LyDialog setClickListen(int id, OnClickListen listen) {
            // Wraps the listener so it also receives this LyDialog, letting the handler call
            // dismiss.
            return setClickListen(id, view -> listen.onClick(this, view));
        }

        public LyDialog setClickListen(int id, View.OnClickListener listener) {
            // findViewById gives null for an id that is not in the layout, and this call then
            // throws NullPointerException.
            mDialog.findViewById(id).setOnClickListener(listener);
            return this;
        }

        public void dismiss() {
            mDialog.dismiss();
        }
    }
}
