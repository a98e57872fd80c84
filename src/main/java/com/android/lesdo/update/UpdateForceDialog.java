/*
 * Shows a forced-upgrade prompt as an AlertDialog with the title and description arguments. The
 * accept and decline buttons run listeners that the caller supplies before showing the dialog.
 */
package com.android.lesdo.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.android.lesdo.R;

/**
 * UpdateForceDialog asks the user to upgrade the app. Its arguments (title, description, url)
 * are set by {@link UpdateChecker}.
 */
public class UpdateForceDialog extends DialogFragment {
    private static final String TAG = UpdateForceDialog.class.getSimpleName();
    /**
     * Read only in onCreateDialog, so they must be set before show. A null listener leaves the
     * button just closing the dialog.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;



    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogHasTitle);
        builder.setTitle(getArguments().getString("title"));
        builder.setMessage(getArguments().getString("description")).setPositiveButton(R.string.dialogPositiveButton, positiveListener)
                .setNegativeButton(R.string.dialogNegativeButton, negativeListener);

        // The dialog is recreated from the current arguments and listeners each time the fragment
        // builds its dialog.
        return builder.create();
    }
}
