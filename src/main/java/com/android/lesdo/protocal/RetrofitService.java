/*
 * Builds one OkHttp client and one Retrofit for the encrypted `cmd` protocol, then creates the
 * four API proxies from it once. getInstance hands out that single object, built lazily under the
 * class lock. Every API therefore shares the 30-second connect and read timeouts,
 * EncryptConverterFactory and the RxJava call adapter, which lets the API methods return
 * Observables.
 */
package com.android.lesdo.protocal;

import com.android.lesdo.interfaces.ServerConfig;
import com.android.lesdo.live.net.LiveAPI;
import com.android.lesdo.net.LDHttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The Retrofit of the legacy `cmd` protocol on ServerConfig.API_BASE_URL, and the APIs made from it.
 */
public class RetrofitService {
    /**
     * Stateless; every call goes through the synchronized getInstance below.
     */
    public static final Companion Companion = new Companion();
    private static RetrofitService instance;

    private final Retrofit retrofit;
    private final AppAPI api;
    private final LiveAPI liveAPI;
    private final SocialAPI socialAPI;
    private final GradeAPI gradeAPI;

    private RetrofitService() {
        LDHttpLoggingInterceptor logging = new LDHttpLoggingInterceptor();
        // At level NONE the interceptor stays in the chain but records nothing.
        logging.setLevel(LDHttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // EncryptConverterFactory is the only converter factory added here, so the bodies and form
        // fields of all four APIs pass through it.
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(ServerConfig.API_BASE_URL)
                .addConverterFactory(EncryptConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // The proxies are built once here and reused by every caller of the getters.
        api = retrofit.create(AppAPI.class);
        liveAPI = retrofit.create(LiveAPI.class);
        socialAPI = retrofit.create(SocialAPI.class);
        gradeAPI = retrofit.create(GradeAPI.class);
    }

    public static synchronized RetrofitService getInstance() {
        if (instance == null) {
            instance = new RetrofitService();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public AppAPI getApi() {
        return api;
    }

    public LiveAPI getLiveAPI() {
        return liveAPI;
    }

    public SocialAPI getSocialAPI() {
        return socialAPI;
    }

    public GradeAPI getGradeAPI() {
        return gradeAPI;
    }

    /** Java callers write {@code RetrofitService.Companion.getInstance()}. */
    public static final class Companion {
        public RetrofitService getInstance() {
            return RetrofitService.getInstance();
        }
    }
}
