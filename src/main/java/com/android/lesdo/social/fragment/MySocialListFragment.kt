/*
 * Loads the first page of one user's posts once the view exists and shows them through a
 * MultiTypeAdapter over a plain list. The user id and type arrive in the arguments that
 * newInstance sets. load reads the id and the current location, sends the request on an io thread
 * and handles the reply on the main thread. A successful reply replaces the list, refreshes the
 * adapter and shows the empty image when there are no posts; an error is only printed.
 */
package com.android.lesdo.social.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.util.LocationUtil
import com.android.lesdo.data.GetUserSocialBaseRequest
import com.android.lesdo.domain.social.Social
import com.android.lesdo.domain.social.SocialsGetUserSocial
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.social.adapter.CharmSocialListProvider
import com.google.gson.reflect.TypeToken
import com.braberio.utils.GsonUtils
import me.drakeet.multitype.MultiTypeAdapter
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The moments tab of the legacy profiles: one user's social posts (socialAPI.getUserSocial), newest
 * first, in the social lists' rows (CharmSocialListProvider). type 1 is one's own profile, 2 another's.
 */
class MySocialListFragment : Fragment() {
    /**
     * Handed to the adapter at construction and afterwards only cleared and refilled, never
     * replaced.
     */
    private val items = ArrayList<Any>()
    private val adapter = MultiTypeAdapter(items)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_other_social_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireActivity needs an attached fragment, which a field initializer would not have, so
        // registration waits until here.
        adapter.register(Social::class.java, CharmSocialListProvider(requireActivity()))
        view.findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        load()
    }

    private fun load() {
        val location = LocationUtil.getInstance()
        // Missing coordinates are sent as "0.0". Start 0 with PAGE_SIZE 30 asks for the first 30
        // posts, and nothing here requests later pages.
        val request = GetUserSocialBaseRequest(arguments?.getString(ARG_USER), location.longitude?.toString() ?: "0.0",
            location.latitude?.toString() ?: "0.0", 0, PAGE_SIZE)
        RetrofitService.getInstance().socialAPI.getUserSocial(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<SocialsGetUserSocial>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onNext(socials: SocialsGetUserSocial) {
                    if (socials.result != 0) return
                    // socialData is serialized and parsed again through a TypeToken so the rows
                    // become Social objects, the type the registered provider handles. A null list
                    // becomes empty.
                    val json = GsonUtils.getGson().toJson(socials.socialData ?: emptyList<Any>())
                    val page: List<Social> = GsonUtils.getGson().fromJson(json, object : TypeToken<ArrayList<Social>>() {}.type)
                    items.clear()
                    items.addAll(page)
                    adapter.notifyDataSetChanged()
                    // view is null if the reply lands after the view is destroyed; the safe call
                    // then skips the empty image.
                    view?.findViewById<ImageView>(R.id.iv_empty_socials)?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                }
            })
    }

    companion object {
        private const val ARG_USER = "userId"
        private const val ARG_TYPE = "type"
        const val PAGE_SIZE = 30

        fun newInstance(userId: String?, type: Int): MySocialListFragment = MySocialListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_USER, userId)
                putInt(ARG_TYPE, type)
            }
        }
    }
}
