/*
 * Searches for users by keyword and lists the matches in pages of 20, and also offers two scan
 * entries. The search button and the keyboard's editor action both trim the input, reset paging
 * and clear the list, then call fillData. fillData posts the keyword together with the current
 * location, and appends each returned page to dataItems, which the adapter displays directly.
 * Paging moves offset forward by pageSize from onLoadMore or from the scroll listener. The
 * requesting, loading and noMoreData flags keep those paths from overlapping or asking past the
 * end. Scan results whose text contains "braberio" are opened as a profile through UriJumpHelper;
 * a tap on a list row opens that user's profile.
 */
package com.android.braberio.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.braberio.R;
import com.android.lesdo.adapter.ConversationAdapter;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.DialogUtils;
import com.android.braberio.util.LocationUtil;
import com.android.lesdo.util.ScanHelper;
import com.android.lesdo.activity.MineQrScanActivity;
import com.android.braberio.util.UriJumpHelper;
import com.android.lesdo.view.DataItem;
import com.android.lesdo.view.XListView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.braberio.mine.ProfileIntents;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 搜索页面
 */

public class SearchSettingActivity extends BaseActivity implements TextView.OnEditorActionListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnClickListener {

    private static final String TAG = SearchSettingActivity.class.getSimpleName();
    private ConversationAdapter adapter;

    private String keyword;
    private Button searchButton;
    private ImageView scanButton;
    private Button deleteButton;
    private XListView listView;
    private RelativeLayout emptyLayout;
    private EditText searchInput;
    /**
     * Offset of the next page: a new search resets it to 0, and each further page adds 20, giving
     * 0, 20, 40 and so on.
     */
    private int offset;
    /**
     * Set by the scroll listener while a page it asked for is loading; cleared in clossProgress.
     */
    boolean loading;
    /**
     * Set once a page comes back empty; it stops the scroll listener from asking again until the
     * next search.
     */
    boolean noMoreData;
    /**
     * The adapter is built on this same list, so it is only ever cleared or appended to, each
     * change followed by notifyDataSetChanged.
     */
    private final ArrayList<DataItem> dataItems = new ArrayList<>();
    private int searchType;
    private final int pageSize = 20;
    /**
     * Guards fillData so that only one request is in flight; it is cleared in onSuccess and again
     * in clossProgress.
     */
    private boolean requesting = false;
    private ImageView myScanButton;

    private void initCache() {
        DebugLog.logLong(TAG, "initCache()");

        // 初始
        offset = 0;

    }

    private void fillData(final int direction, final int offset, final int size) {

        Log.d(TAG, "filldata tab=" + "filldata");

        // A call made while a request is running is dropped, and the caller's offset change is not
        // undone.
        if (requesting) {
            return;
        }

        requesting = true;
        String url = ApiClient.findThUrl;


        String datas = "";
        String phoneNum = "";

        // A keyword made only of digits is sent as datas, and anything else as phoneNum. For
        // example "12345" goes into datas and "anna" into phoneNum.
        if (isNumeric(keyword)) {
            datas = keyword;
        } else {
            phoneNum = keyword;
        }

        String longNum = LocationUtil.getInstance().getLongitude().toString();
        String latNum = LocationUtil.getInstance().getLatitude().toString();

        String data =
                ApiRequestHelper.getInstance(this)
                        .buildSearchUserRequest(isNumeric(keyword),datas,phoneNum,"1",longNum,latNum,String.valueOf(offset),String.valueOf(size));

        ApiClient.getInstance(this).postCommandAsync(data, url, new HttpCallback(this) {

            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                clossProgress();
            }

            public void onSuccess(String content) {
                super.onSuccess(content);

                // Cleared before parsing, so a parse error cannot leave the guard set.
                requesting = false;
                try {
                    Object result = ApiRequestHelper.getInstance(null).handleResponse(content);

                    if (result instanceof JSONObject) {
                        ArrayList<DataItem> items = ApiRequestHelper.getInstance(null)
                                .parseUserListWithPics((JSONObject) result);

                        // An empty page marks the end: loading more is switched off and the footer
                        // hidden. The empty layout appears only if nothing was loaded before. A
                        // first search with no hits therefore shows it, while an empty third page
                        // after 40 rows does not.
                        if (items.size() == 0) {

                            listView.setPullLoadEnable(false);
                            listView.setNoMoreDataMsg();
                            noMoreData = true;
                            listView.getmFooterView().hide();
                            emptyLayout.setVisibility(dataItems.isEmpty() ? View.VISIBLE : View.GONE);
                            clossProgress();
                            return;
                        }else{
                            // A non-empty page switches loading more back on, since an earlier
                            // search may have switched it off.
                            listView.setPullLoadEnable(true);
                            listView.getmFooterView().show();
                        }

                        DebugLog.logLong(TAG, "o instanceof JSONObject");

                        dataItems.addAll(items);
                        if (dataItems.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {

                            emptyLayout.setVisibility(View.GONE);
                        }

                        adapter.notifyDataSetChanged();
                    }

                    clossProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    clossProgress();
                }
            }
        });
    }

