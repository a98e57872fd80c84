/*
 * Retrofit response converter that reads the whole body as text, DES-decrypts it from hex, and
 * normalises it through a JSON parse. Before handing the JSON to the Gson TypeAdapter, convert
 * reads the result code and triggers side effects: a token-error dialog, a ban screen, or posting
 * a DataNetError for codes above 50000. Any failure in reading, decryption, inspection or parsing
 * is rethrown as IOException, and the reader is always closed.
 */
package com.android.lesdo.protocal;

import android.content.Context;

import com.android.braberio.data.DataNetError;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DesCipher;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.NetErrorHandler;
import com.android.lesdo.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.braberio.utils.GsonUtils;
import com.xabber.android.data.Application;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

final class DecryptResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    DecryptResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * On any failure the message is logged and null is returned instead of an exception.
     * Re-serialising the parsed element yields compact JSON text.
     */
    private String decryptResponse(String response) {
        String json = null;
        try {
            // The key is rebuilt on every call from three CommonUtils parts joined by fixed
            // letters, the same construction used by the encrypting side.
            String tempSafeKey = CommonUtils.getKeyPart(1) + "a" + CommonUtils.getKeyPart(2) + "k" + CommonUtils.getKeyPart(3);
            String jsonData = DesCipher.decryptHexString(response, tempSafeKey);
            JsonElement element = new JsonParser().parse(jsonData);
            json = element.toString();
        } catch (Exception e) {
            AppLog.logError(e.getMessage());
        }
        return json;
    }

    /**
     * readLine drops line terminators, so a multi-line body becomes one string.
     */
    public String readerContent(Reader reader) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(reader);
        String data = null;
        StringBuffer stringBuffer = new StringBuffer();
        while ((data = bufferedReader.readLine()) != null) {
            stringBuffer.append(data);
        }
        return stringBuffer.toString();
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        Reader reader = value.charStream();
        try {
            //数据解密
            String json = decryptResponse(readerContent(reader));

            {//检查返回的错误码
                // Parsed with org.json only to read control fields; the typed result still comes
                // from adapter.fromJson on the same string.
                JSONObject jsonObject = new JSONObject(json);
                {//用户被禁止
                    String reason = "";
                    if (jsonObject.has("reason")) {//被封原因
                        reason = jsonObject.getString("reason");
                    }
                    if (jsonObject.has("result")) {
                        // result is read as a string and converted, so a non-numeric value throws
                        // and surfaces as IOException.
                        int errorCode = Integer.valueOf(jsonObject.getString("result"));
                        switch (errorCode) {
                            //Token错误
                            case 5:
                            // Codes 5 and 10 both show the token-error dialog; the body is still
                            // parsed and returned afterwards.
                            case 10: {
                                Context context = Application.getInstance().getApplicationContext();
                                DialogUtils.showTokenError(context);
                                break;
                            }
                            case 15: {//被封
                                String userId = UserSession.getInstance(null).userId;
                                // Falls back to the session's user ID when the response has no
                                // userID field.
                                String extendUserId = jsonObject.has("userID") ? jsonObject.getString("userID") : userId;
                                Context context = Application.getInstance().getApplicationContext();
                                DialogUtils.startBanUser(context, extendUserId, reason);
                                break;
                            }
                            default: {//普通错误信息
                                // Only codes above 50000 post a DataNetError: 50001 posts, while
                                // 50000 and other unmatched codes pass through silently.
                                if (errorCode > 50000) {//一些特殊的错误码，包含错误信息
                                    DataNetError netErrorInfo = GsonUtils.getGson().fromJson(json, DataNetError.class);
                                    NetErrorHandler.INSTANCE.postError(netErrorInfo);
                                }
                            }
                        }

                        //聊天功能的封号
                        {//聊天功能被封
                            // Runs after whichever result branch was taken, but only when result
                            // is present.
                            if (jsonObject.has("checkStatus")) {
                                final int chatStatus = jsonObject.getInt("checkStatus");//是否可以继续聊天
                                String toastMessage = jsonObject.getString("alertTips");//提示信息
                                // A non-zero checkStatus returns the parsed body at once; zero
                                // posts a Runnable to the UI thread and falls through to the same
                                // parse below. alertTips must exist whenever checkStatus does, or
                                // getString throws.
                                if (chatStatus != 0) {
                                    return adapter.fromJson(json);
                                } else {
                                    Runnable dialogRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    };
                                    Application.getInstance().runOnUiThread(dialogRunnable);
                                }

                            }
                        }
                    }
                }

            }
            return adapter.fromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping keeps the Converter contract, so JSON, number-format and adapter errors all
            // reach Retrofit as I/O failures.
            throw new IOException(e);
        } finally {
            {
                // Close errors are swallowed so they cannot replace the conversion result or its
                // exception.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
