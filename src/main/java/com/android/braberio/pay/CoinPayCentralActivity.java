/*
 * Shows the Google Play coin products in a three-column grid and buys the chosen one. The request
 * code given to launch travels in the intent. buySelected passes it to GooglePlayHelper together
 * with the product's store id, its coin count and the user's shown coin count. The helper is built
 * before the base class's onCreate, gets the first chance at activity results, and is torn down in
 * onDestroy.
 */
package com.android.braberio.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.braberio.R;
import com.android.braberio.googleplay.Adapter.GoogleProductListAdapter;
import com.android.braberio.googleplay.model.GoogleRechargeListInfo;
import com.android.lesdo.googleplay.GooglePlayHelper;
import com.android.lesdo.listener.PayClickListener;
import com.android.lesdo.pay.AbsPayCentralActivity;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.BaseRequest;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Coin recharge of the Play Store build (MineAdvancedActivity's coins row): the coin products in
 * a grid; the chosen one is bought through GooglePlayHelper ("dobi").
 */
public class CoinPayCentralActivity extends AbsPayCentralActivity implements PayClickListener {
    private static final String EXTRA_REQUEST_CODE = "requestCode";

    private GooglePlayHelper googlePlayHelper;
    private GoogleProductListAdapter adapter;
    private final ArrayList<GoogleRechargeListInfo.RechargeListBean> products = new ArrayList<>();
    private GoogleRechargeListInfo.RechargeListBean selected;
    private TextView userCoinView;

    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CoinPayCentralActivity.class).putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper and its listener are set before super.onCreate, so any override of this class
        // that the base class calls from there already finds them.
        googlePlayHelper = new GooglePlayHelper(this);
        googlePlayHelper.setOnPayClickListener(this);
        super.onCreate(savedInstanceState);
        googlePlayHelper.initGoogleService();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coin_paycentral;
    }

    @Override
    protected void initViews() {
        super.initViews();
        userCoinView = findViewById(R.id.tv_user_coin_num);
        productListView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GoogleProductListAdapter(this, products);
        // The selection is looked up by position in products, the list given to the adapter when
        // it was built. It stays until another tile is tapped.
        adapter.setOnItemClickListener((view, position) -> selected = products.get(position));
        productListView.setAdapter(adapter);
        findViewById(R.id.tv_pay).setOnClickListener(v -> buySelected());
    }

    @Override
    protected void loadData() {
        RetrofitService.Companion.getInstance().getApi()
                .googleRechargeList(new BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // Only a result of 0 with a list fills the grid. Anything else leaves the grid
                    // as it was, and errors are only printed.
                    if (info != null && info.result == 0 && info.rechargeList != null) {
                        adapter.setGoogleData(new ArrayList<>(info.rechargeList));
                    }
                }, Throwable::printStackTrace);
    }

    private void buySelected() {
        // Paying with nothing chosen does nothing.
        if (selected == null) return;
        long coins = Long.parseLong(selected.coinNum);
        // Both coinNum and the coin view's text must be plain whole numbers, or parseLong throws.
        long userCoins = Long.parseLong(userCoinView.getText().toString());
        // Without the extra, the request code passed along is 0.
        googlePlayHelper.payReProduct(selected.itunsGoodId, coins, userCoins, userCoinView,
                getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0), "dobi");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the helper handles stop here; all others reach the base class.
        if (!googlePlayHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        googlePlayHelper.helperDestroy();
    }

    @Override
    public void onPayStart() {
    }

    @Override
    public void onPaySuccess() {
    }

    @Override
    public void onPayFailure() {
    }
}
