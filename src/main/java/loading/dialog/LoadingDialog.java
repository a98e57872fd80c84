/*
 * Shows a modal loading dialog that neither the back key nor an outside tap can dismiss. It holds
 * an animated loading view and a message text that callers update through the setters.
 */
package loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.yanzhenjie.loading.LoadingView;
import com.android.lesdo.R;

public class LoadingDialog extends Dialog {
    private TextView messageView;
    private LoadingView loadingView;

    public LoadingDialog(Context context) {
        super(context, R.style.loadingDialog_Loading);
        // Because it can't be cancelled, the owner must dismiss the dialog itself.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.loading_wait_dialog);

        // The views are looked up only after setContentView, since findViewById needs the inflated
        // layout.
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        messageView = (TextView) findViewById(R.id.loading_tv_message);
    }

    public void updateLoading(int cycleColor, int arcColor, int icon) {
        loadingView.setColorsAndIcon(cycleColor, arcColor, icon);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
