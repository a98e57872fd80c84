/*
 * Holds one shared ViewLiveHelper, an Observable that can notify registered observers, plus five
 * singleton models with the same base fields. Because each model is an object, its fields are
 * global mutable state shared by all callers.
 */
package com.android.braberio.live.zego.util

import java.util.Observable

class ViewLiveHelper : Observable() {

    object ViewLiveInit{
        var INSTANCE = ViewLiveHelper()
    }

    companion object{
        /**
         * Reads INSTANCE on every access, so reassigning that var changes what callers get.
         */
        val instance: ViewLiveHelper
            get() = ViewLiveInit.INSTANCE
    }

    open class LiveViewBaseDate{
        /**
         * Reading any lateinit field here before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mAudienceHeadMD5:String
        var mIsFromLive:Boolean = false
        lateinit var headPicIdMD5 :String
        lateinit var coverPicMD5 :String
        lateinit var lianMaiHeadPicMD5 :String
        lateinit var lianMaiCoverPicMD5 :String
        var tvType: Int = 0
        var adverseIsAudio :Int = 2 //0-开，1-关，2-未上线
        var adverseIsVoice :Int = 0
    }

    /**
     * 直播间小窗口的数据 ,即观众切换的数据
     */
    object LiveSmallModel: LiveViewBaseDate() {

    }
    /**
     * 主播连麦，切换小窗口的model
     */
    object LiveSmallModela: LiveViewBaseDate(){
        /**
         * Only this model adds a field beyond the shared base.
         */
        lateinit var lianMaiHeadPicMD5s: String
    }

    /**
     * 直播间大窗口的数据，即主播发起直播的直播间model
     */
    object LiveBigModel: LiveViewBaseDate() {}


    /**
     * 观众小窗口的数据
     */
    object AudienceSmallModel  : LiveViewBaseDate(){}

    /**
     * 观众大窗口的数据
     */
    object AudienceBigModel : LiveViewBaseDate() {}
}
