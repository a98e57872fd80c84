/*
 * Drives the screen where a user prepares a live broadcast: an optional cover image, a title of at
 * most ten characters, one optional share platform, and a rules checkbox that must be ticked
 * before confirming. onCreate reads the live type and preloads the user's avatar bitmap;
 * onViewCreated binds views, wires listeners, starts the guard-value request and asks for camera
 * and audio permissions. A confirm tap goes through clickConfirm, which either shares first via
 * startShare or calls refreshData directly. refreshData uploads the cover if one was picked and
 * then calls startLive, which sends the start request and opens LiveActivity2 when the result is
 * 0. pickImageList, shareType, liveType, isProtecting and userPid are the state these paths share.
 */
package com.android.lesdo.live;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.AlbumHeaderActivity;
import com.android.lesdo.activity.BaseWebViewActivity;
import com.android.lesdo.activity.SimpleWebActivity;
import com.android.braberio.live.model.StartLiveInfo;
import com.android.lesdo.live.net.GetGuardValueInfo;
import com.android.lesdo.live.net.GetGuardValueRequest;
import com.android.lesdo.live.net.GetSquareInfoRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.update.DownloadService;
import com.android.lesdo.util.ImageLoader;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.util.PermissionHelper;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.ImageLoaderUtils;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.LogUtil;
import com.android.braberio.util.LocationUtil;
import com.android.lesdo.util.ShareUtil;
import com.android.lesdo.util.NetUtil;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.NetworkManager;
import com.braberio.utils.ToastUtil;
import com.android.braberio.view.CommentDialog;
import com.android.lesdo.view.LinkMovementClickMethod;
import com.android.lesdo.view.LiverSetGuardPop;
import com.android.lesdo.view.NoUnderLineClickableSpan;
import com.android.lesdo.view.RoundImageView;
import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StartLiveFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Argument key read in onCreate; initView gives any value other than VIDEO_LIVE_TYPE the radio
     * styling.
     */
    private static final String LIVE_TYPE = "LIVE_TYPE";
    private static final int MAX_TEXT_SIZE = 10;
    private static final int RADIO_LIVE_TYPE = 1;
    private static final int VIDEO_LIVE_TYPE = 0;
    private CheckBox ck_start_live_isRule;
    private EditText et_ask_message;
    private ImageView iv_back;
    private ImageView iv_cancel;
    private ImageView iv_com_text;
    private ImageView iv_share_qq;
    private ImageView iv_share_qq_z;
    private ImageView iv_share_sn;
    private ImageView iv_share_wx;
    private ImageView iv_share_wx_cicle;
    private ImageView iv_start_live_back;
    private ImageView iv_start_live_cover;
    private ImageView iv_start_live_layer;
    private ImageView iv_start_live_plus;
    /**
     * Sent with the start request in startLive and passed on to LiveActivity2, so it must be set
     * in onCreate before either runs.
     */
    private int liveType;
    private View parent;
    private RelativeLayout rel_start_live_cover;
    private RoundImageView riv_head;
    private RelativeLayout rl_live_title;
    /**
     * -1 means no share platform is selected; setShareType toggles it and clickConfirm reads it to
     * choose between sharing first and starting at once.
     */
    private int shareType;
    private TextView tv_confirm;
    private TextView tv_content;
    private TextView tv_guard;
    private TextView tv_name;
    private TextView tv_set_cover_text;
    private TextView tv_start_live_content_len;
    private TextView tv_static_web;
    /**
     * Filled asynchronously by the avatar load started in onCreate, so it stays null until that
     * load completes or if it fails; startShare uses it only when no cover was picked.
     */
    private Bitmap userPid;
    /**
     * Request code passed by startPickCoverPic and matched in onActivityResult.
     */
    private int RESULT_FOR_PICK_IMAGE = 101;
    /**
     * onActivityResult keeps only the latest cover path here; it is saved under "datalist" and
     * restored in onCreate, uploaded by refreshData, and its first entry becomes the share image.
     */
    private final ArrayList<String> pickImageList = new ArrayList<>();
    private ArrayList<String> imageNullList = new ArrayList<>();
    /**
     * Set to true once a guard response carries a non-empty guard user id and never reset in this
     * class; it is passed to the guard pop-up.
     */
    private boolean isProtecting;

    /**
     * Asks for confirmation before finishing the host activity; the negative button only dismisses
     * the dialog.
     */
    private void back() {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.finish_confirm).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                getActivity().finish();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).create().show();
    }

    /**
     * Closes the title overlay and copies the editor text into tv_content; with empty text it
     * shows the pen icon and leaves tv_content's text as it was. It then re-enables the controls
     * that were disabled when the overlay opened.
     */
    private void comContent() {
        String content = et_ask_message.getText().toString();
        if (content == null || content.length() <= 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.strat_live_pen);
            // Both bounds use the minimum height, so the icon is drawn as a square of that size.
            drawable.setBounds(0, 0, drawable.getMinimumHeight(), drawable.getMinimumHeight());
            tv_content.setCompoundDrawables(drawable, null, null, null);
        } else {
            tv_content.setText(content);
            tv_content.setCompoundDrawables(null, null, null, null);
        }
        rl_live_title.setVisibility(View.GONE);
        setClickable(true);
    }

    /**
     * Loads the user's guard value on the io scheduler and handles it on the main thread, where
     * onNext can write to tv_guard.
     */
    private void getGuard() {
        RetrofitService.Companion.getInstance().getLiveAPI()
                .getGuardValue(new GetGuardValueRequest(UserSession.getInstance().userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetGuardValueInfo>() {

                    @Override // rx.Observer
                    public void onCompleted() {
                    }

                    @Override // rx.Observer
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override // rx.Observer
                    public void onNext(GetGuardValueInfo getGuardValueInfo) {
                        // The response can arrive after the fragment has been detached, when its
                        // views and context must not be used.
                        if (!StartLiveFragment.this.isAdded()) {
                            return;
                        }
                        // A non-zero result is only logged, and tv_guard keeps its layout text
                        // without the tappable suffix.
                        if (getGuardValueInfo.getResult() != 0) {
                            LogUtil.d(getGuardValueInfo.getReason());
                            return;
                        }
                        // A value of 0 shows the fixed default 1314 and a positive value shows the
                        // server's number; a negative value matches neither branch and leaves the
                        // text unchanged.
                        if (getGuardValueInfo.getGuardDobi() == 0) {
                            tv_guard.setText("守护心意：1314");
                            // The appended six-character link text is what guardSpan's substring
                            // cuts off when it reads the current value back.
                            tv_guard.append(guardSpan());
                            tv_guard.setMovementMethod(LinkMovementClickMethod.getInstance());
                        }
                        if (getGuardValueInfo.getGuardDobi() > 0) {
                            tv_guard.setText("守护心意：" + getGuardValueInfo.getGuardDobi());
                            tv_guard.append(guardSpan());
                            tv_guard.setMovementMethod(LinkMovementClickMethod.getInstance());
                        }
                        // Any non-empty guard user id marks the user as already protected for the
                        // pop-up.
                        if (!getGuardValueInfo.getGuardUserId().isEmpty()) {
                            isProtecting = true;
                        }
                    }
                });
    }

    /**
     * Returns a new list without the entries that contain "default"; the input list is not
     * modified.
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> arrayList) {
        ArrayList<String> arrayList1 = new ArrayList<>();
        for (String s : arrayList) {
            if (!s.contains("default")) {
                arrayList1.add(s);
            }
        }
        return arrayList1;
    }

    /**
     * Builds the tappable suffix for tv_guard. A tap opens LiverSetGuardPop prefilled with the
     * current value, and its callback rewrites the label with the new value plus a fresh suffix,
     * so the text keeps the same label-value-link shape every time.
     */
    private SpannableString guardSpan() {
        SpannableString spannableString = new SpannableString("（点击设置）");
        spannableString.setSpan(new NoUnderLineClickableSpan() {

            public void onClick(View view) {
                LogUtil.logFormat("点击设置", new Object[0]);
                // the value sits between the 5-char label and the 6-char link text
                new LiverSetGuardPop(getActivity(), tv_guard.getText().subSequence(5, tv_guard.getText().length() - 6).toString(), isProtecting, s -> {
                    tv_guard.setText("守护心意：" + s);
                    tv_guard.append(guardSpan());
                    return null;
                }).showAtLocation(StartLiveFragment.this.parent, 17, 0, 0);
            }
        }, 0, spannableString.length(), 17);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.c_39d1ca)), 0, spannableString.length(), 17);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, spannableString.length(), 17);
        // A transparent highlight hides the press background that the link movement method would
        // otherwise draw behind the tapped span.
        this.tv_guard.setHighlightColor(tv_guard.getContext().getResources().getColor(R.color.transparent));
        // A ClickableSpan only receives taps while the TextView has a link movement method;
        // setting it here also covers the pop-up callback, which does not set it itself.
        tv_guard.setMovementMethod(LinkMovementClickMethod.getInstance());
        return spannableString;
    }

    /**
     * Must run after initView because every listener is attached to a field that initView assigns.
     */
    private void initListener() {
        clickConfirm();
        iv_cancel.setOnClickListener(this);
        iv_share_wx.setOnClickListener(this);
        iv_share_wx_cicle.setOnClickListener(this);
        iv_share_sn.setOnClickListener(this);
        iv_share_qq.setOnClickListener(this);
        iv_share_qq_z.setOnClickListener(this);
        tv_static_web.setOnClickListener(this);
        iv_start_live_cover.setOnClickListener(this);
        rel_start_live_cover.setOnClickListener(this);
        tv_content.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_com_text.setOnClickListener(this);
        et_ask_message.setOnEditorActionListener(this);
        et_ask_message.addTextChangedListener(new TextWatcher() {

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                String trim = StartLiveFragment.this.et_ask_message.getText().toString();
                // For example, pasting twelve characters keeps only the first ten, and the
                // re-entered pass then shows 10 - 10 = 0 remaining.
                if (trim.length() > 10) {
                    StartLiveFragment.this.et_ask_message.setText(trim.substring(0, 10));
                    // setText re-enters this watcher, which updates the counter
                    return;
                }
                int length = trim.length();
                // The counter shows how many characters are left: with three typed it reads "7".
                StartLiveFragment.this.tv_start_live_content_len.setText(String.format("%d", Integer.valueOf(10 - length)));
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        // Only colours change here; confirm taps are gated by the isChecked filter in
        // clickConfirm, so while the box is unchecked they are silently dropped.
        ck_start_live_isRule.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                StartLiveFragment.this.tv_static_web.setTextColor(StartLiveFragment.this.getActivity().getResources().getColor(R.color.green));
                StartLiveFragment.this.tv_confirm.setBackgroundResource(R.drawable.bg_pw_common_base_confirm);
                return;
            }
            StartLiveFragment.this.tv_static_web.setTextColor(StartLiveFragment.this.getActivity().getResources().getColor(R.color.c_D7E3E7));
            StartLiveFragment.this.tv_confirm.setBackgroundResource(R.drawable.bg_pw_common_base_confirm_uncheck);
        });
    }

    /**
     * Binds every view, fills in the user's name and avatar, applies the video or radio texts,
     * resets shareType to -1 and the counter to 10, schedules the keyboard and then starts the
     * guard request.
     */
    private void initView(View view) {
        this.tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        this.tv_set_cover_text = (TextView) view.findViewById(R.id.tv_set_cover_text);
        this.tv_start_live_content_len = (TextView) view.findViewById(R.id.tv_start_live_content_len);
        this.tv_static_web = (TextView) view.findViewById(R.id.tv_static_web);
        this.iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        this.iv_start_live_cover = (ImageView) view.findViewById(R.id.iv_start_live_cover);
        this.rel_start_live_cover = (RelativeLayout) view.findViewById(R.id.rel_start_live_cover);
        this.iv_share_wx_cicle = (ImageView) view.findViewById(R.id.iv_share_wx_cicle);
        this.iv_share_sn = (ImageView) view.findViewById(R.id.iv_share_sn);
        this.iv_share_qq = (ImageView) view.findViewById(R.id.iv_share_qq);
        this.iv_share_qq_z = (ImageView) view.findViewById(R.id.iv_share_qq_z);
        this.iv_share_wx = (ImageView) view.findViewById(R.id.iv_share_wx);
        this.et_ask_message = (EditText) view.findViewById(R.id.et_ask_message);
        this.ck_start_live_isRule = (CheckBox) view.findViewById(R.id.ck_start_live_isRule);
        this.iv_start_live_back = (ImageView) view.findViewById(R.id.iv_start_live_back);
        this.riv_head = (RoundImageView) view.findViewById(R.id.riv_head);
        this.tv_name = (TextView) view.findViewById(R.id.tv_name);
        this.rl_live_title = (RelativeLayout) view.findViewById(R.id.rl_live_title);
        this.tv_content = (TextView) view.findViewById(R.id.tv_content);
        this.iv_back = (ImageView) view.findViewById(R.id.iv_back);
        this.iv_com_text = (ImageView) view.findViewById(R.id.iv_com_text);
        this.iv_start_live_plus = (ImageView) view.findViewById(R.id.iv_start_live_plus);
        this.iv_back = (ImageView) view.findViewById(R.id.iv_back);
        this.iv_start_live_layer = (ImageView) view.findViewById(R.id.iv_start_live_layer);
        this.tv_guard = (TextView) view.findViewById(R.id.tv_guard);
        this.tv_name.setText(UserSession.getInstance().name);
        ImageLoaderUtils.INSTANCE.display(UserSession.getInstance().getHeadPicUrl(), this.riv_head);
        // Only 0 gets the video resources; every other liveType gets the radio ones.
        if (this.liveType == VIDEO_LIVE_TYPE) {
            iv_start_live_plus.setBackgroundResource(R.drawable.live_video_type_bg);
            tv_confirm.setText(getResources().getString(R.string.start_video_live_content));
            tv_set_cover_text.setText(getResources().getString(R.string.start_live_video_set_cover_text));
        } else {
            iv_start_live_plus.setBackgroundResource(R.drawable.live_radio_type_bg);
            tv_confirm.setText(getResources().getString(R.string.start_video_radio_content));
            tv_set_cover_text.setText(getResources().getString(R.string.start_live_audio_set_cover_text));
        }
        shareType = -1;
        tv_start_live_content_len.setText("10");
        // The keyboard is requested one second later; the catch absorbs failures such as the
        // fragment having left its activity before then, when getActivity() returns null.
        et_ask_message.postDelayed(new Runnable() {

            public void run() {
                try {
                    ((InputMethodManager) StartLiveFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et_ask_message, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
        // Called last so that tv_guard is already bound when the response arrives.
        getGuard();
    }

    public static StartLiveFragment newInstance() {
        return new StartLiveFragment();
    }

    /**
     * With a picked cover, the image is uploaded first and the first returned value is passed to
     * startLive as the cover; an upload failure only shows a toast, so the broadcast does not
     * start. Without a cover, startLive gets an empty string.
     */
    private void refreshData() {
        LogUtil.d("pickImageList size is " + pickImageList.size());
        if (!pickImageList.isEmpty()) {
            ImageUploadHelper.getInstance().uploadPicsRx(getContext(), pickImageList, s -> startLive(s.get(0)), () -> {
                ToastUtil.show(getContext(), "开播失败");
            });
        } else {
            startLive("");
        }
    }

    /**
     * Enables or disables the controls behind the title overlay: false while the overlay is open
     * from a tv_content tap, true again after iv_back or comContent closes it.
     */
    private void setClickable(boolean z) {
        this.tv_confirm.setClickable(z);
        this.iv_share_wx.setClickable(z);
        this.iv_share_wx_cicle.setClickable(z);
        this.iv_share_sn.setClickable(z);
        this.iv_share_qq.setClickable(z);
        this.iv_share_qq_z.setClickable(z);
        this.tv_static_web.setClickable(z);
        this.iv_start_live_cover.setClickable(z);
        this.rel_start_live_cover.setClickable(z);
        this.iv_cancel.setClickable(z);
    }

    /**
     * Shown when the start request returns 653. The dialog is dismissed either way; a true flag
     * requests the update, and false shows a toast and finishes the activity.
     */
    private void showUpdateLiveDialog() {
        new CommentDialog(getContext(),
                R.layout.dialog_live_update, R.style.social_dialog, (dialog, isDeleteDiction) -> {
                    dialog.dismiss();
                    if (!isDeleteDiction) {
                        ToastUtil.showShort("暂不升级");
                        getActivity().finish();
                        return;
                    }
                    getAppVersionUpdate();

                }).show();
    }

    /**
     * Hides the keyboard, picks a title and sends the start request with location, user name,
     * platform, network type, the uploaded cover value (empty when none) and liveType.
     */
    private void startLive(String uri) {
        hideInput();
        String content = tv_content.getText().toString();
        // If the title is empty or still equals the placeholder resource, a fixed default title is
        // sent instead.
        if (TextUtils.isEmpty(content) || TextUtils.equals(content, getText(R.string.start_live_title))) {
            content = "正在直播";
        }
        RetrofitService.Companion.getInstance().getLiveAPI()
                .getSquareInfo(new GetSquareInfoRequest(content, LocationUtil.getInstance().getLatitude().toString(), LocationUtil.getInstance().getLongitude().toString(), UserSession.getInstance().name, "Android", NetUtil.getNetworkType(getActivity()), uri, liveType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StartLiveInfo>() {

                    @Override // rx.Observer
                    public void onCompleted() {
                    }

                    @Override // rx.Observer
                    public void onError(Throwable th) {
                        th.printStackTrace();
                        // getContext() is null once the fragment is detached, so the toast is
                        // shown only while the fragment is still attached.
                        if (StartLiveFragment.this.isAdded() && StartLiveFragment.this.getContext() != null) {
                            ToastUtil.show(StartLiveFragment.this.getContext().getApplicationContext(), "开播异常！");
                        }
                    }

                    @Override // rx.Observer
                    public void onNext(StartLiveInfo startLiveInfo) {
                        if (!StartLiveFragment.this.isAdded()) {
                            return;
                        }
                        // Result 0 opens LiveActivity2 with the user id, shareType and liveType
                        // and then finishes this activity; 1001 shows the server's reason, 653
                        // opens the update dialog and any other code shows a generic toast.
                        if (startLiveInfo.getResult() == 0) {
                            LiveActivity2.start(StartLiveFragment.this.getActivity(), UserSession.getInstance(null).userId, shareType, liveType);
                            StartLiveFragment.this.getActivity().finish();
                        } else if (startLiveInfo.getResult() == 1001) {
                            ToastUtil.show(StartLiveFragment.this.getContext().getApplicationContext(), startLiveInfo.getReason());
                        } else if (startLiveInfo.getResult() == 653) {
                            StartLiveFragment.this.showUpdateLiveDialog();
                        } else {
                            ToastUtil.show(StartLiveFragment.this.getContext().getApplicationContext(), "出现异常，请先退出，再重新开播！");
                        }
                    }
                });
    }

    /**
     * Opens the album picker with cropping on; onActivityResult receives the chosen path through
     * the "imageUrl" extra.
     */
    private void startPickCoverPic() {
        Intent intent = new Intent(getActivity(), AlbumHeaderActivity.class);
        intent.putExtra("isCrop", true);
        intent.putExtra("authType", "12");
        startActivityForResult(intent, this.RESULT_FOR_PICK_IMAGE);
    }

    /**
     * Subscribes once to confirm taps. Taps are dropped while the rules box is unchecked, and
     * throttleFirst passes only the first tap in each three-second window: taps at 0 s, 1 s and
     * 2.5 s start one attempt, and a tap at 3.2 s passes again.
     */
    public void clickConfirm() {
        RxView.clicks(tv_confirm).filter(v -> ck_start_live_isRule.isChecked()).throttleFirst(3, TimeUnit.SECONDS).map(v -> shareType).subscribe(new Subscriber<Integer>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Integer integer) {
                // -1 starts the broadcast at once; any other value shares first, and the broadcast
                // only starts from the share callbacks.
                if (shareType == -1) {
                    StartLiveFragment.this.refreshData();
                } else {
                    StartLiveFragment.this.startShare(shareType);
                }
            }
        });
    }

    /**
     * Sends the app's version name and code to the version endpoint. A JSON object reply with a
     * non-empty "url" starts DownloadService with that url and finishes the activity; an empty url
     * or a non-object reply only shows a toast, and a JSONException is printed.
     */
    public void getAppVersionUpdate() {
        String req = ApiRequestHelper.getInstance(null).buildVersionRequest(CommonUtils.getVersionName(getActivity()), CommonUtils.getVersionCode(getActivity()));
        ApiClient.getInstance(null)
                .postCommandAsync(req, ApiClient.changeVersionUrl,
                        new HttpCallback(null) {
                            @Override
                            public void onFailure(Throwable error,
                                                  String content) {
                                // Failure handling is left to HttpCallback's default behaviour.
                                super.onFailure(error, content);
                            }

                            @Override
                            public void onSuccess(String content) {
                                Object object;
                                try {
                                    object = ApiRequestHelper.getInstance(null).handleResponse(content);
                                    if (object instanceof JSONObject) {
                                        String downloadUrl = ((JSONObject) object).optString("url");
                                        if (!TextUtils.isEmpty(downloadUrl)) {
                                            ToastUtil.showShort("开始下载升级版本");
                                            Intent intent = new Intent(getActivity().getApplicationContext(),
                                                    DownloadService.class);
                                            intent.putExtra("url", downloadUrl);
                                            // The url goes to a service, so the activity can
                                            // finish right after handing it over.
                                            getActivity().startService(intent);
                                            getActivity().finish();

                                        } else {
                                            ToastUtil.showShort("下载地址为空");
                                        }
                                    } else {
                                        ToastUtil.showShort("新版本尚未准备好");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });
    }

    /**
     * Needs an attached activity and a bound et_ask_message, so it must not be called before
     * onViewCreated or after the fragment is detached.
     */
    public void hideInput() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_ask_message.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.d("onActivityResult");
        // resultCode is not checked; the cover is replaced whenever the returned intent carries a
        // non-empty "imageUrl". A null intent, as when the picker returns no data, changes
        // nothing.
        if (requestCode == this.RESULT_FOR_PICK_IMAGE) {
            if (intent == null) {
                return;
            }
            LogUtil.d("data not null ");
            String decode = intent.getStringExtra("imageUrl");
            if (!TextUtils.isEmpty(decode)) {
                LogUtil.d(decode);
                // Clearing first keeps exactly one cover path, so a second pick replaces the
                // first.
                pickImageList.clear();
                pickImageList.add(decode);
                // Hides the add-cover placeholder, shows the picked image and applies the overlay
                // layer drawable on top of it.
                rel_start_live_cover.setVisibility(View.INVISIBLE);
                ImageLoader.INSTANCE.loadImage(decode, iv_start_live_cover);
                iv_start_live_layer.setImageResource(R.drawable.layer_zhibo_cover_bg);
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Java matches cases by id regardless of their order, so tv_static_web reaches its own
        // case even though it is listed after default.
        switch (view.getId()) {
            // Discards the typed text and closes the overlay without copying anything into
            // tv_content.
            case R.id.iv_back:
                this.et_ask_message.setText("");
                this.rl_live_title.setVisibility(View.GONE);
                setClickable(true);
                return;
            case R.id.iv_cancel:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "开播编辑页-退出V4_0");
                getActivity().finish();
                return;
            case R.id.iv_com_text:
                comContent();
                return;
            case R.id.iv_start_live_cover:
            case R.id.rel_start_live_cover:
            case R.id.tv_set_cover:
                startPickCoverPic();
                return;
            case R.id.tv_content:
                // A real title is copied back into the editor for further editing; an empty title
                // or the placeholder leaves the editor as it is. The overlay then opens and the
                // controls behind it are disabled.
                if (!(this.tv_content.getText() == null || this.tv_content.getText().toString().isEmpty() || this.tv_content.getText().toString().equals(getString(R.string.start_live_title)))) {
                    this.et_ask_message.setText(this.tv_content.getText());
                }
                this.rl_live_title.setVisibility(View.VISIBLE);
                setClickable(false);
                return;
            // tv_random_ask and every unmatched id fall into the nested switch; ids not listed
            // there return without doing anything.
            case R.id.tv_random_ask:
            default:
                switch (view.getId()) {
                    case R.id.iv_share_qq:
                        setShareType(3);
                        return;
                    case R.id.iv_share_qq_z:
                        setShareType(4);
                        return;
                    case R.id.iv_share_sn:
                        setShareType(2);
                        return;
                    case R.id.iv_share_wx:
                        setShareType(1);
                        return;
                    case R.id.iv_share_wx_cicle:
                        setShareType(0);
                        return;
                    default:
                        return;
                }
            // Opens the live rules page in SimpleWebActivity.
            case R.id.tv_static_web:
                Intent intent = new Intent(getActivity(), SimpleWebActivity.class);
                intent.putExtra(BaseWebViewActivity.TYPE, BaseWebViewActivity.TYPE_LIVE_URL);
                startActivity(intent);
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Restores the cover path that onSaveInstanceState stored under "datalist".
        if (bundle != null) {
            ArrayList<String> stringArrayList = bundle.getStringArrayList("datalist");
            pickImageList.clear();
            pickImageList.addAll(stringArrayList);
        }
        // If no LIVE_TYPE argument is given, or there are no arguments, the type defaults to radio.
        liveType = getArguments() != null ? getArguments().getInt(LIVE_TYPE, RADIO_LIVE_TYPE) : RADIO_LIVE_TYPE;
        LogUtil.d(UserSession.getInstance(getActivity()).getUserPidMd5());
        // The throwaway ImageView only serves as the load target so the listener receives the
        // bitmap, which is kept in userPid as the share image fallback.
        final ImageView imageView = new ImageView(getActivity());
        ImageLoaderManager.getInstance(getActivity()).imageLoader.displayImage(UserSession.getInstance(getActivity()).getHeadPicUrl(), imageView, ImageLoaderManager.getDisplayOptions(), new ImageLoadingListener() {

            @Override
            public void onLoadingCancelled(String str, View view) {
                LogUtil.d("onLoadingCancelled");
            }

            @Override
            public void onLoadingComplete(String str, View view, Bitmap bitmap) {
                if (bitmap == null) {
                    LogUtil.d("BITMAP IS NULL");
                }
                // Stored even when null, so startShare's null check is the only guard.
                userPid = bitmap;
            }

            @Override
            public void onLoadingFailed(String str, View view, FailReason failReason) {
                LogUtil.d("onLoadingFailed");
            }

            @Override
            public void onLoadingStarted(String str, View view) {
                LogUtil.d("onLoadingStarted" + str);
            }
        });
    }

    @Override 
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.start_live_fragment, (ViewGroup) null);
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE; other actions are ignored. Returning false also lets
        // the default handling of the action run.
        if (i != 6) {
            return false;
        }
        comContent();
        return false;
    }

    @Override 
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Lets a recreated fragment keep the picked cover; onCreate reads it back.
        bundle.putStringArrayList("datalist", pickImageList);
        super.onSaveInstanceState(bundle);
    }

    @Override 
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Kept as the anchor view for the guard pop-up.
        this.parent = view;
        initView(view);
        initListener();
        // The permission request runs only when at least one camera or audio permission is
        // missing.
        if (!hasLivePermissions()) {
            requestPermissions();
        }
    }

    /**
     * Returns false at the first missing permission, and true when all are granted or the list is
     * empty.
     */
    private boolean hasLivePermissions() {
        com.tbruyelle.rxpermissions.RxPermissions permissions = PermissionHelper.createRxPermissions(getActivity());
        for (String permission : PermissionHelper.getCameraAndAudioPermissions()) {
            if (!permissions.isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * RxPermissions emits true only when every requested permission is granted; a refusal shows a
     * toast and finishes the activity.
     */
    public void requestPermissions() {
        PermissionHelper.createRxPermissions(getActivity()).request(PermissionHelper.getCameraAndAudioPermissions()).subscribe(new Action1<Boolean>() {

            public void call(Boolean bool) {
                if (!bool) {
                    ToastUtil.showLong("无法开启直播，请到系统设置页面开启电话、存储、相机、录音权限");
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Resets all five icons to unchecked and then toggles one selection. Icon types map to stored
     * values as 0→1, 1→0, 2→4, 3→2 and 4→3. Tapping the moments icon twice first stores 1 with its
     * icon checked, then sees 1, stores -1 and leaves every icon unchecked. Tapping another icon
     * replaces the selection, so at most one icon is checked.
     */
    public void setShareType(int type) {
        this.iv_share_wx_cicle.setImageResource(R.drawable.share_live_wx_cicle_uncheck);
        this.iv_share_wx.setImageResource(R.drawable.share_live_wx_uncheck);
        this.iv_share_sn.setImageResource(R.drawable.share_live_sn_uncheck);
        this.iv_share_qq.setImageResource(R.drawable.share_live_qq_uncheck);
        this.iv_share_qq_z.setImageResource(R.drawable.share_live_qq_z_uncheck);
        switch (type) {
            case 0:
                if (this.shareType == 1) {
                    this.shareType = -1;
                    return;
                } else {
                    this.shareType = 1;
                    this.iv_share_wx_cicle.setImageResource(R.drawable.share_live_wx_cicle);
                    return;
                }
            case 1:
                if (this.shareType == 0) {
                    this.shareType = -1;
                    return;
                } else {
                    this.shareType = 0;
                    this.iv_share_wx.setImageResource(R.drawable.share_live_wx);
                    return;
                }
            case 2:
                if (this.shareType == 4) {
                    this.shareType = -1;
                    return;
                } else {
                    this.iv_share_sn.setImageResource(R.drawable.share_live_sn);
                    this.shareType = 4;
                    return;
                }
            case 3:
                if (this.shareType == 2) {
                    this.shareType = -1;
                    return;
                } else {
                    this.shareType = 2;
                    this.iv_share_qq.setImageResource(R.drawable.share_live_qq);
                    return;
                }
            case 4:
                if (this.shareType == 3) {
                    this.shareType = -1;
                    return;
                } else {
                    this.shareType = 3;
                    this.iv_share_qq_z.setImageResource(R.drawable.share_live_qq_z);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Builds a share message and shares through ShareUtil. The title is fixed, the text is the
     * user's name plus either a default phrase or ":" and the editor text, and the link carries
     * the user id. Success and cancel both go on to refreshData, while an error only records an
     * analytics event, so the broadcast does not start until the user taps confirm again.
     */
    public void startShare(int type) {
        String content;
        try {
            ShareUtil.getInstance().init(getActivity());
            ShareUtil.ShareMessageInfo shareContent = new ShareUtil.ShareMessageInfo();
            // Reads the editor rather than tv_content, so the shared text can differ from the
            // title sent by startLive.
            String trim = et_ask_message.getText().toString();
            shareContent.shareTitle = "Nova直播";
            StringBuilder sb = new StringBuilder();
            sb.append("#Nova直播#：");
            sb.append(UserSession.getInstance(getActivity()).name);
            if (TextUtils.isEmpty(trim)) {
                content = "正在直播";
            } else {
                content = ":" + trim;
            }
            sb.append(content);
            shareContent.shareContent = sb.toString();
            shareContent.url = "https://share.example/h5/liveShare/index.html?userId=" + UserSession.getInstance(getActivity()).userId + "&shareId=" + UserSession.getInstance(getActivity()).userId;
            // The picked cover file takes priority over the avatar bitmap; with neither, the share
            // has no image.
            if (pickImageList != null && pickImageList.size() > 0) {
                shareContent.image = new UMImage(getActivity(), new File(pickImageList.get(0)));
            } else if (this.userPid != null) {
                shareContent.image = new UMImage(getActivity(), this.userPid);
            }
            ShareUtil shareUtil = ShareUtil.getInstance();
            // the share type is the platform's index in ShareConfig.DEFAULT_MEDIAS
            shareUtil.shareByIndex(getActivity(), 0, type, shareContent, new ShareUtil.ShareCallback() {

                public void onCancel() {
                    refreshData();
                }

                public void onError(Throwable th) {
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "开始直播点击V4_0", "分享失败");
                }

                public void onSucess() {
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "开始直播点击V4_0", "分享成功");
                    refreshData();
                }
            });
        } catch (Throwable th) {
            // Any failure while building or sending the share is printed only, and the broadcast
            // does not start.
            th.printStackTrace();
        }
    }
}
