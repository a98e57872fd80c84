/*
 * Declares the social-post endpoints as Retrofit POST forms on the legacy `cmd` protocol. Each
 * request object is serialized and encrypted into the single `cmd` form field, and the reply is
 * decrypted into the typed model. The Observables are cold, so only subscribing sends the request.
 */
package com.android.lesdo.protocal;

import com.android.lesdo.data.CommentSocialRequest;
import com.android.lesdo.data.CreateTrendsCardRequest;
import com.android.lesdo.data.GetSocialsBaseRequest;
import com.android.lesdo.data.GetUserSocialBaseRequest;
import com.android.lesdo.data.LikeSocialBaseRequest;
import com.android.lesdo.data.SocialDetailRequest;
import com.android.lesdo.domain.social.NewSocials;
import com.android.lesdo.domain.social.SocialTrends;
import com.android.lesdo.domain.social.SocialsCreateComment;
import com.android.lesdo.domain.social.SocialsDetail;
import com.android.lesdo.domain.social.SocialsGetUserSocial;
import com.android.lesdo.domain.social.SocialsLikeSocial;

import rx.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The legacy API of `RetrofitService.getInstance().getSocialAPI()` (DES `cmd` protocol); each part adds the methods its code calls.
 */
public interface SocialAPI {
    /**
     * The relative paths resolve against ServerConfig.API_BASE_URL, the base URL RetrofitService
     * gives this Retrofit.
     */
    @FormUrlEncoded
    @POST("socials/getSocials.do")
    Observable<NewSocials> getSocials(@Field("cmd") GetSocialsBaseRequest request);

    /**
     * Each call takes its own request object; a null one leaves the cmd field out of the form.
     */
    @FormUrlEncoded
    @POST("socials/likeSocial.do")
    Observable<SocialsLikeSocial> likeSocial(@Field("cmd") LikeSocialBaseRequest request);

    @FormUrlEncoded
    @POST("socials/createSocial.do")
    Observable<SocialTrends> createSocial(@Field("cmd") CreateTrendsCardRequest request);

    @FormUrlEncoded
    @POST("socials/getSocialDetail.do")
    Observable<SocialsDetail> getSocialDetail(@Field("cmd") SocialDetailRequest request);

    @FormUrlEncoded
    @POST("socials/commentSocial.do")
    Observable<SocialsCreateComment> commentSocial(@Field("cmd") CommentSocialRequest request);

    /**
     * MySocialListFragment treats only a result of 0 in this reply as success and then re-reads
     * socialData as a list of Social.
     */
    @FormUrlEncoded
    @POST("socials/getUserSocial.do")
    Observable<SocialsGetUserSocial> getUserSocial(@Field("cmd") GetUserSocialBaseRequest request);

    /** mine: the posts near the user, the nearby lists' head row (LocationBaseFragment); path chosen here. */
    @FormUrlEncoded
    @POST("socials/findSocialForNearUser.do")
    Observable<com.android.braberio.social.model.FindSocialForNearUserInfo> findSocialForNearUser(@Field("cmd") com.android.lesdo.data.FindSocialForNearUserRequest request);
}
