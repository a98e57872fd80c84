/*
 * Shows a custom non-cancelable update dialog using the description argument. Confirming either
 * starts DownloadService with the url argument or, for one specific application id, only shows a
 * toast pointing to the app store. The close icon cancels the dialog.
 */
package com.android.lesdo.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.lesdo.BuildConfig;
import com.android.lesdo.R;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.DialogUtils;

public class UpdateDialog extends DialogFragment {
    private static final String TAG = UpdateDialog.class.getSimpleName();

    /**
     * Uses the application context so the service start does not depend on this dialog's activity.
     * The address travels in the "url" extra that DownloadService reads.
     */
    private void goToDownload() {
        String str=getArguments().getString("url");
        DebugLog.e(TAG, "goToDownload"+str);
        Intent prIntent = new Intent(getActivity().getApplicationContext(),
                DownloadService.class);
        prIntent.putExtra("url", getArguments().getString("url"));
        getActivity().startService(prIntent);
    }


    private void downloadOrOpenStore() {
        // For this build id no file is downloaded; the user is only told to use the app market.
        if (TextUtils.equals(BuildConfig.APPLICATION_ID, "com.braberio.sns.playstore")) {
            DialogUtils.showShortToast(getContext(),"请去应用市场下载");
        } else {
            goToDownload();
        }
    }

    public Dialog buildDialog() {
        // The dialog is shown before its window content is set, because AlertDialog installs its
        // own layout when first shown, and this custom layout must replace it afterwards.
        final Dialog dialog = new AlertDialog.Builder(getActivity()).setCancelable(false).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.new_ld_update_dialog);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView message = ((TextView) (window.findViewById(R.id.main_exit_text)));
        message.setText(getArguments().getString("description"));
        TextView btn_ok = ((TextView) (window.findViewById(R.id.btn_ok)));
        // Starts the download or shows the market message, then closes the dialog.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadOrOpenStore();
                dismiss();
            }
        });
        ImageView btn_cancel = ((ImageView) (window.findViewById(R.id.btn_cancel)));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog();
    }
}
