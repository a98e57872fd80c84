/*
 * Runs Google Play in-app billing through IabHelper and confirms each purchase with the app's
 * server. initGoogleService must run first: its asynchronous setup registers a purchase-update
 * receiver and queries inventory, consuming a leftover purchase if there is one. A purchase
 * normally starts at payReProduct, which creates a server order with a fresh payload;
 * onBuyGasButtonClicked then stores item, coin and view state in fields and launches the purchase
 * flow. The result, delivered through handleActivityResult, is checked against the payload,
 * consumed and validated by googlePlaySuccess, which reads those same fields.
 */
package com.android.lesdo.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.braberio.data.chat.GooglePayOrderRequest;
import com.android.braberio.data.chat.GooglePayValidateRequest;
import com.android.lesdo.listener.PayClickListener;
import com.android.braberio.googleplay.model.GooglePayOrderInfo;
import com.android.braberio.googleplay.model.GooglePayValidateInfo;
import com.android.braberio.googleplay.util.IabBroadcastReceiver;
import com.android.braberio.googleplay.util.IabHelper;
import com.android.braberio.googleplay.util.IabResult;
import com.android.braberio.googleplay.util.Inventory;
import com.android.braberio.googleplay.util.Purchase;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.braberio.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GooglePlayHelper implements DialogInterface.OnClickListener, View.OnClickListener, IabBroadcastReceiver.IabBroadcastListener {
    // Debug tag, for logging
    private static final String TAG = GooglePlayHelper.class.getName();

    // Does the user have an active subscription to the infinite gas plan?
    private boolean mSubscribedToInfiniteGas = false;

    // request code for the purchase flow
    private static final int RC_REQUEST = 10001;

    /**
     * Hosting activity, used for setup, receiver registration, dialogs and for closing or
     * finishing after a purchase.
     */
    private Activity context;

    private IabHelper mHelper;
    private IabBroadcastReceiver mBroadcastReceiver;
    private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private String goodId;
    private String itunsGoodId; // 商品ID
    private long coinNum;
    /**
     * Adds up coinNum over successful coin purchases for the life of this helper and is never
     * reset, so the shown balance keeps growing with each top-up.
     */
    long resultCoin = 0; // 充值获得的乐Do币
    private long userCoinNum;
    private View tv_user_coin_num;
    /**
     * When 0, a successful coin purchase only updates the view; any other value makes it hand
     * coinNum back to the calling activity and finish it.
     */
    private int requestCode;
    private String methodOfPurchase;
    /**
     * Set by payReProduct and compared with each purchase's developer payload; stays null if
     * purchases are launched without payReProduct.
     */
    private String payload;
    private PayClickListener mOnPayClickListener;

    public GooglePlayHelper(Activity activity) {
        this.context = activity;
    }

    //初始化connect
    public void initGoogleService() {
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(context, base64EncodedPublicKey);

        // debug logging is off
        mHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        // Setup is asynchronous; the receiver registration and inventory query below run only if
        // it succeeds and the helper was not destroyed in the meantime.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null)
                    return;

                // Register for purchase-update broadcasts once setup has finished.
                mBroadcastReceiver = new IabBroadcastReceiver(new IabBroadcastReceiver.IabBroadcastListener() {

                    @Override
                    public void receivedBroadcast() {
                    }
                });
                // Listens for the Play Store's purchases-updated broadcast; helperDestroy
                // unregisters it, so it must be called before the activity goes away.
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                context.registerReceiver(mBroadcastReceiver, broadcastFilter);

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                try {
                    queryPurchasedItems();
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("Error querying inventory. Another async operation in progress.");
                }
            }
        });
    }

    //查询已拥有的商品
    public void queryPurchasedItems() throws IabHelper.IabAsyncInProgressException {
        // Does nothing if setup is not finished or another async operation is running, since
        // IabHelper runs one at a time.
        if (mHelper.isSetupDone() && !mHelper.isAsyncInProgress())
            mHelper.queryInventoryAsync(mGotInventoryListener);
    }

    //查询库存的监听
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // 如果mHelper是null，则需要退出，表面已经销毁了
            if (mHelper == null) return;

            // 查询购买是否失败
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // 有未消费的商品时先消费第一件
            Iterator<Purchase> iterator = inventory.getAllPurchases().iterator();
            // Only the first owned purchase is consumed per query; it then goes through
            // mConsumeFinishedListener and server validation just like a new purchase.
            if (iterator.hasNext()) {
                Purchase gasPurchase = iterator.next();
                Log.d(TAG, "We have gold. Consuming it.");
                try {
                    mHelper.consumeAsync(gasPurchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("LESDO提示： Another async operation in progress.");
                }
                return;
            }

            // Reached only when nothing is owned, because the consume branch returns.
            setWaitScreen(false);
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };
    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                //普通购买失败
                switch (methodOfPurchase) {
                    case "vip":
                        complain("购买会员失败，请重试");
                        break;
                    case "dobi":
                        complain("购买乐豆失败，请重试");
                        break;
                }
                setWaitScreen(false);
                return;
            }
            // A payload mismatch ends the flow without consuming, so the purchase stays owned and
            // the next inventory query consumes it.
            if (!verifyDeveloperPayload(purchase)) {
                setWaitScreen(false);
                return;
            }

            Log.d(TAG, "Purchase successful.");
            // Only the SKU requested in onBuyGasButtonClicked is consumed here; any other SKU is
            // left owned.
            if (purchase.getSku().equals(itunsGoodId)) {
                Log.d(TAG, "Purchase is gold. Starting gold consumption.");
                try {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("Error consuming gold. Another async operation in progress.");
                    setWaitScreen(false);
                    return;
                }
            }
        }
    };

    // 购买更新的广播，通知支付监听
    @Override
    public void receivedBroadcast() {
        if (null != mOnPayClickListener) {
            mOnPayClickListener.onPurchaseUpdated();
        }
    }

    //消费监听
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            //如果mHelper为空，表面已经销毁了
            if (mHelper == null) return;

            // Server validation and saveData run only after a successful consume, while
            // setWaitScreen(false) runs in both branches.
            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
                // 消费成功后向服务器校验
                googlePlaySuccess(purchase);
                saveData();
            } else {
                complain("Error while consuming: " + result);
            }
            setWaitScreen(false);
            Log.d(TAG, "End consumption flow.");
        }
    };

    private void saveData() {
    }

    /**
     * 校验购买的开发者 payload 是否与下单时的一致.
     *
     * @return true: 有效，false: 无效
     */
    private boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        // TextUtils.equals counts two nulls as equal, so with no stored payload, a purchase that
        // also has none passes.
        if (TextUtils.equals(this.payload, payload))
            return true;

        return false;
    }

    /**
     * 把 activity 结果交给 IabHelper 处理.
     * @return true if the result was related to a purchase, false if not.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false when billing was never set up or was destroyed, leaving the result to the
        // activity.
        if (mHelper == null) return false;

        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public void helperDestroy() {
        //销毁服务连接
        if (mBroadcastReceiver != null) {
            context.unregisterReceiver(mBroadcastReceiver);
        }
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            // Disposes once any running async operation ends; nulling mHelper makes pending
            // callbacks return early.
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

    public void setOnPayClickListener(PayClickListener mOnPayClickListener) {
        this.mOnPayClickListener = mOnPayClickListener;
    }

    //点击购买按钮
    public void onBuyGasButtonClicked(String itunsGoodId, String methodOfPurchase) {
        // Buys with no coin amount and reuses the view and request code from the previous call;
        // the payload stays as it was.
        onBuyGasButtonClicked(itunsGoodId, 0, 0, tv_user_coin_num, requestCode, methodOfPurchase);
    }

    public void onBuyGasButtonClicked(String itunsGoodId, long coinNum, long userCoinNum,
                                      View tv_user_coin_num,
                                      int requestCode, String methodOfPurchase) {
        //     使用谷歌商店的商品ID， Pay 的过程
        this.itunsGoodId = itunsGoodId;
        this.coinNum = coinNum;
        this.userCoinNum = userCoinNum;
        this.tv_user_coin_num = tv_user_coin_num;
        this.requestCode = requestCode;
        this.methodOfPurchase = methodOfPurchase;
        Log.d(TAG, "Buy gold button clicked.");

        // 已经订阅了汽油无限的计划，没有必要购买更多的汽油
        if (mSubscribedToInfiniteGas) {
            complain("No need! You're subscribed to infinite gold. Isn't that awesome?");
            return;
        }

        setWaitScreen(true);
        Log.d(TAG, "Launching purchase flow for gold.");

        //       请求支付
        try {
            // mHelper is null before initGoogleService or after helperDestroy; the user sees a
            // connecting notice and nothing is bought.
            if (mHelper == null) {
                alert("LESDO提示: 正在连接...");
                return;
            }
            // RC_REQUEST tags the result; the hosting activity must pass onActivityResult to
            // handleActivityResult, or mPurchaseFinishedListener never fires.
            mHelper.launchPurchaseFlow(context, itunsGoodId, RC_REQUEST, mPurchaseFinishedListener, payload);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error launching purchase flow. Another async operation in progress.");
            setWaitScreen(false);
        }
    }

    public void payReProduct(String itunsGoodId, long coinNum, long userCoinNum,
                             View tv_user_coin_num,
                             int requestCode, String methodOfPurchase) {
        // The payload joins the time in milliseconds, the user id and the SKU with underscores,
        // e.g. <millis>_42_coins_100, so each order gets a distinct value that the purchase must
        // carry back.
        payload = System.currentTimeMillis() + "_" + UserSession.getInstance(null).userId + "_" + itunsGoodId;
        RetrofitService.Companion.getInstance().getApi()
                .googlePayOrder(new GooglePayOrderRequest(itunsGoodId, payload))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GooglePayOrderInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(GooglePayOrderInfo info) {
                        // Only a result of 0 counts as an accepted order; a network error just
                        // prints the stack trace, and no purchase flow starts.
                        if (info != null && info.result == 0) {
                            onBuyGasButtonClicked(itunsGoodId, coinNum, userCoinNum, tv_user_coin_num, requestCode, methodOfPurchase);
                        } else {
                            ToastUtil.showShort("支付失败");
                        }
                    }
                });
    }

    /**
     * 充值校验
     */
    private void googlePlaySuccess(Purchase purchase) {
        RetrofitService.Companion.getInstance().getApi()
                .googlePayValidate(new GooglePayValidateRequest(purchase))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GooglePayValidateInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.showShort("支付错误");
                    }

                    @Override
                    public void onNext(GooglePayValidateInfo info) {
                        // A result of 0 means the server accepted the purchase; anything else, or
                        // a null reply, shows a failure toast.
                        if (info != null && info.result == 0) {
                            switch (methodOfPurchase) {
                                case "vip":
                                    //购买会员
                                    ToastUtil.show(context.getApplicationContext(), "购买成功");
                                    // Closes the screen through onBackPressed three seconds later,
                                    // after the success toast has had time to show.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (context != null) {
                                                context.onBackPressed();
                                            }
                                        }
                                    }, 3000);
                                    break;
                                case "dobi":
                                    //购买乐豆：显示原有数量加上累计充值数量
                                    resultCoin += coinNum;
                                    long totalCoin = userCoinNum + resultCoin;
                                    ((TextView) tv_user_coin_num).setText(String.valueOf(totalCoin));
                                    LogUtil.d(TAG, "---------google--------------" + ((TextView) tv_user_coin_num).getText().toString());
                                    // Returning here also skips the analytics event below.
                                    if (requestCode == 0) {
                                        return;
                                    }
                                    //带请求码打开时把结果返回给调用方
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.putExtra("coinNum", coinNum);
                                            // Returns the amount of this purchase only, not the
                                            // running total.
                                            context.setResult(Activity.RESULT_OK, intent);
                                            context.finish();
                                        }
                                    }, 50);
                                    break;
                                default:
                                    break;
                            }
                            // Reached for "vip", for other methods, and for "dobi" with a nonzero
                            // request code.
                            MobclickAgent.onEvent(context.getApplicationContext(), "支付成功弹窗");
                            onZhugePayStatus("", "支付成功");
                        } else {
                            ToastUtil.showShort("支付失败");
                        }
                    }
                });

    }

    private static void onZhugePayStatus(String buyType, String payResult) {
        HashMap<String, String> event_properties = new HashMap<>();
        event_properties.put("访问用户ID", UserSession.getInstance(null).userId);
        event_properties.put("访问用户类型", "" + UserSession.getInstance(null).type);
        event_properties.put("购买类型", buyType);
        event_properties.put("支付结果", payResult);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (null != mOnPayClickListener) {
            mOnPayClickListener.onDialogClick();
        }
    }

    @Override
    public void onClick(View v) {
        if (null != mOnPayClickListener) {
            mOnPayClickListener.onPayClick();
        }
    }

    //显示提示框
    private void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(context);
        bld.setMessage(message);
        // The neutral OK button has no listener and only dismisses the dialog.
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    private void complain(String message) {
        // Errors are logged and also shown to the user in a dialog.
        Log.e(TAG, "**** Google play billing Error: " + message);
        alert("LESDO提示: " + message);
    }

    private void setWaitScreen(boolean set) {
    }

}
