/*
 * Shows a grid of channels to choose from before writing a post, then opens CreateCardActivity
 * with the chosen channel. onCreate sets the layout, then init finds the views, copies the channel
 * list held by Application into channeldataList and binds the grid adapter to it, and initListener
 * wires the clicks. Grid taps go to ChannelClickListener, which keeps channelSelected at zero or
 * one entry. setIsSubmit then enables the title button, whose click passes the channel on and
 * closes this screen.
 */
package com.android.braberio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.adapter.ChannelGridAdapter;
import com.android.braberio.domain.label.ChannelInfo;
import com.android.lesdo.util.LogUtil;
import com.xabber.android.data.Application;

import java.util.ArrayList;

/**
 * 创建帖子 选择频道
 */
public class PreCreateCardActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PreCreateCardActivity";
    private ChannelGridAdapter channelGridAdapter;
    private final ArrayList<ChannelInfo> channeldataList = new ArrayList<ChannelInfo>();
    private LinearLayout ll_channel;
    private TextView title_text;
    private Button title_right_btn;
    private GridView gv_create_channels;
    private final ArrayList<ChannelInfo> channelSelected = new ArrayList<ChannelInfo>();

    private void init() {
        title_right_btn = (Button) findViewById(R.id.share_friend_title_btn_more);
        title_text = (TextView) findViewById(R.id.title_text);
        ll_channel = (LinearLayout) findViewById(R.id.ll_channel);
        ll_channel.setOnClickListener(this);
        gv_create_channels = (GridView) findViewById(R.id.gv_create_channels);
        // initChannelInfos sets the item listener on gv_create_channels, so the grid must be found
        // first.
        initChannelInfos();
        // The adapter is built after the list is filled, so the grid starts with every copied
        // channel.
        channelGridAdapter = new ChannelGridAdapter(PreCreateCardActivity.this,
                channeldataList);
        gv_create_channels.setAdapter(channelGridAdapter);
    }

    private void initChannelInfos() {
        channeldataList.addAll(Application.getInstance().getChannelInfos());

        gv_create_channels.setOnItemClickListener(new ChannelClickListener(this));
    }

    private void initListener() {
        title_text.setOnClickListener(this);
        ll_channel.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
    }

    private void startCreateCard() {
        Intent intent = new Intent(this, CreateCardActivity.class);
        // With nothing chosen, the intent carries no channelInfo extra; otherwise the first entry
        // is sent, the only one the list can hold.
        if (!channelSelected.isEmpty()) {
            intent.putExtra("channelInfo", channelSelected.get(0));
        }
        startActivity(intent);
        // Finishing means going back from CreateCardActivity skips this screen.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Any other view id matches no case, so its click does nothing.
        switch (v.getId()) {
            case R.id.share_friend_title_btn_more:
                startCreateCard();
                break;
            case R.id.share_friend_btn_back_others:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.pre_create_card);
        init();
        initListener();
    }

    public void setIsSubmit() {
        LogUtil.info(TAG, "setIsSubmit");
        // This only enables the button; an empty selection leaves its state unchanged.
        if (channelSelected.size() > 0) {
            LogUtil.info(TAG, "setIsSubmit able true");
            title_right_btn.setEnabled(true);
            title_right_btn.setClickable(true);
            title_right_btn.setTextColor(getResources().getColor(R.color.create_card_submit_pressed));
        }
    }

    /** A tap on a channel picks it (one at a time) or drops it; a picked channel lets the post go on. */
    private final class ChannelClickListener implements AdapterView.OnItemClickListener {
        ChannelClickListener(PreCreateCardActivity activity) {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ChannelInfo channel = channeldataList.get(position);
            // picked must be read before clear, since contains would always be false afterwards.
            // Example: with A chosen, tapping B gives [B]; tapping B again gives [].
            boolean picked = channelSelected.contains(channel);
            channelSelected.clear();
            if (!picked) channelSelected.add(channel);
            channelGridAdapter.setSelected(channelSelected);
            setIsSubmit();
        }
    }
}
