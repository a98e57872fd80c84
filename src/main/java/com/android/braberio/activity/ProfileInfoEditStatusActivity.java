/*
 * Lets the user pick one or several options for a profile attribute, saves the choice to the
 * server, and only then returns it to the caller. The "type" extra switches multi-choice mode, the
 * items' chosen flags drive StatusListAdapter's check icons, and picking "不填写" clears every other
 * choice. The save button calls onRightBtnClick, which chooses a UserRequests update by attrType
 * and hands it the shared callback. On success that callback sets the result with "records" or
 * "record" and finishes. On error it shows a toast, and the screen stays open so the user can try
 * again.
 */
package com.android.braberio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.braberio.R;
import com.android.lesdo.domain.MyData;
import com.android.lesdo.net2x.protocal.NetCallbackAdapter;
import com.android.lesdo.user.UserRequests;
import com.android.lesdo.util.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 这个Activity可以：单选，多选，选“不填写”的话自动取消其他选项
 */
public class ProfileInfoEditStatusActivity extends BaseActivity {
    /**
     * Filled from the intent; the adapter shares this list, so flag changes here show up on the
     * next redraw.
     */
    private ArrayList<MyData> myDatas;

    //store the user's selections
    private ArrayList<Integer> selectedPositions;
    private int selectedPosition;

    //if single choice or multi choice
    private boolean multiChoice;

    private ListView listView;
    private StatusListAdapter adapter;
    private String title;



    /**
     * Chooses which update request is sent; read from the "attrType" extra and left at -1 when
     * absent, which matches none of the constants below.
     */
    private int attrType = -1;

    /**
     * Multi-choice attrType values: ATTR_TYPE_LIST sends updateFriendsType2 and ATTR_TYPE_MULTI
     * sends updateFindAttribute2.
     */
    public static final int ATTR_TYPE_LIST = 200000;
    public static final int ATTR_TYPE_MULTI = 200001;

    /**
     * Single-choice attrType values, each mapped to one UserRequests update in submitSingleChoice.
     */
    public static final int ATTR_MODE_ONE = 100001;
    public static final int ATTR_MODE_TWO = 100002;
    public static final int ATTR_MODE_THREE = 100003;
    public static final int ATTR_MODE_FOUR = 100004;


    private void clearChoices() {
        for (MyData item : myDatas) {
            item.setChosed(false);
        }
    }

    /**
     * When the only selection is the "不填写" item, drops it so a real option can replace it.
     * Example: selectedPositions is [5] and item 5 is "不填写"; tapping item 2 leaves [2] after the
     * add.
     */
    private void removeInvalidChoice() {
        if (selectedPositions.size() == 1) {
            int position = selectedPositions.get(0);
            if (myDatas.get(position).getContent().equals("不填写")) {
                selectedPositions.remove(Integer.valueOf(position));
                myDatas.get(position).setChosed(false);
            }
        }
    }

