/*
 * Builds one stream tile in code: a full-size TextureView with overlays stacked above it for the
 * audio cover, name, close mark, PK marks, link entry and connect error. The room sets the owner
 * and state through the setters, hands the tile a ZegoLiveRoom, and calls the big or small layout
 * methods once the tile takes a stream. toExchangeView swaps content between two tiles and points
 * Zego at each TextureView again, and setFree clears a tile for reuse. Whether the tile is big
 * comes from the isBigView layout attribute, is set only in the constructor, and most visibility
 * rules branch on it.
 */
package com.android.lesdo.live.zego;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.im.message.done.RoomLianMaiAgreeToAnswerMessage;
import com.android.braberio.live.model.EnterLiveInfo;
import com.android.braberio.util.image.ImageUrlUtil;
import com.braberio.utils.BraberioImage;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * One video tile of a room: the big view of the anchor or a small view of a mic-link guest. It
 * holds the stream it shows (published or played through Zego), who the stream belongs to, and
 * the tile's state (big or small, audio only, PK); a free tile shows no stream. The close mark of
 * a small tile asks the room to end that mic link.
 */
public class ViewLive extends FrameLayout {

    public interface ISmallScreenOperationListener {
        void close(String streamID, String userId, String userName, boolean isAnchor2Anchor);
    }

    private final TextureView textureView;
    /** The voice-room layout of the big tile: a dark cover with the anchor's picture in it. */
    public final FrameLayout rl_audio_head;
    public final ImageView riv_audio_head;
    private final TextView nameView;
    private final View closeView;
    /** The PK result marks over the tile (victory, defeat or draw), shown when a PK ends. */
    public final ImageView pk_result_bg;
    public final ImageView pk_result_white_bg;
    public final ImageView pk_result;
    /** On a linked anchor's tile: the way into that anchor's room. */
    private final ImageView iv_to_other_live;
    private final TextView pkConnectError;

    private Activity activityHost;
    private ZegoLiveRoom zegoLiveRoom;
    /**
     * Only the close mark uses this listener; while it is null a tap does nothing.
     */
    private ISmallScreenOperationListener smallScreenOperationListener;

    private String streamID;
    private String userId;
    private String userName;
    private String mAudienceHeadMD5;
    private String connectAudienceHeadMD5;
    private String coverPicMD5;
    private String lianMaiCoverPicMD5;
    private String lianMaiHeadPicIdMD5;
    private boolean publishView;
    private boolean playView;
    private boolean mIsBigView;
    private boolean fromLive;
    private boolean isLive;
    private boolean mIsAnchor2Anchor;
    /**
     * isPk and quality use -1 for unset, and setFree restores both to -1.
     */
    private int isPk = -1;
    private int connectLiveType;
    private int adverseIsVoice;
    private int connectAdverseIsAudio;
    private int quality = -1;
    /**
     * Never null: setFree and setListShareUrls both replace it with an empty list rather than
     * null.
     */
    private List<String> listShareUrls = new ArrayList<>();

    public ViewLive(Context context) {
        this(context, null);
    }

