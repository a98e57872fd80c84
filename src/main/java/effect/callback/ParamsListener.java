/*
 * Reports updated parameters as a map from string keys to integers.
 */
package effect.callback;

import java.util.Map;

public interface ParamsListener {
	void onParamsUpdated(Map<String, Integer> params);
}