    /**
     * Rebuilds selection from the items' chosen flags: all chosen indexes in ascending order in
     * multi mode, or the last chosen index in single mode.
     */
    private void restoreSelection(ArrayList<MyData> arrayList) {
        if (multiChoice) {
            selectedPositions = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).isChosed()) {
                    selectedPositions.add(i);
                }
            }
        } else {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).isChosed()) {
                    selectedPosition = i;

                }

            }
        }
    }

    /**
     * Swaps the image right button for a text save button; the text button gets its own listener
     * that forwards to onRightBtnClick.
     */
    private void initViews() {
        ((LinearLayout) findViewById(R.id.title_layout))
                .setBackgroundColor(getResources().getColor(R.color.white));

        ((TextView) findViewById(com.android.braberio.R.id.title_text)).setText(title);
        ImageButton hiddenBtn = (ImageButton) findViewById(R.id.btn_right);
        TextView rightBtn = (TextView) findViewById(R.id.title_bar_right_save);
        hiddenBtn.setVisibility(View.GONE);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightBtnClick(v);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_edit_parent);

        Intent fromIntent = getIntent();
        attrType = fromIntent.getIntExtra("attrType", -1);
        multiChoice = fromIntent.getBooleanExtra("type", false);
        myDatas = (ArrayList<MyData>) fromIntent.getSerializableExtra("myDatas");
        title = fromIntent.getStringExtra("title");
        initViews();
        // Runs after myDatas and multiChoice are read and before any click, since the multi-choice
        // click path relies on selectedPositions.
        restoreSelection(myDatas);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new StatusListAdapter(this, myDatas);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                MyData myData = (MyData) parent.getAdapter().getItem(position);

                //for multiple choice
                if (multiChoice) {
                    if (myData.isChosed()) {
                        myData.setChosed(false);
                        selectedPositions.remove(Integer.valueOf(position));
                    } else {
                        // Choosing "不填写" empties both the flags and the index list, leaving only
                        // that item selected.
                        if (myDatas.get(position).getContent().equals("不填写")) {
                            clearChoices();
                            selectedPositions.removeAll(selectedPositions);
                        }
                        removeInvalidChoice();

                        myData.setChosed(true);
                        selectedPositions.add(Integer.valueOf(position));


                    }
                } else {
                    if (myData.isChosed()) {
                        myData.setChosed(false);
                    } else {
                        // Clearing first keeps at most one item chosen in single mode.
                        clearChoices();
                        myData.setChosed(true);
                        selectedPosition = position;
                    }
                }
                // Redraws rows so check icons match the new flags.
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);

        if (multiChoice) {
            // Sorts ascending before submitting, so the request and the later result both carry
            // indexes in list order; positions are non-negative, so the subtraction cannot
            // overflow.
            Collections.sort(selectedPositions, new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    return lhs - rhs;
                }
            });

            submitMultiChoice();
        }else{
            submitSingleChoice();
        }

    }

    /**
     * Sends selectedPosition + 1, so the first item goes to the server as 1. An attrType that
     * matches no case sends nothing, so the callback never runs and no result is set.
     */
    private void submitSingleChoice(){
        switch (attrType) {
            case ATTR_MODE_ONE:
                UserRequests.updateState2(selectedPosition + 1, callback);
                break;
            case ATTR_MODE_TWO:
                UserRequests.updateOutState2(selectedPosition + 1, callback);
                break;
            case ATTR_MODE_THREE:
                UserRequests.updateBloodStyle2(selectedPosition + 1, callback);
                break;
            case ATTR_MODE_FOUR:
                UserRequests.updateProfession2(selectedPosition + 1, callback);
                break;
        }
    }

    /**
     * Sends the sorted index list as is, without the +1 applied in single mode; any other attrType
     * sends nothing.
     */
    private void submitMultiChoice(){
        if (attrType == ATTR_TYPE_LIST) {
            UserRequests.updateFriendsType2(selectedPositions, callback);
        } else if (attrType == ATTR_TYPE_MULTI) {
            UserRequests.updateFindAttribute2(selectedPositions, callback);
        }
    }


    /**
     * 网络请求回调：失败时提示，成功时返回选择结果
     */
    private NetCallbackAdapter<Object> callback = new NetCallbackAdapter<Object>() {

        // On failure the activity stays open; a toast appears only when extraMsg is non-null.
        @Override
        public void doOnError(@Nullable Object data, int rcode, @Nullable String rmsg, @Nullable String extraMsg) {
            super.doOnError(data, rcode, rmsg, extraMsg);
            if (extraMsg != null){
                DialogUtils.showShortToast(ProfileInfoEditStatusActivity.this,extraMsg);
            }
        }

        @Override
        public void doOnSuccess(@Nullable Object callObject, @Nullable String result) {
            // Built only after the server confirms, from the selection fields as they stand at
            // that moment.
            Intent intent = new Intent();
            if (multiChoice) {
                intent.putExtra("records", selectedPositions);
            } else {
                intent.putExtra("record", selectedPosition);
            }

            setResult(Activity.RESULT_OK, intent);
            finish();

        }
    };


    class StatusListAdapter extends BaseAdapter {

        LayoutInflater inflater;
        ArrayList<MyData> items;

        public StatusListAdapter(Context ctx, ArrayList<MyData> values) {
            inflater = LayoutInflater.from(ctx);
            items = values;
        }

        @Override
        public int getCount() {
            return items.size();
        }


        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyData myData = items.get(position);
            // A fresh row is inflated on every call rather than reusing convertView.
            View v = inflater.inflate(R.layout.info_edit_child, null);

            TextView text_statusString = (TextView) v.findViewById(R.id.statusText);


            ImageView img_chkBox = (ImageView) v.findViewById(R.id.icon);

            text_statusString.setText(myData.getContent());

            // Only the last row shows the bottom divider.
            if (position == items.size() - 1) {
                v.findViewById(R.id.divider_botoom).setVisibility(View.VISIBLE);
            }

            if (myData.isChosed()) {
                img_chkBox.setVisibility(View.VISIBLE);
            } else {
                img_chkBox.setVisibility(View.INVISIBLE);
            }

            return v;
        }

    }


}
