/*
 * Wires up AbsDynamicFragment's card list: paging on scroll, the actions popup for each card, the
 * confirmation dialogs, and the callbacks for the server calls those actions make. Each class
 * holds the fragment and, where needed, the card. They write into the fragment's shared fields:
 * offset, count, isRunningGetData, isLastData, cards and adapter. A card's follow, share and
 * visibility flags are flipped only in the success callbacks, and every change ends in
 * AbsDynamicHelpers.refresh.
 */
package com.android.braberio.activity.fragment.community;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.adapter.card.DynamicListAdapter;
import com.android.braberio.domain.AblumImage;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.view.CardInfoPopupWindow;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** AbsDynamicFragment's listeners and the answers of its card calls. */
final class AbsDynamicHelpers {
    private AbsDynamicHelpers() {
    }

    /** The list is drawn again after a card's state changed or left it. */
    static void refresh(AbsDynamicFragment fragment) {
        // The adapter may not exist yet; then only the data changes.
        if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
    }
}

/** The next page loads when the list is scrolled to its end, one load at a time, until the last page. */
class ScrollListener extends RecyclerView.OnScrollListener {
    private final AbsDynamicFragment fragment;

    ScrollListener(AbsDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The cast assumes a LinearLayoutManager; any other manager type throws here.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Loads only on a downward scroll, with no request running, more pages left and the last
        // row visible.
        if (dy <= 0 || fragment.isRunningGetData || fragment.isLastData
                || manager.findLastVisibleItemPosition() < manager.getItemCount() - 1) return;
        // Raised before reflashData so the burst of scroll events during one fling can't start the
        // same page twice.
        fragment.isRunningGetData = true;
        // The offset moves by the page size before the load. With count 20, the offset goes from 0
        // to 20, so the next request starts after the first 20 cards.
        fragment.offset += fragment.count;
        fragment.reflashData();
    }
}

/** A card's action button opens the actions popup; an album photo opens the photo viewer. */
class AdapterItemListener implements DynamicListAdapter.OnDynamicItemListener {
    private final AbsDynamicFragment fragment;

    AdapterItemListener(AbsDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardClick(DynamicCard card) {
        // Both clicks go straight to the fragment; this listener keeps no state.
        fragment.actionCardItem(card);
    }

    @Override
    public void onAlbumImageClick(AblumImage albumImage) {
        fragment.actionItem(albumImage);
    }
}

/** The actions popup: follow or unfollow, report, share, hide or show, delete; it closes after each. */
class CardPopupListener implements View.OnClickListener {
    private final AbsDynamicFragment fragment;
    private final DynamicCard card;
    private final CardInfoPopupWindow popupWindow;

    CardPopupListener(AbsDynamicFragment fragment, DynamicCard card, CardInfoPopupWindow popupWindow) {
        this.fragment = fragment;
        this.card = card;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Type 2 marks the card as a comment; the flag is passed on to the visibility actions.
        boolean isComment = card.getType() == 2;
        if (id == R.id.btn_cardinfo_save) {
            // Following happens at once; unfollowing first asks through a dialog.
            if (!card.isPostedSetFocus()) {
                fragment.setSaveOrAttentionCardAction(AbsDynamicFragment.ATTENTIONCARD, card);
            } else {
                fragment.showCancelAttentionCard(fragment.getActivity(), card);
            }
        } else if (id == R.id.btn_cardinfo_report) {
            fragment.showReport(fragment.getActivity(), card.getPostedSetId(), false);
        } else if (id == R.id.btn_cardinfo_shareauth) {
            fragment.setShareAuth(card);
        } else if (id == R.id.btn_cardinfo_visibile) {
            // Hiding a visible card asks first; showing a hidden one goes straight to the
            // fragment.
            if (card.isVisible()) {
                fragment.showCardVisible(fragment.getActivity(), card, isComment);
            } else {
                fragment.changedCardVisible(card, isComment);
            }
        } else if (id == R.id.btn_cardinfo_delete) {
            fragment.showDeleteOrNot(fragment.getActivity(), true, card);
        }
        // Dismissed after any press, including ids that none of the branches handle.
        popupWindow.dismiss();
    }
}

/** A card followed: it is marked so. */
class SaveOrAttentionCallback implements ImageUploadHelper.ApiCallback {
    private final AbsDynamicFragment fragment;
    private final DynamicCard card;

    SaveOrAttentionCallback(AbsDynamicFragment fragment, DynamicCard card) {
        this.fragment = fragment;
        this.card = card;
    }

    @Override
    public void onSuccess() {
        // Flips the flag rather than setting it, so the same callback serves both following and
        // unfollowing.
        card.setIsPostedSetFocus(!card.isPostedSetFocus());
        AbsDynamicHelpers.refresh(fragment);
    }
}

/** A card unfollowed: its mark goes. */
class CancelAttentionCallback extends SaveOrAttentionCallback {
    /**
     * Relies on the flip inherited from SaveOrAttentionCallback: a followed card becomes
     * unfollowed.
     */
    CancelAttentionCallback(AbsDynamicFragment fragment, DynamicCard card) {
        super(fragment, card);
    }
}

/** "Unfollow the card?" answered yes. */
class CancelAttentionDialogListener implements DialogInterface.OnClickListener {
    private final AbsDynamicFragment fragment;
    private final DynamicCard card;

