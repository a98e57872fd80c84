/*
 * Stand-in for the Aliyun feedback SDK, whose feedback goes to Aliyun's cloud and can't be had here.
 * The feedback page is a plain text field with a send button; what is sent is kept in this process
 * together with the app's extra info. Without the SDK's own activity, openFeedbackActivity refuses.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAPI {
    private static JSONObject appExtInfo;
    static final List<String> SENT = new ArrayList<>();

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void openFeedbackActivity() {
        throw new IllegalStateException("feedback SDK not available");
    }

    public static Fragment getFeedbackFragment() {
        return new FeedbackFragment();
    }

    public static class FeedbackFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(inflater.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            EditText text = new EditText(inflater.getContext());
            Button send = new Button(inflater.getContext());
            send.setText("Send");
            send.setOnClickListener(v -> {
                if (text.getText().length() == 0) return;
                SENT.add(text.getText() + (appExtInfo == null ? "" : " " + appExtInfo));
                text.setText("");
            });
            root.addView(text);
            root.addView(send);
            return root;
        }
    }
}
