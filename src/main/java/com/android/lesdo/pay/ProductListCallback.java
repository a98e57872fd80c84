/*
 * Receives the product list reply and hands its products to the pay screen's adapter; errors leave
 * the grid as it was.
 */
package com.android.lesdo.pay;

import com.android.braberio.pay.model.ProductList;
import com.android.lesdo.protocal.CallBack1;

import java.util.ArrayList;

/**
 * Puts the products the server lists into the pay screen's grid.
 */
class ProductListCallback implements CallBack1<ProductList> {
    private final PayCentralActivity activity;

    ProductListCallback(PayCentralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ProductList response) {
        // Only a reply with result 0 and a non-null list gets through. The list is copied into a
        // fresh ArrayList, so the adapter never holds the reply's own list.
        if (response != null && response.getResult() == 0 && response.getProductList() != null) {
            activity.productAdapter.addProducts(new ArrayList<>(response.getProductList()));
        }
    }

    @Override
    public boolean onError(int errorCode, String errorMessage) {
        return false;
    }
}
