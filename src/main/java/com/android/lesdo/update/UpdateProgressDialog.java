/*
 * Wraps a horizontal ProgressDialog in a DialogFragment so download code can report progress from
 * 0 to 100. The ProgressDialog is created in onCreateDialog, and setProgress forwards values to
 * it.
 */
package com.android.lesdo.update;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.android.lesdo.util.DebugLog;

/**
 * UpdateProgressDialog shows the download progress of an update started by {@link UpdateChecker}.
 */
public class UpdateProgressDialog extends DialogFragment {
    private static final String TAG = UpdateProgressDialog.class.getSimpleName();

    private void startDownload() {
        DebugLog.e(TAG, "goToDownload");
        Intent prIntent = new Intent(getActivity().getApplicationContext(),
                DownloadService.class);
        prIntent.putExtra("url", getArguments().getString("url"));
        getActivity().startService(prIntent);
    }

    /**
     * Stays null until onCreateDialog runs, so setProgress only works after the fragment has built
     * its dialog.
     */
    ProgressDialog progressDialog;

    public void setProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The maximum of 100 matches the percentage values passed to setProgress.
        progressDialog.setMax(100);
        // The dialog cannot be closed by back or by an outside touch, so the caller must dismiss
        // it itself when the download ends.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}
