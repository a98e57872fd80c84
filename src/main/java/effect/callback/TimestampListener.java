/*
 * Delivers one long timestamp value to a listener per call.
 */
package effect.callback;

public interface TimestampListener {
	void onTimestamp(long time);
}
