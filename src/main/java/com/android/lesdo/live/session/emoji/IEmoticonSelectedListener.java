/*
 * Callback interface through which the emoticon panel reports a picked emoji string or a sticker.
 */
package com.android.lesdo.live.session.emoji;

/**
 * Hears an emoticon (or the "/DEL" key) and a sticker chosen in the room's emoticon panel.
 */
public interface IEmoticonSelectedListener {
    void onEmojiSelected(String emoji);

    void onStickerSelected(String categoryName, String stickerName);
}
