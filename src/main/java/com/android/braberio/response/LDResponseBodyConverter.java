/*
 * Reads a Retrofit response body as plain text and hands it back as a String, whatever response
 * type was declared. convert drains the body's character stream line by line through
 * readerContent. If that throws, it falls back to Gson on the same reader. The reader is always
 * closed afterwards, and any failure while closing it is ignored.
 */
package com.android.braberio.response;

import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DesCipher;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * The generic T is not used: the converter's output type is fixed to String.
 */
public class LDResponseBodyConverter<T> implements Converter<ResponseBody, String> {
    private final Gson gson;
    private final Type type;
    /**
     * 返回转换
     * @param gson
     * @param type
     */
    LDResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    private JsonObject decryptResponse(String jsonString) {
        // Decrypt server response
        JsonObject responseJsonObject = null;
        try {

            String result = DesCipher
                    .decryptHexString(
                            jsonString,
                            CommonUtils.keyPart(1) + "a" + CommonUtils.keyPart(2)
                                    + "k" + CommonUtils.keyPart(3));
            AppLog.logInfo(result);
            JsonParser parser = new JsonParser();
            responseJsonObject = parser.parse(result).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseJsonObject;
    }

    /**
     * Joins the lines without their terminators, so a body of "a\nb" becomes "ab". Input with no
     * line breaks comes through unchanged, and an empty body gives "".
     */
    public String readerContent(Reader reader) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(reader);
        String line = null;
        // Starts empty, so a stream with no lines returns an empty string rather than null.
        StringBuffer stringBuffer = new StringBuffer();
        while ((line = bufferedReader.readLine()) != null) {
            stringBuffer.append(line);
        }
        return stringBuffer.toString();
    }

    @Override
    public String convert(ResponseBody value) throws IOException {
        // charStream decodes using the body's declared charset, which Retrofit and OkHttp take
        // from the Content-Type header.
        Reader reader = value.charStream();
        try {
            return readerContent(reader);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback reads from the reader the failed attempt was already using. Its result
            // is typed as String by this method's return type.
            return gson.fromJson(reader, type);
        } finally {
            // The finally block runs after either return, so the stream is released on success and
            // on fallback.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
