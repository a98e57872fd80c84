/*
 * Runs a search screen that looks up consumption records by a typed user id and shows them in a
 * RecyclerView. A text watcher keeps searchUserId in step with the edit field. The search button
 * and the keyboard enter or done action each clear the list and call filldata. filldata sends a
 * request through RetrofitService on the io scheduler and hands the result to
 * MineConsumeSubscriber on the main thread. The isRunning flag lets only one request run at a
 * time, and clossProgress clears it again.
 */
package com.android.braberio.activity

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.android.braberio.R
import com.android.braberio.adapter.card.recyclerview.MineConsumeRecyclerListAdapter
import com.android.braberio.data.chat.MineConsumeRequest
import com.android.lesdo.domain.card.MineConsume
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.LogUtil
import com.braberio.utils.ToastUtil
import com.umeng.analytics.MobclickAgent
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 我的消费搜索页面
 */
class MineConsumeActivity : BaseActivity(), TextView.OnEditorActionListener, View.OnClickListener {
    internal val NUMBER = 30
    /**
     * Assigned in initContentView, which onCreate calls before any click can reach onClick.
     */
    internal lateinit var cardItemsAdapter: MineConsumeRecyclerListAdapter
    /**
     * Backing list shared with the adapter, so every clear is followed by notifyDataSetChanged.
     */
    internal val cardItems = ArrayList<MineConsume.SendGiftHistoryBean>()
    internal var isLastData = false
    /**
     * Set by filldata and cleared only by clossProgress.
     */
    internal var isRunning = false
    internal var isRunningGetData = false
    internal var offset = 0
    internal var tab = 0

    /**
     * 请求数据
     */
    internal fun filldata(tab: Int, offset: Int, searchUserId: String) {
        // A call made while a request is in flight is dropped, not queued.
        if (isRunning) {
            return
        }
        isRunning = true
        var request: MineConsumeRequest? = null
        // The page size comes from the companion count, which is 30, so the first page is offset 0
        // with 30 items.
        request = MineConsumeRequest(offset, count, searchUserId)
        // The subscriber gets the activity and the offset that was requested.
        RetrofitService.getInstance().api.queryMineConsume(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(MineConsumeSubscriber(this@MineConsumeActivity, offset))

    }

    private fun initCache() {
        LogUtil.log(TAG, "initCache()")
        offset = 0
    }

    private fun initContentView() {
        val searchET = findViewById(R.id.et_search_text) as EditText
        searchET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Stores the raw, untrimmed text after every edit.
                searchUserId = s.toString()
            }
        })

        val mLayoutManager = LinearLayoutManager(this)
        (findViewById(R.id.lv_search_list) as RecyclerView).setLayoutManager(mLayoutManager)
        (findViewById(R.id.lv_search_list) as RecyclerView).setHasFixedSize(false)
        (findViewById(R.id.lv_search_list) as RecyclerView).addOnScrollListener(LoadMoreScrollListener(this@MineConsumeActivity))
        (findViewById(R.id.btn_search) as Button).setOnClickListener(this)
        (findViewById(R.id.btn_delete) as ImageButton).setOnClickListener(this)
        searchET.setOnEditorActionListener(this)

        // The adapter holds the same cardItems instance, which is why clearing the list and
        // notifying keeps them in step.
        cardItemsAdapter = MineConsumeRecyclerListAdapter(this@MineConsumeActivity, cardItems)
        (findViewById(R.id.lv_search_list) as RecyclerView).setAdapter(cardItemsAdapter)
    }

    internal fun searchKeyViewVisible() {
        (findViewById(R.id.lv_search_list) as RecyclerView).setVisibility(View.GONE)
    }

    /**
     * Clears both flags so the next filldata can run, then sets the list VISIBLE through
     * seachKeyViewGone.
     */
    fun clossProgress() {
        isRunning = false
        isRunningGetData = false
        seachKeyViewGone()
    }

    /**
     * 发送搜索
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_search -> {
                // Hides the keyboard before the text is read.
                recyleSoft()
                val searchTV = findViewById(R.id.et_search_text) as EditText

                val v = searchTV.text.toString()

                // The trim drops every character up to and including the space, so "  42 " becomes
                // "42".
                searchUserId = v.trim { it <= ' ' }

                // Whitespace-only input shows a toast and leaves the paging state and the list as
                // they were.
                if (TextUtils.isEmpty(searchUserId)) {
                    ToastUtil.show(this@MineConsumeActivity, "没有输入任何内容")
                    return
                }

                MobclickAgent.onEvent(this@MineConsumeActivity, "search")

                // Resets the paging state so the request starts from the first page.
                offset = 0
                isLastData = false
                isRunningGetData = false
                cardItems.clear()
                cardItemsAdapter.notifyDataSetChanged()
                filldata(1, offset, searchUserId)
            }
            // Clearing the field fires afterTextChanged, which sets searchUserId to "".
            R.id.btn_delete -> (findViewById(R.id.et_search_text) as EditText).setText("")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initContentView calls findViewById.
        setContentView(R.layout.search_consume)
        initCache()
        initContentView()
    }

    private var content = ""

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        LogUtil.log(TAG, "actionId::::::" + actionId)
        // IME_NULL is what the enter key reports, and IME_ACTION_DONE comes from the done key.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
            val searchTV = findViewById(R.id.et_search_text) as EditText
            val v = searchTV.text.toString()

            // The trimmed text is kept in content and does not change searchUserId.
            content = v.trim { it <= ' ' }

            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(this@MineConsumeActivity, "没有输入任何内容")
                return false
            }

            // Only a single character passes this check. For example, "ab" has length 2, so it
            // shows the toast and returns.
            if (content.length > 1) {
                ToastUtil.show(this@MineConsumeActivity, "请输入一个汉字或者两个英文字符")
                return false
            }
            offset = 0
            cardItems.clear()
            cardItemsAdapter.notifyDataSetChanged()
            // The request uses searchUserId as the text watcher last set it.
            filldata(1, offset, searchUserId)

            // Returns false on every path, so the editor still handles the action itself.
            return false
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(TAG)
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        // Asks for the keyboard to be shown each time the screen resumes.
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        MobclickAgent.onPageStart(TAG) //统计页面
        MobclickAgent.onResume(this)
    }

    /**
     * 回收键盘
     */
    fun recyleSoft() {
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val isOpen = imm.isActive
        if (isOpen) {
            val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

            // HIDE_NOT_ALWAYS is the flag passed when hiding the keyboard from the focused view's
            // window.
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
            /* 隐藏软键盘 */
        }

    }

    /**
     * Written by the text watcher and by onClick, and read by both search paths.
     */
    internal var searchUserId = ""

    fun seachKeyViewGone() {
        (findViewById(R.id.lv_search_list) as RecyclerView).setVisibility(View.VISIBLE)
    }

    companion object {
        private var count = 30
        /**
         * Used as the log tag and as the page name for MobclickAgent.
         */
        private val TAG = MinePurchaseActivity::class.java.simpleName
    }

}