    private boolean isNumeric(String str) {

        // The * also matches an empty string, so "" counts as numeric; the search paths only call
        // fillData with a non-empty trimmed keyword.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }


    private void stopLoading() {
        DebugLog.logLong(TAG, "onLoad");
        listView.stopLoadMore();

    }


    private void openCustomScan() {

        ScanHelper.startScan(this, CustomQrScanActivity.class);
    }

    private void openMyScan() {
        Intent intent = new Intent(SearchSettingActivity.this, MineQrScanActivity.class);
        startActivity(intent);

    }

    /**
     * Every response path, success, empty page, failure or exception, ends here, releasing both
     * the request guard and the scroll trigger.
     */
    private void clossProgress() {
        requesting = false;
        loading = false;
        stopLoading();
    }

    private void initContentView() {

        searchInput = (EditText) findViewById(R.id.et_search_text);
        // keyword is still null when this runs from onCreate, so the field normally starts empty.
        if (!TextUtils.isEmpty(keyword)) {

            searchInput.setText(keyword);
        }
        listView = (XListView) findViewById(R.id.lv_search_list);
        searchButton = (Button) findViewById(R.id.btn_search);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_search_user_scan);
        scanButton = (ImageView) findViewById(R.id.iv_search_user_scan);
        myScanButton = (ImageView) findViewById(R.id.iv_search_user_my_scan);

        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        myScanButton.setOnClickListener(this);

        listView.setXListViewListener(this);
        // Pull to refresh is off and onRefresh does nothing; paging only moves forward.
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(this);

        searchInput.setOnEditorActionListener(this);

        adapter = new ConversationAdapter(this, R.layout.data_list_item, dataItems);
        adapter.setPageTag(getString(R.string.statistics_member_from_search));
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        // Loading more is enabled, but the footer stays hidden until a page with results arrives.
        listView.getmFooterView().hide();

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete button shows only while the field holds text.
                if (s.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static void into(Context context) {

        Intent intent = new Intent(context, SearchSettingActivity.class);
        context.startActivity(intent);
    }

    public void setScrollListener() {
        listView.setOnScrollListener(new XListView.OnXScrollListener() {
            public void onXScrolling(View view) {
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                int adjustCount = 3;
                // This fires only when firstVisibleItem is exactly totalItemCount minus 13. With
                // 22 items that means a first visible position of 9. The flags stop it from firing
                // twice for one page or after the last page.
                if (!loading && !noMoreData && firstVisibleItem == ((totalItemCount - 10) - adjustCount)) {
                    loading = true;
                    offset += pageSize;

                    fillData(searchType, offset, pageSize);
                }
            }


        });
    }

    //软键盘处于活动状态时将其隐藏
    public void hideKeyboardIfActive() {
        try {

            // getCurrentFocus() can be null when nothing holds focus; the catch absorbs the
            // resulting exception.
            boolean active = ((InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE )).isActive();
            DebugLog.logLong( TAG, "active  " + active );
            if (active) {
                ((InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE )).hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles two scan paths: the ZXing integrator result and CustomQrScanActivity's own
        // request code. In both, only text containing "braberio" opens a profile.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            if (scanResult.getContents() != null) {
                if (scanResult.getContents().contains("braberio")) {
                    Toast.makeText(SearchSettingActivity.this, "扫描成功", Toast.LENGTH_LONG).show();
                    Intent profileIntent = UriJumpHelper.buildProfileIntent(this, Uri.parse(scanResult.getContents()));
                    startActivity(profileIntent);
                } else {
                    Toast.makeText(SearchSettingActivity.this, "无法识别的二维码", Toast.LENGTH_LONG).show();
                }
            }
            // This check sits inside the scanResult != null block, so it runs only when the
            // integrator also returned a result for this request.
            if (resultCode == RESULT_OK && requestCode == CustomQrScanActivity.Companion.getRequestCode()) {

                String resultString = intent.getStringExtra(CustomQrScanActivity.Companion.getResultExtraKey());
                if (resultString != null) {

                    if (resultString.contains("braberio")) {
                        Toast.makeText(SearchSettingActivity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        Intent profileIntent = UriJumpHelper.buildProfileIntent(this, Uri.parse(resultString));
                        startActivity(profileIntent);
                    } else {
                        Toast.makeText(SearchSettingActivity.this, "无法识别的二维码", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:

                searchInput.setText("");

                break;
            case R.id.btn_search:

                hideKeyboardIfActive();
                // The trimmed keyword is kept in the field as typed; only the editor path writes
                // the trimmed text back.
                keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    DialogUtils.showShortToast(this, "没有输入任何内容");
                } else {
                    MobclickAgent.onEvent(this, "search");
                    // A new search starts over: paging state is reset and the old rows are removed
                    // before the first page is requested.
                    offset = 0;
                    noMoreData = false;
                    loading = false;
                    dataItems.clear();
                    adapter.notifyDataSetChanged();
                    fillData(1, offset, pageSize);
                }
                break;

            case R.id.iv_search_user_scan:
                openCustomScan();
                break;

            case R.id.iv_search_user_my_scan:
                openMyScan();
                break;

            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        initCache();
        initContentView();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        DebugLog.logLong(TAG, "actionId::::::" + actionId);

        // Only action ids 0 and 3 start a search; any other id is ignored.
        if (actionId == 0 || actionId == 3) {

            keyword = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                DialogUtils.showShortToast(this, "没有输入任何内容");
            } else {
                // Unlike the button path, this writes the trimmed text back, does not hide the
                // keyboard and does not send the "search" event.
                searchInput.setText(keyword);
                offset = 0;
                noMoreData = false;
                loading = false;
                if (dataItems != null) {
                    dataItems.clear();
                }
                adapter.notifyDataSetChanged();
                fillData(1, offset, pageSize);
            }

        }

        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> view, View childView, int position, long id) {
        DebugLog.logLong(TAG, "   " + position);
        // List positions run one higher than dataItems indexes, so position 0 is ignored and
        // position 3 reads dataItems.get(2).
        position -= 1;
        if (position < 0) {
            return;
        }

      String userId = dataItems.get(position).mBaseInfo.userID;
        DebugLog.logLong(TAG, userId);
        ProfileIntents.openProfile(this, userId);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);

    }

    public void onResume() {
        super.onResume();
        // The keyboard is requested again on each resume, so it reappears when the user returns
        // from a profile or a scan.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    public void onRefresh() {


    }

    public void onLoadMore() {

        // Moves to the next page. Nothing is done while a request is already running, so the
        // offset only advances when a page is actually requested.
        if (requesting) {
            return;
        }
        offset += pageSize;
        // Page requests from here pass 2 as the first argument, and searches pass 1.
        fillData(2, offset, pageSize);

    }

}
