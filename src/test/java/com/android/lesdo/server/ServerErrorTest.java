/*
 * Drives three error paths against the test server that is started before each test. The first is
 * a comment command whose reply carries a non-zero result, the second a command answered with HTTP
 * 503, and the third a facade call sent with a stale token. Each callback stores its value in an
 * AtomicReference, and ServerSignInTest.await drains the main looper until that value appears, so
 * the assertions run only after the callback fired. Each error then shows up in a different place:
 * handleResponse's return and toast, the Throwable given to onFailure, or doOnError's biz code
 * together with the activity that was started.
 */
package com.android.lesdo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.braberio.net2x.response.BaseResponse;
import com.android.lesdo.interfaces.ServerConfig;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.net2x.http.HttpManager;
import com.android.lesdo.net2x.protocal.NetCallbackAdapter;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.UserSession;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/** The error answers of the server as the client's handlers show them. */
@RunWith(RobolectricTestRunner.class)
public class ServerErrorTest {

    /** A facade call as the app's facade services declare them. */
    interface Facade {
        /**
         * HttpManager.createService builds the call from this declaration, and the test posts an
         * empty JSON body to this path.
         */
        @POST("/user/facade/basic/information")
        Observable<BaseResponse<Object>> info(@Body JsonObject body);
    }

    @Before
    public void startServer() {
        TestServer.start();
    }

    @Test
    public void resultOtherThanZeroShowsItsReason() throws Exception {
        // A fresh account is registered first, and the nanoTime part keeps the email unused on
        // every run.
        ServerSignInTest.register("e" + System.nanoTime() + "@example.com", "secret1");
        AtomicReference<String> reply = new AtomicReference<>();
        String comment = ApiRequestHelper.getInstance(null).buildCommentRequest("no-such-post", "", "", "hi", "0",
                new java.util.ArrayList<>(), null, 0);
        ApiClient.getInstance(null).postCommandAsync(comment, ApiClient.postedCommentUrl, new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                reply.set(content);
            }
        });
        ServerSignInTest.await(() -> reply.get() != null);
        // Clears earlier toasts so the await below can only be met by the toast that
        // handleResponse raises.
        ShadowToast.reset();
        // handleResponse returns the reply's result code as a string, here 201, and shows the
        // server's reason text as a toast.
        assertEquals("201", ApiRequestHelper.getInstance(null).handleResponse(reply.get()));
        ServerSignInTest.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("帖子不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommandAnsweredWithAnHttpErrorReachesOnFailure() throws Exception {
        // The raw handler answers 503 with a body length of -1, meaning no body, and closes the
        // exchange, so the client sees only the status.
        TestServer.start().raw("/busy/", ex -> {
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        AtomicReference<Throwable> failed = new AtomicReference<>();
        ApiClient.getInstance(null).postCommandAsync("{\"funcID\":\"45\"}",
                ServerConfig.apiUrl + "/busy/changeVersion.do", new HttpCallback() {
            @Override
            public void onFailure(Throwable error, String content) {
                failed.set(error);
            }
        });
        ServerSignInTest.await(() -> failed.get() != null);
        // The failure's message is the text HTTP followed by the status code.
        assertEquals("HTTP 503", failed.get().getMessage());
    }

    @Test
    public void badTokenGivesBizCode10003AndTheTokenError() throws Exception {
        ServerSignInTest.register("t" + System.nanoTime() + "@example.com", "secret1");
        // Overwrites the token that registration just set, so the facade call goes out with a
        // value the server rejects.
        UserSession.getInstance(null).token = "stale";
        AtomicReference<String> bizCode = new AtomicReference<>();
        HttpManager.getInstance().createService(Facade.class).info(new JsonObject())
                .subscribe(new NetCallbackAdapter<Object>() {
                    @Override
                    public void doOnError(Object data, int code, String biz, String msg) {
                        bizCode.set(biz);
                    }
                });
        ServerSignInTest.await(() -> bizCode.get() != null);
        assertEquals("10003", bizCode.get());
        // The error handling also starts an activity; the regex strips everything up to the last
        // dot, so only the bare class name is compared.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals("TokenErrorDialog", shown.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }
}
