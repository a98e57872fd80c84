/*
 * Lets the user search purchase records by user id and shows the results in a list. A search
 * starts from the search button or the keyboard action: both clear the shared cardItems list,
 * reset offset, and call filldata. filldata sends a request through RetrofitService using RxJava,
 * runs it on the IO scheduler, and hands the result to purchaseSubscriber on the main thread. The
 * isRunning flag blocks a second request until clossProgress clears it. A toggle button switches
 * queryType between the two order sources. onCreate must run initContentView before any handler,
 * because the view fields are dereferenced with !!.
 */
package com.android.braberio.activity

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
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
import com.android.braberio.adapter.card.recyclerview.MinePurchaseRecyclerListAdapter
import com.android.braberio.data.chat.MinePurchaseRequest
import com.android.braberio.domain.card.MinePurchase
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.LogUtil
import com.braberio.utils.ToastUtil
import com.umeng.analytics.MobclickAgent

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MinePurchaseActivity : BaseActivity(), TextView.OnEditorActionListener, View.OnClickListener {

    private var btn_delete: ImageButton? = null
    private var btn_search: Button? = null
    private var et_search_text: EditText? = null
    private var lv_search_list: RecyclerView? = null
    /**
     * The adapter is built on this same list object, so it is cleared in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    internal val cardItems = ArrayList<MinePurchase.PurchaseRecordBean>()
    internal var isLastData: Boolean = false
    /**
     * Set only in filldata and cleared only in clossProgress; while it is true, every call to
     * filldata returns without a request.
     */
    internal var  isRunning: Boolean = false
    internal var isRunningGetData: Boolean = false

    internal var cardItemsAdapter: MinePurchaseRecyclerListAdapter? = null

    internal var tab: Int = 0

    private var content: String? = null
    /**
     * Passed to filldata as the page; both search paths set it to 0 before a new search.
     */
    internal var offset = 0
    internal var searchUserId = ""

    // 1: 爱贝, 2: App Store
    internal var queryType = 1
    private val NUMBER = 30

    /**
     * Clears both request flags and makes the list visible again; until this runs after a request,
     * no further search can be sent.
     */
    internal fun clossProgress() {
        isRunning = false
        isRunningGetData = false
        seachKeyViewGone()
    }

    /**
     * The tab argument is not read. The request carries page, the companion count (30), userId and
     * queryType; a button search for "abc" from type 1 sends page 0, count 30, "abc", 1.
     */
    internal fun filldata(tab: Int, page: Int, userId: String, queryType: Int) {

        if (isRunning) {
            return
        }
        isRunning = true

        // Subscribing on IO keeps the network call off the UI thread; observing on the main thread
        // lets the subscriber update views.
        RetrofitService.getInstance().api.queryMinePurchase(MinePurchaseRequest(page, count, userId, queryType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(purchaseSubscriber(this, page))

    }


    /**
     * Only resets offset; the list and flags keep their initial field values.
     */
    private fun initCache() {
        LogUtil.log(TAG, "initCache()")

        offset = 0
    }

    private fun initContentView() {
        et_search_text = findViewById<View>(R.id.et_search_text) as EditText
        // The watcher and the scroll listener both receive this activity, which is why the state
        // they touch is internal rather than private.
        et_search_text!!.addTextChangedListener(PurchaseSearchTextWatcher(this))

        lv_search_list = findViewById<View>(R.id.lv_search_list) as RecyclerView
        var mLayoutManager = LinearLayoutManager(this)
        lv_search_list!!.layoutManager = mLayoutManager
        lv_search_list!!.setHasFixedSize(false)

        lv_search_list!!.addOnScrollListener(SearchListScrollListener(this))

        btn_search = findViewById<View>(R.id.btn_search) as Button

        btn_delete = findViewById<View>(R.id.btn_delete) as ImageButton

        btn_search!!.setOnClickListener(this)
        val btn_love: Button = findViewById(R.id.btn_love)
        btn_love.setOnClickListener(this)

        btn_delete!!.setOnClickListener(this)

        et_search_text!!.setOnEditorActionListener(this)

        cardItemsAdapter = MinePurchaseRecyclerListAdapter(this, cardItems)
        lv_search_list!!.adapter = cardItemsAdapter

    }


    /**
     * Sets the list to GONE; seachKeyViewGone does the opposite.
     */
    internal fun searchKeyViewVisible() {
        lv_search_list!!.visibility = View.GONE
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_delete -> {
                et_search_text!!.setText("")
                return
            }
            R.id.btn_love -> {
                recyleSoft()
                // Press from FLAY (0): flag becomes 1, queryType becomes 2 and the label reads App
                // Store; the next press restores 0, 1 and 爱贝. flag lives in the companion while
                // queryType is per instance.
                if (flag == FLAY) {
                    flag = FLAY_ONE
                    queryType = QUERYTYPE_TYPE_TWO
                    val btn_love: Button = findViewById(R.id.btn_love)
                    btn_love.setText("App Store")
                    ToastUtil.showShort("已切换为搜索 App Store ")
                } else {
                    flag = FLAY
                    queryType = QUERYTYPE_TYPE_ONE
                    val btn_love: Button = findViewById(R.id.btn_love)
                    btn_love.setText("爱贝")
                    ToastUtil.showShort("已切换为搜索 爱贝订单 ")
                }
                return
            }
            R.id.btn_search -> {
                recyleSoft()
                // The trim drops every character up to and including the space character at both
                // ends.
                searchUserId = et_search_text!!.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(searchUserId)) {
                    ToastUtil.show(this@MinePurchaseActivity, "没有输入任何内容")
                    return
                }
                MobclickAgent.onEvent(this@MinePurchaseActivity, "search")

                // isRunning is not reset here, so a search made while a request is still in flight
                // is dropped by filldata.
                offset = 0
                isLastData = false
                isRunningGetData = false
                cardItems.clear()
                cardItemsAdapter!!.notifyDataSetChanged()
                filldata(1, offset, searchUserId, queryType)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_purchase)
        initCache()
        initContentView()
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        LogUtil.log(TAG, "actionId::::::" + actionId)
        // Reacts only to the unspecified action (0) or Done. Returning false in every case leaves
        // the keyboard's default handling in place.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
            content = et_search_text!!.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(this@MinePurchaseActivity, "没有输入任何内容")
                return false
            }
            // Only a single character passes this check. The request below uses the text just
            // typed as the search user id.
            if (content!!.length > 1) {
                ToastUtil.show(this@MinePurchaseActivity, "请输入一个汉字或者两个英文字符")
                return false
            }

            // Unlike the button search, this path does not reset isLastData.
            searchUserId = content!!
            offset = 0
            cardItems.clear()
            cardItemsAdapter!!.notifyDataSetChanged()
            filldata(1, offset, searchUserId, queryType)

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
        // Asks for the soft keyboard to be shown each time the screen resumes.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        MobclickAgent.onPageStart(TAG)
        MobclickAgent.onResume(this)
    }


    /**
     * Hides the keyboard only when the input method is active; currentFocus!! throws if no view
     * has focus at that moment.
     */
    fun recyleSoft() {
        if ((getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).isActive) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(currentFocus!!
                    .windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Shows the list again; clossProgress calls this.
     */
    fun seachKeyViewGone() {
        lv_search_list!!.visibility = View.VISIBLE
    }

    /**
     * These values belong to the class rather than to each activity, so flag keeps its value when
     * a new instance of this screen opens.
     */
    companion object {

        private val TAG = MinePurchaseActivity::class.java.simpleName
        private val FLAY = 0
        private var FLAY_ONE = 1
        private var flag = FLAY

        private var QUERYTYPE_TYPE_ONE = 1
        private var QUERYTYPE_TYPE_TWO = 2

        private var count = 30
    }

}
