package com.android.braberio.net2x.api;

import androidx.annotation.NonNull;


/**
 * @Description: 用户相关的api
 */
public abstract interface UserServer {
    /**
     * @Description: 校验手机号绑定
     */
    @NonNull()
    @retrofit2.http.GET(value = "/user/facade/phone/validation/{userId}")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.android.lesdo.net2x.response.PhoneValidation>> validationPhoneBind(@retrofit2.http.Path(value = "userId")
    @NonNull()
    java.lang.String userId);
    
    /**
     * @Description: 重置资料-获取用户信息
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.android.lesdo.net2x.response.UserBaseInfo>> getUserInfo(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.GetUserInfoDataReq request);
    
    /**
     * @Description: 重置资料-修改生日
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/birthday/update")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> updateBirthday(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UpdateBirthdayRequest request);
    
    /**
     * @Description: 重置资料-修改性别
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/sexual/update")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> updateSexual(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UpdateSexualRequest request);
    
    /**
     * @Description: 重置资料-修改昵称
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/name/update")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.android.lesdo.net2x.response.UpdateInfoStatusRes>> updateName(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UpdateNameRequest request);
    
    /**
     * @Description: 重置资料-修改想找信息
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/attribute/update")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> updateFindAttribute(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UpdateFindAttributeReq request);
    
    /**
     * @Description: 重置资料-修改择友观
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/friend/update")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> updateFriendsType(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UpdateFriendsTypeReq request);
    
    /**
     * @Description: 重置资料-修改情感状态
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/state/update")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> updateState(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UpdateStateReq request);
    
    /**
     * @Description: 重置资料-修改外出状态
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/out_status/update")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> updateOutState(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UpdateOutStateReq request);
    
    /**
     * @Description: 重置资料-修改区域
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/area/update")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> updateArea(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UpdateAreaReq request);
    
    /**
     * @Description: 重置资料-修改身高
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/height/update")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> updateHeight(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UpdateHeightReq request);
    
    /**
     * @Description: 重置资料-修改体重
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/weight/update")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> updateWeight(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UpdateWeightReq request);
    
    /**
     * @Description: 重置资料-修改血型
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/blood/update")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> updateBloodStyle(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UpdateBloodStyleReq request);
    
    /**
     * @Description: 重置资料-修改职业
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/profession/update")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> updateProfession(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UpdateProfessionReq request);
    
    /**
     * @Description: 重置资料-修改标签
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/tags/update")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> updateTag(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UpdateTagReq request);
    
    /**
     * @Description: 重置资料-得到所有标签
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/tag/all")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.util.List<com.android.lesdo.net2x.response.UserTag>>> getAllTags();
    
    /**
     * @Description: 重置资料-得到所有的问题
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/question/all")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.util.List<com.android.lesdo.net2x.response.UserAsk>>> getAllAsk();
    
    /**
     * @Description: 重置资料-添加问题
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/question/add")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.android.lesdo.net2x.response.UpdateInfoStatusRes>> addUserAsk(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.AddAskReq request);
    
    /**
     * @Description: 重置资料-更新问题
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/question/update")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> updateUserAsk(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UpdateAskReq request);
    
    /**
     * @Description: 捕捉
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/meet/send/break_question")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.android.lesdo.net2x.response.CatchUserRes>> catchUser(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.CatchUserReq request);
    
    /**
     * @Description: 判断是否发起对对碰
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/meet/catch/validation")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.android.lesdo.net2x.response.IsCatchUserRes>> isCatchUser(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.IsInitiativeCatchReq request);
    
    /**
     * @Description: 上传位置
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/locCity/send")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> uploadLocation(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UploadLocationReq request);
    
    /**
     * @Description: 获取认证状态
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/auth/licenseStatus")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.cert.LicenseStatusRes>> getLicenseStatus(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.cert.LicenseStatusReq request);
    
    /**
     * @Description: 身份验证
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/auth/idMatch")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.cert.IdMatchRes>> idMatch(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.cert.IdMatchReq request);
    
    /**
     * @Description: 上传图片,进行活体检查
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/auth/personVerify")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.cert.FaceVerifyRes>> faceVerify(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.cert.FaceVerifyReq request);
    
    /**
     * 获取当前用户的直播状态
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/auth/live/state")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.android.lesdo.net2x.response.IsCatchUserRes>> isLiving(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.GetUserInfoDataReq req);
    
    /**
     * @Description: 我的-收入结算-detail
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/live/mine/income/detail")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.user.IncomeDetailRes>> incomeDetail(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.user.IncomeDetailReq request);
    
    /**
     * @Description: 我的-收入结算-weekDetail
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/live/mine/income/weekDetail")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.user.IncomeDetailRes>> incomeDetailWeek(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.user.IncomeDetailReq request);
    
    /**
     * @Description: 银行卡识别
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/auth/bank/number/discern")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.cert.BankDiscernRes>> discernBank(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.cert.BankDiscernReq request);
    
    /**
     * @Description: 绑定银行卡
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/auth/bank/bind")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.cert.BankBindRes>> bindBank(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.cert.BankBindReq request);
    
    /**
     * @Description: 上传身份证
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/auth/idcard/pic/add")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.cert.UploadIdCardPicRes>> uploadIdCardPic(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.cert.UploadIdCardPicReq request);
    
    /**
     * @Description: 获取联合信息
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/union/information")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.unoin.UnionBean>> userUnion(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.GetUserInfoDataReq request);
    
    /**
     * @Description: 数据埋点
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/live/live/enter-type/trace")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> userTrace(@NonNull()
    @retrofit2.http.Body()
    com.android.lesdo.net2x.request.UserTraceReq request);
    
    /**
     * @Description: 查询未读红点
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/relation/red-dot/select")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.user.UserUnreadBean>> unReadLikeFollow();
    
    /**
     * @Description: 清除未读红点
     */
    @NonNull()
    @retrofit2.http.POST(value = " /user/facade/relation/red-dot/delete")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> clearReadLikeFollow(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.chat.ReqClear request);
    
