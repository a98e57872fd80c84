package com.android.lesdo.net2x.api;

import com.android.braberio.net2x.response.BaseResponse;
import com.braberio.bean.community.CommunityBannerReq;
import com.braberio.bean.community.CommunityBannerRes;
import com.braberio.bean.community.CommunitySocialReq;
import com.braberio.bean.community.CommunitySocialRes;

import kotlin.Metadata;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import annotations.NonNull2;

@Metadata(bv = {1, 0, 3}, d1 = "\u0000,\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J(\u0010\b\u001a\u0018\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\u0004j\b\u0012\u0004\u0012\u00020\u0006`\u00072\b\b\u0001\u0010\u0003\u001a\u00020\u0002H'J(\u0010\u000b\u001a\u0018\u0012\n\u0012\b\u0012\u0004\u0012\u00020\n0\u00050\u0004j\b\u0012\u0004\u0012\u00020\n`\u00072\b\b\u0001\u0010\u0003\u001a\u00020\tH'\u00a8\u0006\f", d2 = {"Lcom/android/lesdo/net2x/api/CommunityServer;", "", "Lcom/braberio/bean/community/CommunityBannerReq;", "req", "Lrx/Observable;", "Lcom/android/lesdo/net2x/response/BaseResponse;", "Lcom/braberio/bean/community/CommunityBannerRes;", "Lcom/android/lesdo/net2x/Response;", "getCommunityBanner", "Lcom/braberio/bean/community/CommunitySocialReq;", "Lcom/braberio/bean/community/CommunitySocialRes;", "getSocial", "app_release"}, k = 1, mv = {1, 5, 1})
public abstract interface CommunityServer
{
  @POST(value = "/user/facade/socials/getBanner")
  @NonNull2
  public abstract Observable<BaseResponse<CommunityBannerRes>> getCommunityBanner(@Body @NonNull2 CommunityBannerReq req);

  @POST(value = "/user/facade/socials/getHot")
  @NonNull2
  public abstract Observable<BaseResponse<CommunitySocialRes>> getSocial(@Body @NonNull2 CommunitySocialReq req);
}
