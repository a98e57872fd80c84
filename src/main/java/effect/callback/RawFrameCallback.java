/*
 * Delivers one frame of raw bytes to a listener per call.
 */
package effect.callback;

public interface RawFrameCallback {
	void onFrame(byte[] data);
}
