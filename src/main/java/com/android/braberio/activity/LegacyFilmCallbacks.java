/*
 * LegacyFilm turns a decrypted film reply into the pieces the two film pages show. The video info,
 * still ids, actors and features each fall back to empty rather than null. The two film callbacks
 * apply these pieces to their activity in the same order. VideoCardsCallback swaps the activity's
 * card list in place. The listeners route taps to the owning activity's image viewers or
 * YouKuWebActivity, report shares, and track full screen.
 */
package com.android.braberio.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.braberio.R;
import com.android.braberio.domain.ActorItem;
import com.android.braberio.domain.FeatureItem;
import com.android.braberio.video.model.VideoItem;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.ShareUtil;
import com.android.lesdo.view.ShareVideoPopup;
import com.braberio.utils.ToastUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.sinavideo.sdk.VDVideoViewListeners;
import com.sina.sinavideo.sdk.data.VDVideoInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The legacy film pages' pieces (VideoActivity, VideoTrailerActivity): their film (the first
 * one; lesfilm/getFilmInfo, lesfilm/trailer) and its cards (lesfilm/cards) as FilmRequests asks
 * for them, and their taps.
 */
final class LegacyFilm {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private LegacyFilm() {
    }

    /** The reply's film, null unless it came back. */
    static VideoItem parse(Context context, String content) {
        String json = ApiRequestHelper.getInstance(context).decryptResponse(content);
        // A reply that cannot be decrypted gives null, just like a refused one.
        if (json == null) return null;
        VideoItem film = new Gson().fromJson(json, VideoItem.class);
        // Only a reply whose result is 0 yields a film; any other code gives null, and callers
        // then leave the page untouched.
        return film != null && film.getResult() == 0 ? film : null;
    }

    static VDVideoInfo video(VideoItem film) {
        VideoItem.MainVideoBean main = film.getMainVideo();
        // Without a main video, the info gets a null URL and falls back to the film's own video
        // id.
        VDVideoInfo info = new VDVideoInfo(main == null ? null : main.getVideoUrl());
        info.mTitle = film.getTitle();
        // With a main video, its YouKu id is used in place of the film's video id.
        info.setVideoId(main == null ? film.getVideoId() : main.getVideoYouKuId());
        return info;
    }

    static ArrayList<String> pics(VideoItem film) {
        // The whole MD5 list is preferred over the plain one, not item by item. If both are null
        // the result is an empty list.
        List<String> pics = film.getStagePicIdsInfoMD5() != null ? film.getStagePicIdsInfoMD5() : film.getStagePicIdsInfo();
        // The result is copied into a new ArrayList, so the page can keep or change it without
        // touching the film.
        return pics == null ? new ArrayList<String>() : new ArrayList<>(pics);
    }

    static ArrayList<ActorItem> actors(VideoItem film) {
        ArrayList<ActorItem> actors = new ArrayList<>();
        // A film with no actor list gives an empty list, never null.
        if (film.getActorsInfo() == null) return actors;
        for (VideoItem.ActorsInfoBean a : film.getActorsInfo()) {
            ActorItem item = new ActorItem();
            item.set_id(a.getId());
            item.setName(a.getName());
            item.setJob(a.getJob());
            // Each actor's MD5 picture id is preferred; the plain id is used only when the MD5 one
            // is null.
            item.setPicId(a.getPicIdMD5() != null ? a.getPicIdMD5() : a.getPicId());
            item.setIsFocus(a.getIsFocus());
            item.setFocusButtonColor(a.getFocusButtonColor());
            actors.add(item);
        }
        return actors;
    }

