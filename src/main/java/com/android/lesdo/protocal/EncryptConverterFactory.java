/*
 * Builds Retrofit converters around one Gson. Request and response bodies go to
 * EncryptRequestBodyConverter and DecryptResponseBodyConverter, each with a Gson adapter for the
 * declared type. Any value Retrofit asks this factory to turn into a string is written as JSON and
 * then passed through CipherUtil.encrypt.
 */
package com.android.lesdo.protocal;

import com.android.lesdo.util.CipherUtil;
import com.braberio.utils.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converters of the legacy `cmd` protocol for Retrofit: a {@code @Field("cmd")} value goes out as
 * DES(JSON), a body as JSON, and a reply is decrypted and read as JSON.
 */
public final class EncryptConverterFactory extends Converter.Factory {
    private final Gson gson;

    private EncryptConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static EncryptConverterFactory create() {
        return new EncryptConverterFactory(GsonUtils.getGson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Accepts every response type, so it never declines a body.
        return new DecryptResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new EncryptRequestBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        // The cast lets toJson take the argument as Object. The JSON text, not the object's
        // toString, is what gets encrypted.
        return value -> CipherUtil.encrypt(adapter.toJson(value));
    }
}
