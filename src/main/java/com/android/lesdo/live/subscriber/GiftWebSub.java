/*
 * An RxJava subscriber for GiftInfo items. It keeps the context and live-entry info it was built
 * with, plus a gift popup that is attached later. onNext acts only when that popup is present and
 * currently showing.
 */
package com.android.lesdo.live.subscriber;

import android.content.Context;
import android.widget.PopupWindow;

import com.android.braberio.live.model.EnterLiveInfo;
import com.android.braberio.live.model.GiftInfo;
import com.android.lesdo.live.view.popwindow.LiveGiftWebPop;

import rx.Subscriber;

public class GiftWebSub extends Subscriber<GiftInfo> {
    private Context context;
    private LiveGiftWebPop giftWeb;
    private EnterLiveInfo enterLiveInfo;

    public GiftWebSub(Context context, EnterLiveInfo enterLiveInfo){
        this.context = context;
        this.enterLiveInfo = enterLiveInfo;
    }

    /**
     * The popup may be attached after subscribing; until then onNext sees null.
     */
    public void setPopWindow(LiveGiftWebPop giftWeb){
        this.giftWeb = giftWeb;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(GiftInfo giftInfo) {
        // Reads the field once into a local before the null and isShowing checks.
        PopupWindow giftWeb = this.giftWeb;
        if(giftWeb!=null && giftWeb.isShowing()){

        }
    }

}
