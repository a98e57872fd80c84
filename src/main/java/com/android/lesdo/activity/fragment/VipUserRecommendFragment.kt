/*
 * Shows a list of recommended users, lets the user toggle which ones to follow, then submits the
 * chosen ids and closes the host activity. The adapter is built in onCreate over the shared items
 * list. onViewCreated attaches it to the RecyclerView and starts loading through ImageUploadHelper
 * with a FillDataCallback. Row taps arrive through onFocusClickListener and toggle ids in
 * selectedAttentionUsers. The complete button submits that list, finishes the activity, and then
 * logs one tracking event per id.
 */
package com.android.lesdo.activity.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.lesdo.R
import com.android.lesdo.adapter.provider.DividerItem
import com.android.lesdo.adapter.provider.DividerItemProvider
import com.android.lesdo.adapter.provider.NewRecommendUserProvider
import com.android.lesdo.adapter.provider.SectionHeader
import com.android.lesdo.adapter.provider.SectionHeaderProvider
import com.android.lesdo.adapter.provider.VipUserProvider
import com.android.braberio.domain.user.NewRecommendUser
import com.android.braberio.domain.user.VipUser
import com.android.lesdo.interfaces.RecommendFocusClickListener
import com.android.lesdo.util.ImageUploadHelper
import com.android.lesdo.util.ActionTracker
import com.android.lesdo.view.CustomTextView
import me.drakeet.multitype.MultiTypeAdapter

class VipUserRecommendFragment : Fragment(), View.OnClickListener,
    RecommendFocusClickListener {
    private var mAdapter: MultiTypeAdapter? = null
    /**
     * Backing list of the adapter; MultiTypeAdapter picks a provider by each element's class, so
     * elements need one of the four registered classes to be shown.
     */
    protected val items = ArrayList<Any>()

    private val vipUsers = ArrayList<VipUser>()

    private val newRecommendUsers = ArrayList<NewRecommendUser>()
    /**
     * Ids chosen for following; an id is held at most once, because optionSelect removes it on a
     * second toggle.
     */
    private val selectedAttentionUsers = ArrayList<String>()

    /**
     * 批量关注
     */
    private fun attention() {
        // Only records one tracking event per id through actionUser; the follow request itself is
        // sent by submitAttentionUsers in onClick.
        selectedAttentionUsers.forEach {
            actionUser("attention", it)
        }
    }

    private fun fillData(type: Int = 0) {
        ImageUploadHelper.getInstance()
            .loadRecommendUsers(activity, type, FillDataCallback(this, type))
    }

    private fun initAdatper() {
        mAdapter = MultiTypeAdapter(items)
        mAdapter?.notifyDataSetChanged()
        mAdapter?.register(DividerItem::class.java, DividerItemProvider())
        mAdapter?.register(VipUser::class.java, VipUserProvider(this))
        mAdapter?.register(SectionHeader::class.java, SectionHeaderProvider())
        mAdapter?.register(NewRecommendUser::class.java, NewRecommendUserProvider())
    }

    /**
     * Toggle: tapping user "a" once adds it, and a second tap removes it again.
     */
    private fun optionSelect(userId: String) {

        if (selectedAttentionUsers.contains(userId)) {
            selectedAttentionUsers.remove(userId)
        } else {
            selectedAttentionUsers.add(userId)
        }
    }


    private fun startMain() {
        val activity = activity ?: return
        activity.finish()
    }

    fun actionUser(type: String, id: String) {
        // Empty ids are dropped before tracking.
        if (TextUtils.isEmpty(id)) {
            return
        }

        ActionTracker.track(type, id)
    }

    /**
     * Empty override, so the base implementation is not run.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAdatper()

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_complete -> {
                // Submits before finishing; attention() still runs afterwards because finish only
                // schedules the activity's end.
                ImageUploadHelper.getInstance().submitAttentionUsers(activity, selectedAttentionUsers)
                startMain()
                attention()
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vipuserrecommond, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<CustomTextView>(R.id.btn_complete).setOnClickListener(this)
        this.view!!.findViewById<RecyclerView>(android.R.id.list).run {
            adapter = mAdapter
        }
        // The same RecyclerView is looked up again to set a vertical linear layout.
        this.view!!.findViewById<RecyclerView>(android.R.id.list).run {
            layoutManager = LinearLayoutManager(this@VipUserRecommendFragment.context)
        }

        // Starts loading with the default type only after the adapter and layout manager are set.
        fillData()
    }

    /**
     * Clears the selection and rebuilds it by toggling, so a user id listed twice across both
     * lists ends up unselected.
     */
    fun optionSelectList(users: ArrayList<VipUser>, newUsers: ArrayList<NewRecommendUser>) {
        selectedAttentionUsers.clear()
        users.forEach {
            optionSelect(it.userId)
        }
        newUsers.forEach {
            optionSelect(it.userId)
        }
    }


    override fun onFocusClickListener(userId: String) {
        optionSelect(userId)
    }

    companion object {

        /**
         * The arguments bundle is empty.
         */
        fun newInstance(): VipUserRecommendFragment {
            val vipUserRecommendFragment = VipUserRecommendFragment()
            val args = Bundle()
            vipUserRecommendFragment.arguments = args
            return vipUserRecommendFragment
        }
    }


}
