/*
 * Collects an applicant's name, profile, phone number and SMS verification code, plus six picked
 * photos, and submits a live-streaming application to the live API. Text watchers on five inputs
 * and every photo pick call setNextBtnEable, which copies the trimmed inputs into the name,
 * profile, phone, ipay, hobby and code fields. sendContentToServer later sends those copies, so
 * the request carries the values from the last watched edit. The get-code button starts a 60-tick
 * countdown subscription that also blocks repeat requests until reloadGetSecurity clears it. A
 * successful submission posts the result on the RxBus and shows a dialog that opens
 * StartLiveActivity with the LIVE_TYPE value given at launch.
 */
package com.android.lesdo.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.AlbumActivity;
import com.android.braberio.activity.BaseActivity;
import com.android.lesdo.activity.PhoneActivity;
import com.android.braberio.rxBus.RxBus;
import com.android.braberio.live.model.ReusltInfo;
import com.android.lesdo.live.net.NewApplyLiveUserRequest;
import com.android.braberio.live.view.popwindow.LoadingPopupWindow;
import com.android.lesdo.login.net.GetReviewSecurityCodeRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.UserSession;
import media.ImageData;
import com.android.lesdo.util.AppContext;
import com.android.lesdo.util.CommonUtils;
import com.braberio.utils.BraberioImage;
import com.android.lesdo.util.LogUtil;
import com.braberio.utils.ToastUtil;
import com.android.lesdo.utilcode.util.ValidatorUtil;
import com.android.lesdo.view.RoundImageView;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import ui.text.change.helper.TextChangeHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
* 申请直播
* */
public class ApplyForLiveActitity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private static final String TAG = "ApplyForLiveActitity";
    private View parentView;
    private TextView tv_phone_code,tv_confirm;
    private TextView tv_phone_86_code;
    /**
     * Of these inputs only et_goodat gets no text watcher, so editing it alone does not refresh
     * the copied fields.
     */
    private EditText et_name ,et_profile, et_phone,et_ipay ,et_goodat,et_code;
    private RoundImageView iv_life_one,iv_life_two,iv_life_three,iv_photo_z,iv_photo_f,iv_photo_all;
    //The subscription of count down timer,It works when click get code
    private Subscription codeCountDownSub;
    //goodat
    private String hobby ;
    //name
    private String name;
    //phone
    private String phone;
    //profile
    private String profile;
    /**
     * Trimmed et_ipay text, copied by setNextBtnEable together with the other input fields.
     */
    private String ipay;
    //验证码
    private String code;
    /**
     * Request codes handed to AlbumActivity. onActivityResult and updateImageUI use the returned
     * code to choose which of the six path fields and image views receive the picked image, so
     * each code must stay distinct from the others and from REQUEST_PHONE_CODE.
     */
    private static final int REQUEST_PICK_IMAGE_Z = 11;
    private static final int REQUEST_PICK_IMAGE_F = 12;
    private static final int REQUEST_PICK_IMAGE_ALL = 13;
    private static final int REQUEST_PICK_IMAGE_LIFE_ONE = 14;
    private static final int REQUEST_PICK_IMAGE_LIFE_TWO = 15;
    private static final int REQUEST_PICK_IMAGE_LIFE_THREE = 16;
    /**
     * Request code for the country-code picker PhoneActivity.
     */
    private static final int REQUEST_PHONE_CODE = 21;
    /**
     * Set true only when setNextBtnEable finds every required input present and valid, and false
     * otherwise.
     */
    private boolean isFullData;
    /**
     * Local paths of the picked images, one per slot. Each stays null until its slot is picked,
     * and a later pick for the same slot replaces it.
     */
    private String pickImageZ;
    private String pickImageF;
    private String pickImageAll;
    private String pickImageLifeOne;
    private String pickImageLifeTwo;
    private String pickImageLifeThree;
    private RxBus rxBus = null;
    /**
     * LIVE_TYPE extra read in onCreate, 0 when the launching intent lacks it; passed unchanged to
     * StartLiveActivity from the success dialog.
     */
    private int intExtra;
    private static final String LIVE_TYPE ="LIVE_TYPE";
    /**
     * Divisor for the parity test in applyForLiveService.
     */
    private static final int FLAG_TWO = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = LayoutInflater.from(this).inflate(R.layout.apply_for_live, null);
        setContentView(parentView);
        // initView must run first, because initListener and registerTextChanged dereference the
        // views it looks up and would throw NullPointerException on unassigned fields.
        initView();
        initListener();
        registerTextChanged();
        intExtra = getIntent().getIntExtra(LIVE_TYPE, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds an intent without LIVE_TYPE, so the activity falls back to type 0.
     */
    public static Intent startaApplyForLiveActivity(Context context) {
        return new Intent(context, ApplyForLiveActitity.class);
    }

    /**
     * The type travels as the LIVE_TYPE extra and ends up in intExtra.
     */
    public static Intent startaApplyForLiveActivity(Context context,int type) {
        Intent intent = new Intent(context, ApplyForLiveActitity.class);
        intent.putExtra(LIVE_TYPE,type);
         return intent;
    }


    // The request reqister verification code runs in under subObserver of this method
    private void requestSecuurity() {
        // Do not disturb when counting down, there is already a querying subscription
        if (codeCountDownSub != null) {
            return;
        }
        // Both values are read at tap time. isChina is true only when the trimmed country label
        // reads exactly "+86", which is also what the picker result produces for its default code
        // 86.
        final String phone = et_phone.getText().toString().trim();
        final String countryCode = tv_phone_86_code.getText().toString().trim();
        String uid  = UserSession.getInstance().userId;
        boolean isChina = TextUtils.equals(countryCode, "+86");
        // 开始倒计时
        codeCountDownSub = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(COUNT_DOWN_NUM)
                .subscribe(new Subscriber<Long>() {
                    // After the sixtieth tick, completion clears the subscription and restores the
                    // button label, which lets a new request start.
                    @Override
                    public void onCompleted() {
                        reloadGetSecurity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        reloadGetSecurity();
                    }

                    // aLong counts ticks from 0, so the label reads 60s on the first tick and 1s
                    // on the sixtieth, after which take(COUNT_DOWN_NUM) ends the stream. interval
                    // waits one period before its first emission, so the first label appears one
                    // second after the tap.
                    @Override
                    public void onNext(Long aLong) {
                        // 显示剩余秒数
                        tv_phone_code.setText(COUNT_DOWN_NUM - aLong + "s");
                    }
                });

        // 请求获取验证码
        GetReviewSecurityCodeRequest codeRequest = new GetReviewSecurityCodeRequest(phone, isChina, countryCode, uid);
        // The code request runs independently of the countdown: it subscribes on an io thread and
        // delivers results on the main thread.
        Observable<ReusltInfo> getReviewSecurityObservable = RetrofitService.Companion.getInstance().getLiveAPI().applyLiveUserSecurityCode(codeRequest);

        getReviewSecurityObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReusltInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request cancels the countdown at once, so the user can retry
                        // without waiting the full 60 seconds.
                        e.printStackTrace();
                        reloadGetSecurity();
                    }

                    @Override
                    public void onNext(final ReusltInfo reviewSecurityCodeResult) {
                        // Result 0 leaves the countdown running; any other result stops it through
                        // handleSeRequest.
                        handleSeRequest(reviewSecurityCodeResult);
                    }
                });
    }

    private void initListener() {
        // Confirm begins in the incomplete state. All six image views and the confirm button route
        // their taps through onClick.
        tv_confirm.setClickable(false);
        isFullData = false;
        tv_confirm.setOnClickListener(this);
        iv_life_one.setOnClickListener(this);
        iv_life_two.setOnClickListener(this);
        iv_life_three.setOnClickListener(this);
        iv_photo_f.setOnClickListener(this);
        iv_photo_z.setOnClickListener(this);
        iv_photo_all.setOnClickListener(this);
    }

    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_profile = (EditText) findViewById(R.id.et_profile);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_ipay = (EditText) findViewById(R.id.et_ipay);
        et_goodat = (EditText) findViewById(R.id.et_goodat);
        et_code = (EditText) findViewById(R.id.et_code);
        // Each change in these five inputs reaches afterTextChanged, which re-runs
        // setNextBtnEable.
        et_name.addTextChangedListener(this);
        et_profile.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
        et_ipay.addTextChangedListener(this);
        et_code.addTextChangedListener(this);

        tv_confirm= (TextView) findViewById(R.id.tv_confirm);
        tv_phone_code = (TextView) findViewById(R.id.tv_phone_code);
        tv_phone_86_code = (TextView) findViewById(R.id.tv_phone_86_code);
        iv_life_one = (RoundImageView) findViewById(R.id.iv_life_one);
        iv_life_two = (RoundImageView) findViewById(R.id.iv_life_two);
        iv_life_three = (RoundImageView) findViewById(R.id.iv_life_three);
        iv_photo_z = (RoundImageView) findViewById(R.id.iv_photo_z);
        iv_photo_f = (RoundImageView) findViewById(R.id.iv_photo_f);
        iv_photo_all = (RoundImageView) findViewById(R.id.iv_photo_all);
        // All six previews share a corner radius of 6f.
        iv_life_one.setRectAdius(6f);
        iv_life_two.setRectAdius(6f);
        iv_life_three.setRectAdius(6f);
        iv_photo_z.setRectAdius(6f);
        iv_photo_f.setRectAdius(6f);
        iv_photo_all.setRectAdius(6f);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // A tap on the content area moves focus to the layout and away from any EditText.
        // Returning false leaves the event unconsumed, so normal touch handling continues.
        ll_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ll_content.setFocusable(true);
                ll_content.setFocusableInTouchMode(true);
                ll_content.requestFocus();
                return false;
            }
        });
        pb_spin_kit = (ProgressBar) findViewById(R.id.pb_spin_kit);
        tv_loading_tip = (TextView) findViewById(R.id.tv_loading_tip);
        // The country label opens PhoneActivity, and its result is handled under
        // REQUEST_PHONE_CODE in onActivityResult.
        tv_phone_86_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyForLiveActitity.this, PhoneActivity.class);
                startActivityForResult(intent, REQUEST_PHONE_CODE);
            }
        });
    }

    private LinearLayout ll_content;
    private ProgressBar pb_spin_kit;
    private TextView tv_loading_tip;
    private PopupWindow popupWindow;
    private ScrollView sv_content;

    // Manage the registered timed tasks
    private void reloadGetSecurity() {
        // Cancel the last scheduled task
        if (codeCountDownSub != null) {
            // Unsubscribing stops further ticks. Setting the field to null is what allows
            // requestSecuurity to start again, since it returns early while the field is non-null.
            codeCountDownSub.unsubscribe();
            codeCountDownSub = null;
        }
        // reset the button status
        tv_phone_code.setText(getResources().getString(R.string.registerphone_get_code));
    }
    @Override
    public void onClick(View v) {
        // Each image view maps to its own request code so the returned path lands in the matching
        // slot. Confirm records the analytics event before validation, so taps that later fail
        // validation are counted too.
        switch (v.getId()){
           case R.id.iv_life_one:
                pickImage(REQUEST_PICK_IMAGE_LIFE_ONE);
                break;
            case R.id.iv_life_two:
                pickImage(REQUEST_PICK_IMAGE_LIFE_TWO);
                break;
            case R.id.iv_life_three:
                pickImage(REQUEST_PICK_IMAGE_LIFE_THREE);
                break;
            case R.id.iv_photo_f:
                pickImage(REQUEST_PICK_IMAGE_F);
                break;
            case R.id.iv_photo_z:
                pickImage(REQUEST_PICK_IMAGE_Z);
                break;
            case R.id.iv_photo_all:
                pickImage(REQUEST_PICK_IMAGE_ALL);
                break;
            case R.id.tv_confirm:
                //点击确定按钮
                MobclickAgent.onEvent(AppContext.getContext(), "live_apply_live_num");
                applyForLiveService();
                break;
            default:
                break;
        }
    }
    public void pickImage(int code) {
        // Opens AlbumActivity with an empty "dataList" and size 1 to select a single image. The
        // request code carries the slot identity through to onActivityResult.
        Intent mIntent = new Intent(this, AlbumActivity.class);
        Bundle mBundle = new Bundle();
        ArrayList<String> arrayList = new ArrayList<>();
        mBundle.putStringArrayList("dataList", arrayList);
        mIntent.putExtras(mBundle);
        mIntent.putExtra("size", 1);
        startActivityForResult(mIntent, code);
    }

    @Override
    public void onRightBtnClick(View mBtnRightGp) {
        super.onRightBtnClick(mBtnRightGp);
        // After the base handling of a tap, the right title button is made invisible.
        mBtnRightGp.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks leave every slot and the country code unchanged.
        if (resultCode == Activity.RESULT_OK) {
            try {

                if (requestCode == REQUEST_PICK_IMAGE_F || requestCode == REQUEST_PICK_IMAGE_Z
                        || requestCode == REQUEST_PICK_IMAGE_ALL
                        || requestCode == REQUEST_PICK_IMAGE_LIFE_ONE
                        || requestCode == REQUEST_PICK_IMAGE_LIFE_TWO
                        || requestCode == REQUEST_PICK_IMAGE_LIFE_THREE
                        ) {
                    if (null == data) {
                        return;
                    }
                    // Only the first entry is used. An exception here, such as get(0) on an empty
                    // list or missing extras, is caught below and logged, and the slot keeps its
                    // previous value.
                    ArrayList<String> dataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                    if(dataList != null){
                        LogUtil.d(dataList.toString());
                        if (requestCode == REQUEST_PICK_IMAGE_F) {
                            pickImageF = dataList.get(0);
                        } else if (requestCode == REQUEST_PICK_IMAGE_Z) {
                            pickImageZ = dataList.get(0);
                        } else if (requestCode == REQUEST_PICK_IMAGE_ALL) {
                            pickImageAll = dataList.get(0);
                        } else if (requestCode == REQUEST_PICK_IMAGE_LIFE_ONE) {
                            pickImageLifeOne = dataList.get(0);
                        } else if (requestCode == REQUEST_PICK_IMAGE_LIFE_TWO) {
                            pickImageLifeTwo = dataList.get(0);
                        } else if (requestCode == REQUEST_PICK_IMAGE_LIFE_THREE) {
                            pickImageLifeThree = dataList.get(0);
                        }
                        // The preview is refreshed first, then setNextBtnEable re-reads the
                        // inputs; the photos themselves do not decide whether confirm is enabled.
                        updateImageUI(requestCode);
                        setNextBtnEable();
                    }
                }
                if(requestCode == REQUEST_PHONE_CODE) {
                    if(data != null) {
                        // A missing "code" extra falls back to 86, giving "+86"; a returned code
                        // of 852 gives "+852".
                        int code = data.getIntExtra("code", 86);
                        String inter_code = "+" + code;
                        tv_phone_86_code.setText(inter_code);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dealWithThePic(RoundImageView iv, String pickImageAll) {
        // For a 1080 px wide screen where 14 dp is 42 px, the width is (1080 - 168) / 3 = 304 px.
        // The load uses the same default drawable as both placeholder and error image, so a failed
        // load keeps showing that background.
        int width = (CommonUtils.getScreenWidth(this) - CommonUtils.dip2px(this, 14f) * 4) / 3;
        int height = iv.getMeasuredHeight();
        BraberioImage.Companion.loadImage(iv, pickImageAll, R.drawable.bg_asklive_uoload_default, R.drawable.bg_asklive_uoload_default, true);
    }


    /**
     * Only the view matching the request code is reloaded; unknown codes do nothing.
     */
    public void updateImageUI(int requestCode) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE_F:
                dealWithThePic(iv_photo_f,pickImageF);
                break;
            case REQUEST_PICK_IMAGE_Z:
                dealWithThePic(iv_photo_z,pickImageZ);
                break;
            case REQUEST_PICK_IMAGE_ALL: //all
                dealWithThePic(iv_photo_all,pickImageAll);
                break;
            case REQUEST_PICK_IMAGE_LIFE_ONE:
                dealWithThePic(iv_life_one,pickImageLifeOne);
                break;
            case REQUEST_PICK_IMAGE_LIFE_TWO:
                dealWithThePic(iv_life_two,pickImageLifeTwo);
                break;
            case REQUEST_PICK_IMAGE_LIFE_THREE:
                dealWithThePic(iv_life_three,pickImageLifeThree);
                break;
            default:
                break;
        }
    }

    /**
     * 申请直播服务器
     */
    public void applyForLiveService() {
        //收集所有图片路径
        ArrayList<String> fileList = new ArrayList<>();
        // Unpicked slots add null entries, so each list always has three elements and fileAllList
        // has six, with the life photos first.
        fileList.add(pickImageLifeOne);
        fileList.add(pickImageLifeTwo);
        fileList.add(pickImageLifeThree);
        ArrayList<String> fileCardList = new ArrayList<>();
        fileCardList.add(pickImageZ);
        fileCardList.add(pickImageF);
        fileCardList.add(pickImageAll);

        ArrayList<String> fileAllList = new ArrayList<>();
        fileAllList.addAll(fileList);
        fileAllList.addAll(fileCardList);

        // Validation reads the inputs directly here, while the request itself sends the copies
        // made earlier by setNextBtnEable.
        String profile = et_profile.getText().toString().trim();
        //校验数据完整性
        int nameLengthSize = 2;
        if(TextUtils.isEmpty(et_name.getText().toString().trim())) {
            ToastUtil.show(this,"需填写完整信息");
        } else if(TextUtils.isEmpty(profile) || profile.length() < nameLengthSize) {
            ToastUtil.show(this,"需填写完整信息");

        } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            ToastUtil.show(this,"需填写完整信息");
        } else if ((TextUtils.isEmpty(et_code.getText().toString().trim()))) {
            ToastUtil.show(this,"需填写完整信息");
        } else {
            // Tests whether the char code two positions from the end is odd. For profile "ab12"
            // that is '1', code 49, which is odd, so the toast shows and nothing is sent. "ab21"
            // yields '2', code 50, and passes. For digits this matches the digit's own parity,
            // because '0' is 48.
            if(profile.charAt(profile.length() - nameLengthSize) % FLAG_TWO != 0) {
                ToastUtil.show(getApplicationContext(),"男士止步");
                return;
            }
            sendContentToServer();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When any view has focus, a touch that no child consumed hides the soft keyboard, and the
        // hide result is returned as the handled flag. Without focus, default handling runs.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            boolean hideSoftInputFromWindow = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            return hideSoftInputFromWindow;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Compresses the file through ImageUploadHelper with the argument 400 and returns the MD5 of
     * the compressed bytes, so the id depends on the compression output rather than the raw file.
     * Exceptions propagate to the caller.
     */
    private String getMD5PicId(String file) throws Exception {
        ImageData business_license = ImageUploadHelper.compressImage(file, 400);
        return ImageUploadHelper.md5(business_license.getBytes());
    }

    private void sendContentToServer() {
        // The loading popup appears before subscribing and is hidden on every terminal path:
        // onNext, onCompleted and onError.
        showLoadingView();
        // The request is built from the profile, name, phone and code fields as last copied by
        // setNextBtnEable. Photo paths, ipay and hobby are not passed to it.
        RetrofitService.Companion.getInstance().getLiveAPI().newApplyLiveUser( new NewApplyLiveUserRequest(profile,name,phone,code)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ReusltInfo>() {
            @Override
            public void onCompleted() {
                hideLodingView();
            }

            @Override
            public void onError(Throwable e) {
                hideLodingView();
                ToastUtil.show(getApplicationContext(), "提交出错,请稍后再试");
            }

            @Override
            public void onNext(ReusltInfo reusltInfo) {
                final ReusltInfo noActivateInfo =  reusltInfo;
                hideLodingView();
                // Result 0 counts as success and opens the dialog. Any other result shows the
                // server's reason, or a generic retry message when the reason is empty.
                if(noActivateInfo.getResult() == 0){
                    showAlertDialog(noActivateInfo);
                }else{
                    if (!TextUtils.isEmpty(reusltInfo.getReason())) {
                        ToastUtil.show(getApplicationContext(), noActivateInfo.getReason());
                    }else{
                        ToastUtil.show(getApplicationContext(), "提交出错,请稍后再试");
                    }
                }
            }
        });
    }

    private void setNextBtnEable() {
         // Copies every input, trimmed, into the fields. This runs after each watched text change
         // and each image pick, and these fields are what sendContentToServer submits.
         name = et_name.getText().toString().trim();
       profile = et_profile.getText().toString().trim();
         phone = et_phone.getText().toString().trim();
         ipay = et_ipay.getText().toString().trim();
         hobby = et_goodat.getText().toString().trim();
         code = et_code.getText().toString().trim();
        // Enabling requires non-empty name, profile, phone and code, plus ValidatorUtil's phone
        // and profile checks; ipay and goodat are optional.
        if ((!TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(profile)
                && !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(code)) && ValidatorUtil.isPhoneValid(et_phone.getText().toString().trim())
                && ValidatorUtil.isProfileValid(et_profile.getText().toString().trim())) {
            tv_confirm.setClickable(true);
            isFullData = true;
            tv_confirm.setBackgroundResource(R.drawable.bg_review_rectangle_solid);
        } else {
            tv_confirm.setBackgroundResource(R.drawable.bg_review_rectangle_solid);
            isFullData = false;
        }
    }

    private void showAlertDialog(ReusltInfo info) {
        // The result is posted on the shared RxBus before the dialog appears, so subscribers
        // receive it even if the user only closes the dialog.
        rxBus = getRxBusSingleton();
        rxBus.post(info);
        rxBus.toObservable().publish();
        View mViewPop;
        mViewPop = LayoutInflater.from(this).inflate(R.layout.dialog_review_bind_phone, null);
        ((TextView) mViewPop.findViewById(R.id.dialog_review_bind_title)).setText("");
        ((TextView) mViewPop.findViewById(R.id.dialog_review_bind_msg)).setText("恭喜，您已成功申请为主播！");
        TextView dialog_review_bind_phone_number = (TextView) mViewPop.findViewById(R.id.dialog_review_bind_phone_number);
        dialog_review_bind_phone_number.setText("立即开播");
        final Dialog dialog = new Dialog(this, R.style.social_dialog);
        // Back presses and outside taps cannot close the dialog; only its two buttons react.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(mViewPop);
        dialog.show();
        dialog_review_bind_phone_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the live screen with the LIVE_TYPE captured at launch, then finishes this
                // screen so Back does not return to the form.
                startActivity(StartLiveActivity.startLiveActivityOfType(ApplyForLiveActitity.this, intExtra));
                finish();
            }
        });
        mViewPop.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; the form stays open.
                dialog.dismiss();
            }
        });
    }

    private void handleSeRequest(ReusltInfo reviewSecurityCodeResult) {
        // A non-zero result means the code request failed. The reason is shown when present, and
        // the countdown stops so the user can ask again. Result 0 lets the 60-second countdown
        // continue.
        if (reviewSecurityCodeResult.getResult() != 0
               ) {
            if(!TextUtils.isEmpty(reviewSecurityCodeResult.getReason())) {
                ToastUtil.show(getApplicationContext(), reviewSecurityCodeResult.getReason());
            }
            reloadGetSecurity();
        }
    }

    private void showLoadingView() {
        // Each call creates a new popup and overwrites popupWindow, so hideLodingView dismisses
        // only the most recent one.
        LoadingPopupWindow mLoadingPopupWindow = new LoadingPopupWindow(this);
        popupWindow = mLoadingPopupWindow;
        mLoadingPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }
    private void hideLodingView() {
        // The null check covers a hide that comes before any show.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Called once from onCreate after initView. Each tap on the get-code button is mapped to
     * whether the trimmed phone text is empty and handed to handleReq. The second stream drops the
     * first emission of each field with skip(1). It emits only after both fields have produced a
     * later value, and computes whether the latest profile fails isProfileValid; phone edits only
     * trigger a re-check. debounce passes on only the last value after two quiet seconds.
     */
    private void registerTextChanged() {
        // Request a verification code when the get-code button is clicked and a phone number is entered
        RxView.clicks(tv_phone_code).map(v -> et_phone.getText().toString().trim().isEmpty())
                .subscribe(empy -> handleReq(empy));

        // Check the profile 2s after the phone or profile input stops changing
        Observable.combineLatest(
                TextChangeHelper.textChanges(et_phone).skip(1),
                TextChangeHelper.textChanges(et_profile).skip(1),
                (v1, v2) -> !ValidatorUtil.isProfileValid(v2.toString().trim()))
                .debounce(2, TimeUnit.SECONDS)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean isEmpty) {
                        // True means the profile is invalid, despite the parameter name, and it
                        // leads to a toast.
                        handleProfileReq(isEmpty);
                    }
                });
    }

    private void handleReq(Boolean empy) {
        // An empty phone gets a prompt. Otherwise the code request starts, and requestSecuurity
        // itself ignores taps while a countdown runs.
        if (empy) {
            ToastUtil.show(this, getString(R.string.bind_account_you_phone_number));
        } else {
            requestSecuurity();
        }
    }
    private void handleProfileReq(Boolean empy) {
        // Only the invalid case reacts; a valid profile produces no message.
        if (empy) {
            final String errorMsg = "请检查填写信息是否完整";
            ToastUtil.show(this,errorMsg);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
            // Only this callback acts; the other two are empty. Every edit to a watched input
            // re-evaluates the confirm state.
            setNextBtnEable();
    }

    public RxBus getRxBusSingleton() {
        // Stores RxBus.getInstance() in the rxBus field as well as returning it.
        rxBus = RxBus.getInstance();
        return rxBus;
    }

    /**
     * Countdown length: the number of one-second ticks and the first label value shown.
     */
    private static final int COUNT_DOWN_NUM = 60;
    private static final int REGISTER_TYPE_KEY = 0;
}
