/*
 * Shows and hides a title-less loading dialog built from lout_loader with a transparent
 * background. showLoader must run before cancelDialogue, which dismisses the dialog created by the
 * latest showLoader call.
 */
package obrimex.indianrailway.pnrstatus.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import obrimex.indianrailway.pnrstatus.R;

public class CustomDialogueClass {
    Dialog dialog;
    Context context;

    public CustomDialogueClass(Context context) {
        this.context = context;
    }

    public void showLoader() {
        // Each call makes a new Dialog and replaces the stored reference, so cancelDialogue only
        // reaches the most recent one.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lout_loader);
        dialog.show();
        // Window sizing and background are applied after show so the window wraps the loader
        // layout.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void cancelDialogue() {
        dialog.dismiss();
    }
}