    /**
     * @Description: 标签信息
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/interactive/tag/getALL")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.util.List<com.braberio.bean.home.SignalTag>>> getSignalTags(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.home.SignalTagReq request);
    
    /**
     * @Description: 发送信号
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/interactive/respond/add")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.home.SendSignalResult>> sendSignal(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.home.SendSignalReq request);
    
    /**
     * @Description: 相应列表
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/interactive/respond/list")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.home.SignalListData>> getSignalList(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.home.SignalListReq request);
    
    /**
     * @Description: 验证相应权限
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/interactive/respond/verifyPermissions")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> verifySignalPermissions(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.home.SignalPermissionsReq request);
    
    /**
     * @Description: 发送信号消息
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/interactive/respond/sendMsg")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> sendSignalMsg(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.home.SendSignalMsgReq request);
    
    /**
     * @Description: 换一批
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/interactive/respond/recommended")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.home.SignalInfoData>> getChangeRecommend(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.home.ChangeRecommendReq request);
    
    /**
     * @Description: 验证协议展示
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/agreement/check-for-update")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.policy.BraberioPolicy>> checkPolicy(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.policy.ReqPolicy request);
    
    /**
     * @Description: 获取全局数据
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/global/globalData")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.GlobalData>> getGlobalDta(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.GlobalDataReq request);
    
    /**
     * @Description: 上传头像
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/uploadPhoto")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> onUploadPic(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.user.ReqUploadPic request);
    
    /**
     * @Description: 发布闪聊
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/interactive/respond/flashChat")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.home.FlashChatPostRes>> postFlashChat(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.home.FlashChatPostReq request);
    
    /**
     * @Description: 用户主页展示数据封面
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/userCover")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.user.UserCoverRes>> requestUserCover(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.user.UserCoverReq request);
    
    /**
     * @Description: 附近的人
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/basic/information/findNearUser")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.home.MySideBean>> findNearUser(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.home.MySideReq request);
    
    /**
     * @Description: 推荐列表
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/recommend/list")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.home.RspHere>> requestHere(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.home.ReqHere request);
    
    /**
     * @Description: 埋点
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/uncheck/app/log")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> trace(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.trace.ReqTrace request);
    
    /**
     * @Description: 关闭直播前获取直播结果
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/live/closeLiveBefore")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<com.braberio.bean.live.LiveResult>> reqLiveResult();
    
    /**
     * @Description: 直播点赞
     */
    @NonNull()
    @retrofit2.http.POST(value = "/user/facade/live/livePraise")
    public abstract rx.Observable<com.android.braberio.net2x.response.BaseResponse<java.lang.Object>> reqLivePraise(@NonNull()
    @retrofit2.http.Body()
    com.braberio.bean.live.BodyLivePraise request);
}
