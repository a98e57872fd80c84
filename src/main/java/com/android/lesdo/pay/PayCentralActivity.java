/*
 * Shows the membership purchase screen as a two-column grid of products, filling the base
 * activity's hooks initViews, loadData and getLayoutId. onCreate creates a GooglePlayHelper,
 * registers this activity as its pay listener and starts its service, and onDestroy releases it.
 * The grid adapter holds the activity's own productList, so products added through addProducts go
 * into that shared list before the grid redraws. Each card gets a ProductClickListener with the
 * adapter, its position and its product. A nested receiver shows or hides a network status view
 * from the connectivity state.
 */
package com.android.lesdo.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.listener.PayClickListener;
import com.android.lesdo.googleplay.GooglePlayHelper;
import com.android.braberio.pay.model.ProductList;
import com.android.lesdo.pay.protocol.ProductListService;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.CommonUtils;
import com.android.braberio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PayCentralActivity extends AbsPayCentralActivity implements PayClickListener {

    ProductAdapter productAdapter;

    private static final String TAG2 = PayCentralActivity.class.getName();

    static String vipTag = "vip";
    Activity activity3 = this;

    /**
     * Gathers the session's user ID and user type with the purchase type and payment result into a
     * map keyed by Chinese labels; the type is turned into text by string concatenation.
     */
    public static void trackPurchase(String purchaseType, String paymentResult) {
        HashMap<String, Object> purchaseProperties = new HashMap<>();

        purchaseProperties.put("访问用户ID", UserSession.getInstance((Context) null).userId);
        purchaseProperties.put("访问用户类型", UserSession.getInstance((Context) null).type + "");
        purchaseProperties.put("购买类型", purchaseType);
        purchaseProperties.put("支付结果", paymentResult);
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("LESDO会员");
        // Two cards per row.
        productListView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter receives this very productList object, so the activity and the adapter
        // always see the same items.
        productAdapter = new ProductAdapter(activity3, productList, googlePlayHelper);
        productListView.setAdapter(productAdapter);
        productListView.addItemDecoration(new ProductItemDecoration(activity3));
    }

    @Override
    protected void loadData() {
        ProductListService s = new ProductListService();
        // Queues the product-list request with a callback bound to this activity.
        s.enqueue(new ProductListCallback(this));
    }

    @Override
    protected int getLayoutId() {
        return com.android.lesdo.R.layout.paycentral;
    }

    private GooglePlayHelper googlePlayHelper;
    ArrayList<ProductList.ProductListEntity> productList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper lives as long as the activity and is released in onDestroy through
        // helperDestroy.
        googlePlayHelper = new GooglePlayHelper(this);
        googlePlayHelper.setOnPayClickListener(this);
        googlePlayHelper.initGoogleService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        googlePlayHelper.helperDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds each product to a card showing its name, optional sale image and price, and wires the
     * card's click to that product.
     */
    static class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
        /**
         * Appends with no de-duplication, so a product passed twice shows twice; a null list makes
         * ArrayList.addAll throw. The whole grid is then redrawn, not just the new rows.
         */
        public void addProducts(ArrayList<ProductList.ProductListEntity> newProducts) {
            products.addAll(newProducts);
            notifyDataSetChanged();
        }

        Activity activity;
        ArrayList<ProductList.ProductListEntity> products;
        GooglePlayHelper googlePlayHelper;

        ProductAdapter(Activity activity, ArrayList<ProductList.ProductListEntity> dataList, GooglePlayHelper googlePlayHelper) {
            this.activity = activity;
            this.products = dataList;
            this.googlePlayHelper = googlePlayHelper;
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public ProductAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the layout_* attributes on the item's root are not
            // resolved against the RecyclerView.
            return new ProductViewHolder(LayoutInflater.from(activity).inflate(com.android.lesdo.R.layout.item_rv_productlist, null));
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            ProductList.ProductListEntity productModel = products.get(position);
            // A null entry in the list stops binding with an exception instead of showing a blank
            // card.
            if (productModel == null) {
                throw new RuntimeException("返回的product info为null");
            }
            String month = productModel.getProductName();
            // An empty or null name leaves whatever text the holder already shows.
            if (!TextUtils.isEmpty(month)) {
                holder.unitText.setText(month);
            }
            // The sale image is loaded only when isSale is exactly 1; its URL is built from the
            // product's picture MD5.
            if (productModel.getIsSale() == 1) {//是否商品促销
                ImageLoaderManager.getInstance(null).imageLoader.displayImage(CommonUtils.getPicUrl(productModel.getSalePicIdMD5()), holder.saleIcon, ImageLoaderManager.getDisplayOptions());
            }
            holder.priceText.setText(productModel.getPriceDesc());
            // A new listener is made on every bind and holds the position as it was at bind time.
            holder.rootView.setOnClickListener(new ProductClickListener(this, position, productModel));
        }

        @Override
        public long getItemId(int position) {
            // The ID is the position itself, so every item after an inserted one gets a new ID.
            return position;
        }

        static class ProductViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView saleIcon;
            TextView unitText;
            TextView priceText;

            public ProductViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                saleIcon = (ImageView) itemView.findViewById(com.android.lesdo.R.id.iv_sale);
                unitText = (TextView) itemView.findViewById(com.android.lesdo.R.id.tv_member_unit);
                priceText = (TextView) itemView.findViewById(com.android.lesdo.R.id.tv_priceDesc);

            }
        }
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

    /**
     * Looks through every network the ConnectivityManager reports and hides the status view as
     * soon as one is connected.
     */
    static class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                // Each entry that is not connected shows the view, and the first connected one
                // hides it and returns. For example, states [DISCONNECTED, CONNECTED] show the
                // view and then hide it. An empty array leaves the view as it was.
                for (int i = 0; i < info.length; i++) {
                    NetworkInfo.State status = info[i].getState();
                    if (NetworkInfo.State.CONNECTED == status) {
                        networkStatusView.setVisibility(View.GONE);
                        return;
                    }
                    networkStatusView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
