// Stand-in for com.rockerhieu.emojicon (served only for the Support Library): the emoji grid's
// click callback, which the hosting activity implements.
package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
