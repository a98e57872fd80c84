/*
 * Lets the user view, replace, clear or randomly fill their "ask" message. Once the view exists,
 * the fragment finds its widgets, attaches itself as the click listener and asks ImageUploadHelper
 * for the current ask content. Confirm compares the edited text with oldAskContent. If they match,
 * the host activity finishes with RESULT_OK; if not, a create request is posted through
 * NetworkManager. Network results go to callback objects that hold a reference to this fragment,
 * and each confirm logs an analytics event whose label depends on the path taken.
 */
package com.android.braberio.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.ApiRequestHelper;
import com.braberio.utils.ToastUtil;
import com.android.lesdo.util.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AskMessageSettingFragment extends Fragment implements View.OnClickListener {
    private TextView tv_confirm;
    private ImageView iv_cancel;
    EditText et_ask_message;
    private TextView tv_random_ask;
    /**
     * Baseline text for the confirm check. While it is null, TextUtils.equals(null, "") is false,
     * so even an empty field counts as a change.
     */
    String oldAskContent;

    public static AskMessageSettingFragment newInstance() {

        return new AskMessageSettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the layout root's own LayoutParams are not applied from a parent.
        View contentView = inflater.inflate(R.layout.ask_message_setting_content, null);

        return contentView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run before initListener, because the listeners are set on the views it
        // looks up.
        initView(view);
        initListener();
        // The lookup is asynchronous, and its result goes to AskContentCallback.
        initAskContent();
        initGuidePager();

    }

    private void initGuidePager() {
    }


    private void initView(View view) {
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        et_ask_message = (EditText) view.findViewById(R.id.et_ask_message);
        tv_random_ask = (TextView) view.findViewById(R.id.tv_random_ask);

    }

    private void initListener() {
        tv_confirm.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        tv_random_ask.setOnClickListener(this);
    }

    private void initAskContent() {
        ImageUploadHelper.getInstance()
                .getAskContent(this.getActivity(), UserSession.getInstance(this.getActivity()).userId, new AskContentCallback(this));

    }

    /**
     * An empty field first posts an empty create request. Then the normal comparison runs: with
     * oldAskContent "" it finishes the activity, and with "hi" it posts a second request with "".
     */
    private void optionAsk() {
        String askContent = et_ask_message.getText().toString();
        String opt = "更改问问";
        if (TextUtils.isEmpty(askContent)) {
            cacleAsk();
        }
        if (TextUtils.equals(oldAskContent, askContent)) {
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, new Intent());
                getActivity().finish();
            }
            opt = "没有改动";
        } else {
            // The activity stays open here, because this path does not call finish.
            createAskMessage(askContent);

        }
        // The event label records which branch ran, and it is overwritten only on the unchanged
        // path.
        MobclickAgent.onEvent(this.getActivity(), this.getString(R.string.statistics_userinfo_action), opt);
    }

    private void createAskMessage(String content) {
        String data = ApiRequestHelper.getInstance(getActivity()).buildQuestionRequest(content);
        // The callback also receives the submitted content, so it can act on the exact text that
        // was sent.
        NetworkManager.getInstance(this.getActivity()).post(data, NetworkManager.CREATE_ASK, new CreateAskCallback(this, getActivity(), content));
    }

    private void cacleAsk() {
        // Clearing is sent as a create request with empty content.
        createAskMessage("");
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                optionAsk();
                break;
            case R.id.iv_cancel:
                ToastUtil.showToast(getActivity().getApplicationContext(), "去找别人发消息！看看她们的问问！");
                // Finishes with RESULT_OK but, unlike the unchanged-confirm path, attaches no data
                // Intent.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();

                break;
            case R.id.tv_random_ask:
                getRandomAskMessage();
                break;
        }
    }


    private void getRandomAskMessage() {
        String data = ApiRequestHelper.getInstance(getActivity()).buildRandomAsk();
        // The random text is handled by RandomAskCallback, which gets both the fragment and the
        // activity.
        NetworkManager.getInstance(this.getActivity()).post(data, NetworkManager.RANDOM_ASK, new RandomAskCallback(this, getActivity()));
        MobclickAgent.onEvent(getActivity(), getString(R.string.statistics_chat_ask_random));
    }

    /**
     * Shows one page per drawable resource id in imageResIds, so the page count is simply the list
     * size.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private final ArrayList<Integer> imageResIds = new ArrayList<Integer>();

        public ImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            return imageResIds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is the inflated view itself, so a plain identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates single_image, sets its image from the id at that position and
            // adds the view to the container before returning it.
            View v = View.inflate(AskMessageSettingFragment.this.getActivity(), R.layout.single_image, null);
            ImageView imageView = (ImageView) v.findViewById(com.android.braberio.R.id.iv_image_show);
            imageView.setImageResource(imageResIds.get(position));
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
