/*
 * Runs the screen for writing a post: the user enters a title and body, picks up to six pictures,
 * an optional video and a topic, then either posts or keeps a draft. The form state lives in
 * selectedPics, selectedTopics, video and the two edit fields. checkPics turns the pictures and
 * video into the grid's displayImages list, and isSubmit checks whether there is anything to post.
 * Drafts go through saveCreateCard into one SharedPreferences key as a Base64 string of a
 * serialized CreateCard, and loadDraft reads them back in onCreate. On submit the draft is saved
 * and refreshData uploads the pictures; its callback runs submitCard and postCard, and
 * showCreateResult reports the outcome through the application context because the screen finishes
 * as soon as the upload starts.
 */
package com.android.braberio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.braberio.R;
import com.android.braberio.activity.photo.CreateCardPhotoShowActivity;
import com.android.lesdo.adapter.SelectImageAdapter2;
import com.android.braberio.adapter.topic.TopicSelectAdapter;
import com.android.lesdo.domain.VideoInfo;
import com.android.lesdo.domain.card.CreateCard;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.braberio.domain.label.ChannelInfo;
import com.android.braberio.domain.label.Topic;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.AppLog;
import com.android.braberio.util.Base64Util;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.activity.AlbumActivity;
import com.braberio.statistics.event.EventTracker;
import com.braberio.statistics.event.MineEventTracker;
import com.umeng.analytics.MobclickAgent;
import com.xabber.android.data.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every clickable view that initListener wires, including the post
 * button, the back arrow, the guide layers and the topic row.
 */
