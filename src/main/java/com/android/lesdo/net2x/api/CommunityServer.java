/*
 * Retrofit service declaring two POST endpoints that each send a request bean as the body and
 * return an RxJava Observable of a BaseResponse-wrapped result.
 */
package com.android.lesdo.net2x.api;

import com.android.braberio.net2x.response.BaseResponse;
import com.braberio.bean.community.CommunityBannerReq;
import com.braberio.bean.community.CommunityBannerRes;
import com.braberio.bean.community.CommunitySocialReq;
import com.braberio.bean.community.CommunitySocialRes;


import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import androidx.annotation.NonNull;

public abstract interface CommunityServer
{
  /**
   * A leading slash makes Retrofit resolve the path from the host root, dropping any path in the
   * base URL.
   */
  @POST(value = "/user/facade/socials/getBanner")
  @NonNull
  public abstract Observable<BaseResponse<CommunityBannerRes>> getCommunityBanner(@Body @NonNull CommunityBannerReq req);

  @POST(value = "/user/facade/socials/getHot")
  @NonNull
  public abstract Observable<BaseResponse<CommunitySocialRes>> getSocial(@Body @NonNull CommunitySocialReq req);
}
