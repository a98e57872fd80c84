/*
 * A template for the product screens. onCreate sets the layout the subclass names, binds the list,
 * the network status view and the back button, then calls loadData. The layout must contain
 * rv_productlist, network_status and iv_back.
 */
package com.android.lesdo.pay;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.activity.BaseActivity;

/**
 * Base of the product screens: sets the subclass's layout, finds the product list and the
 * offline banner, then lets the subclass load its products.
 */
public abstract class AbsPayCentralActivity extends BaseActivity {
    protected RecyclerView productListView;
    static View networkStatusView;

    protected abstract int getLayoutId();

    protected abstract void loadData();

    protected void initViews() {
        productListView = (RecyclerView) findViewById(R.id.rv_productlist);
        networkStatusView = findViewById(R.id.network_status);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews needs the layout set first, because findViewById searches it; loadData runs
        // last so that productListView is already bound.
        setContentView(getLayoutId());
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        networkStatusView = null;
    }
}
