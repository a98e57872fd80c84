/*
 * Abstract base for fragments that list a user's dynamic cards in a vertical RecyclerView.
 * onCreate calls the subclass hooks initUserId and initAdapter, so userId and the adapter exist
 * before onViewCreated binds the adapter and attaches scroll and item listeners. Tapping a card
 * opens a bottom popup, and its actions run through confirmation dialogs and ImageUploadHelper
 * requests. Each request hands a callback object the fragment and, where relevant, the card. Photo
 * taps open ProfilePhotoShowActivity for a result, carrying the pics list and the index of the
 * tapped image.
 */
package com.android.braberio.activity.fragment.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.braberio.R;
import com.android.lesdo.activity.photo.ProfilePhotoShowActivity;
import com.android.braberio.adapter.card.DynamicListAdapter;
import com.android.braberio.domain.AblumImage;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.view.CardInfoPopupWindow;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsDynamicFragment extends Fragment {


    protected String userId;
    protected String userpid;
    /**
     * Shared lists that subclasses and callbacks fill; they are final, so updates change their
     * contents rather than replacing them.
     */
    protected final ArrayList<DynamicCard> cards = new ArrayList<>();
    protected final ArrayList<AblumImage> pics = new ArrayList<>();
    /**
     * offset starts at 0, and count is a fixed 20 sent alongside it.
     */
    protected int offset = 0;
    protected final int count = 20;
    protected DynamicListAdapter adapter;
    protected RecyclerView listView;
    /**
     * Loading flags; clossProgress clears isRunningGetData.
     */
    boolean isRunningGetData;
    boolean isLastData;
    /**
     * Request code for the photo viewer started by showPhotoEditActivity.
     */
    public static final int REQUEST_BIG_ABLUM = 3;

    public static final int ATTENTIONCARD = 1;
    public static final int UNATTENTIONCARD = 1;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUserId();
        // The default initAdapter leaves adapter null, so a subclass must assign it here; initView
        // and initListener use it without a null check.
        initAdapter();
    }

    protected void initAdapter() {
    }

    protected abstract void reflashData();

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root ignores parent LayoutParams for the layout root.
        return inflater.inflate(R.layout.dynamic_card_fragment, null);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
    }


    protected void initListener() {
        // Both listeners receive this fragment, so they can call back into its protected methods
        // and state.
        listView.addOnScrollListener(new ScrollListener(this));
        adapter.setItemListener(new AdapterItemListener(this));
    }


    public void initView(View view) {
        listView = (RecyclerView) view.findViewById(R.id.dynamic_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
        // false lets adapter changes resize the list instead of assuming a fixed size.
        listView.setHasFixedSize(false);
        createGridViewForPic();


    }


    protected void createGridViewForPic() {

    }


    protected void actionItem(AblumImage ablumImage) {

        // Every photo opens in the context of the full pics list, so the viewer can page through
        // it.
        showPhotoEditActivity(pics, ablumImage);
    }

    /**
     * final keeps the card-tap route to the popup the same in every subclass.
     */
    final void actionCardItem(DynamicCard card) {

        showPopup(card);
    }

    /**
     * 弹出popupWindow作出面对不同动作的不同选择
     */
    private void showPopup(final DynamicCard card) {
        View contentView = View.inflate(getActivity(), R.layout.popup_card_edit, null);
        // Own-card mode comes from the subclass, not from the card, so the same card can show
        // different options in different fragments.
        boolean isCard = isSlefCard();
        DisplayMetrics dis = getResources().getDisplayMetrics();
        // The popup spans the full screen width in pixels, and its height wraps its content.
        CardInfoPopupWindow popupWindow = new CardInfoPopupWindow(getActivity(), contentView, isCard, dis.widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setShareAuth(card.isShareAuth());

        popupWindow.setOutsideTouchable(true);
        popupWindow.setCardSaveVisible(true);
        // Comment mode is turned on only for cards of type 2.
        popupWindow.setIsComment(card.getType() == 2);
        popupWindow.setOnClickListener(new CardPopupListener(this, card, popupWindow));


        // The inverse of the card's visibility is passed, which picks the hide or show option.
        popupWindow.setCardVisibile(!card.isVisible());


        // Anchored to this fragment's root view, so it requires the view to exist.
        popupWindow.showAtLocation(this.getView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * 保存或关注名片关联动作
     */
    protected void setSaveOrAttentionCardAction(final int actionType, final DynamicCard card) {
        // The request targets the card's posted-set id, and SaveOrAttentionCallback keeps the card
        // to update it.
        ImageUploadHelper.getInstance()
                .setPostedSetFocus(getActivity(), actionType, card.getPostedSetId(), new SaveOrAttentionCallback(this, card));
    }


    /**
     * 取消关注
     */
    public void cancelAttentionCardByPostedId(final int actionType, final DynamicCard dynamicCard) {
        ImageUploadHelper.getInstance()
                .cancelRequest(getActivity(), actionType, dynamicCard.getPostedSetId(), new CancelAttentionCallback(this, dynamicCard));
    }


    /**
     * 显示提示对话框
     */
    public void showCancelAttentionCard(Context context, final DynamicCard card) {
        // Only the positive button acts; setCancelable(false) means back or an outside tap cannot
        // dismiss it silently.
        new AlertDialog.Builder(context).setMessage(getString(R.string.cardinfo_hide_ask))
                .setNegativeButton(getString(R.string.cardinfo_report_cancle), null)
                .setPositiveButton(getString(R.string.cardinfo_report_sure), new CancelAttentionDialogListener(this, card))
                .setCancelable(false)
                .show();
    }


    public void onZhuGeAction(int index) {
        // the properties are built but not sent anywhere
        Map<String, Object> properties = new HashMap<>();
        properties.put("被访问的客态个人页ID", userId);
        properties.put("点击图片数", index);
    }

    public void setCommonInfo() {
        Map<String, String> properties = new HashMap<>();
        properties.put(getString(R.string.profile_userid), userId);
    }


    /**
     * indexOf relies on AblumImage.equals; if currentPid is not in the list, -1 is sent as the
     * index.
     */
    protected void showPhotoEditActivity(ArrayList<AblumImage> pids, AblumImage currentPid) {
        setCommonInfo();
        Intent intent = new Intent(getActivity(), ProfilePhotoShowActivity.class);
        ArrayList<AblumImage> pidArray = getIntentArrayList(pids);
        int index = pidArray.indexOf(currentPid);
        intent.putExtra("size", pidArray.size());
        intent.putExtra("index", index);
        // size and index are sent with the list so the viewer can open at the tapped photo.
        intent.putParcelableArrayListExtra("pids", pidArray);
        intent.putExtra("isMain", hasMain());
        intent.putExtra("targetId", userId);
        this.startActivityForResult(intent, REQUEST_BIG_ABLUM);

        onZhuGeAction(index);
    }

    protected ArrayList<AblumImage> getIntentArrayList(ArrayList<AblumImage> pids) {
        // Default hook returning the same list; subclasses may filter or reorder it before the
        // index is computed.
        return pids;
    }


    protected abstract boolean hasMain();

    protected abstract void initUserId();

    protected void setCardAction(boolean isSelf, final String userId) {
        ImageUploadHelper.getInstance()
                .toggleSubscription(this.getActivity(), userId, isSelf, new CardActionCallback(this, isSelf));


        MobclickAgent.onEvent(getActivity(), getResources().getString(R.string.statistics_cardinfo_report));

    }

    /**
     * 分享权益
     */
    protected void setShareAuth(final DynamicCard card) {
        Logger.i("dynamic share auth " + card.isShareAuth());
        ImageUploadHelper.getInstance()
                .setCardOpen(getActivity(), card.isShareAuth(), card.getPostedSetId(), new ShareAuthCallback(this, card));
    }

    protected abstract void fillPics(List<AblumImage> pics);

    /**
     * Updates the header photo at adapter position 0. The redraw is requested only when pics is
     * non-empty, and it is skipped entirely if the adapter is not yet created.
     */
    public void setUserPid(String pid) {
        this.userpid = pid;
        if (adapter != null) {
            adapter.updateHeadPhoto(0, userId, userpid);
            if (pics.size() > 0) {
                adapter.notifyItemChanged(0);
            }
        }
    }


    protected void clossProgress() {

        isRunningGetData = false;
    }

    protected abstract boolean isSlefCard();

    protected boolean isCard(int type) {
        // Type values above 1 count as cards; for example, type 2 returns true and type 1 returns
        // false.
        return type > 1;
    }

    /**
     * 切换名片可见性
     */
    protected void changedCardVisible(final DynamicCard card, final boolean isSlef) {
        // Own cards are addressed by dynamic id and others by posted-set id, because the same call
        // handles both.
        final String srcId = isSlef ? card.getDynamicId() : card.getPostedSetId();
        ImageUploadHelper.getInstance()
                .setCardHidden(getActivity(), isSlef, !card.isVisible(), srcId, new CardVisibleCallback(this, card));
    }


    /**
     * 举报
     */
    public void showReport(Context context, final String
            content, final boolean isSelf) {
        // Reporting runs only from the positive button, and ReportDialogListener carries isSelf
        // and the content.
        new AlertDialog.Builder(context).setMessage("是否确认举报").setNegativeButton("取消", null)
                .setPositiveButton("确认", new ReportDialogListener(this, isSelf, content))
                .setCancelable(false)
                .show();
    }

    public void showDeleteOrNot(Context context, final boolean isDynamic, final DynamicCard card) {
        // DeleteDialogListener receives isDynamic, so one dialog serves both dynamic and card
        // deletion.
        new AlertDialog.Builder(context).setMessage("是否确认删除？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DeleteDialogListener(this, card, isDynamic))
                .setCancelable(false)
                .show();
    }

    public void showCardVisible(Context context, final DynamicCard card, final boolean isDynamic) {

        // Confirmation before hiding; CardVisibleDialogListener carries the card and isDynamic on
        // to the change.
        new AlertDialog.Builder(context).setMessage("隐藏后将对外不可见，确认要隐藏吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new CardVisibleDialogListener(this, card, isDynamic))
                .setCancelable(false)
                .show();
    }

    public void getAlbumByUserID() {
        // Requests the album for the current userId, and AlbumCallback holds this fragment to
        // deliver the result.
        ImageUploadHelper.getInstance().requestAlbum(getActivity(), userId, new AlbumCallback(this));
    }


}
