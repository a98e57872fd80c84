/*
 * Bottom popup menu for a photo in the user's own album, offering save, delete, a
 * friends-only/everyone visibility toggle and cancel. The caller passes a content view holding the
 * four buttons, then sets the URL, target ID and current AblumImage before the user clicks;
 * setCoverAction can hide the toggle. Delete and toggle reduce the target ID with getOldPid and
 * post an async request through ApiClient. Their success callbacks set RESULT_OK and finish the
 * host, so context must be an Activity.
 */
package com.android.lesdo.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.braberio.domain.AblumImage;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.GlideDownUtil;

import org.json.JSONException;

public class PhotoMainPopupWindow extends PopupWindow implements View.OnClickListener {

    private final Context context;

    /**
     * Visibility codes: "3" is compared with AblumImage.getAuth() to detect friends-only. The
     * toggle itself sends 2 or 3 as ints.
     */
    private static final String IMAGE_ACTION_FRIEND = "3";
    private static final String IMAGE_ACTION_ALL = "2";

    private Button   photo_edit_save;
    private Button   photo_edit_delete;
    private Button   photo_edit_friend;
    private Button   cancel;
    private Bitmap bitmap;

    private String   picUrl;
    private String   targetID;

    private AblumImage item;

    public PhotoMainPopupWindow(Context context, View view, int width, int height) {
        super(view, width, height);
        this.context = context;
        init(view);
    }

    /**
     * Queries the MediaStore DATA column for the URI through the Activity's managed cursor and
     * returns the first row's value. Context must be an Activity, and the query must return at
     * least one row.
     */
    private String getFilePathByContentResolver(Context context, Uri uri) {
            String[] proj = {MediaStore.Images.Media.DATA};
            //好像是android多媒体数据库的封装接口，具体的看Android文档
            Cursor cursor = ((Activity) context).managedQuery(uri, proj, null, null, null);
            //按我个人理解 这个是获得用户选择的图片的索引值

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            //将光标移至开头 ，这个很重要，不小心很容易引起越界
            cursor.moveToFirst();
            //最后根据索引值获取图片路径
            return cursor.getString(column_index);
    }
    /**
     * Replaces the constructor's width and height with full width and wrap-content. All four
     * buttons route to onClick, and focusable lets the popup take key input.
     */
    private void init(View view) {
        photo_edit_save = (Button) view.findViewById(R.id.photo_edit_save);
        photo_edit_delete = (Button) view.findViewById(R.id.photo_edit_delete);
        photo_edit_friend = (Button) view.findViewById(R.id.photo_edit_friend);
        cancel = (Button) view.findViewById(R.id.cancel);

        photo_edit_save.setOnClickListener(this);
        photo_edit_delete.setOnClickListener(this);
        photo_edit_friend.setOnClickListener(this);
        cancel.setOnClickListener(this);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    /**
     * A null or empty ID sends nothing. On success, a parsed response always sets RESULT_OK and
     * finishes the Activity. The success toast shows only when handleResponse returns the string
     * "true". A JSONException skips both the toast and the finish.
     */
    private void setPicDelete(String picId) {
        if(TextUtils.isEmpty(picId)){
            return;
        }
        String old_id = getOldPid(picId);
        String requestUrl = ApiRequestHelper.getInstance(context).buildPicDeleteRequest(old_id);
        ApiClient.getInstance(context).postCommandAsync(requestUrl, ApiClient.deletePhotoByIdUrl, new HttpCallback(context) {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                DialogUtils.showShortToastRes(context, R.string.sign_false);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    Object retDatas = ApiRequestHelper.getInstance(context).handleResponse(response);
                    if (retDatas instanceof String && TextUtils.equals("true", (String) retDatas)) {
                        DialogUtils.showShortToast(context, "删除成功");
                    }
                    ((Activity)context).setResult(Activity.RESULT_OK);
                    ((Activity)context).finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the second comma-separated part when there are exactly two, otherwise the first, then
     * keeps the text before the first underscore. Examples: "a,123_4" gives "123", "55_9" gives
     * "55", and "x,y,z" gives "x".
     */
    public String getOldPid(String picId) {
        String[] strings = picId.split(",");
        String old_id = null;
        if (strings.length == 2) {
            old_id = strings[1];
        } else {
            old_id = strings[0];
        }
        return old_id.split("_")[0];
    }
    /**
     * tab is sent as the new auth value. Success toasts and finishes the Activity for 2 or 3,
     * which are the only values onClick passes.
     */
    private void setPicAction(int tab, String picId) {
        String old_id = getOldPid(picId);
        String requestUrl = ApiRequestHelper.getInstance(context).buildImageAuthRequest(String.valueOf(tab), old_id);
        ApiClient.getInstance(context).postCommandAsync(requestUrl, ApiClient.updatePhotoUrl, new HttpCallback(context) {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                DialogUtils.showShortToastRes(context, R.string.sign_false);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                if(Integer.valueOf(tab) == 2 || Integer.valueOf(tab) == 3){
                    DialogUtils.showShortToast(context, "修改成功");
                    ((Activity)context).setResult(Activity.RESULT_OK);
                    ((Activity)context).finish();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Every branch dismisses the popup. Delete and toggle only start their requests, so the
        // results arrive after the popup is gone.
        switch (v.getId()) {
            case R.id.photo_edit_save:
                GlideDownUtil.Companion.downloadImage(context,picUrl);
                dismiss();
                break;
            case R.id.photo_edit_delete:
                setPicDelete(targetID);
                dismiss();
                break;
            case R.id.photo_edit_friend:
                // Flips visibility: friends-only ("3") switches to 2, and anything else switches
                // to 3. The item must be set through setCurrentItem before this click.
                if(TextUtils.equals(item.getAuth(),IMAGE_ACTION_FRIEND)){
                    setPicAction(2, targetID);
                }else{
                    setPicAction(3, targetID);
                }

                dismiss();
                // The toggle also triggers back navigation at once, before the request's result
                // arrives.
                if(context instanceof  Activity ){
                    ((Activity)context).onBackPressed();
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }

    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCoverAction(boolean isMain){
        if(isMain){
            photo_edit_friend.setVisibility(View.GONE);
        }else{
            photo_edit_friend.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Stores the item that onClick reads later, and labels the toggle with the opposite of its
     * current auth. A friends-only item offers visibility to everyone; any other item offers
     * friends-only.
     */
    public void setCurrentItem(AblumImage result){
        this.item = result;
        if(TextUtils.equals(item.getAuth(),IMAGE_ACTION_FRIEND)){
            photo_edit_friend.setText("设为全部人都可见");
        }else{
            photo_edit_friend.setText("设为仅好友可见");
        }
    }
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }
}