public class CreateCardActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Intent extra read into formType. The values 0 and 1 choose which publish event is reported;
     * a missing extra gives -1, which reports none.
     */
    public static final String FORM_KEY = "key_form";
    /**
     * Placeholder entry appended to displayImages to draw the add tile. actionClick opens the
     * album when this entry is tapped.
     */
    public static final String IMAGE_NONE = "image_none";
    private static final String TAG = CreateCardActivity.class.getSimpleName();
    /**
     * Picture limit: the add tile is hidden once the selection reaches this count, and the album
     * picker receives it as its limit.
     */
    public static final int MAX_PIC_COUNT = 6;
    public static final int MAX_TOPIC_COUNT = 10;
    /**
     * Request codes checked in onActivityResult; each one decides how the returned extras are
     * read.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_PICK_TOPIC = 2;
    public static final int REQUEST_PICK_VIDEO = 3;
    public static final int STATE_DRAFT = 7;
    public static final int STATE_SUBMITTING = 8;
    private ImageView addImageView;
    private boolean shareAuth;
    /**
     * Backing list of photoAdapter. checkPics rebuilds it in place so the adapter keeps the same
     * instance.
     */
    private final ArrayList<String> displayImages = new ArrayList<>();
    private TextView channelView;
    private ChannelInfo channelInfo;
    /**
     * Filled once from the application's list of channels that accept new posts.
     */
    private final ArrayList<ChannelInfo> channelInfos = new ArrayList<>();
    private ImageView communityIcon;
    private ScrollView contentScroll;
    private Handler handler;
    private GridView gridView;
    private ImageView cancelTopicView;
    /**
     * Starts as a dp value and is scaled to pixels once in init; for example, 8 at density 2.0
     * becomes 16.
     */
    private float imageSize = 8.0F;
    private TextView imageSizeView;
    private long createTime;
    private EditText titleEdit;
    private EditText contentEdit;
    private Button submitButton;
    private CheckBox shareCheckBox;
    /**
     * Set on the first accepted tap of the post button, so a second tap on the same screen returns
     * early.
     */
    private boolean submitting;
    @SuppressWarnings("unused")
    private TextView hintView;
    private RelativeLayout guideTopLayout; // 顶部引导浮层
    private RelativeLayout guideBottomLayout; // 底部引导浮层
    private boolean guideShown; // 引导浮层是否已经展示
    private SharedPreferences preferences; // 默认pref
    /**
     * Local picture paths in the form, restored from saved state, from the draft or from the album
     * result.
     */
    private final ArrayList<String> selectedPics = new ArrayList<String>();
    /**
     * Only the first entry is shown, written to the draft and sent with the statistics.
     */
    private final ArrayList<Topic> selectedTopics = new ArrayList<>();
    private SelectImageAdapter2 photoAdapter;
    private TopicSelectAdapter topicAdapter;
    private String sendType;
    private String title;
    private String content;
    private TextView topicView;
    /**
     * Set by the video picker or rebuilt from the draft. When it is non-null, its thumbnail leads
     * the grid and the post request carries it.
     */
    private VideoInfo video;
    private boolean fromChannel;
    private final int modeNone = 0;
    private final int modeDefault = 1;
    private int formType;
    private TextView pendingView;

    /**
     * Reads the draft that saveDraft wrote: the Base64 text is decoded and deserialized into a
     * CreateCard. Returns null when nothing is stored, and also when decoding or deserializing
     * throws, because those exceptions are only printed.
     */
    private CreateCard loadDraft() {
        DebugLog.logLong(TAG, "getCreateCard");

        String productBase64 = preferences.getString("createCard_Base64", "");
        DebugLog.logLong(TAG, "getCreateCard productBase64 is " + productBase64);
        if (TextUtils.isEmpty(productBase64)) {
            return null;
        }

        CreateCard productSelected = null;
        //读取字节

        byte[] base64 = Base64Util.decode(productBase64);
        //封装到字节流
        ByteArrayInputStream bis = new ByteArrayInputStream(base64);
        try {
            //再次封装
            ObjectInputStream bis2 = new ObjectInputStream(bis);
            try {
                //读取对象
                productSelected = (CreateCard) bis2.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return productSelected;

    }

    /**
     * Collects whether a title was entered, the picture count taken from the MD5 list, the first
     * topic's name or a fallback label, and the share flag into a property map.
     */
    private void buildStatisticsParams(ArrayList<String> picIdList,ArrayList<Topic> topics) {
        HashMap<String, Object> properties = new HashMap<>();
        boolean hasTitle = !TextUtils.isEmpty(title);
        properties.put("是否填写了标题", hasTitle);
        properties.put("图片张数", picIdList.size());
        String topicName;
        if (topics.size() > 0) {
            topicName = topics.get(0).getTopicName();
        } else {
            topicName = "无";
        }
        properties.put("话题", topicName);
        boolean shareEnable = this.shareAuth;
        properties.put("是否开启了分享", shareEnable);
    }

    /**
     * Serializes the card with Java serialization and stores the bytes as Base64 under the key
     * that loadDraft reads, so each call overwrites the previous draft. apply writes to disk
     * asynchronously. An IOException leaves the previous draft in place.
     */
    private void saveDraft(CreateCard card) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();//默认大小 32
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(card);
            // Encoded as text because SharedPreferences cannot hold a byte array.
            String productBase64 = new String(Base64Util.encode(bos.toByteArray()));

            SharedPreferences.Editor editor = preferences.edit();

            editor.putString("createCard_Base64", productBase64);
            DebugLog.logLong(TAG, "createCard_Base64 productBase64 is " + productBase64);
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers pass 0 for success and 1 for failure. The dialog activity is started from the
     * application context with FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity
     * context, because this screen has usually finished by the time an upload or post callback
     * arrives. It also passes the createTime set by the last saveCreateCard call.
     */
    private void showCreateResult(int result) {
        Intent handleIntent = new Intent(this.getApplicationContext(), HandleCreateCardForShowDialog.class);
        handleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        handleIntent.putExtra("isSucess", result);
        handleIntent.putExtra("channelInfo", this.channelInfo);
        handleIntent.putExtra("createTime", this.createTime);
        Application.getInstance().startActivity(handleIntent);
        // After a successful post the stored draft is replaced by an empty one, so the next editor
        // opens blank. Video and topic are cleared before it is written.
        if (result == 0) {//发布成功后清空草稿
            {
                video = null;
                selectedTopics.clear();
                saveCreateCard(100, "", "", new ArrayList<String>(), "", "");

            }
        }
    }

    /**
     * Puts the topic both as a one-item list under "topics", which initTopic reads, and as a
     * single parcelable. A null topic gives an empty list, so initTopic clears any topic restored
     * from the draft. The mode goes under "request".
     */
    public static Intent createIntent(Context context, Topic topic, int mode) {
        Intent intent = new Intent(context, CreateCardActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<Topic> topics = new ArrayList<>();
        if (topic != null) {
            topics.add(topic);
        }
        bundle.putParcelableArrayList("topics", topics);
        bundle.putParcelable("topic", topic);
        intent.putExtras(bundle);
        intent.putExtra("request", mode);
        return intent;
    }

    /**
     * Passes a copy of selectedTopics. On success, showCreateResult clears selectedTopics before
     * the callback reads topics.get(0) for the event report, and the copy keeps that topic name
     * available.
     */
    private void submitCard(String channelId, String picLength, ArrayList<String> picDatas, ArrayList<String> picIdListMD5) {
        postCard(channelId,  picLength,  picDatas, new ArrayList<>(selectedTopics),  picIdListMD5);
    }

    /**
     * 图片上传完成后提交帖子
     */
    private void postCard(final String channelId, String picLength,  final ArrayList<String> picIdList, final ArrayList<Topic> topics, ArrayList<String> picIdListMD5) {
        // The share choice is read from the checkbox when the post is sent, which replaces any
        // value restored from the draft.
        shareAuth = shareCheckBox.isChecked();//分享选项
        sendType = "1";
        buildStatisticsParams(picIdListMD5,topics);//描述创建统计内容
        // title and content are the fields that the four-argument saveCreateCard filled when the
        // post button was pressed.
        String response = ApiRequestHelper.getInstance(this).buildPostRequestFull(channelId, sendType, title, content,  picLength, picIdList, picIdListMD5, shareAuth, topics,video);

        ApiClient.getInstance(this).postCommandAsync(response, ApiClient.postedCreateUrl, new HttpCallback(this) {
            @Override
            public void onFailure(Throwable cause, String strResponse) {
                // Any transport failure shows the failure result. The draft saved before the
                // upload stays, because only a success clears it.
                super.onFailure(cause, strResponse);
                showCreateResult(1);
            }

            @Override
            public void onSuccess(String strResponse) {
                try {
                     Object response = ApiRequestHelper.getInstance(CreateCardActivity.this).handleResponse(strResponse);
                    if (response instanceof String) {
                        String result = (String) response;
                        // A plain "true" or "false" reply shows no result dialog and leaves the
                        // draft as saved.
                        if (TextUtils.equals(result, "true") || TextUtils.equals(result, "false")) {//帖子返回判断
                        } else {
                            String postId = (String) response;

                            // These two codes also return without a dialog or a draft reset. Any
                            // other string is treated as the new post's id.
                            if (TextUtils.equals(postId, "110")) {
                                return;
                            } else if (TextUtils.equals(postId, "50001")) {
                                return;
                            } else {
                                // Success clears the draft. The tracker calls below are wrapped so
                                // that an exception while reporting does not escape the HTTP
                                // callback.
                                showCreateResult(0);
                                try {
                                    String topicName = null;
                                    if (!topics.isEmpty()) {
                                        topicName = topics.get(0).getTopicName();
                                    }
                                    // Chooses the publish event by how the screen was opened; any
                                    // other formType, including the default -1, reports nothing.
                                    if (formType == 0) {
                                        EventTracker.reportPostPublished(postId, topicName);
                                    } else if (formType == 1) {
                                        MineEventTracker.INSTANCE.reportPublishPostPushClick(postId, topicName);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    // A reply that handleResponse cannot parse counts as a failure.
                    showCreateResult(1);
                    e.printStackTrace();
                }
            }
        });
        // Runs right after the request is queued and before any reply, which arrives later through
        // the callback.
        onPostSent();
    }

    /**
     * 图片点击响应
     *
     * @param uri
     */
    private void actionClick(String uri) {
        // The placeholder tile opens the album and a local path opens the preview with the whole
        // selection. An entry starting with "http" matches neither branch, so tapping it does
        // nothing.
        if (TextUtils.equals(IMAGE_NONE, uri)) {
            pickImage();
        } else if (!uri.startsWith("http")) {
            showPhotoEditActivity(selectedPics, uri);
        }
    }

    /**
     * Keeps only entries that do not contain "default", so just the remaining paths are handed to
     * the album as the current selection.
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> arrayList) {
        ArrayList<String> dirList = new ArrayList<>();
        for (String dir : arrayList) {
            if (!dir.contains("default")) {
                dirList.add(dir);
            }
        }
        return dirList;
    }

    /**
     * Wraps a name in '#' marks; for example, "cats" becomes "#cats#".
     */
    private String getTopicName(String str) {
        return "#" + str + "#";
    }


    /**
     * Must run once, after setContentView, because it looks up the views and multiplies imageSize,
     * which would grow again on a second call.
     */
    private void init() {
        formType = getIntent().getIntExtra(FORM_KEY,-1);
        submitting = false;
        handler = new Handler();
        // Default share choice; initChannelId replaces it when a draft exists.
        shareAuth = true;
        DebugLog.logLong(TAG, "shareAuth" + shareAuth);

        initChannelInfos();

        titleEdit = findViewById(R.id.et_create_card_title);
        contentEdit = findViewById(R.id.et_create_card_content);
        submitButton = findViewById(R.id.btn_right);
        communityIcon = findViewById(R.id.iv_community);
        shareCheckBox = findViewById(R.id.cb_share);
        gridView = findViewById(R.id.gv_create_card_pic);
        float gridDensity = getResources().getDisplayMetrics().density;
        imageSize = imageSize * gridDensity;
        // The adapter gets the pixel size computed just above and shares displayImages with
        // checkPics.
        photoAdapter = new SelectImageAdapter2(this, displayImages, MAX_PIC_COUNT, imageSize);
        gridView.setAdapter(photoAdapter);   //设置Adapter
        addImageView = findViewById(R.id.btn_create_card_pic);
        imageSizeView = findViewById(R.id.tv_image_size);
        channelView = findViewById(R.id.tv_channel);
        topicView = findViewById(R.id.tv_topic);
        // The same preferences file that onCreate opened; both the draft and the guide flag live
        // here.
        preferences = getSharedPreferences("braberio", Context.MODE_PRIVATE);
       // 判断发八卦的建议引导是否需要显示
        guideShown = preferences.getBoolean("guidecreatecard", false);
        guideTopLayout = findViewById(R.id.rel_guide_top);
        guideBottomLayout = findViewById(R.id.rel_guide_bottom);
        contentScroll = findViewById(R.id.sv_content);
        cancelTopicView = findViewById(R.id.iv_cacel_topic);
        // The stored flag is overwritten here and both guide layers are hidden, so this method
        // never shows the guide whatever the saved preference holds.
        guideShown = true;
        guideTopLayout.setVisibility(View.GONE);
        findViewById(R.id.guide_buttom_line).setVisibility(View.VISIBLE);
        guideBottomLayout.setVisibility(View.GONE);
    }

    /**
     * Restores the saved draft into the form. Draft pictures are used only when no paths were
     * restored from the saved instance state.
     */
    private void initChannelId() {
        // loadDraft returns null when no draft exists; in that case only the grid and the submit
        // state are refreshed.
        DebugLog.logLong(TAG, "initChannelId");
        CreateCard createCard = loadDraft();
        if (createCard != null) {
            titleEdit.setText(createCard.getTitle());
            contentEdit.setText(createCard.getContent());
            // Keeps paths already restored in onCreate from saved state, so recreating the screen
            // does not swap them for the draft's pictures.
            if (selectedPics.isEmpty()) {
                selectedPics.addAll(createCard.getPicIds());
            }
            // The channel is looked up by the id stored in the draft through the application's
            // channel data.
            channelInfo = Application.getInstance().getChannelInfoByChannelId(createCard.getChannelId());
            shareAuth = createCard.isShareAuth();
            if (!TextUtils.isEmpty(createCard.getVideoId())) {
                // Only the id and thumbnail are rebuilt, since those are the only video values the
                // draft stores.
                video = new VideoInfo();
                video.setId(createCard.getVideoId());
                video.setThumbnail(createCard.getVideoPicUrl());
            }
            // A draft stores at most one topic, so the list is rebuilt with that single entry.
            if (!TextUtils.isEmpty(createCard.getTopicName())) {
                Topic topic = new Topic();
                topic.set_id(createCard.getTopicId());
                topic.setTopicName(createCard.getTopicName());
                selectedTopics.clear();
                selectedTopics.add(topic);
                resetTopics();
            }
        }
        notifyDataSetChanged();
        isSubmit();
    }

    private void initChannelInfos() {
        channelInfos.addAll(Application.getInstance().getChannelCreateInfos());
    }

    /**
     * Depends on init, because it uses the views and photoAdapter created there.
     */
    private void initListener() {
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(R.id.ll_channel_create).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        cancelTopicView.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // Grid items are strings: a local path, a video thumbnail or the IMAGE_NONE
                // placeholder.
                String uri = (String) photoAdapter.getItem(position);
                actionClick(uri);
            }
        });

        addImageView.setOnClickListener(this);

        //编辑框文本输入监听
        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isSubmit();
            }

        });

        photoAdapter.setListener(new SelectImageAdapter2.OnMediaDeleteListener() {
            @Override
            public void onImageDelete(String path) {
                // Removes by value, so if the same path appears twice only the first copy goes.
                selectedPics.remove(path);
                notifyDataSetChanged();
            }

            @Override
            public void onVideoDelete() {
                // Clearing the video also drops its thumbnail tile when the grid is rebuilt.
                video = null;
                notifyDataSetChanged();
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String userInput = s.toString();
                if (userInput.trim().isEmpty()) {
                    submitButton.setTextColor(getResources().getColorStateList(R.color.pstsindicatorcolor));
                } else {
                    submitButton.setTextColor(getResources().getColorStateList(R.color.pstsindicatorcolor));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the submit state after every body edit.
                isSubmit();

            }

        });
        guideTopLayout.setOnClickListener(this);
        guideBottomLayout.setOnClickListener(this);
        channelView.setOnClickListener(this);
        findViewById(R.id.rel_create_topic).setOnClickListener(this);
    }

    /**
     * Runs after initChannelId, so a "topics" list passed in the intent replaces the topic
     * restored from the draft. The draft's topic is kept only when the extras hold no such list.
     * resetTopics then updates the label.
     */
    private void initTopic() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList<Topic> list = bundle.getParcelableArrayList("topics");
            if (list != null) {
                selectedTopics.clear();
                selectedTopics.addAll(list);
                DebugLog.logLong(TAG, "topics size " + selectedTopics.size());
            } else {
                DebugLog.logLong(TAG, "topics is null");
            }
        }
        resetTopics();
    }

    /**
     * 创建判断提示信息
     *
     * @return
     */
    private boolean isShowCreateHintError() {
        // Returns false and shows a hint when there is no trimmed body text, no picture and no
        // video; a title alone is not enough to post.
        boolean isState = true;

        //从文本框中得到用户输入文本
        String content = contentEdit.getText().toString().trim();
        int photoSize = selectedPics.size();

        if (TextUtils.isEmpty(content) && photoSize == 0 && video == null) {
            isState = false;
            DialogUtils.showDelayedMessage(this, R.string.braberio_record_title_null);
        }

        return isState;
    }

    /**
     * Uploads selectedPics, then reads the id list, its length value and the MD5 list from the
     * JSON reply and submits with an empty channel id. A JSONException in that reply is only
     * printed, so no post is sent and no result is shown.
     */
    private void refreshData() {
        ImageUploadHelper.getInstance().uploadPicsAsync(this, selectedPics, new ImageUploadHelper.ApiCallback() {
            @Override
            public void onSuccess() {
                // do nothing.
            }

            @Override
            public void onRequestFailed() {
                // An upload failure shows the failure result and leaves the saved draft in place.
                showCreateResult(1);
            }

            @Override
            public void onJsonResult(JSONObject response) {
                try {
                    // picIdList arrives as a string that holds a JSON array, so it is parsed again
                    // into plain strings.
                    JSONArray picIdJSONArray = new JSONArray(response.getString("picIdList"));
                    String picIdLength = response.getString("picIdLength");
                    ArrayList<String> picIdListString = new ArrayList<>();
                    ArrayList<String> picIdListMD5 = (ArrayList<String>) response.get("picIdListMD5");
                    int arrayLength = picIdJSONArray.length();
                    for (int index = 0; index < arrayLength; index++) {
                        picIdListString.add(picIdJSONArray.getString(index));
                    }
                    submitCard("", picIdLength, picIdListString, picIdListMD5);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With no topic the label shows the choose prompt; otherwise it shows the first topic,
     * highlighted.
     */
    private void resetTopics() {
        DebugLog.logLong(TAG, "resetTopics size " + selectedTopics.size());
        if (selectedTopics.size() == 0) {
            topicView.setText(getString(R.string.braberio_record_choose_a_topic));
        } else {
            topicSpannableString(selectedTopics);
        }
    }

    /**
     * Builds a list card from the same values, with fixed display text for time and distance. With
     * a video, the card carries only the video id and thumbnail; otherwise it carries the picture
     * ids.
     */
    private void saveCreatingCommonCardItem(int statue, String title, String content, ArrayList<String> picIdList) {
        DynamicCard card = new DynamicCard();
        card.setPostedTime("刚刚");//默认值
        card.setDistance("很近");//默认值
        card.setTitle(title);
        card.setContent(content);
        card.setType(statue);
        card.setVisible(true);//刚添加必然可见
        // 是否有视频
        if (video != null) {
            card.setVideoId(video.getId());
            card.setVideoPicUrl(video.getThumbnail());
        } else {
            card.setPicIdList(picIdList);
        }
    }

    private void showPhotoEditActivity(ArrayList<String> picList, String uri) {
        Intent intent = CreateCardPhotoShowActivity.createIntent(this, picList, uri);
        startActivity(intent);
    }

    /**
     * Shows only the first topic, wrapped in '#', with a color span over the whole text. Callers
     * must pass a non-empty list.
     */
    private void topicSpannableString(ArrayList<Topic> topics) {
        String topicString = "#" + topics.get(0).getTopicName() + "#";
        SpannableString string = new SpannableString(topicString);
        topicView.setText(string);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_39D9AE));
        string.setSpan(span, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public boolean hasVideo() {
        return video != null;
    }

    /**
     * Sends the current selection to the picker; the chosen list comes back through
     * REQUEST_PICK_TOPIC.
     */
    public void openTopicPicker() {
        Intent intent = new Intent(this, TopicSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("topics", selectedTopics);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_PICK_TOPIC);
        MobclickAgent.onEvent(this, this.getString(R.string.statistics_createcard_topic_pick));
    }

    /**
     * Writes the same flag that init reads at startup.
     */
    public void dismissGuide() {
        guideTopLayout.setVisibility(View.GONE);
        guideBottomLayout.setVisibility(View.GONE);
        preferences.edit().putBoolean("guidecreatecard", true).apply();
    }

    /**
     * Keeping the draft saves the current text, pictures, topic and video, because the
     * four-argument overload reads title and content from the edit fields.
     */
    public void confirmExit() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.braberio_please_wait_save_the_content))
                .setPositiveButton(getString(R.string.braberio_please_wait_save_and_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveCreateCard(100, "", "", selectedPics);
                        MobclickAgent.onEvent(CreateCardActivity.this, getString(R.string.braberio_please_wait_save_the_exit));//友盟统计
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.braberio_please_wait_save_no_and_exit), new DialogInterface.OnClickListener() {//点击过后的执行事件
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Discarding clears the topic and the video, then writes an empty draft.
                        selectedTopics.clear();//清空已选的话题
                        video = null;
                        saveCreateCard(100, "", "", new ArrayList<String>(), "", "");//不保存内容，清空图片
                        MobclickAgent.onEvent(CreateCardActivity.this, getString(R.string.braberio_please_wait_save_exit));//友盟统计
                        finish();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Reports one event. The map key names where the screen was opened from, and the value says
     * whether the post was submitted or cancelled.
     */
    protected void reportCreateEvent(boolean submited) {
        String submitStatus;
        Map<String, String> map = new HashMap<String, String>();
        Resources res = getResources();
        //保存，还是发布出去
        if (submited) {
            submitStatus = res.getString(R.string.statistics_create_submit);
        } else {
            submitStatus = res.getString(R.string.statistics_create_cancel);
        }
        String status;
        if (fromChannel) {
            status = res.getString(R.string.statistics_create_fromchannel);
        } else {
            status = res.getString(R.string.statistics_create_fromcommunity);
        }
        map.put(status, submitStatus);
        String event = res.getString(R.string.statistics_create_card);
        MobclickAgent.onEvent(this, event, map);
    }
    /**
     * 选择图片逻辑
     */
    public void checkPics(boolean isVideo) {
        // Builds the grid list as an optional video thumbnail, then the pictures, then the
        // placeholder while fewer than six pictures are chosen. For example, a video plus 6
        // pictures gives 7 tiles and no add tile, and 2 pictures without a video give 3. isVideo
        // must be true only when video is set, which notifyDataSetChanged ensures through
        // hasVideo.
        displayImages.clear();// 清空
        if (isVideo) {
            displayImages.add(video.getThumbnail());
            displayImages.addAll(selectedPics);
            if (selectedPics.size() < MAX_PIC_COUNT) {
                displayImages.add(IMAGE_NONE);
            }
        } else {
            displayImages.addAll(selectedPics);
            if (selectedPics.size() < MAX_PIC_COUNT) {
                displayImages.add(IMAGE_NONE);
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    /***
     * 判断是否有可提交的内容（正文、图片或视频）。
     */
    public boolean isSubmit() {
        // Returns true when trimmed body text, a picture or a video exists; the title does not
        // count. The hook runs before that check on every call.
        DebugLog.logLong(TAG, "setIsSubmit");
        String content = contentEdit.getText().toString().trim();
        onSubmitStateChanged();
        if (TextUtils.isEmpty(content) && selectedPics.size() == 0 && video == null) {
            return false;
        } else {
            DebugLog.logLong(TAG, "setIsSubmit able true");
            return true;
        }
    }

    /**
     * Empty hook that runs on every isSubmit check; a subclass can override it to update the post
     * button.
     */
    public void onSubmitStateChanged(){};

    /**
     * Rebuilds the grid, putting the video thumbnail first when a video is set.
     */
    public void notifyDataSetChanged() {
        DebugLog.logLong(TAG, "notifyDataSetChanged");
        checkPics(this.hasVideo());
    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled picker leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                if (data == null) {
                    return;
                }
                ArrayList<String> pathsList = null;
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The album returns its full selection, which replaces the current one instead
                    // of being appended.
                    pathsList = (ArrayList<String>) bundle.getSerializable("dataList");
                }
                if (pathsList != null) {
                    AppLog.logInfo(pathsList.toString());
                    selectedPics.clear();
                    selectedPics.addAll(pathsList);
                    notifyDataSetChanged();
                    isSubmit();
                }
            } else if (requestCode == REQUEST_PICK_TOPIC) {
                Bundle bundle = data.getExtras();
                ArrayList<Topic> topics = bundle.getParcelableArrayList("topics");
                // Exactly one topic is accepted; an empty or longer list leaves the current topic
                // and label unchanged.
                if (topics != null && topics.size() == 1) {
                    topicSpannableString(topics);
                    selectedTopics.clear();
                    selectedTopics.addAll(topics);
                }
            } else if (requestCode == REQUEST_PICK_VIDEO) {
                Bundle bundle = data.getExtras();
                // A returned video puts its thumbnail first on the grid and makes the form
                // submittable even without text.
                video = bundle.getParcelable("videoInfo");
                video.setThumbnail(video.getThumbnail());
                notifyDataSetChanged();
                isSubmit();
            }
        }
    }

    /**
     * Always reports a cancel event. It then asks whether to save when the title, body or pictures
     * are non-empty; a video alone does not trigger the dialog, and the screen closes directly.
     */
    @Override
    public void onBackPressed() {
        DebugLog.logLong(TAG, "onBackPressed");
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        int photoSize = selectedPics.size();
        reportCreateEvent(false);
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content) || photoSize != 0) {
            confirmExit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rel_guide_top:
                dismissGuide();
                break;
            case R.id.rel_guide_bottom:
                dismissGuide();
                break;
            case R.id.btn_create_card_pic:
                pickImage();
                break;
            case R.id.btn_right:
                viewNoFastClick(v);
                /* 点击发帖逻辑，介绍过程 */
                DebugLog.logMessage("发布帖子" + " ----------------- ");
                if (isShowCreateHintError()) {//可以点击发布
                    if (submitting) {//准备提交判断
                        return;//返回不能随意提交
                    } else {
                        submitting = true;//提交标志
                    }
                    Application.getInstance().setHasCreateCard(true);//记录已经发帖
                    // Saving first copies the edit fields into title and content, which postCard
                    // later sends. It also writes a draft that stays until a successful post
                    // replaces it with an empty one.
                    saveCreateCard(14, "", "", selectedPics);//保存
                    // Upload and posting continue in callbacks after the finish below, and their
                    // outcome appears through showCreateResult.
                    refreshData();//上传逻辑
                    reportCreateEvent(true);
                    setResult(RESULT_OK);//返回正确值
                    finish();
                }
                break;
            // Tapping the topic cancel icon opens the picker as well.
            case R.id.iv_cacel_topic:
                openTopicPicker();
                break;
            case R.id.rel_create_topic:
                openTopicPicker();
                break;
        }
    }

    /**
     * Order matters. Saved paths are restored before initChannelId so they win over the draft's
     * pictures. init must come before initListener and initChannelId because both use its views.
     * initTopic runs after the draft so intent topics replace the draft's topic.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_card);

        preferences = getSharedPreferences("braberio", Context.MODE_PRIVATE);//获取首选项

        //页面状态恢复
        if (savedInstanceState != null) {
            // The key written in onSaveInstanceState.
            ArrayList<String> pathsList = (ArrayList<String>) savedInstanceState.getStringArrayList("datalist");
            selectedPics.clear();
            selectedPics.addAll(pathsList);
        }
        init();
        initListener();
        isSubmit();
        initChannelId();//读取已保存的草稿
        initTopic();
        photoAdapter.notifyDataSetChanged();
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }


    /**
     * Only the picture paths go into the bundle; onCreate reads them back under the same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLog.logInfo(selectedPics.toString());
        outState.putStringArrayList("datalist", selectedPics);
        super.onSaveInstanceState(outState);
    }

    /**
     * Delegates to requestPermissions, which opens the album directly.
     */
    public void pickImage() {
        requestPermissions();
    }

    /**
     * Opens the album with the six-picture limit and the current selection, minus entries
     * containing "default". The choice comes back under REQUEST_PICK_IMAGE.
     */
    public void requestPermissions() {
        Intent albumIntent = AlbumActivity.newIntent(this, MAX_PIC_COUNT, getIntentArrayList(selectedPics));
        startActivityForResult(albumIntent, REQUEST_PICK_IMAGE);
    }

    /**
     * Draft writer with an explicit title and content; callers pass empty strings and an empty
     * list to store a blank draft. It updates createTime, which showCreateResult passes on, and
     * stores only the first topic.
     */
    public void saveCreateCard(int statue, String channelId,  String picLength, ArrayList<String> picIdList, String title, String content) {
        DebugLog.logLong(TAG, "saveCreateCard");
        createTime = System.currentTimeMillis();
        CreateCard card = new CreateCard();
        card.setPostedSetId(channelId);
        card.setTitle(title);
        card.setContent(content);
        card.setPicLength(picLength);
        card.setPicIds(picIdList);
        card.setCreateTime(createTime);
        if (video != null) {
            card.setVideoPicUrl(video.getThumbnail());
            card.setVideoId(video.getId());
        }
        if (selectedTopics.size() > 0) {
            card.setTopicId(selectedTopics.get(0).get_id());
            card.setTopicName(selectedTopics.get(0).getTopicName());
        }
        saveDraft(card);
        saveCreatingCommonCardItem(statue, title, content, picIdList);
    }

    /**
     * Works like the six-argument form, but reads the trimmed title and content from the edit
     * fields. It keeps them in the title and content fields that postCard sends.
     */
    public void saveCreateCard(int statue, String channelId, String picLength, ArrayList<String> picIdList) {
        DebugLog.logLong(TAG, "saveCreateCard");
        content = contentEdit.getText().toString().trim();
        title = titleEdit.getText().toString().trim();
        createTime = System.currentTimeMillis();
        CreateCard card = new CreateCard();
        card.setPostedSetId(channelId);
        card.setTitle(title);
        card.setContent(content);
        card.setPicLength(picLength);
        card.setPicIds(picIdList);
        card.setCreateTime(createTime);
        if (video != null) {
            card.setVideoPicUrl(video.getThumbnail());
            card.setVideoId(video.getId());
        }
        if (selectedTopics.size() > 0) {
            card.setTopicId(selectedTopics.get(0).get_id());
            card.setTopicName(selectedTopics.get(0).getTopicName());
        }
        saveDraft(card);
        saveCreatingCommonCardItem(statue, title, content, picIdList);
    }

    /**
     * Empty hook that runs after the post request is queued; a subclass can override it.
     */
    protected void onPostSent(){};
}
