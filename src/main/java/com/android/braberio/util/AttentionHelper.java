/*
 * Sends a follow request for one user id through Retrofit and RxJava, running the network call on
 * an IO thread and handling the reply on the main thread. The reply's result code decides what the
 * user sees. Code 0 shows a success toast and tells the chat push helper about the follow. Codes
 * 1009 and 1002 are dropped silently, and any other code shows a network warning.
 */
package com.android.braberio.util;

import android.content.Context;

import com.android.braberio.R;
import com.android.lesdo.im.IMChatPushHelper;
import com.android.braberio.lvb.model.AttentionBean;
import com.android.lesdo.lvb.protocal.LVBAttentionProtocal;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.DialogUtils;
import com.google.gson.JsonObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AttentionHelper {

    /**
     * 关注主播
     */
    public static void attentionUser(Context context, final String userId){
        // The user id is the only value set on the protocol object before it builds the JSON
        // request body.
        JsonObject params = new LVBAttentionProtocal().setActUserID(userId).generateParams();
        RetrofitService.getInstance().getRetrofit().create(LVBAttentionProtocal.API.class)
                .doAttention(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AttentionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure is only printed, so the user sees no toast in that
                        // case.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AttentionBean attentionBean) {
                        // A null reply, or result 1009 or 1002, ends here with no toast and no
                        // push notification.
                        if (attentionBean == null || attentionBean.getResult() == 1009 ||
                                attentionBean.getResult() == 1002){
                            return;
                        }
                        if (attentionBean.getResult() == 0){
                            DialogUtils.showShortToast(context, context.getString(R.string.social_attention_succeed));
                            IMChatPushHelper.INSTANCE.attention(userId);
                        }else {
                            DialogUtils.noopMessage(context, "嗯？好像网络不太好，请检查网络");
                        }

                    }
                });
    }
}
