/*
 * Shows the user's chat conversations with a search filter, a delete dialog on long press and a
 * header of social shortcuts that includes a strip of recent visitors. Conversations from
 * IMUtils.getConversationList are refilled into conversationList, which backs the adapter. The
 * list reloads on resume, when the fragment becomes visible again, on each received message, on
 * every UserSession observer update and after a deletion. onResume attaches the message listener,
 * the session observer and the visitor request, and onPause removes them, so the two methods must
 * stay paired. Visitor data from findNewVisitInfo fills the avatar strip and the unread count,
 * which startSocial passes on and then sets back to zero.
 */
package com.easemob.chatuidemo.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.android.lesdo.R
import com.android.lesdo.activity.AskSettingActivity
import com.android.lesdo.activity.BrabeRioTabActivity
import com.android.lesdo.activity.SociallistActivity
import com.android.lesdo.data.chat.FindNewVisitInfo
import com.android.braberio.rxBus.RxBus
import com.android.braberio.im.IMMessageReceive
import com.android.braberio.im.IMNotifier
import com.android.braberio.im.IMResultCallback
import com.android.braberio.im.utils.IMUtils
import com.android.braberio.member.protocol.MemberVipInfoService
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.util.ImageLoaderManager
import com.android.lesdo.util.LogUtil
import com.android.lesdo.util.UserSession
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.view.CircleCardImageView
import com.easemob.chatuidemo.adapter.ChatAllHistoryAdapter
import com.umeng.analytics.MobclickAgent
import com.xabber.android.data.Application
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.util.ArrayList
import java.util.Observable
import java.util.Observer
import org.jetbrains.anko.startActivity
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 显示所有聊天记录fragment
 */
class ChatAllHistoryFragment : Fragment(), View.OnClickListener, Observer {

    private var tv_unread_like_num: TextView? = null
    private var tv_unread_attention_num: TextView? = null
    var errorItem: RelativeLayout? = null
    var errorText: TextView? = null
    /**
     * Given to the adapter when it is created and never reassigned; getConversationList clears and
     * refills it in place, then calls notifyDataSetChanged.
     */
    private val conversationList = ArrayList<Conversation>()
    private var blur_bg: ImageView? = null
    private var clearSearch: ImageButton? = null
    /**
     * Holds the last value given to onHiddenChanged; that callback uses its own argument to decide
     * whether to reload.
     */
    private var hidden: Boolean = false
    private var listView: ListView? = null
    private var main_chatlist_content: RelativeLayout? = null
    private var query: EditText? = null
    private var rel_guide: RelativeLayout? = null
    private var sharedPreferences: SharedPreferences? = null
    private var tv_cancel: TextView? = null
    private var tv_fans_num: TextView? = null
    private var tv_like_num: TextView? = null
    private var tv_confirm: TextView? = null
    private var inputMethodManager: InputMethodManager? = null
    private var adapter: ChatAllHistoryAdapter? = null
    private var iv_guide: ImageView? = null
    private val isBlured = false
    /**
     * Kept so onPause can remove the same listener instance that initReceiveMessage registered;
     * each onResume creates a new one.
     */
    private var messageListener: IMMessageReceive.OnReceiveMessageListener? = null
    private var shadow_bg: View? = null
    private var iv_unread_visitor_num: ImageView? = null
    private var tv_attention_num: TextView? = null
    /**
     * Unread visitor count. loadData sets it only when the server count is positive, it is sent as
     * unreadNum for tab 6, and startSocial sets it back to 0.
     */
    private var unread = 0

    /**
     * One-shot RxBus subscription from registerLiveTreasureChest; each call replaces it, and
     * onDetach releases it.
     */
    var subscribe: Subscription? = null
    /**
     * Pending findNewVisitInfo request. setUserNum cancels the previous request before starting a
     * new one, and onPause cancels it so loadData is not called while the fragment is paused.
     */
    private var visitSubscription: Subscription? = null

    //Fragment生命周期开始
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Private preferences that hold the last signed-in user id and the ask-guide flag; onStart
        // and onResume read them and depend on this being set first.
        sharedPreferences = activity!!.getSharedPreferences("braberio", Context.MODE_PRIVATE)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_conversation_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sends the VIP status request each time the view is created; VipStatusCallback receives
        // the reply.
        getVipStatus()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs again in onResume and onPause, and each call releases the stored subscription
        // and takes a new one-shot subscription.
        registerLiveTreasureChest()
        // When a restored state has isConflict set to true, setup stops here, so none of the
        // views, the adapter or the listeners below are created for this instance.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return

        inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        errorItem = view!!.findViewById(R.id.rl_error_item) as RelativeLayout
        errorText = errorItem?.findViewById(R.id.tv_connect_errormsg) as TextView
        listView = view!!.findViewById(R.id.list) as ListView
        main_chatlist_content = view!!.findViewById(R.id.main_chatlist_content) as RelativeLayout
        rel_guide = view!!.findViewById(R.id.rel_guide) as RelativeLayout
        blur_bg = view!!.findViewById(R.id.blur_bg) as ImageView
        shadow_bg = view!!.findViewById(R.id.shadow_bg)
        iv_guide = view!!.findViewById(R.id.iv_guide) as ImageView
        tv_confirm = view!!.findViewById(R.id.tv_confirm) as TextView
        tv_cancel = view!!.findViewById(R.id.tv_cancel) as TextView

        //获取会话列表
        adapter = ChatAllHistoryAdapter(activity, 1, conversationList)
        listView!!.adapter = adapter
        val emptyView = View.inflate(activity, R.layout.bottom_empty, null)
        // The footer adds one row after the conversations, so click positions can reach
        // adapter.count; the click handler guards against that index.
        listView!!.addFooterView(emptyView)

        val fail = resources.getString(R.string.Cant_chat_with_yourself)
        listView!!.setOnItemClickListener { parent, view, position, id ->
            // 进入聊天页面
            LogUtil.d("postion : " + position)
            // Example: with 3 conversations, tapping the footer gives position 3, which equals
            // adapter.count and is ignored.
            if (position >= adapter!!.count) {
                LogUtil.w("positon is extra ,java.lang.IndexOutOfBoundsException ")
                return@setOnItemClickListener
            }
            val conversation = adapter!!.getItem(position)!!
            val targetId = conversation.targetId
            // Opening a chat with the signed-in user's own id is refused with a toast.
            if (targetId == Application.getInstance().userName) {
                Toast.makeText(activity, fail, Toast.LENGTH_LONG).show()
                return@setOnItemClickListener
            }
            // 进入聊天页面
            startActivity(ChatActivity.getLaunchIntent(activity,targetId,"聊天列表"))
        }

