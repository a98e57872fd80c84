/*
 * Turns a Retrofit request body value into a UTF-8 text body. convert writes value.toString() into
 * an okio Buffer and wraps the bytes as a RequestBody of type text/html. The declared type and
 * annotations are kept but do not affect the output, so any object's string form is sent as it is.
 */
package com.android.braberio.response;

import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DesCipher;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class LDRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Every body this converter makes carries this content type, whatever the value is.
     */
    private static final MediaType MEDIA_TYPE = MediaType
            .parse("text/html;charset=utf-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Type type;
    private final Annotation[] annotations;

    /**
     * 请求数据转换
     * @param type
     * @param annotations
     */
    public LDRequestBodyConverter(Type type, Annotation[] annotations) {
        this.type = type;
        this.annotations = annotations;
    }

    /**
     * Package-level constructor for callers that have no annotations; it uses an empty array so
     * the field is never null.
     */
    LDRequestBodyConverter(Type type) {
        this.type = type;
        this.annotations = new Annotation[0];
    }

    private String encryptParams(String params) {
        String result = null;
        try {
            AppLog.logInfo(params);
            result = DesCipher.encrypt(params, CommonUtils.keyPart(1) + "a" + CommonUtils.keyPart(2) + "k" + CommonUtils.keyPart(3));
            AppLog.logInfo(result);
        } catch (Exception e) {
            AppLog.logError("xx-encryptParams:"
                    + e.toString());
        }
        return result;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // The writer encodes into the buffer in memory, so nothing reaches the network until
        // RequestBody.create reads the bytes back.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        try {
            // A null value throws NullPointerException here, and the catch below turns it into an
            // AssertionError.
            writer.write(value.toString());
            // Without the flush, OutputStreamWriter may still hold characters, and readByteString
            // would miss the tail of the text.
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Any write failure becomes an AssertionError, not an IOException, so Retrofit's
            // normal IOException handling will not see it.
            throw new AssertionError(e);
        }
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
