// Stand-in for the app's emoji keyboard of com.rockerhieu.emojicon (in no served version): a grid
// of emoji and a delete key, reported to the hosting activity's listeners.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class SingleEmojiconsFragment extends Fragment {
    private static final int FIRST = 0x1F600;
    private static final int COUNT = 32;

    public static SingleEmojiconsFragment newInstance(boolean useSystemDefaults) {
        SingleEmojiconsFragment fragment = new SingleEmojiconsFragment();
        Bundle args = new Bundle();
        // The flag is stored but never read, so keys always show the platform's emoji, whereas the
        // library uses it to choose between its bundled images and the system font.
        args.putBoolean("useSystemDefaults", useSystemDefaults);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(8);
        for (int i = 0; i <= COUNT; i++) {
            TextView key = new TextView(getContext());
            key.setGravity(Gravity.CENTER);
            key.setTextSize(22);
            key.setPadding(8, 8, 8, 8);
            if (i < COUNT) {
                final Emojicon emojicon = Emojicon.fromCodePoint(FIRST + i);
                key.setText(emojicon.getEmoji());
                key.setOnClickListener(v -> {
                    if (getActivity() instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
                        ((EmojiconGridFragment.OnEmojiconClickedListener) getActivity()).onEmojiconClicked(emojicon);
                    }
                });
            } else {
                key.setText("\u232B");
                key.setOnClickListener(v -> {
                    if (getActivity() instanceof EmojiconsFragment.OnEmojiconBackspaceClickedListener) {
                        ((EmojiconsFragment.OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
                    }
                });
            }
            grid.addView(key);
        }
        return grid;
    }
}
