/*
 * Shows a list of dynamic cards in a RecyclerView and lets the user act on one card through a
 * bottom popup: toggle focus or save, report, change share permission, hide or show, and delete.
 * Subclasses supply the data through loadData and fetchData, and must assign an adapter before the
 * view is created. This class keeps the shared cards list, the paging offset and the loadingMore
 * and refreshing flags. Each action sends a request through ImageUploadHelper and, on success,
 * updates the matching card in cards and redraws only that row.
 */
package com.android.braberio.activity.fragment.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.adapter.card.DynamicListAdapter;
import com.android.braberio.adapter.card.DynamicListCAdapter;
import com.android.braberio.domain.AblumImage;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.ImageUploadHelper.ApiCallback;
import com.android.lesdo.view.CardInfoPopupWindow;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class AbsDynamicCFragment extends Fragment {
    public static final int ACTION_SAVE = 1;
    public static final int ACTION_SHARE = 1;
    public static final int DIALOG_THEME = 3;
    /**
     * Every action callback finds its row with indexOf on this list, so the index it redraws is
     * the card's current position here, or -1 once the card has left the list.
     */
    protected final ArrayList<DynamicCard> cards = new ArrayList<>();
    protected final int pageSize = 20;
    protected RecyclerView dynamicList;
    protected TextView failedText;
    protected DynamicListCAdapter adapter;
    /**
     * Start of the next page to request. resetList sets it back to 0 and each scroll-triggered
     * load adds pageSize, so it runs 0, 20, 40 and so on.
     */
    protected int offset = 0;
    protected String contentTitle;
    protected String topicId = "";

    private ImageView failedImage;
    /**
     * The scroll listener sets this before calling fetchData, and in this class only
     * updateEmptyView clears it, so a second page request cannot start while one is pending.
     */
    boolean loadingMore;
    /**
     * While true, this also blocks scroll-triggered loading; updateEmptyView clears it.
     */
    boolean refreshing;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dynamic_card_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because it fills dynamicList, which initListener then registers
        // on. initListener also calls adapter.setItemListener, so adapter must already be non-null
        // at this point.
        initView(view);
        initListener();
    }

    protected abstract String getTopicTitle();

    protected abstract boolean canEdit();

    private void openCardEditor(DynamicCard card) {
        showCardEditPopup(card);
    }

    /**
     * The popup spans the full screen width, wraps its height and is anchored to the bottom of
     * this fragment's root view; canEdit sets the editable mode it is built with. Card type 2
     * marks a comment, which sets the popup's comment flag and, in the visibility case, decides
     * which id the request uses.
     */
    private void showCardEditPopup(DynamicCard card) {
        final View popupView = View.inflate(getActivity(), R.layout.popup_card_edit, null);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        final CardInfoPopupWindow popupWindow =
                new CardInfoPopupWindow(getActivity(), popupView, canEdit(), dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setShareAuth(card.isShareAuth());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setCardSaveVisible(true);
        popupWindow.setIsComment(card.getType() == 2);
        popupWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cardinfo_save:
                        // A card not yet focused gets the focus request, and one already focused
                        // gets the save request instead; both use action value 1.
                        if (!card.isPostedSetFocus()) {
                            toggleCardFocus(ACTION_SHARE, card);
                        } else {
                            saveCard(ACTION_SAVE, card);
                        }
                        break;
                    case R.id.btn_cardinfo_report:
                        confirmReport(getActivity(), card.getPostedSetId(), false);
                        break;
                    case R.id.btn_cardinfo_shareauth:
                        toggleShareAuth(card);
                        break;
                    case R.id.btn_cardinfo_visibile:
                        final boolean isVisible = card.isVisible();
                        final boolean isComment = card.getType() == 2;
                        // Hiding a visible card asks for confirmation first, while showing a
                        // hidden card sends the request straight away.
                        if (isVisible) {
                            confirmVisibility(getActivity(), card, isComment);
                        } else {
                            toggleCardVisibility(card, isComment);
                        }
                        break;
                    case R.id.btn_cardinfo_delete:
                        confirmDelete(getActivity(), true, card);
                        break;
                }
                // This runs after the switch for every id, matched or not, so the popup closes
                // after any click it forwards.
                popupWindow.dismiss();
            }
        });
        popupWindow.setCardVisibile(!card.isVisible());
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends the request with the card's posted-set id and, on success, only redraws its row. No
     * field of the card is changed here, so the row shows whatever state the card object already
     * holds. Failures and JSON replies are ignored.
     */
    public void saveCard(int action, DynamicCard card) {
        ImageUploadHelper.getInstance().cancelRequest(getActivity(), action, card.getPostedSetId(), new ApiCallback() {
            @Override
            public void onSuccess() {

                final int index = cards.indexOf(card);
                adapter.notifyItemChanged(index);
            }

            @Override
            public void onJsonResult(JSONObject json) {
            }

            @Override
            public void onRequestFailed() {
            }
        });
    }

    protected void toggleCardVisibility(DynamicCard card, boolean isComment) {
        // Comments are addressed by their dynamic id and other cards by their posted-set id. The
        // request carries the inverse of the card's current visibility.
        final String id = isComment ? card.getDynamicId() : card.getPostedSetId();
        ImageUploadHelper.getInstance().setCardHidden(getActivity(), isComment, !card.isVisible(), id,
                new ApiCallback() {
                    @Override
                    public void onSuccess() {
                        final int index = cards.indexOf(card);
                        // The card may have been removed, by a delete or by resetList, before the
                        // reply arrives; -1 means there is no row left to update.
                        if (index < 0) return;
                        // The local flag flips only after the server accepted the change, so on
                        // failure the row keeps its old state. Example: isVisible true, request
                        // sent, on success setVisible(false) and that row is redrawn.
                        cards.get(index).setVisible(!card.isVisible());
                        adapter.notifyItemChanged(index);
                    }

                    @Override
                    public void onJsonResult(JSONObject json) {
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }

    /**
     * Ends a load by clearing both paging flags, so scrolling can trigger the next page, then
     * shows the failure image only when no card is loaded. The null checks cover calls made before
     * initView has found the image.
     */
    protected void updateEmptyView() {
        refreshing = false;
        loadingMore = false;
        if (cards.size() == 0 && failedImage != null) {
            failedImage.setVisibility(View.VISIBLE);
        } else if (failedImage != null) {
            failedImage.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts paging from the first page. The adapter is told about the cleared list before
     * fetchData, so it does not keep drawing rows that no longer exist while the new request is
     * pending.
     */
    public void resetList() {
        offset = 0;
        cards.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        fetchData();
    }

    protected abstract boolean isEmptyAllowed();

    protected void reportCard(final boolean enable, final String id) {
        // Taken while the fragment is attached, so the toast can still be shown after it is left.
        final Context app = getActivity().getApplicationContext();
        // Sends toggleSubscription for the given id with the enable flag. The toast appears only
        // when enable is false and the request succeeds.
        ImageUploadHelper.getInstance().toggleSubscription(getActivity(), id, enable, new ApiCallback() {
            @Override
            public void onSuccess() {
                if (!enable) {
                    DialogUtils.showShortToast(app, app.getString(R.string.report_toast));
                }
            }

            @Override
            public void onJsonResult(JSONObject json) {
            }

            @Override
            public void onRequestFailed() {
            }
        });
        // The analytics event is logged right away, whatever the request's outcome. Both this call
        // and the application context above need the fragment to be attached when reportCard is
        // called.
        MobclickAgent.onEvent(getActivity(), getResources().getString(R.string.statistics_cardinfo_report));
    }

    protected void toggleCardFocus(final int action, final DynamicCard card) {
        ImageUploadHelper.getInstance().setPostedSetFocus(getActivity(), action, card.getPostedSetId(), new ApiCallback() {
            @Override
            public void onSuccess() {
                final int index = cards.indexOf(card);
                // The card may have left the list (for example after resetList) before the reply
                // came back.
                if (index < 0) return;
                cards.get(index).setIsPostedSetFocus(!card.isPostedSetFocus());
                adapter.notifyItemChanged(index);
            }

            @Override
            public void onJsonResult(JSONObject json) {
            }

            @Override
            public void onRequestFailed() {
            }
        });
    }

    protected void toggleShareAuth(final DynamicCard card) {
        Logger.i("dynamic share auth " + card.isShareAuth());
        // Sends the current share permission. The row is updated in onJsonResult rather than in
        // onSuccess.
        ImageUploadHelper.getInstance().setCardOpen(getActivity(), card.isShareAuth(), card.getPostedSetId(), new ApiCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onRequestFailed() {

            }

            @Override
            public void onJsonResult(JSONObject json) {
                // If the card has left the list, indexOf gives -1 and get throws; the catch only
                // prints the trace and leaves the list untouched.
                try {
                    final int index = cards.indexOf(card);
                    cards.get(index).setIsShareAuth(!card.isShareAuth());
                    adapter.notifyItemChanged(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only the positive button sends saveCard with ACTION_SAVE; the negative button just closes
     * the dialog.
     */
    public void confirmSave(Context context, final DynamicCard card) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(getString(R.string.cardinfo_hide_ask))
                .setNegativeButton(getString(R.string.cardinfo_report_cancle), null)
                .setPositiveButton(getString(R.string.cardinfo_report_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveCard(ACTION_SAVE, card);
                    }
                });
        // With cancel disabled, the back key and outside taps do not close the dialog, so the user
        // must pick one of its two buttons. The same holds for the three dialogs below.
        builder.setCancelable(false);
        builder.show();
    }

    public void confirmVisibility(Context context, final DynamicCard card, final boolean isComment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, DIALOG_THEME)
                .setMessage("隐藏后将对外不可见，确认要隐藏吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toggleCardVisibility(card, isComment);
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    public void confirmDelete(Context context, final boolean enable, final DynamicCard card) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, DIALOG_THEME)
                .setMessage("是否确认删除？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index must be read before removal, because indexOf returns -1 once
                        // the card is gone and notifyItemRemoved needs the old position.
                        final int index = cards.indexOf(card);
                        // The row disappears at once, before reportCard sends its request, and the
                        // list is not restored if that request fails.
                        cards.remove(card);
                        adapter.notifyItemRemoved(index);

                        // From the popup, enable is true here, so reportCard shows no toast for a
                        // delete.
                        reportCard(enable, card.getPostedSetId());
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    public void confirmReport(Context context, final String id, final boolean enable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, DIALOG_THEME)
                .setMessage("是否确认举报")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // From the popup, enable is false, so a successful report shows the report
                        // toast.
                        reportCard(enable, id);
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    protected abstract void fetchData();

    protected void initListener() {
        dynamicList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager that initView installs.
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                final int totalItemCount = layoutManager.getItemCount();
                // 第一个可见项到了倒数第12项或更后时加载下一页
                if (!loadingMore && !refreshing && firstVisibleItem > 0 && firstVisibleItem >= totalItemCount - 12) {
                    loadingMore = true;
                    offset += pageSize;
                    fetchData();
                }
            }
        });

        // Tapping a card opens the edit popup; taps on album images do nothing.
        adapter.setItemListener(new DynamicListAdapter.OnDynamicItemListener() {
            @Override
            public void onCardClick(DynamicCard card) {
                openCardEditor(card);
            }

            @Override
            public void onAlbumImageClick(AblumImage ablumImage) {

            }
        });
    }

    public void initView(View view) {
        dynamicList = view.findViewById(R.id.dynamic_list);
        dynamicList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Binds whatever adapter holds now. The base initAdapter is empty, so a subclass must have
        // assigned it during onCreate, which runs before this.
        dynamicList.setAdapter(adapter);
        dynamicList.setHasFixedSize(false);
        failedText = view.findViewById(R.id.tv_failed);
        failedImage = view.findViewById(R.id.im_failed);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or a missing "topicId" key leave topicId as the empty string.
        if (getArguments() != null && getArguments().getString("topicId") != null) {
            topicId = getArguments().getString("topicId");
        }

        // loadData runs before initAdapter, and both run before any view exists, so neither may
        // touch dynamicList or failedText.
        loadData();
        initAdapter();
    }

    protected void initAdapter() {

    }

    protected abstract void loadData();

    /**
     * More pages exist only when endCursor is greater than 1. Example: 0 or 1 gives false and 2
     * gives true.
     */
    protected boolean hasMorePages(int endCursor) {
        return endCursor > 1;
    }
}
