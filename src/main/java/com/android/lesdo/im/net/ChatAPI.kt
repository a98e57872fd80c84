/*
 * Declares a Retrofit endpoint that posts a request object, form-encoded in the "cmd" field, to
 * register a push registration id. It returns an RxJava Observable of the server's reply.
 */
package com.android.lesdo.im.net

import com.android.lesdo.data.SetMiRegidInfo
import com.android.lesdo.data.chat.SetMIRegidRequest

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

interface ChatAPI {
    @FormUrlEncoded
    @POST("push/setXiaoMiRegId.do?os=android&version=6.6.2")
    fun setXiaoMiRegId(@Field("cmd") xmRegIdReq: SetMIRegidRequest): Observable<SetMiRegidInfo>
}
