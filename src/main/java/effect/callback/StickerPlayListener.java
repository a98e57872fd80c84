/*
 * Reports sticker play state with elapsed time as text, and stop events.
 */
package effect.callback;

import com.blued.android.module.external_sense_library.model.ErrorCode;

public interface StickerPlayListener {
	void onStickerPlayed(ErrorCode.PlayStickerCode playState, String timeElapsed);

	void onStickerStopped();
}
