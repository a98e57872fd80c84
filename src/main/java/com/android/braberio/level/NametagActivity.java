/*
 * Shows a scrolling list of level entries fetched from the grade API. onCreate inflates the
 * layout, starts the request, builds the multi-type adapter over the shared items list and
 * attaches it to the RecyclerView. The request runs on an IO thread and delivers its result on the
 * main thread. There loadData replaces the contents of items and refreshes the adapter, which
 * reads that same list instance.
 */
package com.android.braberio.level;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.data.UserLevelInfoRequest;
import com.android.braberio.level.model.UserLevelInfo;
import com.android.braberio.level.provider.CustomTagsProvider;
import com.android.braberio.level.provider.NametagProvider;
import com.android.lesdo.live.view.LiveListItemDecoration;
import com.android.lesdo.protocal.RetrofitService;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @ClassName NametagActivity
 * @Description 勋章
 */
public class NametagActivity extends AppCompatActivity {

    private RecyclerView rl_wealth;
    private MultiTypeAdapter adapter;
    /**
     * The adapter holds this list instance, so it must be changed in place rather than reassigned,
     * or the adapter would keep showing the old contents.
     */
    private List<UserLevelInfo.DataBean> items = new ArrayList<>();

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, NametagActivity.class);
    }

    private void initAdapter() {
        // Rows are routed to a provider by their class. The list holds DataBean entries, so
        // CustomTagsProvider renders them; the UserLevelInfo binding applies only if a whole
        // response object is put in the list.
        adapter = new MultiTypeAdapter(items);
        //绑定UserLevelInfo相应的显示视图
        adapter.register(UserLevelInfo.class, new NametagProvider());
        adapter.register(UserLevelInfo.DataBean.class, new CustomTagsProvider());
    }

    private void initData() {
        // subscribeOn moves the network call to an IO thread and observeOn delivers onNext on the
        // main thread, so loadData runs where adapter updates are allowed.
        RetrofitService.Companion.getInstance().getGradeAPI().userLevelInfo(new UserLevelInfoRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UserLevelInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserLevelInfo info) {
                        loadData(info);
                    }
                });
    }

    /**
     * 列表展示
     */
    private void initViews() {

        rl_wealth = (RecyclerView) findViewById(R.id.rl_wealth);

        LiveListItemDecoration itemDecoration = new LiveListItemDecoration(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rl_wealth.setLayoutManager(linearLayoutManager);
        rl_wealth.setHasFixedSize(true);
        rl_wealth.addItemDecoration(itemDecoration);

        itemDecoration.setShowNearDividePosition(0);
        itemDecoration.setSocialDividerItemDecorationPosition(2);

        rl_wealth.setAdapter(adapter);
    }

    private void loadData(UserLevelInfo info) {
        // Only a successful response (result 0) with at least one entry replaces the list. A null,
        // failed or empty response keeps the previous items, yet the adapter is still refreshed
        // below.
        if (info != null && info.result == 0 && info.data.size() > 0) {
            items.clear();
            items.addAll(info.data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wealth);

        // The request is asynchronous and its result is posted to the main thread, so the adapter
        // and views created on the next lines exist before loadData runs.
        initData();
        initAdapter();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
