/*
 * Shows a full-screen card for one live-room user. The constructor inflates the layout and wires
 * the caller's shared click listener to the avatar, the share icons and the edit-profile button.
 * fillUserData then loads the user's profile over the network and fills the header, level badges,
 * counters and a horizontal photo strip on the main thread. The fluent setters return the same
 * window, so callers can chain them before showing it. Tapping a photo opens a full-screen viewer
 * over the whole photo list, starting at the tapped photo.
 */
package com.android.braberio.live.view.popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.activity.photo.ProfilePhotoShowActivity;
import com.android.braberio.activity.photo.SocialCardPhotoShowActivity;
import com.android.braberio.data.chat.GetUserInfoForLiveRequest;
import com.android.braberio.domain.AblumImage;
import com.android.braberio.level.UserLevelHelper;
import com.android.braberio.live.adpter.LiveUserPopPhotoProvider;
import com.android.braberio.live.model.UserInfo;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.BitmapUtils;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.CircleCardImageView;

import java.util.ArrayList;

import kotlin.Unit;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveUserPopWindow extends PopupWindow{

    private Context context;
    private RelativeLayout rl_user_header_bg;
    private RelativeLayout rl_user_header_charm_bg;
    private ImageView iv_user_header_charm_bg;
    private ImageView iv_user_avater;
    private ImageView iv_user_level;
    private ImageView iv_user_live_level;
    private TextView tv_kick_user;
    private TextView tv_report_user;
    private TextView tv_edit_my_profile;
    private TextView tv_fans_num;
    private TextView tv_like_num;
    private TextView tv_live_msg;
    private TextView tv_live_user_sign;
    private TextView tv_confirm;
    private TextView tv_title;
    private ImageView iv_head_crown;
    private ImageView charm_num;
    private ImageView iv_share_wx;
    private ImageView iv_share_wx_cicle;
    private ImageView iv_share_sn;
    private ImageView iv_share_qq;
    private ImageView iv_share_qq_z;

    private CircleCardImageView iv_live_avater_head;

    /**
     * One listener receives clicks from the avatar, the five share icons and the edit-profile
     * button. The avatar and the edit button carry userID as their view tag.
     */
    private View.OnClickListener onClickListener;
    private String userID;
    private Boolean islive;
    private LinearLayout ll_action_btn;
    private LinearLayout ll_share;

    private MultiTypeAdapter photoAdapter;
    private RecyclerView rv_pw_live_user_photos;
    private TextView tv_share_des;
    private RelativeLayout rl_share_des;
    /**
     * Backing list for the photo adapter. It is final and is refilled in place, so the adapter
     * built in initRecycleView keeps pointing at the same list object.
     */
    private final ArrayList<String> userPhotoList = new ArrayList<>();

    /**
     * userID and onClickListener must be assigned before init runs, because init attaches the
     * listener and stores userID as a view tag.
     */
    public LiveUserPopWindow(Context context, String userID, View.OnClickListener onClickListener) {
        this.context = context;
        this.userID=userID;
        this.onClickListener = onClickListener;

        View contentView = View.inflate(context, R.layout.pw_live_user, null);
        setContentView(contentView);
        init(contentView);

        // Lets the window resize when the soft keyboard opens, instead of being covered by it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void init(View contentView) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The window covers the whole screen, so dismissal comes from the rel_main click handler
        // below. Because it is non-focusable, the window does not take key input such as the back
        // key.
        setOutsideTouchable(true);
        setFocusable(false);

        this.rl_user_header_bg = (RelativeLayout) contentView.findViewById(R.id.rl_user_header_bg);
        this.rl_user_header_charm_bg = (RelativeLayout) contentView.findViewById(R.id.rl_user_header_charm_bg);
        this.iv_user_avater = (ImageView) contentView.findViewById(R.id.iv_user_avater);
        this.iv_user_level = (ImageView) contentView.findViewById(R.id.iv_user_level);
        this.iv_user_live_level = (ImageView) contentView.findViewById(R.id.iv_user_live_level);
        this.tv_kick_user = (TextView) contentView.findViewById(R.id.tv_kick_user);
        this.tv_report_user = (TextView) contentView.findViewById(R.id.tv_report_user);
        this.tv_fans_num = contentView.findViewById(R.id.tv_fans_num);
        this.tv_like_num = contentView.findViewById(R.id.tv_like_num);
        this.tv_live_msg = (TextView) contentView.findViewById(R.id.tv_live_msg);
        this.tv_live_user_sign = (TextView) contentView.findViewById(R.id.tv_live_user_sign);
        this.tv_confirm = contentView.findViewById(R.id.tv_confirm);
        this.tv_title = contentView.findViewById(R.id.tv_title);
        this.iv_head_crown = contentView.findViewById(R.id.iv_head_crown);
        this.charm_num = contentView.findViewById(R.id.charm_num);
        this.iv_share_wx_cicle = contentView.findViewById(R.id.iv_share_wx_cicle);
        this.iv_share_sn = contentView.findViewById(R.id.iv_share_sn);
        this.iv_share_qq = contentView.findViewById(R.id.iv_share_qq);
        this.iv_share_qq_z = contentView.findViewById(R.id.iv_share_qq_z);
        this.iv_share_wx = contentView.findViewById(R.id.iv_share_wx);
        this.iv_live_avater_head=contentView.findViewById(R.id.iv_live_avater_head);
        this.iv_user_header_charm_bg=contentView.findViewById(R.id.iv_user_header_charm_bg);
        this.rv_pw_live_user_photos=contentView.findViewById(R.id.rv_pw_live_user_photos);
        this.ll_action_btn=contentView.findViewById(R.id.ll_action_btn);
        this.ll_share=contentView.findViewById(R.id.ll_share);
        this.tv_share_des=contentView.findViewById(R.id.tv_share_des);
        this.rl_share_des=contentView.findViewById(R.id.rl_share_des);
        this.tv_edit_my_profile = contentView.findViewById(R.id.tv_edit_my_profile);
       initRecycleView();
        initViewPager();
        // Tapping the root layout around the info panel closes the card.
        contentView.findViewById(R.id.rel_main).setOnClickListener(v -> {
                dismiss();
        });
        //防止用户点错
        contentView.findViewById(R.id.ll_user_info).setOnClickListener(null);
        iv_user_avater.setTag(userID);
        iv_user_avater.setOnClickListener(onClickListener);
        iv_share_wx.setOnClickListener(onClickListener);
        iv_share_wx_cicle.setOnClickListener(onClickListener);
        iv_share_sn.setOnClickListener(onClickListener);
        iv_share_qq.setOnClickListener(onClickListener);
        iv_share_qq_z.setOnClickListener(onClickListener);

        tv_edit_my_profile.setTag(userID);
        tv_edit_my_profile.setOnClickListener(onClickListener);

    }

    /**
     * Builds a horizontal strip of photo ids. LiveUserPopPhotoProvider draws each String item, and
     * its tap callback passes the tapped photo id to showPager.
     */
    private void initRecycleView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_pw_live_user_photos.setLayoutManager(layoutManager);
        photoAdapter = new MultiTypeAdapter(userPhotoList);
        photoAdapter.register(String.class, new LiveUserPopPhotoProvider(photoID -> showPager(photoID)));
        rv_pw_live_user_photos.setAdapter(photoAdapter);
    }

    private void initViewPager() {

    }


    /**
     * The kick, report and follow buttons take their own listeners from the caller rather than the
     * shared one. Each setter returns this for chaining.
     */
    public LiveUserPopWindow setKickBtnClickListner(View.OnClickListener onClickListener) {
        this.tv_kick_user.setOnClickListener(onClickListener);
        return this;
    }


    public LiveUserPopWindow setReportUserClickListner(View.OnClickListener onClickListener) {
        this.tv_report_user.setOnClickListener(onClickListener);
        return this;
    }


    public LiveUserPopWindow setAttentionBtnClickListner(View.OnClickListener onClickListener) {
        this.tv_confirm.setOnClickListener(onClickListener);
        return this;
    }


    /**
     * Only the room owner sees the kick button.
     */
    public LiveUserPopWindow setLiveOwner(boolean isLiveOwner) {
       if (isLiveOwner){
           tv_kick_user.setVisibility(View.VISIBLE);
       }else {
           tv_kick_user.setVisibility(View.GONE);
       }
     return this;
    }

    /**
     * A true flag hides the action button row, the reverse of setLiveOwner, where true shows the
     * kick button.
     */
    public LiveUserPopWindow setAction(boolean isLiveOwner) {

       if (isLiveOwner){
           ll_action_btn.setVisibility(View.GONE);
       }else {
           ll_action_btn.setVisibility(View.VISIBLE);
       }
        return this;
    }
    /**
     * Shows or hides the share description, the share icons and the report button together, and
     * records the flag in islive.
     */
    public LiveUserPopWindow setReportV(boolean isLive) {
        islive=isLive;
        if (isLive){
            rl_share_des.setVisibility(View.VISIBLE);
            ll_share.setVisibility(View.VISIBLE);
            tv_report_user.setVisibility(View.VISIBLE);
         }else {
             rl_share_des.setVisibility(View.GONE);
             ll_share.setVisibility(View.GONE);
             tv_report_user.setVisibility(View.GONE);
         }
        return this;
    }


    /**
     * Builds the id line from the userID given to the constructor. For example, userID "42" gives
     * "BRABERIO ID:42".
     */
    public String userContent(UserInfo userInfo) {
        return "BRABERIO ID:" + userID;
    }

    /**
     * Starts the request and returns at once, and the views update later in onNext. The call runs
     * on the IO scheduler and results are observed on the main thread, which onNext needs because
     * it touches views.
     */
    public LiveUserPopWindow fillUserData() {
        RetrofitService.Companion.getInstance()
                .getApi()
                .getUserInfoLive(new GetUserInfoForLiveRequest(userID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        tv_title.setText(userInfo.getUserName());
                        // The follow button is swapped for the edit-profile button when the loaded
                        // user's id equals the signed-in session id. TextUtils.equals counts two
                        // nulls as equal and one null as unequal.
                        setEditMine(android.text.TextUtils.equals(userInfo.getFindUserId(), UserSession.getInstance().userId));

                        // The charm badge drawable is converted to a bitmap and passed to
                        // scaleBitmap with factor 0.7.
                        float scale = 0.7f;
                        Bitmap bitmap1 = BitmapUtils.drawableToBitmap(UserLevelHelper.INSTANCE.getUserUpCharmIcon(userInfo.userLiveLevel));
                        Bitmap bitmap = BitmapUtils.scaleBitmap(bitmap1, scale);
                        iv_user_live_level.setImageBitmap(bitmap);

                        // The badge bitmap is set for every user, and userIsLiver == 1 only
                        // decides whether it is visible.
                        if (userInfo.userIsLiver==1){
                            iv_user_live_level.setVisibility(View.VISIBLE);
                        }else {
                            iv_user_live_level.setVisibility(View.GONE);
                        }

                        // The charm-number icon goes through the same conversion with factor 0.8.
                        // Both icons and the header frame come from userLiveLevel.
                        float charmScale = 0.8f;
                        Bitmap charmBitmap1 = BitmapUtils.drawableToBitmap(UserLevelHelper.INSTANCE.getUserLevelCharmNumIcon(userInfo.userLiveLevel));
                        Bitmap charmBitmap = BitmapUtils.scaleBitmap(charmBitmap1, charmScale);
                        charm_num.setImageBitmap(charmBitmap);

                        iv_user_header_charm_bg.setBackground(context.getResources().getDrawable(UserLevelHelper.INSTANCE.getUserLiveLevelByLivePopupWindowHead(userInfo.userLiveLevel)));
                        // The crown is hidden here, although its drawable is still set further
                        // down from userLevel.
                        iv_head_crown.setVisibility(View.GONE);
                        // The small level icon uses userLevel, not the userLiveLevel used by the
                        // badges above.
                        iv_user_level.setImageDrawable(UserLevelHelper.INSTANCE.getUserLevelSmallIcon(userInfo.userLevel));
                        tv_live_msg.setText(userContent(userInfo));
                        tv_live_user_sign.setText(userInfo.getSign());
                        //头像
                        ImageLoaderManager.getInstance(context).imageLoader.displayImage(CommonUtils.getImageUrl(userInfo.getUserPicIdMD5() + "," + userInfo.getUserPicId()), iv_user_avater, ImageLoaderManager.getDefaultOptions());
                        // The same comma-joined MD5 and id URL is also loaded into
                        // iv_live_avater_head.
                        ImageLoaderManager.getInstance(context).imageLoader.displayImage(CommonUtils.getImageUrl(userInfo.getUserPicIdMD5() + "," + userInfo.getUserPicId()), iv_live_avater_head, ImageLoaderManager.getDefaultOptions());

                        iv_head_crown.setImageDrawable(UserLevelHelper.INSTANCE.getUserHeaderCrown(userInfo.userLevel, true));
                        ((GradientDrawable) rl_user_header_bg.getBackground()).setColors(UserLevelHelper.INSTANCE.getUserHeaderBgColors(userInfo.userLevel));
                        // There is no branch for 0, so the follow button keeps its inflated state
                        // when the user is not followed.
                        if (userInfo.getIsFocus() == 1) {
                            showAttentioned();
                        }

                        // Concatenating with "" makes a String, so setText never treats a count as
                        // a resource id.
                        tv_like_num.setText(userInfo.getEnjoyNum() + "");
                        tv_fans_num.setText(userInfo.getFansNum() + "");

                        userPhotoList.clear();
                        userPhotoList.addAll(userInfo.userPhotoList);
                        photoAdapter.notifyDataSetChanged();
                        // The strip is hidden when the user has no photos: an empty list gives
                        // size 0 and GONE.
                        if (userPhotoList.size()>0){
                            rv_pw_live_user_photos.setVisibility(View.VISIBLE);
                        }else {
                            rv_pw_live_user_photos.setVisibility(View.GONE);
                        }

                    }
                });
        return this;
    }

    /**
     * For the own profile, the follow button is hidden and the edit button is shown with a 15dp
     * left margin, converted to pixels. Otherwise the reverse applies. The cast requires
     * tv_edit_my_profile to sit inside a LinearLayout, and setLayoutParams is called again so the
     * new margin is applied.
     */
    public LiveUserPopWindow setEditMine(boolean isEditMine) {
        if (isEditMine) {
            tv_confirm.setVisibility(View.GONE);
            tv_edit_my_profile.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tv_edit_my_profile.getLayoutParams();
            layoutParams.leftMargin = (int) CommonUtils.dpToPx(context.getResources(), 15);
            tv_edit_my_profile.setLayoutParams(layoutParams);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
            tv_edit_my_profile.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Puts the follow button in its followed state, with a new label, trans60white text and the
     * unchecked background. It is also made non-clickable, so its listener no longer fires.
     */
    public void showAttentioned() {
        tv_confirm.setText(context.getString(R.string.planet_community_noattention_btn));
        tv_confirm.setClickable(false);
        tv_confirm.setTextColor(context.getResources().getColor(R.color.trans60white));
        tv_confirm.setBackgroundResource(R.drawable.bg_pw_common_base_confirm_r5_uncheck);
    }


    public TextView getTv_title() {
        return tv_title;
    }

    /**
     * Replaces only the field, and fillUserData then writes the user name into the given view
     * instead of the one in the layout.
     */
    public void setTv_title(TextView tv_title) {
        this.tv_title = tv_title;
    }
    /**
     * Maps the tapped id back to its position with indexOf, so with duplicate ids the first match
     * wins. The Unit return type fits the Kotlin function type the photo provider takes.
     */
    private Unit showPager(String pid) {
        int currentIndex = userPhotoList.indexOf(pid);
        showPhotoEditActivity(userPhotoList, currentIndex);
         return null;
    }
    /**
     * Sends the whole id list, the start index, the list size and the id at that index. position
     * must be a valid index into userPhotoList.
     */
    protected void showPhotoEditActivity(ArrayList<String> userPhotoList, int position) {
        Intent intent = new Intent(context, SocialCardPhotoShowActivity.class);
        intent.putExtra("index", position);
        intent.putExtra("size", userPhotoList.size());
        intent.putStringArrayListExtra("pids", userPhotoList);
        intent.putExtra("currentpid", userPhotoList.get(position));
        intent.putExtra("isMain", false);
        context.startActivity(intent);
    }
    /**
     * Album-image variant that opens ProfilePhotoShowActivity. Its start index comes from indexOf,
     * so it depends on how AblumImage defines equals.
     */
    protected void showPhotoEditActivity(ArrayList<AblumImage> mAblumImages, AblumImage ablumImage) {

        Intent intent = new Intent(context, ProfilePhotoShowActivity.class);

        int currentIndex = mAblumImages.indexOf(ablumImage);

        intent.putExtra("size", mAblumImages.size());
        intent.putExtra("index", currentIndex);
        intent.putParcelableArrayListExtra("pids", mAblumImages);
        intent.putExtra("hasFriend", false);
        context.startActivity(intent);

    }
}
