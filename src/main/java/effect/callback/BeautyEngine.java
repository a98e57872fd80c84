/*
 * Declares the contract of a camera beautification engine. It covers lifecycle calls, filter and
 * beautify levels, camera state, sticker loading whose progress goes to a StickerPlayListener, and
 * frame processing from either raw pixel arrays or texture ids.
 */
package effect.callback;

import android.graphics.Rect;
import android.os.Handler;

import com.blued.android.module.external_sense_library.config.BluedBeautifyKey;
import com.blued.android.module.external_sense_library.config.BluedFilterType;

public interface BeautyEngine {
	void initialize();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void release();

	void setCallbackHandler(Handler handler);

	void setIntensity(float level);

	void setFilterType(BluedFilterType.FILER filterType);

	void resetFilters();

	void setBeautifyLevel(BluedBeautifyKey.KEY key, float level);

	void setBeautyEnabled(boolean isOpen);

	void setFrontCamera(boolean isFront);

	void switchCamera();

	Rect getFaceRect();

	/**
	 * The listener is passed with each load, so each sticker load reports its own play and stop
	 * events.
	 */
	void loadSticker(final String folderName, final String stickerConfig,
					 final StickerPlayListener listener);

	void clearSticker();

	byte[] drawPixels();

	void drawFrame(byte[] pixelData, int width, int height, int format);

	void loadModel(String param, String model);

	long getTimeStamp();

	void captureOneFrame();

	void setHasEffect(boolean hasEffect);

	void setMirror(boolean mirror);

	void setFlash(boolean on);

	void prepare();

	void refresh();

	void setPreviewSize(int width, int height);

	int processTexture(int textureId, int width, int height, boolean flip);

	void setFrameSize(int width, int height, boolean flip);
}
