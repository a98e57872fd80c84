/*
 * Displays the current user's VIP level badge and opens the member center when tapped.
 * applyVipLevel chooses a level drawable from the member flags, and getLevelBadge turns it into a
 * bitmap scaled by 0.8. bindClickToMemberCenter installs a click listener that calls
 * openMemberCenter, which launches MemberDetailWebActivity with the VIP type and days taken from
 * the shared MemberInfoUtil.
 */
package com.android.lesdo.member;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.braberio.member.model.MemberVipInfo;
import com.android.lesdo.util.BitmapUtils;

public class MemberImageView extends ImageView {
    public MemberImageView(Context context) {
        super(context);
    }

    public MemberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemberImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MemberImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Every call decodes the drawable into a new bitmap and scales it to 80%, so a 50×20 badge
     * becomes 40×16.
     */
    private Bitmap getLevelBadge(int levelResId) {
        return BitmapUtils.scaleBitmap(
                BitmapUtils.drawableToBitmap(getResources().getDrawable(levelResId)),
                0.8f
        );
    }

    public void applyVipLevel(boolean isMember, int type, int vipType) {
        if (isMember) {
            this.setVisibility(VISIBLE);
            // Type 1 takes precedence and always shows the lifetime badge, whatever vipType holds.
            if (type == 1) {
                setImageBitmap(getLevelBadge(R.drawable.ic_vip_level_lifetime));
                return;
            }
            // For a vipType outside 1 to 4, the view is made visible but its image is left as it
            // was.
            switch (vipType) {
                case 1:
                    setImageBitmap(getLevelBadge(R.drawable.ic_vip_level_1));
                    break;
                case 2:
                    setImageBitmap(getLevelBadge(R.drawable.ic_vip_level_2));
                    break;
                case 3:
                    setImageBitmap(getLevelBadge(R.drawable.ic_vip_level_3));
                    break;
                case 4:
                    setImageBitmap(getLevelBadge(R.drawable.ic_vip_level_4));
                    break;
            }
        } else {
            // INVISIBLE hides the badge but keeps its layout space, so neighbouring views do not
            // shift.
            this.setVisibility(INVISIBLE);
        }
    }

    /**
     * The activity and source are captured now and used on every later tap.
     */
    public void bindClickToMemberCenter(final String from, final Activity activity) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMemberCenter(activity, from);
            }
        });
    }

    /**
     * Reads the VIP info already stored in MemberInfoUtil, so that info must be loaded before a
     * tap. The page opens at the default member URL with the title bar hidden.
     */
    public void openMemberCenter(Activity activity, String from) {
        MemberVipInfo memberInfo = MemberInfoUtil.getInstance().getMemberVipInfo();
        activity.startActivity(
                MemberDetailWebActivity.createIntentWithDefaultUrl(
                        activity,
                        true,
                        memberInfo.getType(),
                        memberInfo.getVipDays(),
                        from
                )
        );
    }
}
