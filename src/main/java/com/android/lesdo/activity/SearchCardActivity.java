/*
 * Searches cards by keyword and offers hot search keywords as tappable tags. On creation it
 * enqueues a SearchKeyService request for hot keys, and resetLayoutKeys turns searchKeys into tags
 * inside a FlowLayout. A search from the keyboard action, the search button or onKeySearch clears
 * cardItems and calls filldata. filldata sends at most one request at a time through
 * NetworkManager with a SearchDataCallback. clossProgress ends the in-flight state and swaps the
 * hot-key views for the result list.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.lesdo.R;
import com.android.braberio.adapter.card.recyclerview.SearchCardRecyclerListAdapter;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.search.protocol.SearchKeyService;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.ApiRequestHelper;
import com.braberio.utils.ToastUtil;
import com.android.braberio.wedget.wraplayout.FlowLayout;
import com.umeng.analytics.MobclickAgent;
import com.xabber.android.data.Application;

import java.util.ArrayList;

public class SearchCardActivity extends BaseActivity implements OnEditorActionListener, OnClickListener {
    
    static final String TAG = SearchCardActivity.class.getSimpleName();
    
    private EditText et_search_text;
    
    private TextView tv_hotsearch_title;
    
    private RecyclerView lv_search_list;
    
    private ScrollView sv_search_key;
    
    private FlowLayout lv_search_keys;
    
    /**
     * Result list shared with cardItemsAdapter; it is cleared in place rather than replaced, and
     * every clear here is followed by notifyDataSetChanged.
     */
    protected final ArrayList<CommonCardItem> cardItems = new ArrayList<CommonCardItem>();
    /**
     * Hot keywords in display order; a keyword's position decides its tag color.
     */
    protected final ArrayList<String> searchKeys = new ArrayList<String>();
    
    SearchCardRecyclerListAdapter cardItemsAdapter;
    
    /**
     * Keyword of the current search, which filldata reads when it builds the request.
     */
    private String content;// 搜索关键字
    
    /**
     * Paging position; the button and keyboard paths reset it to 0 before requesting the first
     * page.
     */
    int offset;
    /**
     * Page size: each request asks for 20 cards.
     */
    private final int NUMBER = 20;

    private Button btn_search;
    
    ImageButton btn_delete;
    /**
     * onKeySearch passes this as the search type; this class never assigns it, so it keeps its
     * default 0.
     */
    int tab;
    
    /**
     * True while a search request is in flight; filldata drops calls while it is set, and
     * clossProgress clears it.
     */
    boolean isRunning = false;
    
    /**
     * Reset to false on every new search from the button or keyboard.
     */
    boolean isLastData;
    boolean isRunningGetData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_card);
        initCache();
        // Views must exist before fillSearchKeyInfo starts the asynchronous hot-key request.
        initContentView();
        fillSearchKeyInfo();
    }
    
    private void initCache() {
        LogUtil.debug(SearchCardActivity.TAG, "initCache()");
        offset = 0;
    }
    
    private void initContentView() {
        et_search_text = (EditText)findViewById(R.id.et_search_text);
        et_search_text.addTextChangedListener(new SearchInputWatcher(this));
        
        lv_search_list = (RecyclerView)findViewById(R.id.lv_search_list);
        // 1.LinearLayoutManager:列表(水平滚动或者垂直滚动,参数一Context,参数二:LinearLayoutManager.VERTICAL，或者LinearLayoutManager.HORIZONTAL，参数三:是否镜像,false代表正数,true代表逆序)
        // 2.GridLayoutManager:网格(RecycleView的每一项为相同大小的item,参数三表示一行要展示多少item)
        // 3.StaggeredGridLayoutManager:瀑布流(RecycleView的每一项可以根据内容自动调整大小,参数一：网格跨度,参数二:方向)
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);        
        lv_search_list.setLayoutManager(mLayoutManager);
        lv_search_list.setHasFixedSize(false);
        // The scroll listener receives this activity, which gives it access to the package-private
        // paging fields.
        lv_search_list.addOnScrollListener(new SearchScrollListener(this));
        
        btn_search = (Button)findViewById(R.id.btn_search_action);
        btn_delete = (ImageButton)findViewById(R.id.btn_search_delete);
        btn_search.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        et_search_text.setOnEditorActionListener(this);
        
        cardItemsAdapter = new SearchCardRecyclerListAdapter(this, cardItems);
        cardItemsAdapter.setFrom(getString(R.string.statistics_member_from_searchc));
        lv_search_list.setAdapter(cardItemsAdapter);
        
        // A second watcher on the same field; both run on each change, in the order they were
        // added.
        et_search_text.addTextChangedListener(new SearchKeyVisibilityWatcher(this));
        
        lv_search_keys = (FlowLayout)findViewById(R.id.lv_search_keys);
        sv_search_key = (ScrollView)findViewById(R.id.sv_search_key);
        
        tv_hotsearch_title = (TextView)findViewById(R.id.tv_hotsearch_title);
    }
    
    /**
     * 显示热门搜索关键字，隐藏搜索结果列表
     */
    final void searchKeyViewVisible() {
            // Shows the hot-key views and hides the result list; seachKeyViewGone toggles the same
            // four views the opposite way.
            lv_search_keys.setVisibility(View.VISIBLE);
            sv_search_key.setVisibility(View.VISIBLE);
            tv_hotsearch_title.setVisibility(View.VISIBLE);
            lv_search_list.setVisibility(View.GONE);
    }
    
    /**
     * 结束加载状态，显示搜索结果列表
     */
    final void clossProgress() {
        // Clearing isRunning is what lets the next filldata send; until this runs, further
        // searches are ignored.
        isRunning = false;
        isRunningGetData = false;
        seachKeyViewGone();
    }
    
    public void resetLayoutKeys() {
        // Appends one tag per keyword; existing children are kept, so the layout grows with each
        // call.
        for (int i = 0; i < searchKeys.size(); i++) {
            lv_search_keys.addView(addKey(i, searchKeys.get(i)));
        }
    }
    
    public TextView createKeysTextView(int position) {
        // Builds a tag with a fixed height of 70 pixels and padding in raw pixels. Like addKey, it
        // colors positions 0 to 2 green. position must be a valid index into searchKeys.
        TextView tv = new TextView(this);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                70);
        tv.setLayoutParams(param);
        tv.setPadding(15, 5, 15, 5);
        if (position < 3) {
            tv.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv.setTextColor(getResources().getColor(R.color.title));
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);// sp
        String key = searchKeys.get(position);
        tv.setText(key);
        return tv;
    }
    
    private TextView addKey(int position, String key) {
        // Margins are converted from dp, while padding stays in raw pixels; the tag shows one
        // line, and the first three keywords, positions 0 to 2, are green.
        ViewGroup.MarginLayoutParams param = new FlowLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.rightMargin = CommonUtils.dipToPx(this, 13);
        param.bottomMargin = CommonUtils.dipToPx(this, 12);
        TextView tv = new TextView(this);
        tv.setLayoutParams(param);
        tv.setText(key);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);// sp
        tv.setSingleLine(true);
        tv.setPadding(10, 5, 10, 5);
        if (position < 3) {
            tv.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv.setTextColor(getResources().getColor(R.color.title));
        }
        // The click listener is given the keyword text itself, not its position.
        tv.setOnClickListener(new KeyClickListener(this, key));
        return tv;
    }
    
    public void seachKeyViewGone() {
        lv_search_keys.setVisibility(View.GONE);
        sv_search_key.setVisibility(View.GONE);
        tv_hotsearch_title.setVisibility(View.GONE);
        lv_search_list.setVisibility(View.VISIBLE);
    }
    
    /**
     * 搜索按钮触发搜索事件
     * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the Enter key. Returning false leaves the event unconsumed, so default
        // handling still runs. Unlike the button path, this one neither hides the keyboard nor
        // logs the "search" event.
        LogUtil.debug(TAG, "actionId::::::" + actionId);
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
            content = et_search_text.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showText(this, "没有输入任何内容");
            } else if (content.length() < 1) {
                ToastUtil.showText(this, "请输入一个汉字或者两个英文字符");
            } else {
                offset = 0;
                isLastData = false;
                isRunningGetData = false;
                if (cardItems != null) {
                    cardItems.clear();
                }
                // Like the button path, this resets isLastData and calls
                // notifyDataSetChanged before fetching.
                cardItemsAdapter.notifyDataSetChanged();
                filldata(1, offset, NUMBER);
            }
        }
        return false;
    }
    
    final void filldata(int type, int offset, int number) {
        // Single-flight guard: a second search while one is running is silently dropped.
        if (isRunning) {
            return;
        }
        isRunning = true;
        String requestLink = NetworkManager.SEARCH_CARD_URL;
        // The offset and number parameters, not the fields, go into the request.
        String requestXml = ApiRequestHelper.getInstance(this).buildKeywordSearchRequest(content, offset, number);
        NetworkManager.getInstance(this).request(requestXml, requestLink, new SearchDataCallback(this, this));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_delete:
                // Clearing the text also triggers both text watchers added in initContentView.
                et_search_text.setText("");
                break;
            case R.id.btn_search_action:// 搜索动作。
                // The keyboard is hidden before validation, so it closes even when the input is
                // empty.
                recyleSoft();
                content = et_search_text.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showText(this, "没有输入任何内容");
                } else {
                    // Only the button path logs this analytics event.
                    MobclickAgent.onEvent(this, "search");
                    offset = 0;
                    isLastData = false;
                    isRunningGetData = false;
                    cardItems.clear();
                    cardItemsAdapter.notifyDataSetChanged();
                    filldata(1, offset, NUMBER);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Runs a search for a tapped hot key. The key becomes the field text with the cursor at its
     * end, the list is cleared, and page 0 is requested with tab as the type. It does not reset
     * offset, isLastData or isRunning, so while a request is in flight filldata returns without
     * fetching.
     */
    public void onKeySearch(String valueS) {
        content = valueS;
        et_search_text.setText(content);
        et_search_text.setSelection(content.length());
        cardItems.clear();
        cardItemsAdapter.notifyDataSetChanged();
        filldata(tab, 0, NUMBER);
        seachKeyViewGone();
        recyleSoft();
    }
    
    public void recyleSoft() {
        // Hides the keyboard only when the input method reports active, using the window token of
        // the currently focused view.
        if (((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
                .isActive()) {
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    private void fillSearchKeyInfo() {
        // 开始去获取热門搜索关键字
        SearchKeyService cardService = new SearchKeyService();
        cardService.enqueue(new SearchKeyCallback(this));
    }

    /**
     * Opens the card detail with request code 32. The channel is looked up by channelId and passed
     * as a whole object, not as the id.
     */
    private void startCardInfo(String postedId, String userId, String userName, String userPid, String channelId) {
        Intent intent = new Intent(this, CardInfoSupportEmojiActivity.class);
        intent.putExtra("postedId", postedId);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("userPid", userPid);
        intent.putExtra("channelInfo", Application.getInstance().getChannelInfoByChannelId(channelId));
        intent.putExtra("from", getResources().getString(R.string.statistics_cardinfo_from_collect));
        startActivityForResult(intent, 32);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the keyboard to be shown each time the page resumes.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

	/**
	 * Intentionally empty; listeners are attached in initContentView.
	 */
	public void initListner() {
	}
}
