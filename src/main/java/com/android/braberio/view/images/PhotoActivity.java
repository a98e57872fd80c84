package com.android.braberio.view.images;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * PhotoFragment's host: one picture (extra "img", its URL) over black, grown out of the screen
 * bounds it was tapped in (extra "startBounds", a Rect); a tap on it or back shrinks it back, then
 * the screen closes.
 */
public class PhotoActivity extends AppCompatActivity {
    private PhotoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        content.setBackgroundColor(Color.BLACK);
        setContentView(content);
        fragment = new PhotoFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commitNow();
        fragment.getIvPhoto().post(() -> fragment.transformIn(mode -> { }));
    }

    public void transformOut() {
        fragment.transformOut(mode -> {
            finish();
            overridePendingTransition(0, 0);
        });
    }

    @Override
    public void onBackPressed() {
        transformOut();
    }
}
