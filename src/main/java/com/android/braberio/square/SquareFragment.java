/*
 * Builds the square screen: a banner slider placed into a frame, an upper grid of four fixed
 * sections and a lower grid of seven fixed topic names. Each grid is backed by a SimpleAdapter
 * over a list of maps built from parallel arrays. onCreateView fills both lists and sets the
 * adapters, then onViewCreated inflates the slider and queues a SquareService request with a
 * SquareServiceCallback holding this fragment. initSliderLayout turns banner entries into slides,
 * and a slide click opens a screen chosen by the banner's type.
 */
package com.android.braberio.square;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import com.android.braberio.R;
import com.android.lesdo.activity.CardInfoSupportEmojiActivity;
import com.android.braberio.activity.ComVideoActivity;
import com.android.braberio.activity.SingleShareHtmlWebActivity;
import com.android.lesdo.activity.SingleWebActivity;
import com.android.braberio.activity.TopicActivity;
import com.android.lesdo.activity.TopicListActivity;
import com.android.braberio.activity.VideoActivity;
import com.android.braberio.activity.VideoTrailerActivity;
import com.android.braberio.square.model.SquareInfo;
import com.android.braberio.square.protocol.SquareService;
import com.android.lesdo.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SquareFragment extends Fragment implements BannerSliderItem.OnSliderClickListener {
    private static final String TAG = SquareFragment.class.getSimpleName();
    /**
     * Holds the slider layout; it is set in onCreateView and read by initAdapter and by each
     * BannerSliderItem built in initSliderLayout.
     */
    FrameLayout contentFL;
    protected SliderLayout mSlider;
    private ArrayList<SquareInfo.BannerListEntity> bannerInfos = new ArrayList<>();
    /**
     * Banners keyed by posted-set id for type 1 and by URL for type 2; other types are not
     * recorded.
     */
    private HashMap<String, SquareInfo.BannerListEntity> sliderItems = new HashMap<>();

    /**
     * Rows for the lower grid, rebuilt in place by getData; the adapter keeps this same list
     * object, so it is refilled rather than replaced.
     */
    List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
    /**
     * Only the "text" key of a row is bound, to tv_topic_item; "id" stays in the map without a
     * view.
     */
    String[] from = {"text"};
    int[] to = {R.id.tv_topic_item};
    private GridView iv_up;
    private GridView iv_down;
    /**
     * Parallel to topicNames: getData reads both arrays at the same index up to topicNames.length,
     * so both need seven entries.
     */
    private String[] topicIds = {"23", "10", "27", "38", "14", "16", ""};
    private String[] topicNames = {"八卦 · 姬影视", "情侣 · 秀恩爱", "萌宠 · 铲屎官", "活动 · 召集令", "科普", "出柜", "更多拉拉话题"};
    List<Map<String, Object>> data_list_up = new ArrayList<Map<String, Object>>();
    /**
     * Binds the upper-grid row keys, in order, to the icon, title, description and recommend-icon
     * views of square_up_part_item.
     */
    String[] upFrom = {"icon", "title", "des", "iconRecomment"};
    int[] upTo = {R.id.iv_part_icon, R.id.tv_part_title, R.id.tv_des, R.id.iv_recomment};
    /**
     * These four arrays run in parallel; getUpPartData loops over upPartIconIds.length (4) and
     * indexes the other three with the same i.
     */
    private String[] upPartIds = {"", "", "2", "13"};
    private int[] upPartIconIds = {R.drawable.ic_near, R.drawable.ic_recomment, R.drawable.ic_girl, R.drawable.ic_talk};
    private String[] upPartTitles = {"附近的帖", "精选推荐", "发帖就有女票", "什么都能版聊"};
    private String[] upPartDes = {"身边的她在想什么", "最精彩的都在这里", "不来不是单身汪", "欢迎脑洞大开的你"};

    public SquareFragment() {
    }

    /**
     * Gives the recommend-icon drawable for an upper-grid row. Position 1 reads the
     * isShowRecomment flag (default true) from the "braberio" preferences, yet every path returns
     * ic_square_recomment, so each row gets that drawable.
     */
    private int initRecommentIconStatus(int position) {
        if (position == 1) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("braberio", 0);
            boolean isShowIcon = sharedPreferences.getBoolean("isShowRecomment", true);
            if (isShowIcon) {
                return R.drawable.ic_square_recomment;
            }
        }

        return R.drawable.ic_square_recomment;
    }

    /**
     * Adds one BannerSliderItem per banner entry to mSlider, each drawing into contentFL and
     * reporting clicks to this fragment. The early return makes a second call add nothing once any
     * slide exists, so slides are not duplicated; mSlider must already be set by initAdapter.
     */
    final void initSliderLayout(List<SquareInfo.BannerListEntity> infos) {
        LogUtil.d(TAG, "initSliderLayout");

        if (mSlider.getSlidesCount() > 0) return;

        int size = infos.size();
        SquareInfo.BannerListEntity info;
        BannerSliderItem textSliderView;

        for (int i = 0; i < size; ++i) {
            info = infos.get(i);
            textSliderView = new BannerSliderItem(getActivity(), info, contentFL);
            String picId = info.getCoverPicId();
            String picMd5 = info.getCoverPicIdMD5();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("coverPicId", picId);
                jsonObject.put("coverPicIdMD5", picMd5);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
            textSliderView.setOnSliderClickListener(this);


            if (info.getType() == 1) {
                sliderItems.put(info.getPostedSetId(), info);
            } else if (info.getType() == 2) {
                sliderItems.put(info.getUrl(), info);
            }

            mSlider.addSlider(textSliderView);
        }
    }

    /**
     * Opens the topic card list for topicId, tagged with the hot-topic source string for
     * statistics.
     */
    final void startTopicCardListActivity(long topicId) {
        Intent intent = new Intent(getActivity(), TopicListActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("from", getString(R.string.statistics_cardinfo_from_hottopic));
        startActivity(intent);
    }

    /**
     * Clears data_list and adds one map per topic with keys "id" and "text", then returns that
     * same list object.
     */
    public List<Map<String, Object>> getData() {
        data_list.clear();

        for (int i = 0; i < topicNames.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", topicIds[i]);

            map.put("text", topicNames[i]);
            data_list.add(map);
        }
        return data_list;
    }

    public List<Map<String, Object>> getUpPartData() {
        data_list_up.clear();

        for (int i = 0; i < upPartIconIds.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", upPartIds[i]);

            map.put("icon", upPartIconIds[i]);
            map.put("title", upPartTitles[i]);
            map.put("des", upPartDes[i]);
            map.put("iconRecomment", initRecommentIconStatus(i));
            data_list_up.add(map);
        }
        return data_list_up;
    }

    /**
     * Stores the SliderLayout in mSlider before queuing the banner request, so it is set for
     * initSliderLayout. The method adds to contentFL, so onCreateView must have run first.
     */
    protected void initAdapter() {
        View sliderLayout = LayoutInflater.from(getActivity()).inflate(R.layout.match_slider_item, null);
        mSlider = (SliderLayout) sliderLayout.findViewById(R.id.slider);
        new SquareService().enqueue(new SquareServiceCallback(this));
        contentFL.addView(sliderLayout);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View squareLayout = LayoutInflater.from(getActivity()).inflate(R.layout.square_layout, null);
        iv_up = (GridView) squareLayout.findViewById(R.id.gv_up);
        iv_down = (GridView) squareLayout.findViewById(R.id.gv_down);
        contentFL = (FrameLayout) squareLayout.findViewById(R.id.contentFL);



        // The lists are filled before the adapters are built over them, so each grid has its rows
        // on its first layout.
        getUpPartData();
        ListAdapter adapter = new SimpleAdapter(getActivity(),
                data_list_up, R.layout.square_up_part_item, upFrom, upTo);
        iv_up.setAdapter(adapter);
        iv_up.setOnItemClickListener(new UpPartClickListener(this));


        getData();
        iv_down.setAdapter(new SimpleAdapter(getActivity(),
                data_list, R.layout.square_topic_item, from, to));
        iv_down.setOnItemClickListener(new TopicClickListener(this));

        return squareLayout;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with onPageStart in onResume under the same TAG, so analytics measures the time
        // the page is shown.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onSliderClick(BannerSliderItem slider) {
        if (slider instanceof  BannerSliderItem) {
            BannerSliderItem item = (BannerSliderItem) slider;
            SquareInfo.BannerListEntity bannerInfo = item.getEntity();


            // Type 1 opens the card for the posted set, 2 a web page, 3 the topic card list, 4 and
            // 5 video screens, 6 an HTML page with a share flag, 7 a film's video screen and 8 the
            // topic screen. Any other type opens nothing, but the analytics event below is still
            // sent.
            int type = bannerInfo.getType();
            LogUtil.d("type"+type);
            switch (type) {
                case 1:
                    String from = getActivity().getString(R.string.statistics_cardinfo_from_banner);
                    getActivity().startActivity(CardInfoSupportEmojiActivity.buildCardIntent(getActivity(), bannerInfo.getPostedSetId(), null, null, null, null, from, 0, null, null, true, false));
                    break;
                case 2:
                    toLinkUrl(bannerInfo.getUrl());
                    break;
                case 3:
                    startTopicCardListActivity(bannerInfo.getTopicId());
                    break;
                case 4:
                    Intent intent = new Intent(getActivity(), VideoTrailerActivity.class);
                    intent.putExtra("from", getActivity().getString(R.string.statistics_cardinfo_from_essent_slider_banner));
                    getActivity().startActivity(intent);
                    break;
                case 5:
                    Intent videoIntent = new Intent(getActivity(), VideoActivity.class);
                    videoIntent.putExtra("from", getActivity().getString(R.string.statistics_cardinfo_from_essent_slider_banner));
                    getActivity().startActivity(videoIntent);
                    break;
                case 6:
                    Intent htmlIntent = new Intent(getActivity(), SingleShareHtmlWebActivity.class);
                    htmlIntent.putExtra("url", bannerInfo.getUrl());
                    htmlIntent.putExtra("isShare", bannerInfo.getIsShare());
                    // Here "from" is the int 3, where the other cases pass a string.
                    htmlIntent.putExtra("from", 3);
                    getActivity().startActivity(htmlIntent);
                    break;
                case 7:
                    Intent vIntent = ComVideoActivity.startComVideoActivity(getActivity(), bannerInfo.getFilmId());
                    getActivity().startActivity(vIntent);
                    break;
                case 8:
                    getActivity().startActivity(TopicActivity.startTopicActivity(getActivity(), 0));
                    break;
            }

            MobclickAgent.onEvent(getContext(), getString(R.string.statistics_square_banner));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so contentFL is set before initAdapter adds the slider to it.
        initAdapter();

    }

    /**
     * Opens url in SingleWebActivity.
     */
    public void toLinkUrl(String url) {
        Intent cardIntent = new Intent(getActivity(), SingleWebActivity.class);
        cardIntent.putExtra("url", url);
        startActivity(cardIntent);
    }
}
