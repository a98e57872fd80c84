/*
 * Base for the live room's red-envelope dialogs. onCreate inflates the subclass's layout and looks
 * up the shared card, title, left icon and close button. It wires the close button to dismiss and
 * only then calls onCreateView, so those fields are already set there. Every layout must hold
 * iv_red_envelope_close or onCreate throws; the other three fields stay null when their views are
 * missing.
 */
package com.android.lesdo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.braberio.live.model.EnterLiveInfo;
import com.android.lesdo.R;

/**
 * The red-envelope dialogs of a live room: each step's layout holds the envelope's card
 * ({@code cl_red_envelope}), its title, the left icon (rules or back) and the close button; the
 * steps open one another and each knows the room it was opened in.
 */
public abstract class BaseRedEnvelopeDialog extends Dialog implements View.OnClickListener {
    protected Context mContext;
    protected EnterLiveInfo enterLiveInfo;
    protected ConstraintLayout constraintLayout;
    protected TextView tvSendTitle;
    protected ImageView ivRenEnvelopeLeft;

    public BaseRedEnvelopeDialog(@NonNull Context context, EnterLiveInfo enterLiveInfo) {
        // Every step of the dialog uses the red_envelope_dialog style.
        super(context, R.style.red_envelope_dialog);
        this.mContext = context;
        this.enterLiveInfo = enterLiveInfo;
    }

    protected abstract int getLayoutID();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void onCreateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        constraintLayout = findViewById(R.id.cl_red_envelope);
        tvSendTitle = findViewById(R.id.tv_red_envelope_title);
        ivRenEnvelopeLeft = findViewById(R.id.iv_red_envelope_left);
        findViewById(R.id.iv_red_envelope_close).setOnClickListener(this);
        onCreateView();
    }

    /**
     * A subclass that overrides onClick keeps the close button working only if it passes the click
     * on to this method.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_red_envelope_close) {
            dismiss();
        }
    }
}
