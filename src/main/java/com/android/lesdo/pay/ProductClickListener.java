/*
 * On a click, starts a Google Play purchase of the product bound to this row, through the
 * adapter's googlePlayHelper.
 */
package com.android.lesdo.pay;

import android.view.View;

import com.android.braberio.pay.model.ProductList;

/**
 * Buys the clicked product through Google Play: the order goes to the server first, then the store.
 */
class ProductClickListener implements View.OnClickListener {
    private final PayCentralActivity.ProductAdapter adapter;
    private final int position;
    private final ProductList.ProductListEntity product;

    ProductClickListener(PayCentralActivity.ProductAdapter adapter, int position, ProductList.ProductListEntity product) {
        this.adapter = adapter;
        this.position = position;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // The purchase is keyed by the product's iOS product id, together with
        // PayCentralActivity's static vipTag.
        adapter.googlePlayHelper.payReProduct(product.getIosProductId(), 0, 0, null, 0, PayCentralActivity.vipTag);
    }
}
