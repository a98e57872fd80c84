/*
 * Receives sticker play states with elapsed time text, attribute messages and a ready signal.
 */
package effect.callback;

import com.blued.android.module.external_sense_library.model.ErrorCode;

public interface StickerEventListener {
	void onStickerEvent(ErrorCode.PlayStickerCode stickerState, String elapsedTime);

	void onStickerMessage(String attribute, String message);

	void onStickerReady();
}
