/*
 * A profile header card showing a member's avatar, name, a one-line summary and a membership
 * badge, which opens that member's profile when tapped. setMyHeadLayoutInfo posts to the UI
 * thread, installs the click handler and then calls setData to fill the views. getContent builds
 * the summary, and getComponetContentByArray joins it. The context and child views are set only by
 * the two-argument constructor, and the context is cast to Activity, so the card must be inflated
 * from XML inside an activity before data is bound.
 */
package com.android.lesdo.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageOptions;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.LogUtils;
import com.braberio.mine.ProfileIntents;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyHeadLayout extends RelativeLayout {

    private Context mContext;
    private CircleImageView iconIV;
    private TextView nameTV;
    private TextView contentTV;
    private RelativeLayout layout;
    private MemberImageView iv_isMember;

    /**
     * This constructor inflates nothing and leaves the context and child views null.
     */
    public MyHeadLayout(Context context) {
        super(context);
    }

    public MyHeadLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the attached root returns this view itself, so the click listener
        // set on layout covers the whole card.
        layout = (RelativeLayout) inflater.inflate(
                R.layout.custom_head_layout, this);
        iconIV = layout.findViewById(R.id.icon_image);
        nameTV = layout.findViewById(R.id.name);
        contentTV = layout.findViewById(R.id.content);
        iv_isMember = layout.findViewById(R.id.iv_isMember);
    }

    /**
     * Entries equal to 不填写 are skipped, and an empty entry is skipped once something has been
     * collected, so separators never double. For {不填写, 25, "", Leo} with " . ", index 1 starts the
     * result, index 2 is skipped and index 3 is appended, giving "25 . Leo".
     */
    private String getComponetContentByArray(String[] str, String separator) {
        String result = "";
        for (int i = 0; i < str.length; i++) {
            if (i == 0) {
                if ("不填写".equals(str[i])) {
                    continue;
                } else {
                    result = str[i];
                }
            } else {
                if ("不填写".equals(str[i])) {
                    continue;
                } else if (TextUtils.isEmpty(result)) {
                    result = str[i];
                } else {
                    if (TextUtils.isEmpty(str[i])) {
                        continue;
                    }
                    result = result + separator + str[i];
                }
            }
        }
        return result;
    }

    private String getContent(DataItem item) {
        String astroName = "";
        String status = "";
        String distance = item.mSocialInfo.distance;
        // On the viewer's own card the distance shows as 0m instead of the social distance.
        if (UserSession.getInstance(mContext).userId.equals(item.mBaseInfo.userID)) {
            distance = "0m";
        }
        String age = "";
        // age is read before any parsing, so a bad constellation or status still leaves the age in
        // place. Whatever comes after the failing step stays empty, because the exception is
        // caught.
        try {
            age = item.mBaseInfo.age;
            astroName = CommonUtils
                    .getConstellationName(Integer.parseInt(item.mBaseInfo
                            .constellation));
            // An index outside the status array throws here and is caught, leaving status empty.
            status = getResources().getStringArray(R.array.status)[string2Int(
                    item.mBaseInfo.status, getResources().getStringArray(R.array.status).length)];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getComponetContentByArray(new String[]{distance, age, astroName, status}, " . ");
    }

    private void setData(DataItem item) {
        String name = item.mBaseInfo.name;
        String content = getContent(item);
        nameTV.setText(name);
        contentTV.setText(content);
        if (item.mSocialInfo.getOnLineStatus() == 1) {
            setOnlineStatus();
        }
        getUserImg(item.mBaseInfo.userPid);
        // Members get the badge plus a click that opens the member center. Non-members get the
        // badge state with no click binding.
        if (item.mBaseInfo.isMember()) {
            iv_isMember.applyVipLevel(true, item.mBaseInfo.isMaxVip, item.mBaseInfo.memberLevel);
            iv_isMember.bindClickToMemberCenter(mContext.getString(R.string.statistics_member_from_cardinfo), (Activity) mContext);
        } else {
            iv_isMember.applyVipLevel(false, item.mBaseInfo.isMaxVip, item.mBaseInfo.memberLevel);
        }
    }

    public void getUserImg(String headUrl) {
        ImageOptions options =
                ImageOptions.getInstance(mContext);
        options.imageLoader.displayImage(CommonUtils.getImageUrl(headUrl),
                iconIV, ImageOptions.createDefaultOptions());
    }

    private void setOnlineStatus() {
        iconIV.setBorderWidth(2);
        iconIV.setBorderColor(mContext.getResources().getColor(R.color.green));
    }

    public void setMyHeadLayoutInfo(final DataItem item, final boolean isInitiative) {
        if (item != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startProfileActivity(item);
                            // Only initiative cards record the Detailinfo_Click event, after
                            // starting the profile.
                            if (isInitiative) {
                                MobclickAgent.onEvent(mContext,
                                        "Detailinfo_Click");
                                LogUtils.i("CatchEventLog", "埋点 = Detailinfo_Click");
                            }
                        }
                    });
                    setData(item);
                }
            });
        }
    }

    public void setMyHeadLayoutInfo(final DataItem item) {
        if (item != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startProfileActivity(item);
                        }
                    });
                    setData(item);
                }
            });
        }
    }

    private void startProfileActivity(DataItem item) {
        if(item == null) {
            return;
        }
        ProfileIntents.openProfile(mContext, item.mBaseInfo.userID, mContext.getResources().getString(R.string.statistics_userinfo_from_cardinfo));
    }

    /**
     * Maps a one-based status code to an array index. "3" gives 2, which then passes through
     * ApiRequestHelper.identity. "0" gives -1 and wraps to length - 1. A non-numeric code throws
     * NumberFormatException, which getContent catches.
     */
    private int string2Int(String temp, int length) {
        int astro = Integer.parseInt(temp);
        int result = astro - 1;
        if (result < 0) {
            result = length - 1;
        } else {
            result = ApiRequestHelper.getInstance(null).identity(result);
        }

        return result;
    }

}
