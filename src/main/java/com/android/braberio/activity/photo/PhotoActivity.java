/*
 * Starts a picture viewer from its intent extras and hands the resolved list, start index and
 * count to the subclass's showPhotoFragment. init runs only on a fresh start. After recreation,
 * the fragment manager restores the fragment the subclass added, so init is not run again.
 */
package com.android.braberio.activity.photo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.braberio.R;

import java.util.ArrayList;

/**
 * Base of the full-screen picture viewers: reads the pictures ("pids"), the one to show first
 * ("index", else the position of "currentpid") and their count ("size") from the intent, and lets
 * the subclass put its pager fragment into R.id.contenter.
 */
public abstract class PhotoActivity extends AppCompatActivity {
    protected String targetId;
    protected boolean isMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_show);
        if (savedInstanceState == null) {
            init();
        }
    }

    public void init() {
        ArrayList<String> pids = getIntent().getStringArrayListExtra("pids");
        // A missing list becomes empty, so indexOf and size below still work.
        if (pids == null) {
            pids = new ArrayList<>();
        }
        // An explicit index wins. Otherwise the position of currentpid is used, which is -1 when
        // that extra is absent or not in the list.
        int index = getIntent().getIntExtra("index", pids.indexOf(getIntent().getStringExtra("currentpid")));
        targetId = getIntent().getStringExtra("targetId");
        isMain = getIntent().getBooleanExtra("isMain", false);
        // Clamps -1 to 0, and size defaults to the list length. Example: pids [a, b], currentpid c
        // and no index give index 0 and size 2.
        showPhotoFragment(pids, Math.max(index, 0), getIntent().getIntExtra("size", pids.size()));
    }

    protected abstract void showPhotoFragment(ArrayList<String> pids, int index, int size);
}
