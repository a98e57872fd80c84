/*
 * Lets the user write text and pick up to MAX_IMAGE_COUNT images, then posts them under the
 * postSetId extra. On submit with images, ImageUploadHelper uploads them first and its JSON result
 * gives the ids and md5 list that submitCard sends through ApiClient. Without images submitCard
 * runs at once. The screen closes with RESULT_OK only when the response handler returns the string
 * "true". selectedImages is the one list shared by the grid adapter, the album picker result,
 * saved state and submit. updateSubmitState enables submit whenever there is text or at least one
 * image.
 */
package com.android.lesdo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import com.android.braberio.activity.HandleCreateCardForShowDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.lesdo.R;
import com.android.lesdo.adapter.UploadImageAdapter;
import com.android.braberio.domain.label.ChannelInfo;
import com.android.braberio.domain.label.Topic;
import com.android.lesdo.interfaces.ResultListener;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.braberio.wedget.wraplayout.FlowLayout;
import com.umeng.analytics.MobclickAgent;
import com.xabber.android.data.Application;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContinueCreateCardActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = ContinueCreateCardActivity.class.getSimpleName();
    private Button submitButton;

    /**
     * The same limit goes to the grid adapter and to the album picker.
     */
    public static final int MAX_IMAGE_COUNT = 6;
    private GridView imageGridView;

    private Handler handler;

    private EditText contentEdit;
    private UploadImageAdapter imageAdapter;
    private String content;

    /**
     * The adapter holds this same instance, so code changes it with clear/addAll and then calls
     * notifyDataSetChanged instead of replacing it.
     */
    private final ArrayList<String> selectedImages = new ArrayList<String>();
    private final ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
    /**
     * Filled from the "topics" extra; only the first entry is ever displayed.
     */
    private final ArrayList<Topic> topics = new ArrayList<Topic>();

    @SuppressWarnings("unused")
    private final int modeCreate = 0;
    @SuppressWarnings("unused")
    private final int modeContinue = 1;
    private String postSetId;
    private String cardTitle;
    private TextView titleView;
    private String unusedText;
    private TextView topicView;
    private long createTime;
    private TextView titleText;
    private boolean submitting;

    /**
     * Starts from the Application context, which requires FLAG_ACTIVITY_NEW_TASK. The flag value
     * travels under the "isSucess" key, and onFailed passes 1.
     */
    private void startCreateCardResultDialog(int flag) {
        Intent intent = new Intent(getApplicationContext(),
                HandleCreateCardForShowDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isSucess", flag);
        intent.putExtra("createTime", createTime);
        Application.getInstance().startActivity(intent);

    }

    /**
     * Sends the content field as set by updateSubmitState, so the posted text is the trimmed text
     * from the last edit or image change. In the callbacks, content is the response body and not
     * that field.
     */
    private void submitCard(String postSetId, String picIdLength,
                            ArrayList<String> picIds, ArrayList<String> strings) {
        String command = ApiRequestHelper.getInstance(this).buildPostRequest(
                postSetId, null, null, content, picIdLength, picIds, strings);
        ApiClient.getInstance(this).postCommandAsync(command,
                ApiClient.postedAddUrl,
                new HttpCallback(ContinueCreateCardActivity.this) {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        DialogUtils.dismissProgress();
                    }

                    @Override
                    public void onSuccess(String content) {
                        try {
                            Object result = ApiRequestHelper.getInstance(
                                    ContinueCreateCardActivity.this)
                                    .handleResponse(content);
                            // Only a String result is checked. "true" closes with RESULT_OK, any
                            // other string shows a toast, and other result types do nothing
                            // besides closing the progress dialog.
                            if (result instanceof String) {
                                String status = (String) result;
                                if (TextUtils.equals(status, "true")) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    DialogUtils
                                            .showShortToast(getApplicationContext(),
                                                    "发送失败");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.dismissProgress();
                    }
                });
    }

    /**
     * Drops entries containing "default" before handing the list to the picker, so ["a.jpg",
     * "default_x"] becomes ["a.jpg"].
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> keys) {
        ArrayList<String> k = new ArrayList<String>();
        for (String i : keys) {
            if (!i.contains("default")) {
                k.add(i);
            }
        }
        return k;
    }

    /**
     * Wraps a name in hashes, so "travel" becomes "#travel#".
     */
    private String getTopicName(String topicName) {
        return "#" + topicName + "#";
    }

    /**
     * Binds the adapter to selectedImages. It must run before readIntentExtras and resetTopics,
     * which use the views found here.
     */
    private void init() {
        handler = new Handler();
        titleView = (TextView) findViewById(R.id.et_create_card_title);
        contentEdit = (EditText) findViewById(R.id.et_createCard_content);
        submitButton = (Button) findViewById(R.id.btn_createcard_submit);
        findViewById(R.id.btn_back).setOnClickListener(this);
        imageGridView = (GridView) findViewById(R.id.gv_braberio_create_card);
        imageAdapter = new UploadImageAdapter(this, selectedImages, MAX_IMAGE_COUNT);
        imageGridView.setAdapter(imageAdapter);
        titleText = (TextView) findViewById(R.id.title_text);
        topicView = (TextView) findViewById(R.id.tv_topic);
    }

    /**
     * Any grid cell opens the picker. Adapter changes and text edits both go through
     * updateSubmitState.
     */
    private void initListener() {
        findViewById(R.id.btn_createcard_submit).setOnClickListener(this);
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                pickImage();
            }
        });
        imageAdapter.setListener(new ResultListener() {
            @Override
            public void onCodeChanged(int resultCode) {
                updateSubmitState();
            }

            @Override
            public void onLogin(Context context, boolean success,
                                int code, String message) {
            }

            @Override
            public void onSubmit(int code,
                                 String id, String title, String text,
                                 boolean success) {
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // This colour is provisional: afterTextChanged runs right after and
                // updateSubmitState sets the final colour, so text with no images ends at
                // pstsindicatorcolor either way.
                if (s.toString().trim().isEmpty()) {
                    submitButton.setTextColor(ContextCompat.getColor(ContinueCreateCardActivity.this,
                            R.color.prompt));
                } else {
                    submitButton
                            .setTextColor(ContextCompat.getColor(ContinueCreateCardActivity.this,R.color.pstsindicatorcolor));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

    }

    /**
     * Appends the parcelable "topics" list when present and then refreshes the topic label, which
     * stays hidden when no topics came in.
     */
    private void initTopic() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList<Topic> topicsList = bundle
                    .getParcelableArrayList("topics");
            if (topicsList != null) {
                topics.addAll(topicsList);
            } else {
                DebugLog.logLong(TAG, "topics is null");
            }

        }
        resetTopics();
    }

    /**
     * Builds a single-line topic label for a FlowLayout with 10dp right and bottom margins. The
     * padding of 5 is in pixels, not dp.
     */
    private TextView createTopicView(String topicName) {

        ViewGroup.MarginLayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int px = CommonUtils.dpToPx(this, 10);
        params.rightMargin = px;
        params.bottomMargin = px;
        TextView mTopicLabel = new TextView(this);
        mTopicLabel.setLayoutParams(params);
        mTopicLabel.setText(topicName);
        mTopicLabel.setSingleLine();
        mTopicLabel.setTextColor(getResources().getColorStateList(
                R.color.communtity_tab_nomarl));
        mTopicLabel.setPadding(5, 0, 5, 0);
        mTopicLabel.setBackgroundResource(R.drawable.topic_gray);
        return mTopicLabel;
    }

    /**
     * titleView must already exist, so this runs after init.
     */
    private void readIntentExtras() {

        cardTitle = getIntent().getStringExtra("cardTitle");
        postSetId = getIntent().getStringExtra("postSetId");
        titleView.setText(cardTitle);
    }

    /**
     * Uploads every selected image, then posts with the returned ids. The ids in picIdList are
     * read one by one. picIdListMD5 is cast straight to ArrayList<String>, and a JSONException
     * drops the submit and dismisses the progress dialog.
     */
    private void refreshData() {
        ImageUploadHelper.getInstance().uploadPicsAsync(this, selectedImages,
                new ImageUploadHelper.ApiCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onJsonResult(JSONObject mJSONObject) {
                        try {
                            // picIdList is read as a string and parsed again into a JSONArray.
                            JSONArray picIdArray = new JSONArray(mJSONObject
                                    .getString("picIdList"));
                            String picIdLength = mJSONObject
                                    .getString("picIdLength");
                            ArrayList<String> fileIds = new ArrayList<String>();
                            ArrayList<String> md5s = (ArrayList<String>) mJSONObject
                                    .get("picIdListMD5");
                            int length = picIdArray.length();
                            for (int i = 0; i < length; i++) {
                                String picId = picIdArray.getString(i);
                                fileIds.add(picId);
                            }
                                // Upload success leads straight into submitCard, so the progress
                                // dialog shown on submit stays up until the post finishes.
                                submitCard(postSetId, picIdLength, fileIds,
                                        md5s);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            DialogUtils.dismissProgress();
                        }
                    }

                    // Upload failure never reaches submitCard. It closes the progress dialog and
                    // opens the result screen with flag 1.
                    @Override
                    public void onFailed() {
                        DialogUtils.dismissProgress();
                        startCreateCardResultDialog(1);
                    };
                });

    }

    /**
     * Shows only the first topic, wrapped in hashes, and clears any compound drawables from the
     * label.
     */
    private void resetTopics() {
        if (topics.size() == 0) {
            topicView.setVisibility(View.GONE);
        } else {
            topicView.setText(getTopicName(topics.get(0).getTopicName()));
            topicView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Yes closes the screen and discards the draft, while No just dismisses the dialog.
     */
    public void showExitConfirmDialog() {
        new AlertDialog.Builder(this)
                .setTitle("是否取消发布")
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        })
                .setNegativeButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).create().show();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            ArrayList<String> files = (ArrayList<String>) bundle
                    .getSerializable("dataList");
            if (files != null) {
                selectedImages.clear();
                selectedImages.addAll(files);
                imageAdapter.notifyDataSetChanged();
                updateSubmitState();
            }
        }
    }

    @Override
    public void onBackPressed() {
        DebugLog.logLong(TAG, "onBackPressed");
        String contentStr = contentEdit.getText().toString().trim();
        int size = selectedImages.size();
        if (TextUtils.isEmpty(contentStr) && TextUtils.isEmpty(contentStr)
                && size == 0) {
            super.onBackPressed();
        } else {
            showExitConfirmDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_upload_listener:
                pickImage();
                break;
            case R.id.btn_createcard_submit:
                DialogUtils.showReleasingProgress(this);
                if (selectedImages.size() > 0) {
                    refreshData();
                } else {
                    submitCard(postSetId, "", null, null);
                }
                break;
            case R.id.ll_channel:
                refreshData();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_continue_card);
        if (savedInstanceState != null) {
            // The key must match onSaveInstanceState's "datalist".
            ArrayList<String> temp = savedInstanceState
                    .getStringArrayList("datalist");
            selectedImages.clear();
            selectedImages.addAll(temp);
        }
        init();
        initListener();
        readIntentExtras();
        initTopic();
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking uses TAG as the page name, paired with onPageStart in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLog.logInfo(selectedImages.toString());
        outState.putStringArrayList("datalist", selectedImages);
        super.onSaveInstanceState(outState);
    }

    /**
     * Request code 0 must match the check in onActivityResult. The picker receives the limit and
     * the filtered current selection.
     */
    public void pickImage() {
        Intent intent1 = AlbumActivity.newIntent(this,
                MAX_IMAGE_COUNT,
                getIntentArrayList(selectedImages));
        startActivityForResult(intent1, 0);
    }

    /**
     * Also refreshes the content field that submitCard posts. For example, text "  " with no
     * images disables the button, and the same text with one image enables it.
     */
    public void updateSubmitState() {
        DebugLog.logLong(TAG, "setIsSubmit");
        content = contentEdit.getText().toString().trim();
        int size = selectedImages.size();
        if (TextUtils.isEmpty(content) && selectedImages.size() <= 0) {
            submitButton.setEnabled(false);
            submitButton.setClickable(false);
            submitButton.setTextColor(getResources().getColor(
                    R.color.create_card_submit_normal));
        } else {
            DebugLog.logLong(TAG, "setIsSubmit able true");
            submitButton.setEnabled(true);
            submitButton.setClickable(true);
            submitButton.setTextColor(getResources().getColor(
                    R.color.pstsindicatorcolor));
        }
    }
}
