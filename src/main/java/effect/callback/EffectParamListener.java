/*
 * Receives adjustment values for an image effect, such as color, tone, vignette and grain, as
 * floats. It also receives a duration as a long and a whole android.media.effect.Effect to apply.
 */
package effect.callback;

import android.media.effect.Effect;

public interface EffectParamListener {

    void setDuration(long param);

    void setWhiten(float param);

    void setRuddy(float param);

    void setSaturation(float param);

    void setWarmth(float param);

    void setSoftness(float param);

    void setVignetteSize(float param);

    void setTint(float param);

    void applyEffect(Effect param);

    void setSharpen(float param);

    void setContrast(float param);

    void setBrightness(float param);

    void setVignette(float param);

    void setGrain(float param);

    void setShadow(float param);

    void setHighlight(float param);

    void setFade(float param);

}
