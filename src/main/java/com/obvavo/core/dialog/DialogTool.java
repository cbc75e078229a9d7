package com.obvavo.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class DialogTool {
    public static LyDialog showLyDialog(Activity activity, int layoutId) {
        LyDialog lyDialog = new LyDialog(activity, layoutId);
        lyDialog.dialog.show();
        return lyDialog;
    }

    public static class LyDialog {
        private final Dialog dialog;

        public interface OnClickListen {
            void onClick(LyDialog dialog, View view);
        }

        private LyDialog(Activity activity, int layoutId) {
            dialog = new Dialog(activity);
            dialog.setCancelable(false);
            dialog.setContentView(layoutId);
        }

        public LyDialog setClickListen(int id, OnClickListen listen) {
            return setClickListen(id, view -> listen.onClick(this, view));
        }

        public LyDialog setClickListen(int id, View.OnClickListener listener) {
            dialog.findViewById(id).setOnClickListener(listener);
            return this;
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }
}
