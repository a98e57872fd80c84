/*
 * Shows the user's collected posts in a swipeable list that is loaded from the collect-query
 * endpoint and refreshed on resume and whenever the page becomes visible. The list data, paging
 * fields and shared views (cards, progressBar, nullLayout and others) come from the base recycler
 * fragment. This class fills them in loadPage and resets the loading flags in showEmptyState.
 * Swipe-menu items and the adapter's card action both open a bottom popup. The popup's save button
 * cancels the collection, and a successful cancel removes the card from the list. Further helpers
 * send a report, which can be confirmed through a dialog first, and toggle a card's focus flag.
 * Each helper updates the local list or shows a toast from its success callback.
 */
package com.android.lesdo.activity.fragment.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.R;
import com.android.lesdo.activity.CardInfoSupportEmojiActivity;
import com.android.braberio.activity.fragment.community.BaseRecyclerViewFragment;
import com.android.braberio.adapter.card.recyclerview.CollectCardRecyclerListAdapter;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.view.CardInfoPopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the adapter's card action listener in initAdapter, so card actions inside
 * rows arrive in onCardAction.
 */
public class CollectCardFragment extends BaseRecyclerViewFragment implements CollectCardRecyclerListAdapter.OnCardActionListener {
    private static final String TAG5 = CollectCardFragment.class.getSimpleName();
    /**
     * DEFAULT_PAGE and FIRST_PAGE are both 1; FIRST_PAGE is what getPageType reports and what
     * cancelCollect sends.
     */
    public static final int DEFAULT_PAGE = 1;
    public static final int FIRST_PAGE = 1;
    public static final int REQUEST_CODE_CARD_INFO = 11;

    protected int getPageType() {
        return FIRST_PAGE;
    }

    private CollectCardRecyclerListAdapter collectAdapter;

    /**
     * With option 0, stamps the current time and stores it synchronously through commit. Any other
     * option reads the stored value, giving 0 if nothing was stored or if the fragment has no
     * activity.
     */
    private long firstQueryTime(int option) {
        if (getActivity() == null)
            return 0;
        long firstQueryTime = 0;
        SharedPreferences sp = getActivity().getSharedPreferences("braberio", Context.MODE_PRIVATE);
        if (option == 0) {
            firstQueryTime = System.currentTimeMillis();
            sp.edit().putLong("firstQueryTime_new", firstQueryTime).commit();
        } else {
            firstQueryTime = sp.getLong("firstQueryTime_new", 0);
        }
        return firstQueryTime;
    }