    static ArrayList<FeatureItem> features(VideoItem film) {
        ArrayList<FeatureItem> features = new ArrayList<>();
        // A film with no feature list gives an empty list.
        if (film.getFeatureList() == null) return features;
        for (VideoItem.FeatureListBean f : film.getFeatureList()) {
            FeatureItem item = new FeatureItem();
            item.setFeatureContent(f.getFeatureContent());
            // As with actors, the MD5 picture id wins over the plain one.
            item.setFeaturePicId(f.getFeaturePicIdMD5() != null ? f.getFeaturePicIdMD5() : f.getFeaturePicId());
            item.setFeatureVideoId(f.getFeatureVideoId());
            features.add(item);
        }
        return features;
    }
}

/** VideoActivity's film onto the page. */
class FillDateCallback extends HttpCallback {
    private final VideoActivity activity;

    FillDateCallback(Context context, VideoActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        VideoItem film = LegacyFilm.parse(activity, content);
        // A refused reply, or a page already finishing, is dropped before any field or view is
        // touched.
        if (film == null || activity.isFinishing()) return;
        // info and SHARE_TARGET_URL are set before the views are filled, so playing and sharing
        // use this film.
        activity.info = LegacyFilm.video(film);
        activity.SHARE_TARGET_URL = film.getShareUrl();
        activity.setPlayNum(film.getPlayNum(), film.getOnPlaynum());
        activity.setPidsView(LegacyFilm.pics(film));
        activity.fillActios(LegacyFilm.actors(film));
        activity.fillFeatures(LegacyFilm.features(film));
    }
}

/** VideoTrailerActivity's film (its trailer) onto the page. */
class VideoTrailerDataCallback extends HttpCallback {
    private final VideoTrailerActivity activity;

    VideoTrailerDataCallback(Context context, VideoTrailerActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        VideoItem film = LegacyFilm.parse(activity, content);
        // The same guard as in FillDateCallback keeps a closing trailer page from being filled.
        if (film == null || activity.isFinishing()) return;
        activity.info = LegacyFilm.video(film);
        activity.SHARE_TARGET_URL = film.getShareUrl();
        activity.setPlayNum(film.getPlayNum(), film.getOnPlaynum());
        activity.setPidsView(LegacyFilm.pics(film));
        activity.fillActios(LegacyFilm.actors(film));
        activity.fillFeatures(LegacyFilm.features(film));
    }
}

/** The film's cards (lesfilm/cards) into the page's list. */
class VideoCardsCallback extends HttpCallback {
    private final Activity activity;
    private final ArrayList<CommonCardItem> cards;
    private final BaseAdapter adapter;

    VideoCardsCallback(Context context, VideoActivity activity) {
        super(context);
        this.activity = activity;
        // The list and adapter are taken from the activity here, so both must exist before this
        // callback is built.
        this.cards = activity.cardItems;
        this.adapter = activity.videoCardListAdapter;
    }

    VideoCardsCallback(Context context, VideoTrailerActivity activity) {
        super(context);
        this.activity = activity;
        this.cards = activity.cardItems;
        this.adapter = activity.videoCardListAdapter;
    }

