/*
 * Retrofit request converter: convert serialises the value to UTF-8 JSON with the Gson TypeAdapter
 * into an Okio buffer and sends it as an application/json body. intercept is a separate path that
 * DES-encrypts an already built JSON string and wraps it in a form.
 */
package com.android.lesdo.protocal;

import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DesCipher;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class EncryptRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    EncryptRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Uses the same three-part key construction as the decrypting side.
     */
    private static String encrypt(String origin) {
        String tempSafeKey = CommonUtils.getKeyPart(1) + "a" + CommonUtils.getKeyPart(2) + "k" + CommonUtils.getKeyPart(3);
        return DesCipher.encrypt(origin, tempSafeKey);
    }

    public RequestBody intercept(String paramsJson) throws IOException {
        String encryptStr = encrypt(paramsJson);
        // The whole encrypted payload travels as the single form field cmd.
        return new FormBody.Builder().add("cmd", encryptStr).build();
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the writer into the buffer; readByteString must come after it or the
        // body may be incomplete.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