    private void setupSwipeActions() {
        //禁用长按拖拽
        recyclerView.setLongPressDragEnabled(false);
        recyclerView.setItemViewSwipeEnabled(false);
        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                // The item is read before removal because the popup needs it after the row is gone
                // from cards.
                int position = srcHolder.getAdapterPosition();
                CommonCardItem item = cards.get(position);
                showCardInfoPopup(item);
                cards.remove(position);
                collectAdapter.notifyItemRemoved(position);
            }

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                final int fromPosition = srcHolder.getAdapterPosition();
                final int toPosition = targetHolder.getAdapterPosition();
                // Swapping in cards keeps the backing list in the same order as the rows shown on
                // screen.
                Collections.swap(cards, fromPosition, toPosition);
                collectAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        });
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // Both menu items use the same converted dp_195 width; the first item is square,
                // while the delete item fills the row height.
                int width = CommonUtils.convertDimension(getContext(), getResources().getDimension(R.dimen.dp_195));
                SwipeMenuItem report_item = new SwipeMenuItem(getContext());
                report_item.setBackground(R.drawable.lesdov)
                        .setImage(R.drawable.lesdov)
                        .setWidth(width)
                        .setHeight(width);
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(R.color.FF6B6B)
                        .setImage(R.drawable.ic_search_delete)
                        .setText("删除")
                        .setTextColor(-1)
                        .setTextSize(16)
                        .setWidth(CommonUtils.convertDimension(getContext(), getResources().getDimension(R.dimen.dp_195)))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // The first menu item added here is the one drawn with the lesdov image, and the
                // delete item comes second.
                swipeRightMenu.addMenuItem(report_item);
                swipeRightMenu.addMenuItem(deleteItem);
                swipeRightMenu.setOrientation(1);
            }
        };
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        final OnItemMenuClickListener swipeMenuItemClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge bridge, int adapterPosition) {
                // The menu is closed before acting, so it does not stay open behind the popup.
                bridge.closeMenu();

                int direction = bridge.getDirection();
                int position = adapterPosition;

                // Only this direction is handled, and any item in that menu opens the same popup;
                // adapterPosition indexes cards directly.
                if (direction == -1) {
                    showCardInfoPopup(cards.get(position));
                }
            }
        };
        OnItemClickListener mItemClickListener = (srcHolder, position) -> {
        };
        recyclerView.setOnItemClickListener(mItemClickListener);
        recyclerView.setOnItemMenuClickListener(swipeMenuItemClickListener);
    }

    private void showCardInfoPopup(final CommonCardItem item) {
        // Spans the full screen width and is anchored to the bottom of this fragment's view, so
        // getView must be non-null when it is shown.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        View view = View.inflate(getActivity(), R.layout.popup_card_edit, null);
        final CardInfoPopupWindow savePopup = new CardInfoPopupWindow(getActivity(), view, false, width, height);
        savePopup.setOutsideTouchable(true);
        savePopup.setCardSaveVisible(true);
        savePopup.setSaveCard(true);
        savePopup.setReportVisi(false);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button cancels the collection of this item; any other click routed here
                // just closes the popup.
                switch (v.getId()) {
                    case R.id.btn_cardinfo_save:
                        cancelCollect(FIRST_PAGE, item);
                        savePopup.dismiss();
                        break;
                    default:
                        savePopup.dismiss();
                        break;
                }
            }
        };
        savePopup.setOnClickListener(onClickListener);
        savePopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void showEmptyState() {
        // Clears all three loading flags so the next scroll or refresh can start a new request;
        // the failure image appears only when no cards are loaded.
        progressBar.setVisibility(View.GONE);
        dataLoaded = false;
        loadingMore = false;
        requesting = false;
        if (cards.size() == 0)
            loadFailImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadPage(int page) {
        // The page request carries the fixed type "1" together with the base class page size.
        String data = ApiRequestHelper.getInstance(getActivity()).buildTypedPageRequest(page, pageSize, "1");
        ApiClient.getInstance(getActivity()).postCommandAsync(data, ApiClient.queryCollectUrl, new HttpCallback(getActivity()) {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // A failed request resets the loading state the same way as an empty result.
                showEmptyState();
            }

            @Override
            public void onSuccess(String t) {
                try {
                    Object result = ApiRequestHelper.getInstance(getActivity()).handleResponse(t);
                    // A result that is not a list leaves the current cards untouched, but
                    // showEmptyState still runs below to clear the loading flags.
                    if (result instanceof ArrayList) {
                        DebugLog.logLong(TAG5, "colectlist ");
                        ArrayList<CommonCardItem> list = (ArrayList<CommonCardItem>) result;
                        if (list.isEmpty()) {
                            nullLayout.setVisibility(View.VISIBLE);
                        } else {
                            nullLayout.setVisibility(View.GONE);
                        }
                        // Each load replaces the list rather than appending, so every page shows
                        // only what that response returned.
                        cards.clear();
                        cards.addAll(list);
                        collectAdapter.notifyDataSetChanged();
                        // An empty page marks loading as finished, which the base paging logic
                        // uses to stop asking for more.
                        if (list.size() == 0) {
                            loadFinished = true;
                        }
                        DebugLog.logLong(TAG5, "cardItemsAdapter  count  :" + collectAdapter.getItemCount());
                    }
                    showEmptyState();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void setupViews() {
        lookTopicText.setText("看帖子");
        lookTopicText.setVisibility(View.GONE);
        titleText.setText("咦~你还没有收藏帖子呢！");
        // The swipe menu creator is installed before the adapter is set.
        setupSwipeActions();
        recyclerView.setAdapter(collectAdapter);
    }

    @Override
    protected void setupData() {
        optionSource = getString(R.string.statistics_cardinfo_from_new);
    }

    @Override
    protected void initScrollListener() {
        super.initScrollListener();
        // The refresh button from the base layout is hidden on this page.
        View view = findChildView(R.id.btn_list_reflash);
        view.setVisibility(View.GONE);
    }

    @Override
    protected void clearData() {
        DebugLog.logLong(TAG5, "openProgress");
        offset = 0;
        cards.clear();
        loadFinished = false;
        if (collectAdapter != null)
            collectAdapter.notifyDataSetChanged();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCardAction(CommonCardItem card) {
        DebugLog.logLong(TAG5,"onActionClick");
        showCardInfoPopup(card);
    }

    @Override
    protected void initAdapter() {
        collectAdapter = new CollectCardRecyclerListAdapter(getActivity(), cards,this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the card info screen triggers a refresh, whatever the result code.
        if (requestCode == REQUEST_CODE_CARD_INFO) {
            // view card info.
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the card at this position with a fixed source label; its result comes back to
        // onActivityResult as REQUEST_CODE_CARD_INFO.
        Intent intent = CardInfoSupportEmojiActivity.buildIntentFromItem(getActivity(), getCardItem(position),
                "社区热门");
        startActivityForResult(intent, REQUEST_CODE_CARD_INFO);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG5);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the page resumes, so changes made on other screens show up here.
        refreshData();
        MobclickAgent.onPageStart(TAG5);
    }

    /**
     * On success, finds the card by indexOf and removes that row. When the last card goes, a
     * reload is triggered; for example, cancelling the only remaining card leaves size 0 and calls
     * loadPage(0).
     */
    public void cancelCollect(int firstPage, CommonCardItem card) {
        ImageUploadHelper.getInstance().cancelRequest(getActivity(), firstPage, card.getPostedSetId(), new ImageUploadHelper.ApiCallback() {
            @Override
            public void onSuccess() {
                ArrayList<CommonCardItem> cacheData = cards;
                int position = cacheData.indexOf(card);
                cacheData.remove(position);
                collectAdapter.notifyItemRemoved(position);

                if (cacheData.size() == 0)
                    loadPage(0);
            }

            @Override
            public void onJsonResult(JSONObject jsonObject) {

            }

            @Override
            public void onRequestFailed() {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Does not call the superclass; it only reloads when the page turns visible and does
        // nothing when it is hidden.
        if (isVisibleToUser) {
            refreshData();
        }
    }

    protected void submitReport(boolean isDeleted, final String card) {
        DebugLog.logLong(TAG5,"submitCard");
        // The toast appears only when isDeleted is false and the request succeeds.
        ImageUploadHelper.getInstance().toggleSubscription(getActivity(), card, isDeleted, new ImageUploadHelper.ApiCallback() {
            @Override
            public void onSuccess() {
                if (! isDeleted)
                    DialogUtils.showShortToast(getActivity().getApplicationContext(), getString(R.string.report_toast));
            }

            @Override
            public void onJsonResult(JSONObject jsonResult) {

            }

            @Override
            public void onRequestFailed() {

            }
        });

        // statistics report
        MobclickAgent.onEvent(getActivity(), getResources().getString(R.string.statistics_cardinfo_report));
    }

    protected void toggleFocus(int requestWay, CommonCardItem item) {
        // On success, the card is located by indexOf and its focus flag is set to the opposite of
        // the flag on the passed item.
        ImageUploadHelper.getInstance().changeCardFocus(getActivity(), requestWay, item.getPostedSetId(), new ImageUploadHelper.ApiCallback() {
            @Override
            public void onSuccess() {
                ArrayList<CommonCardItem> cacheData = cards;
                int position = cacheData.indexOf(item);
                CommonCardItem cacheItem  = cacheData.get(position);
                cacheItem.setIsPostedSetFocus(!item.isPostedSetFocus());
                collectAdapter.notifyDataSetChanged();
            }

            @Override
            public void onJsonResult(JSONObject jsonObject) {

            }

            @Override
            public void onRequestFailed() {

            }
        });
    }

    public void confirmReport(Context context, final String reportContent, final boolean silent) {
        // The dialog cannot be dismissed by tapping outside it or pressing back, so the user has
        // to cancel or confirm; only confirming sends the report as not deleted.
        new AlertDialog.Builder(context).setMessage("是否确认举报")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitReport(false, reportContent);
                    }
                })
                .setCancelable(false)
                .show();
    }

}