    public ViewLive(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewLive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // isBigView is read before any child is built, because the name's visibility below depends
        // on it. Without the attribute the tile is small.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, com.android.lesdo.R.styleable.ViewLive);
        mIsBigView = a.getBoolean(com.android.lesdo.R.styleable.ViewLive_isBigView, false);
        a.recycle();
        textureView = new TextureView(context);
        // Children are added in drawing order, so each later overlay sits above the video and
        // above the overlays before it.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rl_audio_head = new FrameLayout(context);
        rl_audio_head.setBackgroundColor(Color.DKGRAY);
        rl_audio_head.setVisibility(GONE);
        riv_audio_head = new ImageView(context);
        riv_audio_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Sizes are given in dp and scaled by density: 96 dp at density 3.0 gives a 288-pixel head
        // picture.
        int head = (int) (96 * context.getResources().getDisplayMetrics().density);
        rl_audio_head.addView(riv_audio_head, new LayoutParams(head, head, Gravity.CENTER));
        addView(rl_audio_head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setVisibility(mIsBigView ? GONE : VISIBLE);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        closeView = new TextView(context);
        ((TextView) closeView).setText("×");
        ((TextView) closeView).setTextColor(Color.WHITE);
        closeView.setVisibility(GONE);
        closeView.setOnClickListener(v -> {
            // A freed tile has no stream, so a tap on a close mark still showing reports nothing
            // instead of null ids.
            if (smallScreenOperationListener != null && !isFree()) {
                smallScreenOperationListener.close(streamID, userId, userName, mIsAnchor2Anchor);
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        int mark = (int) (72 * context.getResources().getDisplayMetrics().density);
        // The order sets the stacking: pk_result_white_bg first, then pk_result_bg, then pk_result
        // on top. All three start INVISIBLE and centred at 72 dp.
        pk_result_white_bg = addMark(context, mark);
        pk_result_bg = addMark(context, mark);
        pk_result = addMark(context, mark);
        iv_to_other_live = new ImageView(context);
        iv_to_other_live.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        iv_to_other_live.setVisibility(GONE);
        int to = (int) (28 * context.getResources().getDisplayMetrics().density);
        addView(iv_to_other_live, new LayoutParams(to, to, Gravity.BOTTOM | Gravity.END));
        pkConnectError = new TextView(context);
        pkConnectError.setText("连接失败");
        pkConnectError.setTextColor(Color.WHITE);
        pkConnectError.setVisibility(GONE);
        addView(pkConnectError, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private ImageView addMark(Context context, int size) {
        ImageView v = new ImageView(context);
        v.setVisibility(INVISIBLE);
        addView(v, new LayoutParams(size, size, Gravity.CENTER));
        return v;
    }

    public ImageView getIv_to_other_live() {
        return iv_to_other_live;
    }

    public void showPKConnectError() {
        pkConnectError.setVisibility(VISIBLE);
    }

    public void hidePKConnectError() {
        pkConnectError.setVisibility(GONE);
    }

    /**
     * In a PK both tiles show their anchors' names and no close mark (a PK is left through its own
     * popup); LivePKViewHelper places them side by side. Back to normal, a small tile can be closed again.
     */
    public void setBigViewParams2PK() {
        setPkState(true);
    }

    public void setSmallViewParams2PK() {
        setPkState(true);
    }

    public void setBigViewParams2Normal() {
        setPkState(false);
    }

    public void setSmallViewParams2Normal() {
        setPkState(false);
    }

    private void setPkState(boolean pk) {
        // The close mark needs all three conditions: not in PK, a small tile, and a stream. For
        // example, a small tile with a stream in PK hides its close mark and shows its name, while
        // a big tile outside PK hides its name.
        closeView.setVisibility(!pk && !mIsBigView && !isFree() ? VISIBLE : GONE);
        nameView.setVisibility(pk || !mIsBigView ? VISIBLE : GONE);
    }

    public String getCoverPicMD5() {
        return coverPicMD5;
    }

    /** The anchor's cover: a voice room's big tile shows it. */
    public void setCoverPicMD5(String coverPicMD5) {
        this.coverPicMD5 = coverPicMD5;
        // The value is only stored unless the big tile is already in voice layout and the value is
        // non-empty. settingAudioLayoutOfBigLiveView loads the cover it is passed, not this field.
        if (mIsBigView && rl_audio_head.getVisibility() == VISIBLE && !TextUtils.isEmpty(coverPicMD5)) {
            BraberioImage.Companion.loadImage(riv_audio_head, ImageUrlUtil.INSTANCE.original(coverPicMD5), 0, 0, false);
        }
    }

    public String getLianMaiCoverPicMD5() {
        return lianMaiCoverPicMD5;
    }

    /** The linked anchor's cover and head picture, shown while that anchor sends audio only. */
    public void setLianMaiCoverPicMD5(String lianMaiCoverPicMD5) {
        this.lianMaiCoverPicMD5 = lianMaiCoverPicMD5;
    }

    public void setLianMaiHeadPicIdMD5(String lianMaiHeadPicIdMD5) {
        this.lianMaiHeadPicIdMD5 = lianMaiHeadPicIdMD5;
        // This loads only on a small tile whose guest is already marked audio-only, so
        // setConnectAdverseIsAudio(1) must come first. This method and setConnectAudienceHeadMD5
        // draw into the same ImageView, and the later call wins.
        if (!mIsBigView && connectAdverseIsAudio == 1 && !TextUtils.isEmpty(lianMaiHeadPicIdMD5)) {
            BraberioImage.Companion.loadImage(riv_audio_head, ImageUrlUtil.INSTANCE.original(lianMaiHeadPicIdMD5), 0, 0, false);
        }
    }

    /** The linked viewer's head picture, shown while the viewer sends audio only. */
    public void setConnectAudienceHeadMD5(String headMD5) {
        connectAudienceHeadMD5 = headMD5;
        if (!mIsBigView && connectAdverseIsAudio == 1 && !TextUtils.isEmpty(headMD5)) {
            BraberioImage.Companion.loadImage(riv_audio_head, ImageUrlUtil.INSTANCE.original(headMD5), 0, 0, false);
        }
    }

    public void setIsAnchor2Anchor(boolean isAnchor2Anchor) {
        mIsAnchor2Anchor = isAnchor2Anchor;
        // The link entry shows only on a small tile; a big tile hides it whatever the flag says.
        iv_to_other_live.setVisibility(isAnchor2Anchor && !mIsBigView ? VISIBLE : GONE);
    }

    public void setActivityHost(Activity activity) {
        activityHost = activity;
    }

    public void setZegoLiveRoom(ZegoLiveRoom zegoLiveRoom) {
        this.zegoLiveRoom = zegoLiveRoom;
    }

    public void setSmallScreenOperationListener(ISmallScreenOperationListener listener) {
        smallScreenOperationListener = listener;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public View getRlRootView() {
        return this;
    }

    /** A tile is free while it shows no stream. */
    public boolean isFree() {
        // A null stream id and an empty one both count as free.
        return TextUtils.isEmpty(streamID);
    }

    /** Frees the tile: its stream, owner and link state are dropped and a small tile hides. */
    public void setFree() {
        // A free keeps the cover, fromLive, connectLiveType, adverseIsVoice, connectAdverseIsAudio
        // and the tile size. A big tile stays visible with no stream.
        streamID = null;
        userId = null;
        userName = null;
        mAudienceHeadMD5 = null;
        connectAudienceHeadMD5 = null;
        lianMaiCoverPicMD5 = null;
        lianMaiHeadPicIdMD5 = null;
        iv_to_other_live.setVisibility(GONE);
        pkConnectError.setVisibility(GONE);
        publishView = false;
        playView = false;
        isLive = false;
        mIsAnchor2Anchor = false;
        isPk = -1;
        quality = -1;
        listShareUrls = new ArrayList<>();
        nameView.setText("");
        rl_audio_head.setVisibility(GONE);
        closeView.setVisibility(GONE);
        // Only small tiles hide here; showSmall makes one visible again when it takes a stream.
        if (!mIsBigView) {
            setVisibility(GONE);
        }
    }

    public String getStreamID() {
        return streamID;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        // The field keeps a null name, but the label shows empty text for it.
        nameView.setText(userName == null ? "" : userName);
    }

    public String getmAudienceHeadMD5() {
        return mAudienceHeadMD5;
    }

    /** The guest's head picture, as "md5" or "md5,md5". */
    public void setHeadPicIdMD5(String headPicIdMD5) {
        // Only the part before the first comma is kept: "a1,b2" gives "a1", "a1" stays "a1", and
        // an empty string stays empty.
        mAudienceHeadMD5 = headPicIdMD5 == null ? null : headPicIdMD5.split(",")[0];
    }

    public boolean isPublishView() {
        return publishView;
    }

    public void setPublishView(boolean publishView) {
        this.publishView = publishView;
    }

    public boolean isPlayView() {
        return playView;
    }

    public void setPlayView(boolean playView) {
        this.playView = playView;
    }

    public boolean ismIsBigView() {
        return mIsBigView;
    }

    public boolean ismIsAnchor2Anchor() {
        return mIsAnchor2Anchor;
    }

    public boolean isFromLive() {
        return fromLive;
    }

    public void setFromLive(boolean fromLive) {
        this.fromLive = fromLive;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public int getIsPk() {
        return isPk;
    }

    public void setIsPk(int isPk) {
        this.isPk = isPk;
    }

    public void setConnectLiveType(int tvType) {
        connectLiveType = tvType;
    }

    public void setAdverseIsVoice(int adverseIsVoice) {
        this.adverseIsVoice = adverseIsVoice;
    }

    /** 1: the linked guest sends audio only, so the tile shows its head picture instead of video. */
    public void setConnectAdverseIsAudio(int adverseIsAudio) {
        connectAdverseIsAudio = adverseIsAudio;
        if (!mIsBigView) {
            // Only a small tile switches between video and head picture here. The big tile's cover
            // is driven by settingAudioLayoutOfBigLiveView.
            rl_audio_head.setVisibility(adverseIsAudio == 1 ? VISIBLE : GONE);
        }
    }

    public void setLiveQuality(int quality, double fps, double kbs) {
        // Only the quality level is kept.
        this.quality = quality;
    }

    public void setListShareUrls(List<String> listShareUrls) {
        this.listShareUrls = listShareUrls == null ? new ArrayList<>() : listShareUrls;
    }

    /**
     * The rooms call these in pairs on a tile that took a stream: the big form applies to the big tile (the layout's
     * isBigView), the small form to a small one, which shows with its close button (the anchor closes a guest; a viewer
     * only the own link, the room checks that).
     */
    public void setLiveBigLiveView() {
        // On a small tile this does nothing.
        if (mIsBigView) closeView.setVisibility(GONE);
    }

    public void setLiveSmallLiveView() {
        showSmall();
    }

    public void setAudienceBigLiveView() {
        setLiveBigLiveView();
    }

    public void setAudienceSmallLiveView() {
        showSmall();
    }

    /** The secret chat's own small tile shows neither its name nor its close button (the session closes from the head). */
    public void hideSmallNameAndCloseBtn() {
        nameView.setVisibility(GONE);
        closeView.setVisibility(GONE);
    }

    private void showSmall() {
        // The big tile is never changed here. A small one shows its close mark only while it has a
        // stream, and then becomes visible.
        if (mIsBigView) return;
        closeView.setVisibility(isFree() ? GONE : VISIBLE);
        setVisibility(VISIBLE);
    }

    public void setZegoVideoViewMode(boolean isPlay, int mode) {
        if (zegoLiveRoom == null) {
            return;
        }
        // A played tile with a stream sets the mode for that stream. Every other case, including a
        // play request on a free tile, sets the mode of the local preview.
        if (isPlay && !TextUtils.isEmpty(streamID)) {
            zegoLiveRoom.setViewMode(mode, streamID);
        } else {
            zegoLiveRoom.setPreviewViewMode(mode);
        }
    }

    /** type 1: a voice room, the big tile shows the cover picture; 0: video. */
    public void settingAudioLayoutOfBigLiveView(int type, String coverPicMD5) {
        if (type == 1) {
            rl_audio_head.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(coverPicMD5)) {
                BraberioImage.Companion.loadImage(riv_audio_head, ImageUrlUtil.INSTANCE.original(coverPicMD5), 0, 0, false);
            }
        } else {
            rl_audio_head.setVisibility(GONE);
        }
    }

    /** The mic link the anchor agreed to: an anchor-to-anchor link when it joins another live room. */
    public void setRoomLianMaiAgreeToAnswerMessage(RoomLianMaiAgreeToAnswerMessage message, EnterLiveInfo enterLiveInfo) {
        if (message == null) {
            return;
        }
        // The link is anchor-to-anchor when the message names a room that differs from the room
        // entered, or when nothing is known about the room entered. For example, an empty
        // connLiveRoomId gives false, and "r2" while in "r1" gives true.
        mIsAnchor2Anchor = !TextUtils.isEmpty(message.connLiveRoomId)
                && (enterLiveInfo == null || !TextUtils.equals(message.connLiveRoomId, enterLiveInfo.getLiveRoomId()));
        mAudienceHeadMD5 = message.userPicMD5;
        // The fields are set directly, so unlike setIsAnchor2Anchor and setConnectAdverseIsAudio,
        // no overlay visibility changes here.
        connectAdverseIsAudio = message.adverseIsAudio;
        isPk = message.isPk;
    }

    /** Swaps what this tile and the other show: stream, owner and link state; each keeps its size. */
    public void toExchangeView(ViewLive other) {
        if (other == null || other == this) {
            return;
        }
        // This tile's values are saved first, because its fields are overwritten before the other
        // tile receives them.
        String s = streamID, u = userId, n = userName, h = mAudienceHeadMD5;
        boolean pub = publishView, play = playView, live = isLive, a2a = mIsAnchor2Anchor;
        int pk = isPk, audio = connectAdverseIsAudio;
        streamID = other.streamID;
        userId = other.userId;
        mAudienceHeadMD5 = other.mAudienceHeadMD5;
        publishView = other.publishView;
        playView = other.playView;
        isLive = other.isLive;
        // The link flag, name and audio state go through their setters, so each tile recomputes
        // its overlays for its own size. The picture fields, quality and share links stay with the
        // tile.
        setIsAnchor2Anchor(other.mIsAnchor2Anchor);
        isPk = other.isPk;
        setUserName(other.userName);
        setConnectAdverseIsAudio(other.connectAdverseIsAudio);
        other.streamID = s;
        other.userId = u;
        other.mAudienceHeadMD5 = h;
        other.publishView = pub;
        other.playView = play;
        other.isLive = live;
        other.setIsAnchor2Anchor(a2a);
        other.isPk = pk;
        other.setUserName(n);
        other.setConnectAdverseIsAudio(audio);
        // Zego is pointed at both TextureViews again, so the video follows the swapped streams.
        attachStream();
        other.attachStream();
    }

    private void attachStream() {
        // Without a room or a stream there is nothing to attach. A tile that is neither published
        // nor played is left as it is.
        if (zegoLiveRoom == null || isFree()) {
            return;
        }
        if (publishView) {
            zegoLiveRoom.setPreviewView(textureView);
        } else if (playView) {
            zegoLiveRoom.updatePlayView(streamID, textureView);
        }
    }
}
