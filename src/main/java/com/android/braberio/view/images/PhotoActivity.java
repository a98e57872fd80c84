/*
 * Hosts one PhotoFragment in a black container built in code and drives its enter and exit
 * animations.
 */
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
    private static final String KEY_CONTENT_ID = "contentId";
    private PhotoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The container id is saved and reused so that, after recreation, the fragment manager
        // puts the restored fragment back into a container with the same id.
        content.setId(savedInstanceState != null
                ? savedInstanceState.getInt(KEY_CONTENT_ID) : View.generateViewId());
        content.setBackgroundColor(Color.BLACK);
        setContentView(content);
        if (savedInstanceState != null) {
            fragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(content.getId());
            // A restored fragment is not animated in a second time.
            return;
        }
        fragment = new PhotoFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitNow makes the fragment's view exist before getIvPhoto is called.
        getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commitNow();
        // Posted so that it runs after the first layout, when the views have their sizes.
        fragment.getIvPhoto().post(() -> fragment.transformIn(mode -> { }));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This equals the container id, because the fragment was added with it.
        outState.putInt(KEY_CONTENT_ID, fragment.getId());
    }

    public void transformOut() {
        fragment.transformOut(mode -> {
            finish();
            // No window animation, since the picture has already shrunk away.
            overridePendingTransition(0, 0);
        });
    }

    @Override
    public void onBackPressed() {
        transformOut();
    }
}