        //注册上下文菜单
        registerForContextMenu(listView!!)
        // Always returns true, which consumes the long press, so the context menu registered above
        // does not open for list items. A missing item is turned into an exception that is caught
        // and only logged.
        listView!!.setOnItemLongClickListener { parent, view, position, id ->
            try {
                val conversation = adapter!!.getItem(position)
                if (conversation != null) {
                    showDeleteItem(conversation.conversationType, conversation.targetId)
                    true
                } else {
                    throw NullPointerException()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }
        }

        query = view!!.findViewById(R.id.query) as EditText
        // 搜索框
        val query = resources.getString(R.string.search)
        this@ChatAllHistoryFragment.query!!.hint = query
        clearSearch = view!!.findViewById(R.id.search_clear) as ImageButton
        this@ChatAllHistoryFragment.query!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each keystroke runs the adapter's filter again on the typed text; the clear
                // button is visible only while the text is not empty.
                adapter!!.filter.filter(s)
                if (s.length > 0) {
                    clearSearch!!.visibility = View.VISIBLE
                } else {
                    clearSearch!!.visibility = View.INVISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        clearSearch!!.setOnClickListener {
            // Clearing the text calls onTextChanged with empty input, which resets the filter and
            // hides this button.
            this@ChatAllHistoryFragment.query!!.text.clear()
            hideSoftKeyboard()
        }

        val lin_button = view!!.findViewById(R.id.lin_button) as RelativeLayout
        // The visitor header opens the visitor tab through startSocial, which also clears the
        // unread visitor count.
        lin_button.setOnClickListener { startSocial() }
        // the fragment handles these buttons' clicks (onClick)
        for (id in intArrayOf(R.id.lin_button_vistor, R.id.lin_button_like, R.id.lin_button_fans, R.id.lin_button_attention, R.id.iv_setting_ask))
            view!!.findViewById<View>(id).setOnClickListener(this)

        RongIMClient.setConnectionStatusListener(ConnectionStatusListener(this))
        // First load of the conversations; later loads go through refresh.
        getConversationList()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start and always hides the guide overlay.
        showAskGuide()
    }

    private fun getConversationList() {
        IMUtils.getConversationList(object : IMResultCallback<List<Conversation>>() {
            override fun onSuccess(result: List<Conversation>) {
                conversationList.clear()
                // The result replaces the whole list, and conversations with a null or empty
                // targetId are dropped. Example: target ids "a", "" and null leave one row.
                val noncensefilterList = result.filter { it.targetId != null && it.targetId.isNotEmpty() }
                conversationList.addAll(noncensefilterList)
                // The adapter is null when setup stopped at the isConflict return, and notifying
                // is skipped in that case.
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        val lastId = sharedPreferences!!.getString(SP_USER_ID, "")
        // If a different user id was stored on an earlier visit, all local conversations are
        // cleared before the new id is saved, so one account's list is not shown to another. An
        // empty stored id, as on first run, skips the clear.
        if (!TextUtils.isEmpty(lastId) && lastId != UserSession.getInstance().userId) {
            RongIMClient.getInstance().clearConversations()
        }
        sharedPreferences!!.edit().putString(SP_USER_ID, UserSession.getInstance().userId).apply()

        IMNotifier.getInstance().reset()

        // Tells the notifier that the list is on screen; onPause sets this back to false.
        IMNotifier.getInstance().setIsChatListShowing(true)
        refresh()
        setUserNum()
        // Registers for UserSession changes, after which update() reloads the list; onPause
        // removes this observer again.
        UserSession.getInstance(null).addObserver(this)
        initReceiveMessage()
        registerLiveTreasureChest()
    }

    override fun onPause() {
        super.onPause()
        IMNotifier.getInstance().setIsChatListShowing(false)
        // Undoes what onResume registered: the message listener, the session observer and the
        // visitor request.
        IMMessageReceive.removeOnReceiveMessageListener(messageListener)
        UserSession.getInstance(null).deleteObserver(this)
        visitSubscription?.unsubscribe()
        registerLiveTreasureChest()
    }

    override fun onDetach() {
        // Releases the RxBus subscription when the fragment leaves its activity, so no bus event
        // reaches a detached fragment.
        subscribe?.let {
            subscribe?.unsubscribe()
            subscribe = null
        }
        super.onDetach()
    }

    internal fun showSettingGuide() {
        // Shows the guide container but hides its inner parts, then starts the tab activity with
        // ask_setting. It then starts AskSettingActivity under REQUEST_ASK, and an OK result from
        // that activity runs closeGuideAsk.
        rel_guide!!.visibility = View.VISIBLE
        shadow_bg!!.visibility = View.GONE
        tv_confirm!!.visibility = View.GONE
        tv_cancel!!.visibility = View.GONE
        iv_guide!!.visibility = View.GONE

        val intent = Intent(activity, BrabeRioTabActivity::class.java)
        intent.putExtra("ask_setting", true)
        startActivity(intent)
        startActivityForResult(Intent(activity, AskSettingActivity::class.java), REQUEST_ASK)
        MobclickAgent.onEvent(activity, getString(R.string.statistics_chat_ask_setting))
    }

    private fun showAskGuide() {
        sharedPreferences!!.getBoolean(GUIDE_ASK, true)
        rel_guide!!.visibility = View.GONE
    }

    internal fun closeGuideAsk() {
        // Stores false under GUIDE_ASK, hides the overlay and starts the tab activity again with
        // ask_guide set to false.
        sharedPreferences!!.edit().putBoolean(GUIDE_ASK, false).apply()

        rel_guide!!.visibility = View.GONE
        val intent = Intent(activity, BrabeRioTabActivity::class.java)
        intent.putExtra("ask_guide", false)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks are needed: only an OK result for the ask-setting request closes the guide.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ASK) {
            closeGuideAsk()
        }
    }

    fun refresh() {
        getConversationList()
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        return super.onContextItemSelected(item)
    }


    /**
     * Tab numbers match those in onClick: 2 fans, 3 attention (always 0), 4 likes and 6 visitors
     * from this fragment's own count. Any other tab gets 0.
     */
    private fun getUnreadByTab(tab: Int): Int {
        when (tab) {
            2 -> return com.braberio.user.UserSession.unreadFans
            3 -> return 0
            4 -> return com.braberio.user.UserSession.unreadLikes
            6 -> return unread
        }
        return 0
    }

    private fun startSociallistActivity(tab: Int) {
        val intent = Intent(activity, SociallistActivity::class.java)
        intent.putExtra("tab", tab)
        intent.putExtra("unreadNum", getUnreadByTab(tab))
        startActivity(intent)
        // Records an analytics event named after the chosen tab.
        when (tab) {
            2 -> MobclickAgent.onEvent(activity, "fanslist")
            3 -> MobclickAgent.onEvent(activity, "attentionlist")
            4 -> MobclickAgent.onEvent(activity, "likelist")
            6 -> MobclickAgent.onEvent(activity, "vistorlist")
        }
        MobclickAgent.onEvent(activity, "likelist")
    }

    private fun startSocial() {
        // Opens visitor tab 6 with the current count, then sets the count to zero. The delayed
        // block therefore calls loadVisi(0), which hides the new-visitor arrow and text and shows
        // the total count, while hideIvList empties the avatar strip. The block runs 100 ms later
        // on a Handler tied to the calling thread's looper.
        context!!.startActivity<SociallistActivity>("tab" to 6, "unreadNum" to unread)
        unread = 0
        Handler().postDelayed({
            hideIvList()
            loadVisi(unread)
        }, 100)
    }


    /**
     * 清除会话
     */
    fun showDeleteItem(conversationType: Conversation.ConversationType, targetId: String) {
        // The dialog's only button clears the conversation and then reloads the list. Only private
        // chats record the Deletechat analytics event.
        android.app.AlertDialog.Builder(activity, 3).setMessage("确认删除？")
                .setNegativeButton("删除该聊天", DialogInterface.OnClickListener { _, _ ->
                    when (conversationType) {
                        Conversation.ConversationType.PRIVATE ->
                            MobclickAgent.onEvent(activity, "Deletechat")
                        else -> {}
                    }
                    IMUtils.clearConversation(conversationType, targetId)
                    refresh()
                }).show()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        // Reloads only when the fragment becomes visible; hiding it does nothing more than store
        // the flag.
        if (!hidden) {
            refresh()
        }
    }


    private fun initReceiveMessage() {

        // Any received message reloads the whole list rather than updating one row.
        messageListener = object : IMMessageReceive.OnReceiveMessageListener {
            override fun onReceived(message: Message) {
                getConversationList()
            }
        }.also {
            IMMessageReceive.setOnReceiveMessageListener(it)
        }

    }

    private fun registerLiveTreasureChest() {
        LogUtil.d(TAG + "  registerLiveTreasureChest")
        // first(LiveTreasureChestPredicate) ends the subscription after the first matching bus
        // event, so a new call is needed to receive the next one. Results are delivered on the
        // main thread.
        subscribe?.unsubscribe()
        subscribe =
                RxBus.getInstance().toObservable()
                        .first(LiveTreasureChestPredicate) //过滤条件
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(LiveTreasureChestSubscriber(this))

    }

    /**
     * Click handler for the buttons registered in onActivityCreated: four of them open a social
     * tab and iv_setting_ask opens the setting guide.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.lin_button_vistor -> startSociallistActivity(6)
            R.id.lin_button_like -> startSociallistActivity(4)
            R.id.lin_button_fans -> startSociallistActivity(2)
            R.id.lin_button_attention -> startSociallistActivity(3)
            R.id.iv_setting_ask -> showSettingGuide()
        }
    }

    internal fun hideSoftKeyboard() {
        // Does nothing when the window's soft input mode equals the hidden state, or when no view
        // has focus, because hiding the keyboard needs a focused window token.
        if (activity!!.window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity!!.currentFocus != null)
                inputMethodManager!!.hideSoftInputFromWindow(activity!!.currentFocus!!.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun loadImage(imageView: ImageView, pic: String) {
        // Builds the URL from the picture id with CommonUtils; the view is made visible right
        // after the request is handed to the image loader.
        ImageLoaderManager.getInstance(null).imageLoader.displayImage(CommonUtils.getImageUrl(pic), imageView, ImageLoaderManager.getDisplayOptions())
        imageView.visibility = View.VISIBLE
    }

    /**
     * Hides all four avatar slots; loadData calls this first so slots from an earlier result do
     * not stay on screen.
     */
    private fun hideIvList() {
        val iv_list_3 = view!!.findViewById(R.id.iv_list_3) as CircleCardImageView
        iv_list_3.visibility = View.GONE
        val iv_list_2 = view!!.findViewById(R.id.iv_list_2) as CircleCardImageView
        iv_list_2.visibility = View.GONE
        val iv_list_1 = view!!.findViewById(R.id.iv_list_1) as CircleCardImageView
        iv_list_1.visibility = View.GONE
        val iv_list_0 = view!!.findViewById(R.id.iv_list_0) as CircleCardImageView
        iv_list_0.visibility = View.GONE
    }

    fun loadVisi(unreadVisNum: Int) {
        // A count above zero shows the arrow and the new-visitor text. Zero or less shows only the
        // total-visits text.
        if (unreadVisNum > 0) {
            val iv_arrow = view!!.findViewById(R.id.iv_arrow) as ImageView
            iv_arrow.visibility = View.VISIBLE
            val tv_new_vistor_num = view!!.findViewById(R.id.tv_new_vistor_num) as TextView
            tv_new_vistor_num.visibility = View.VISIBLE
            val tv_vistor_count = view!!.findViewById(R.id.tv_vistor_count) as TextView
            tv_vistor_count.visibility = View.GONE
        } else {
            val iv_arrow = view!!.findViewById(R.id.iv_arrow) as ImageView
            iv_arrow.visibility = View.GONE
            val tv_new_vistor_num = view!!.findViewById(R.id.tv_new_vistor_num) as TextView
            tv_new_vistor_num.visibility = View.GONE
            val tv_vistor_count = view!!.findViewById(R.id.tv_vistor_count) as TextView
            tv_vistor_count.visibility = View.VISIBLE
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    fun log(msg: String) {
        LogUtil.d(TAG, msg)
    }

    /**
     * Observer callback from UserSession; any change reloads the conversations.
     */
    override fun update(o: Observable?, arg: Any?) {
        log("update")
        refresh()
    }

    fun getVipStatus() {
        val vipInfoService = MemberVipInfoService()
        vipInfoService.enqueue(VipStatusCallback())
    }

    fun setUserNum() {
        visitSubscription?.unsubscribe()
        // The request runs on the io scheduler and results come back on the main thread. Errors go
        // to ActionError and completion goes to ActionComplete.
        visitSubscription = RetrofitService.getInstance().api.findNewVisitInfo(BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { result ->
                    loadData(result)
                }, ActionError, ActionComplete)
    }

    /**
     * Example: a latestVisitedNum of 2 fills iv_list_3 and iv_list_2 from the first two visitors,
     * sets unread to 2 and shows the new-visitor text. With 0, unread keeps its old value and
     * loadVisi shows the total instead. At most four slots are filled, from iv_list_3 down to
     * iv_list_0, and each slot reads latestVisitList by index, so that list must hold at least
     * min(count, 4) entries.
     */
    private fun loadData(result: FindNewVisitInfo) {
        val unreadVisitorNum = result.latestVisitedNum
        hideIvList()
        if (unreadVisitorNum > 0) {
            val tv_new_vistor_num = view!!.findViewById(R.id.tv_new_vistor_num) as TextView
            tv_new_vistor_num.text = getString(R.string.chat_all_history_vistor_num) + unreadVisitorNum + "次"

            val iv_list_3 = view!!.findViewById(R.id.iv_list_3) as CircleCardImageView
            loadImage(iv_list_3, result.latestVisitList[0].getUserPicIdMD5())
            if (unreadVisitorNum > 1) {
                val iv_list_2 = view!!.findViewById(R.id.iv_list_2) as CircleCardImageView
                loadImage(iv_list_2, result.latestVisitList[1].getUserPicIdMD5())
            }
            if (unreadVisitorNum > 2) {
                val iv_list_1 = view!!.findViewById(R.id.iv_list_1) as CircleCardImageView
                loadImage(iv_list_1, result.latestVisitList[2].getUserPicIdMD5())
            }
            if (unreadVisitorNum > 3) {
                val iv_list_0 = view!!.findViewById(R.id.iv_list_0) as CircleCardImageView
                loadImage(iv_list_0, result.latestVisitList[3].getUserPicIdMD5())
            }
            unread = unreadVisitorNum
        }

        val tv_vistor_count = view!!.findViewById(R.id.tv_vistor_count) as TextView
        // The total-visits text is set in every case, whether or not there are new visitors.
        tv_vistor_count.text = getString(R.string.chat_all_history_vistor_count_pre) + result.visitedTotalNum + getString(R.string.chat_all_history_vistor_count_suf)
        loadVisi(unreadVisitorNum)
    }

    companion object {
        private val TAG = ChatAllHistoryFragment::class.java.simpleName

        /**
         * Keys in the "braberio" preferences: the last signed-in user id checked in onResume and
         * the ask-guide flag written by closeGuideAsk.
         */
        val SP_USER_ID = "chat_user_id"
        val GUIDE_ASK = "chat_ask_setting_guide18"

        /**
         * Request code shared by showSettingGuide and onActivityResult to recognise the
         * AskSettingActivity result.
         */
        private val REQUEST_ASK = 6
    }
}