    CancelAttentionDialogListener(AbsDynamicFragment fragment, DynamicCard card) {
        this.fragment = fragment;
        this.card = card;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.cancelAttentionCardByPostedId(AbsDynamicFragment.UNATTENTIONCARD, card);
    }
}

/** A card reported (isSelf false: the report's toast) or deleted. */
class CardActionCallback implements ImageUploadHelper.ApiCallback {
    private final AbsDynamicFragment fragment;
    private final boolean isSelf;

    CardActionCallback(AbsDynamicFragment fragment, boolean isSelf) {
        this.fragment = fragment;
        this.isSelf = isSelf;
    }

    @Override
    public void onSuccess() {
        // Stays silent when isSelf is true or when the fragment has left its activity.
        if (!isSelf && fragment.getActivity() != null) {
            DialogUtils.showShortToast(fragment.getActivity().getApplicationContext(), fragment.getString(R.string.report_toast));
        }
    }
}

/** A card's sharing turned on or off. */
class ShareAuthCallback implements ImageUploadHelper.ApiCallback {
    private final AbsDynamicFragment fragment;
    private final DynamicCard card;

    ShareAuthCallback(AbsDynamicFragment fragment, DynamicCard card) {
        this.fragment = fragment;
        this.card = card;
    }

    @Override
    public void onSuccess() {
        // Flipped, not set: each success turns sharing to the other state.
        card.setIsShareAuth(!card.isShareAuth());
        AbsDynamicHelpers.refresh(fragment);
    }
}

/** A card hidden or shown. */
class CardVisibleCallback implements ImageUploadHelper.ApiCallback {
    private final AbsDynamicFragment fragment;
    private final DynamicCard card;

    CardVisibleCallback(AbsDynamicFragment fragment, DynamicCard card) {
        this.fragment = fragment;
        this.card = card;
    }

    @Override
    public void onSuccess() {
        // The same flip for visibility; the list redraws to show it.
        card.setVisible(!card.isVisible());
        AbsDynamicHelpers.refresh(fragment);
    }
}

/** "Report?" answered yes. */
class ReportDialogListener implements DialogInterface.OnClickListener {
    private final AbsDynamicFragment fragment;
    private final boolean isSelf;
    private final String content;

    ReportDialogListener(AbsDynamicFragment fragment, boolean isSelf, String content) {
        this.fragment = fragment;
        this.isSelf = isSelf;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The report goes out through setCardAction, the same path a deletion uses; the two are
        // told apart by the flag.
        fragment.setCardAction(isSelf, content);
    }
}

/** "Delete?" answered yes: the card leaves the list and is deleted. */
class DeleteDialogListener implements DialogInterface.OnClickListener {
    private final AbsDynamicFragment fragment;
    private final DynamicCard card;
    private final boolean isDynamic;

    DeleteDialogListener(AbsDynamicFragment fragment, DynamicCard card, boolean isDynamic) {
        this.fragment = fragment;
        this.card = card;
        this.isDynamic = isDynamic;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The card leaves the list and the list is redrawn before the request is sent, so the
        // screen doesn't wait for the server.
        fragment.cards.remove(card);
        AbsDynamicHelpers.refresh(fragment);
        // isDynamic fills setCardAction's flag, and the card's posted-set id fills its content.
        fragment.setCardAction(isDynamic, card.getPostedSetId());
    }
}

/** "Hide the card?" answered yes. */
class CardVisibleDialogListener implements DialogInterface.OnClickListener {
    private final AbsDynamicFragment fragment;
    private final DynamicCard card;
    private final boolean isDynamic;

    CardVisibleDialogListener(AbsDynamicFragment fragment, DynamicCard card, boolean isDynamic) {
        this.fragment = fragment;
        this.card = card;
        this.isDynamic = isDynamic;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Hands the card and isDynamic to changedCardVisible, the same call the popup makes for a
        // hidden card.
        fragment.changedCardVisible(card, isDynamic);
    }
}

/** The user's album (getPhotoListByUid): the fragment's photos. */
class AlbumCallback implements ImageUploadHelper.ApiCallback {
    private final AbsDynamicFragment fragment;

    AlbumCallback(AbsDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJsonResult(JSONObject json) {
        List<AblumImage> album;
        try {
            // Parses for the fragment's userId; the helper is obtained with a null context.
            album = ApiRequestHelper.getInstance(null).parseAlbumImages(json, fragment.userId);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure yields an empty album, so fillPics still runs, with nothing to show.
            album = new ArrayList<>();
        }
        fragment.fillPics(album);
        AbsDynamicHelpers.refresh(fragment);
    }
}
