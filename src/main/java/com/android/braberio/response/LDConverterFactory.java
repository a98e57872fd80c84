/*
 * A Retrofit converter factory that pairs a text-only request converter with a response converter
 * built from a shared Gson. Retrofit asks it for a request converter for each body parameter and
 * for a response converter for each call's return type. The no-argument create() uses the Gson
 * from GsonUtils.
 */
package com.android.braberio.response;

import com.google.gson.Gson;
import com.braberio.utils.GsonUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

@Deprecated
public class LDConverterFactory extends Converter.Factory {

    /**
     * Uses the shared GsonUtils instance, so responses parse with the same Gson settings as the
     * rest of the app.
     */
    public static LDConverterFactory create() {
        return create(GsonUtils.getGson());
    }

    public static LDConverterFactory create(Gson gson) {
        return new LDConverterFactory(gson);
    }

    private final Gson gson;

    /**
     * gson转换
     * @param gson
     */
    private LDConverterFactory(Gson gson) {
        // Fails at construction rather than later inside a response conversion.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The Gson is not passed here: request bodies are written from value.toString(), not
        // serialized to JSON.
        return new LDRequestBodyConverter(type, methodAnnotations);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // The returned converter always yields a String for any declared type, so callers should
        // declare their calls with a String response type.
        return new LDResponseBodyConverter(gson, type);
    }

}
