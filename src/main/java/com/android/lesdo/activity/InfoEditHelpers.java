/*
 * Save plumbing for the old profile editors and the old sign-up. An HTTP callback checks the reply
 * with InfoEditMessages.taken. For the editors, it then posts SAVED to the screen's main-thread
 * handler, which updates the session, sets RESULT_OK and closes the screen. The sign-up callback
 * instead stores the name in UserSession and opens the main tabs directly.
 * RegisterSexCheckListener turns the checked radio button into the number stored as the sign-up's
 * sexual value.
 */
package com.android.lesdo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RadioGroup;

import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.UserSession;

/** Message of the old editors' handlers: the server took the profile. */
final class InfoEditMessages {
    static final int SAVED = 1;

    private InfoEditMessages() {
    }

    /** The answer of a legacy call: true when taken, else its failure shown. */
    static boolean taken(Context context, String content) {
        // Only a parsed result equal to "true" counts as taken. A different value or a parse
        // failure falls through to the failure toast and returns false, so callers only need to
        // act on true.
        try {
            Object result = ApiRequestHelper.getInstance(null).handleResponse(content);
            if ("true".equals(result)) return true;
        } catch (org.json.JSONException ignored) {
        }
        DialogUtils.showShortToast(context, "保存失败，请稍后再试");
        return false;
    }
}

/** InfoEditActivity's: once saved, the session takes the edit and the screen closes. */
class InfoEditHandler extends Handler {
    private final InfoEditActivity activity;

    InfoEditHandler(InfoEditActivity activity) {
        // Bound to the main looper, so handleMessage always runs on the UI thread, whichever
        // thread sent the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This ignores other message codes, and it skips the work when the screen is already
        // closing, so a late reply cannot act on a finished activity.
        if (msg.what != InfoEditMessages.SAVED || activity.isFinishing()) return;
        // The session is updated before the result and finish, so the caller sees the new data
        // when it gets RESULT_OK.
        activity.setUserInfo();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

/** InfoEditActivity's save (getUserInFormation.do): the name sent becomes the screen's name. */
class InfoSaveCallback extends HttpCallback {
    private final Context context;
    private final InfoEditActivity activity;
    private final String nickname;

    InfoSaveCallback(Context context, InfoEditActivity activity, String nickname) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        if (!InfoEditMessages.taken(context, content)) return;
        // The name is stored before SAVED is posted, so it is already in place when handleMessage
        // runs later on the main thread.
        activity.name = nickname;
        activity.handler.sendEmptyMessage(InfoEditMessages.SAVED);
    }
}

/** InfoEditAdvancedActivity's: once saved, the session takes the edit and the screen closes. */
class ActivityHandler extends Handler {
    private final InfoEditAdvancedActivity activity;

    ActivityHandler(InfoEditAdvancedActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This is the same guard as InfoEditHandler's: SAVED only, and not while finishing.
        if (msg.what != InfoEditMessages.SAVED || activity.isFinishing()) return;
        activity.setUserInfo();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

/** InfoEditAdvancedActivity's save (getUserInFormation.do). */
class SaveProfileCallback extends HttpCallback {
    private final Context context;
    private final InfoEditAdvancedActivity activity;

    SaveProfileCallback(Context context, InfoEditAdvancedActivity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        // Nothing is posted on failure. taken has already shown the toast, and the screen stays
        // open.
        if (InfoEditMessages.taken(context, content)) activity.handler.sendEmptyMessage(InfoEditMessages.SAVED);
    }
}

/** RegisterConditionActivity's identity: the checked button's place (1-based) is the server's number (UserSexual). */
class RegisterSexCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final RegisterConditionActivity activity;

    RegisterSexCheckListener(RegisterConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Buttons are counted in child order from 1. Example: checking the third child gives index
        // 2 and sexual 3. When the check is cleared (id -1), the lookup finds no child,
        // indexOfChild returns -1 and sexual becomes 0. This relies on the buttons being direct
        // children of the group.
        activity.sexual = group.indexOfChild(group.findViewById(checkedId)) + 1;
        // The next button is re-evaluated on every change of the checked button.
        activity.setNextBtnEable();
    }
}

/** The old sign-up's last step (registerInfo.do): once taken, the name is the session's and the main tabs open. */
class RegisterResultCallback extends HttpCallback {
    private final Context context;
    private final RegisterConditionActivity activity;
    private final String name;

    RegisterResultCallback(Context context, RegisterConditionActivity activity, String name) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        if (!InfoEditMessages.taken(context, content)) return;
        // The name goes into the session and is saved locally before the tab screen starts, so the
        // tab screen reads the new name.
        UserSession.getInstance(null).updateUserName(name, "registerInfo");
        UserSession.getInstance(null).saveToLocal();
        activity.startActivity(new Intent(activity, BrabeRioTabActivity.class));
        // The sign-up screen closes, so back from the tabs does not return to it.
        activity.finish();
    }
}