    @Override
    public void onSuccess(String content) {
        // A finishing page is skipped, so its adapter is not notified after it is gone.
        if (activity.isFinishing()) return;
        try {
            ApiRequestHelper helper = ApiRequestHelper.getInstance(activity);
            // A null decrypted reply or bad JSON throws inside the try and is only logged, leaving
            // the list as it was.
            JSONObject result = new JSONObject(helper.decryptResponse(content));
            // On a non-zero result the current cards stay on screen.
            if (result.optInt("result", -1) != 0) return;
            // The activity's own list is cleared and refilled in place, because the adapter holds
            // that same instance.
            cards.clear();
            cards.addAll(helper.parsePostedSetList(result));
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/** An actor opens its photo. */
class ActorClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String picId;

    ActorClickListener(Activity activity, String picId) {
        this.activity = activity;
        this.picId = picId;
    }

    @Override
    public void onClick(View v) {
        // The activity must be a VideoActivity or a VideoTrailerActivity; anything else fails on
        // the cast in the else branch.
        if (activity instanceof VideoActivity) {
            ((VideoActivity) activity).startUserBigImageActivity(picId);
        } else {
            ((VideoTrailerActivity) activity).startUserBigImageActivity(picId);
        }
    }
}

/** A feature opens its video (YouKuWebActivity). */
class FeatureClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String videoId;

    FeatureClickListener(Activity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onClick(View v) {
        // The stored feature video id is handed to YouKuWebActivity.
        YouKuWebActivity.startYouKuWebActivity(activity, videoId);
    }
}

/** A still opens the photo viewer at it, paging through all of them. */
class PicClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String pid;
    private final ArrayList<String> pids;

    PicClickListener(Activity activity, String pid, ArrayList<String> pids) {
        this.activity = activity;
        this.pid = pid;
        this.pids = pids;
    }

    @Override
    public void onClick(View v) {
        // The viewer gets the tapped id as its start and the full list to page through; the
        // activity must be one of the two film pages.
        if (activity instanceof VideoActivity) {
            ((VideoActivity) activity).startCardBigImageActivity(pid, pids);
        } else {
            ((VideoTrailerActivity) activity).startCardBigImageActivity(pid, pids);
        }
    }
}

class StagePicClickListener extends PicClickListener {
    /**
     * Only restricts construction to VideoTrailerActivity; taps behave exactly as in
     * PicClickListener.
     */
    StagePicClickListener(VideoTrailerActivity activity, String pid, ArrayList<String> pids) {
        super(activity, pid, pids);
    }
}

/** A still that failed to load shows the loading picture. */
class PicLoadListener extends SimpleImageLoadingListener {
    PicLoadListener(Activity activity) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Only an ImageView gets the placeholder; any other view is left as it is.
        if (view instanceof ImageView) ((ImageView) view).setImageResource(R.drawable.default_loading);
    }
}

class StagePicLoadingListener extends PicLoadListener {
    /**
     * Only restricts construction to VideoTrailerActivity; load failures are handled as in
     * PicLoadListener.
     */
    StagePicLoadingListener(VideoTrailerActivity activity) {
        super(activity);
    }
}

/** VideoActivity's share platform picked: shared, the film plays and the share is reported. */
class SharePlatClickListener implements ShareVideoPopup.OnSharePlatClickListner {
    private final VideoActivity activity;
    private final ShareVideoPopup popup;

    SharePlatClickListener(VideoActivity activity, ShareVideoPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onShareClick(int shareType) {
        // shareType 0 picks WeChat and 1 picks Moments; any other value, for example 2, picks
        // Weibo.
        int index = shareType == 0 ? ShareUtil.INDEX_WECHAT : shareType == 1 ? ShareUtil.INDEX_MOMENTS : ShareUtil.INDEX_WEIBO;
        ShareUtil.ShareMessageInfo info = ShareUtil.createInfo(activity.SHARE_TITLE, activity.SHARE_CONTENT, activity.SHARE_TARGET_URL, null);
        // The image is set after createInfo, which receives null for it.
        info.image = activity.umImage;
        // ShareUtil is initialised with this activity before each share.
        ShareUtil.getInstance().init(activity);
        ShareUtil.getInstance().shareWeb(activity, index, info, new ShareUtil.ShareCallback() {
            @Override
            public void onSucess() {
                // hasShare is set before shareVideo runs. A cancel changes nothing, and an error
                // only shows a toast.
                activity.hasShare = true;
                activity.shareVideo();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(Throwable error) {
                ToastUtil.showToast(activity, "分享失败");
            }
        });
        // The popup is dismissed as soon as shareWeb returns; the share callbacks do not close it.
        popup.dismiss();
    }
}

/** The player entering or leaving full screen: Back leaves it first. */
class FullScreenListener implements VDVideoViewListeners.OnFullScreenListener {
    private final VideoActivity activity;

    FullScreenListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFullScreen(boolean isFullScreen) {
        // isFull mirrors the player's latest full-screen state.
        activity.isFull = isFullScreen;
    }
}
