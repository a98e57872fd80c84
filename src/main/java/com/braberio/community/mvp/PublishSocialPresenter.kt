/*
 * Presenter for a post-composing screen: it publishes a post, uploads attached images ahead of
 * time, and fetches topic lists for the view. When publishing, local images are uploaded first,
 * and applyUploadedUrls writes each returned URL onto the matching PublishSocialImage by file
 * path. createSocial then sends only images that carry both a URL and a path, together with the
 * text, the device location and the topic id. Background uploads share the subscriptions
 * composite, which cancelSubscriptions clears. Topic queries share the loading flag, so only one
 * request runs at a time, and all results go to mView.
 */
package com.braberio.community.mvp

import android.app.Activity
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.android.lesdo.data.CreateTrendsCardRequest
import com.android.lesdo.data.UploadResponse
import com.android.lesdo.domain.social.SocialTrends
import com.android.lesdo.net.HttpCallback
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.ApiClient
import com.android.lesdo.util.ApiRequestHelper
import com.android.lesdo.util.DebugLog
import com.android.braberio.util.LocationUtil
import com.android.lesdo.util.RxTransformers
import com.android.lesdo.util.image.upload.ImageUploader
import com.android.lesdo.utilcode.util.StringUtils
import com.braberio.base.mvp2.BasePresenter
import com.braberio.bean.social.PublishSocial
import com.braberio.bean.social.PublishSocialImage
import com.braberio.community.view.SocialContentEditor
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class PublishSocialPresenter : BasePresenter<CommunityContract.CommunityView>(), CommunityContract.CommunityPresenter {

    /**
     * Sent as the "count" of each topic query, so one request asks for up to 200 topics from
     * offset 0.
     */
    private val pageSize = 200

    /**
     * True while a topic query is in flight. It is reset on success, on failure and on finish, so
     * any callback that fires clears it.
     */
    private var loading = false

    private val subscriptions: CompositeSubscription by lazy { CompositeSubscription() }

    /**
     * Unsubscribes every upload added by uploadImages, then empties the composite.
     */
    fun cancelSubscriptions() {
        if (!subscriptions.isUnsubscribed) {
            subscriptions.unsubscribe()
        }
        subscriptions.clear()
    }

    /**
     * Nothing is sent when the formatted text is null or empty and no real images exist. Text that
     * fails the length check is reported to the view instead of being sent. In every other case
     * the view gets hideLoading before the work starts and showLoading once a result or an error
     * arrives.
     */
    fun publish(publishSocial: PublishSocial) {
        DebugLog.logLong("PublishSocialUploadImage", "PublishSocialPresenter publishSocial")
        val images = publishSocial.realImages
        publishSocial.content = StringUtils.formatText(publishSocial.content)
        val content = publishSocial.content

        if (content.isNullOrEmpty() && (images == null || images.isEmpty())) {
            DebugLog.logLong("PublishSocialUploadImage", "PublishSocialPresenter publishSocial all null return")
            return
        }

        if (!SocialContentEditor.Factory.isValidLength(publishSocial.content)) {
            val contentLength = publishSocial.content?.length
            DebugLog.logLong("PublishSocialUploadImage", "PublishSocialPresenter publishSocial content length too lang return = $contentLength")
            mView?.showFailure("动态文字不能超过140个字符")
            return
        }

        var subscriber: Observable<SocialTrends>? = null
        DebugLog.logLong("PublishSocialUploadImage", "PublishSocialPresenter publishSocial start ..")
        mView?.hideLoading()

        // These are images that have a local path but no URL yet. For example, with three images
        // where one already has a netUrl, only the other two are uploaded here.
        val noUploadImage = images?.filter { item -> item.netUrl == null && item.filePath != null }?.toMutableList()
        DebugLog.logLong("PublishSocialUploadImage", "PublishSocialPresenter publishSocial noUploadImage = $noUploadImage")
        // Local images still have to be uploaded before the post can be created
        if (noUploadImage != null && noUploadImage.isNotEmpty()) {
            // Stops any uploadImages work still running, so it cannot write URLs onto the same
            // image objects while this upload is in progress.
            cancelSubscriptions()

            DebugLog.logLong("PublishSocialUploadImage", "PublishSocialPresenter publishSocial has no upload image")
            // The post is created only after the upload emits its response list and the URLs are
            // copied onto the images. A failed upload therefore skips creation and goes straight
            // to the error action.
            subscriber = ImageUploader.uploadFiles(noUploadImage.map { it.filePath!! })?.flatMap { responseList ->

                DebugLog.logLong("ImageUpload", "enqueueForList upload subscribe thread = ${Thread.currentThread().name} responseList = $responseList")
                applyUploadedUrls(responseList, noUploadImage)
                DebugLog.logLong("ImageUpload", "PublishSocialPresenter flatMap images = ${publishSocial.images}")
                createSocial(publishSocial)
            }

        } else {
            // Deferring runs createSocial at subscription time on the io scheduler. An exception
            // it throws, such as from a missing location, then reaches the error action instead of
            // escaping publish.
            subscriber = Observable.defer { createSocial(publishSocial) }
        }

        subscriber?.compose(RxTransformers.ioToMainTransformer())?.subscribe(Action1<SocialTrends> { testContent ->
            DebugLog.logLong("ImageUpload", "PublishSocialPresenter upload and send success testContent = $testContent")
            // The post counts as published only when result is 0 and checkStatus is 0 or 1. For
            // example, result 0 with checkStatus 2 shows alertTips as a failure.
            if (testContent.result == 0 && (testContent.checkStatus == 0 || testContent.checkStatus == 1)) {
                mView?.showTrends(testContent)
            } else {
                mView?.showFailure(testContent.alertTips)
            }
            mView?.showLoading()
        }, Action1<Throwable> { error ->
            DebugLog.logLong("ImageUpload", "PublishSocialPresenter upload and send error = " + Log.getStackTraceString(error))
            mView?.showFailure("发布失败")
            mView?.showLoading()
        })
    }

    /**
     * Pre-uploads pending images in the background. Its subscription is kept in subscriptions, so
     * cancelSubscriptions or a later publish can stop it. If uploadFiles returns null, nothing is
     * tracked.
     */
    fun uploadImages(images: List<PublishSocialImage>?) {
        DebugLog.logLong("ImageUpload", "PublishSocialPresenter uploadImages.... start")
        if (images == null){
            return
        }

        val noUploadImage = images.filter { item -> item.netUrl == null && item.filePath != null }
        val subscribe = ImageUploader.uploadFiles(noUploadImage.map { it.filePath!! }.toList())?.compose(RxTransformers.ioToMainTransformer())?.subscribe({ responseList ->
            DebugLog.logLong("ImageUpload", "enqueueForList upload subscribe thread = ${Thread.currentThread().name} responseList = $responseList")
            // Matching runs over the whole input list by file path, so images that already had a
            // URL are left unchanged unless a response carries their path.
            applyUploadedUrls(responseList, images)
            DebugLog.logLong("ImageUpload", "_subscriptions hasSubscriptions = ${subscriptions.hasSubscriptions()}")
        }, { error ->
            DebugLog.logLong("ImageUpload", "enqueueForList upload error thread = ${Thread.currentThread().name} errorPath = ${error.message}")
        }, { })
        if (subscribe != null) {
            subscriptions.add(subscribe)
        }
    }

    /**
     * Only images with both netUrl and filePath are included. A null content becomes an empty
     * string, and a missing topic becomes an empty id. The location values are force-unwrapped, so
     * a null longitude or latitude throws here.
     */
    private fun createSocial(social: PublishSocial): Observable<SocialTrends> {
        val longitude = LocationUtil.getInstance().longitude!!.toString()
        val latitude = LocationUtil.getInstance().latitude!!.toString()
        return RetrofitService.getInstance().socialAPI.createSocial(CreateTrendsCardRequest(social.content
                ?: "", social.images?.filter { it.netUrl != null && it.filePath != null }?.map { it.netUrl
                ?: "" }?.toList()
                ?: ArrayList(), longitude, latitude, social.topic?.get_id()?.toString() ?: ""))
    }

    /**
     * Every pair of response and image is compared, so each image whose filePath equals a
     * response's path takes that response's resultUrl. Responses with no match are ignored, and a
     * null list on either side changes nothing.
     */
    private fun applyUploadedUrls(responseList: List<UploadResponse>?, noUploadImage: List<PublishSocialImage>?) {
        responseList?.forEach { response ->
            noUploadImage?.forEach { item ->
                if (response.filePath == item.filePath) {
                    item.apply {
                        netUrl = response.resultUrl
                    }
                }
            }
        }
    }

    override fun openSearch(activity: FragmentActivity) {
        search(activity, null)
    }

    /**
     * A call made while another query is loading returns at once. A non-empty searchStr marks this
     * as a search, which toggles the view's loading state around the request. An empty string is
     * treated the same as null.
     */
    override fun search(activity: FragmentActivity, searchStr: String?) {
        DebugLog.logLong("TopicSelectFragment", "queryTopic start")

        if (loading) { // 已加载中
            DebugLog.logLong("TopicSelectFragment", "queryTopic isLoading return")
            return
        }
        loading = true

        val isSearch = !(searchStr == null || searchStr.isEmpty())
        if (isSearch) {
            mView?.hideLoading()
        }

        val params = buildQueryParams(activity, 0, searchStr)

        ApiClient.getInstance(activity).postCommandAsync(params, ApiClient.queryTopicUrl, object : HttpCallback(activity) {

            override fun onSuccess(content: String) {
                try {
                    DebugLog.logLong("TopicSelectFragment", "queryTopic load onSuccess")
                    val topicResult = ApiRequestHelper.getInstance(activity).handleResponse(content)
                    // If the response is not a JSON object, showTopics is not called, though the
                    // finally block still resets the state.
                    if (topicResult is JSONObject) {
                        var newTopics = ApiRequestHelper.getInstance(null).parseTopicList(topicResult)?.toMutableList()
                        if (!newTopics.isNullOrEmpty()) {
                            // Every topic is tagged with the query text that produced it, which is
                            // null for openSearch.
                            newTopics = newTopics.map { topic ->
                                topic?.searchStr = searchStr
                                topic
                            }.toMutableList()
                        }
                        DebugLog.logLong("TopicSelectFragment", "queryTopic load onSuccess newTopics = $newTopics")
                        mView?.showTopics(newTopics)
                        DebugLog.logLong("TopicSelectFragment", "queryTopic onQueryTopicSuccess end ")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    mView?.onError()
                } finally {
                    loading = false
                    if (isSearch) {
                        mView?.showLoading()
                    }
                }
            }

            override fun onFailure(error: Throwable, content: String) {
                super.onFailure(error, content)
                loading = false
                mView?.onError()
                if (isSearch) {
                    mView?.showLoading()
                }
            }

            override fun onFinish() {
                super.onFinish()
                loading = false
                if (isSearch) {
                    mView?.showLoading()
                }
            }
        })
    }

    /**
     * The command id and the common parameters come first, then paging and the optional search
     * text. If put throws a JSONException, the object built so far is still returned, so the
     * result is never null.
     */
    fun buildQueryParams(activity: Activity, offset: Int, searchStr: String?): String? {

        val requestParams = JSONObject()
        try {
            requestParams.put("funcID", "20130")

            ApiRequestHelper.getInstance(activity).addCommonParams(requestParams)

            requestParams.put("offset", offset.toString())
            requestParams.put("count", pageSize.toString())
            requestParams.put("isStat", 1)

            if (searchStr != null && searchStr.isNotEmpty()) {
                requestParams.put("searchStr", searchStr)
            }
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }

        return requestParams.toString()
    }
}
