/*
 * Lets the user switch seven notification options on and off. initdate loads them from the private
 * "message" preferences. initContentView then paints each one as an open or closed icon and wires
 * the rows to onClick, which flips one flag, repaints its icon and marks the screen changed.
 * Leaving through the title back button or the system back key runs onLeftBtnClick. Only after a
 * change does it log an analytics event and post the five push flags with SettingsSaveCallback,
 * and then it finishes. savedata writes all seven flags back under the same preference keys.
 */
package com.android.braberio.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.ApiRequestHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MessageSettingActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = "MessageSettingActivity";
    private ImageButton title_left_btn;
    private ImageButton title_right_btn;
    /**
     * One icon per toggle row; vitical shows the shake setting.
     */
    private ImageView iv_message_vitical, iv_message_voice, iv_message_message, iv_message_like,
            iv_message_focus, iv_message_community_comment, iv_message_community_enjoy;
    /**
     * Current toggle values; the first five go to the server, while voice and shake live only in
     * preferences.
     */
    private boolean isPushMsg, isPushLike, isPushFocus, isPushCommunityComment, isPushCommunityEnjoy,
            isOpenVoice, isOpenShake;

    private SharedPreferences sp;
    /**
     * Set by any click on this screen, including the recommend link and a toggle flipped back
     * again, so the upload can resend unchanged values.
     */
    private boolean isChange;

    /**
     * buildMessageRequest gets only this array, so each setting is known solely by its slot: 0
     * messages, 1 likes, 2 focus, 3 community comment, 4 community enjoy. For example, only likes
     * off gives ["1","0","1","1","1"].
     */
    private String[] fillJsonData() {
        String[] array = new String[5];
        if (isPushMsg)
            array[0] = "1";
        else {
            array[0] = "0";
        }
        if (isPushLike)
            array[1] = "1";
        else {
            array[1] = "0";
        }
        if (isPushFocus)
            array[2] = "1";
        else {
            array[2] = "0";
        }
        if (isPushCommunityComment)
            array[3] = "1";
        else {
            array[3] = "0";
        }
        if (isPushCommunityEnjoy)
            array[4] = "1";
        else {
            array[4] = "0";
        }

        return array;
    }

    private void fillview(boolean isPush, ImageView iv) {
        if (isPush) {
            iv.setImageResource(R.drawable.message_open);
        } else {
            iv.setImageResource(R.drawable.message_close);
        }
    }

    /**
     * Needs initdate to have run first, since the icons are painted from the loaded flags.
     */
    private void initContentView() {
        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.setting_notification_settings));

        findViewById(R.id.rel_message_message).setOnClickListener(
                this);
        findViewById(R.id.rel_message_like).setOnClickListener(this);
        findViewById(R.id.rel_message_focus).setOnClickListener(this);
        findViewById(R.id.rel_message_voice).setOnClickListener(this);
        findViewById(R.id.rel_message_shake).setOnClickListener(this);
        findViewById(R.id.rel_message_community_comment).setOnClickListener(this);
        findViewById(R.id.rel_message_community_enjoy).setOnClickListener(this);
        findViewById(R.id.tv_my_recommond).setOnClickListener(this);
        iv_message_message = (ImageView) findViewById(R.id.iv_message_message);
        iv_message_like = (ImageView) findViewById(R.id.iv_message_like);
        iv_message_focus = (ImageView) findViewById(R.id.iv_message_focus);
        iv_message_voice = (ImageView) findViewById(R.id.iv_message_voice);
        iv_message_vitical = (ImageView) findViewById(R.id.iv_message_vitical);
        iv_message_community_comment = (ImageView) findViewById(R.id.iv_message_community_comment);
        iv_message_community_enjoy = (ImageView) findViewById(R.id.iv_message_community_enjoy);
        fillview(isPushMsg, iv_message_message);
        fillview(isPushLike, iv_message_like);
        fillview(isPushFocus, iv_message_focus);
        fillview(isPushCommunityComment, iv_message_community_comment);
        fillview(isPushCommunityEnjoy, iv_message_community_enjoy);
        fillview(isOpenVoice, iv_message_voice);
        fillview(isOpenShake, iv_message_vitical);

    }

    private void initTitleBar() {
        title_left_btn = (ImageButton) findViewById(R.id.share_friend_btn_back_others);
        title_right_btn = (ImageButton) findViewById(R.id.share_friend_title_btn_more);
        // INVISIBLE keeps the button's space in the title bar, so the layout does not shift.
        title_right_btn.setVisibility(View.INVISIBLE);
    }

    /**
     * Every option defaults to on except shake. The community flags use keys unlike their field
     * names, "communityInfo" for comments and "communityEnjoy" for enjoy. isChange starts false,
     * so merely opening the screen uploads nothing.
     */
    private void initdate() {
        sp = this.getSharedPreferences("message", MODE_PRIVATE);
        isPushMsg = sp.getBoolean("isPushMsg", true);
        isPushLike = sp.getBoolean("isPushLike", true);
        isPushFocus = sp.getBoolean("isPushFocus", true);
        isPushCommunityEnjoy = sp.getBoolean("communityEnjoy", true);
        isPushCommunityComment = sp.getBoolean("communityInfo", true);
        isOpenVoice = sp
                .getBoolean("isOpenVoice", true);
        isOpenShake = sp
                .getBoolean("isOpenShake", false);
        isChange = false;
    }

    public void retEvent(boolean isOpenVoice, boolean isOpenShake) {
    }

    /**
     * Keys must match those read in initdate, including communityInfo and communityEnjoy; commit
     * writes synchronously before returning.
     */
    final void savedata() {
        LogUtil.info(TAG, "savedata");
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.putBoolean("isPushMsg", isPushMsg);
        mEditor.putBoolean("isPushLike", isPushLike);
        mEditor.putBoolean("isPushFocus", isPushFocus);
        mEditor.putBoolean("communityInfo", isPushCommunityComment);
        mEditor.putBoolean("communityEnjoy", isPushCommunityEnjoy);
        mEditor.putBoolean("isOpenVoice", isOpenVoice);
        mEditor.putBoolean("isOpenShake", isOpenShake);
        mEditor.commit();
    }

    @Override
    public void onBackPressed() {
        // Routing back through the left-button handler makes the system key upload changes exactly
        // as the title back button does.
        onLeftBtnClick(null);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        isChange = true;
        switch (v.getId()) {
            case R.id.rel_message_message:
                LogUtil.event(TAG, "message");
                // Each toggle inverts its flag and repaints that icon at once; nothing is stored
                // until the screen is left.
                isPushMsg = isPushMsg ? false : true;
                fillview(isPushMsg, iv_message_message);
                break;

            case R.id.rel_message_like:
                LogUtil.event(TAG, "like");
                isPushLike = isPushLike ? false : true;
                fillview(isPushLike, iv_message_like);
                break;

            case R.id.rel_message_focus:
                LogUtil.event(TAG, "focus");
                isPushFocus = isPushFocus ? false : true;
                fillview(isPushFocus, iv_message_focus);
                break;
            case R.id.rel_message_community_comment:
                isPushCommunityComment = isPushCommunityComment ? false : true;
                fillview(isPushCommunityComment, iv_message_community_comment);
                break;
            case R.id.rel_message_community_enjoy:
                isPushCommunityEnjoy = isPushCommunityEnjoy ? false : true;
                fillview(isPushCommunityEnjoy, iv_message_community_enjoy);
                break;
            case R.id.rel_message_voice:
                LogUtil.event(TAG, "voice");
                isOpenVoice = isOpenVoice ? false : true;
                fillview(isOpenVoice, iv_message_voice);
                // Voice and shake also pass both current values to retEvent.
                retEvent(isOpenVoice, isOpenShake);
                break;

            case R.id.rel_message_shake:
                LogUtil.event(TAG, "shake");
                isOpenShake = isOpenShake ? false : true;
                retEvent(isOpenVoice, isOpenShake);
                fillview(isOpenShake, iv_message_vitical);
                break;
            case R.id.tv_my_recommond:
                Intent intent=new Intent(this,RecommendPushSettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagesetting);
        // Order matters: the flags load first, then the title bar, then the rows that paint from
        // the flags.
        initdate();
        initTitleBar();
        initContentView();

    }

    @Override
    public void onLeftBtnClick(View view) {
        // Without a change nothing is logged or sent, and the screen just closes.
        if (isChange) {
            Map<String, String> map = new HashMap<String, String>();
            // The analytics map carries the three main flags as "true" or "false" strings; the
            // server gets the five-slot array instead.
            map.put("message", String.valueOf(isPushMsg));
            map.put("like", String.valueOf(isPushLike));
            map.put("attention", String.valueOf(isPushFocus));
            MobclickAgent.onEvent(this, "music", map);
            String[] array = this.fillJsonData();
            String data = ApiRequestHelper.getInstance(this).buildMessageRequest(array);
            // finish follows immediately; the outcome of the post is left to SettingsSaveCallback.
            NetworkManager.getInstance(this).
                    post(data, NetworkManager.POST_TYPE, new SettingsSaveCallback(this,this));
        }
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and session pause pair with the start calls in onResume for analytics timing.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
