/*
 * Lets the user report another user by picking one reason from a list and attaching up to three
 * pictures. The target user id arrives in the fragment arguments from newInstance. The reason list
 * and the picture grid each share a backing list with their adapter, so changing a list and
 * notifying its adapter updates the screen. Tapping the grid opens the album screen, and its
 * result replaces the picture list. Submitting checks that a reason and at least one picture are
 * present. It then uploads the pictures, and once the upload returns their ids it sends the report
 * with those ids and the chosen reason.
 */
package com.android.lesdo.activity.fragment.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.lesdo.R;
import com.android.lesdo.activity.AlbumActivity;
import com.android.braberio.adapter.ChoiceAdapter;
import com.android.lesdo.adapter.UploadImageAdapter;
import com.android.braberio.domain.Choice;
import com.android.lesdo.interfaces.ResultListener;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.ImageUploadHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUserFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = ReportUserFragment.class.getSimpleName();
    public static final String EXTRA_TARGET_USER_ID = "target_user_id";
    public static final String EXTRA_IS_NEED_ALERT = "isNeedAlert";

    public static final int REQUEST_CODE_REPORT = 21;
    /**
     * Caps both the picture grid adapter and the album picker at three pictures.
     */
    public static final int MAX_PIC_COUNT = 3;
    public static final int REQUEST_CODE_ALBUM = 1;

    private String targetUserId;
    private final ArrayList<Choice> choices = new ArrayList<>();
    private final ArrayList<String> selectedPics = new ArrayList<>();
    private Activity activity = getActivity();
    /** Activity that started the picture upload, kept for sending the report from its callback. */
    private Activity uploadActivity;
    private ListView choiceList;
    private GridView pictureGrid;
    private ChoiceAdapter choiceAdapter;
    private boolean needAlert;
    private UploadImageAdapter picAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Relies on arguments set by newInstance; a fragment created without them has no Bundle to
        // read the id from.
        this.targetUserId = args.getString(EXTRA_TARGET_USER_ID);
        // Both adapters hold the same list objects as the fields, so later clear/addAll plus
        // notifyDataSetChanged is enough to refresh the views.
        picAdapter = new UploadImageAdapter(getActivity(), selectedPics, MAX_PIC_COUNT);
        choiceAdapter = new ChoiceAdapter(getActivity(), choices);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_report_user, container, false);
        choiceList = (ListView) rootView.findViewById(R.id.choice_list);
        pictureGrid = (GridView) rootView.findViewById(R.id.report_picture_grid);
        choiceList.setAdapter(choiceAdapter);
        pictureGrid.setAdapter(picAdapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setupListeners(view);
    }

    private void initData() {
        String[] reasonsArray = getResources().getStringArray(R.array.report_user_reason);
        // Clearing first keeps the reasons from being duplicated when the view is created again
        // for the same fragment instance.
        choices.clear();
        choices.addAll(Choice.changed4Choices(reasonsArray));
        choiceAdapter.notifyDataSetChanged();
    }

    private void setupListeners(View rootView) {
        choiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is stored as the choice id rather than the row position; submitReport
                // treats an id of 0 as nothing selected.
                choiceAdapter.setSelectedId(choices.get(position).getChoicId());
                choiceAdapter.notifyDataSetChanged();
            }
        });
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every grid cell, whatever its position, opens the album rather than acting on a
                // single picture.
                openAlbum();
            }
        });
        picAdapter.setListener(new ResultListener() {
            @Override
            public void onCodeChanged(int code) {

            }

            @Override
            public void onSubmit(int firstResult, String firstMsg, String title, String extra, boolean scrollToFirst) {

            }

            @Override
            public void onLogin(Context context, boolean fromRequest, int code, String message) {

            }
        });
        rootView.findViewById(R.id.report_right_exit).setOnClickListener(this);
        rootView.findViewById(R.id.report_hand_btn).setOnClickListener(this);
    }

    /**
     * 跳转相册，获取图片
     */
    public void openAlbum() {
        // Passes the current selection without default entries, so the album starts with only the
        // pictures the user really picked.
        Intent intent = AlbumActivity.newIntent(getActivity(), ReportUserFragment.MAX_PIC_COUNT, filterDefaultPics(selectedPics));
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * Replaces the whole selection instead of appending, so the album result is the full new set.
     */
    public void setSelectedPics(ArrayList<String> pics) {
        selectedPics.clear();
        selectedPics.addAll(pics);
        picAdapter.notifyDataSetChanged();
    }

    private void submitReport() {
        if(choiceAdapter.getSelectedId() == 0) {
            DialogUtils.showShortToast(getActivity().getApplicationContext(), "选择一个举报原因");
            return;
        }
        // The upload runs asynchronously and the activity is finished right away, so the report is
        // sent later from the upload callback using uploadActivity.
        if(selectedPics.size() > 0) {
            uploadReportPics(selectedPics);

            DialogUtils.showShortToast(getActivity(), getString(R.string.report_toast));
            getActivity().finish();
        } else {
            DialogUtils.showShortToast(getActivity(), getActivity().getResources().getString(R.string.update_pic_tip));
        }
    }

    /**
     * Keeps only paths that do not contain the substring "default"; for example ["a.jpg",
     * "default_add"] becomes ["a.jpg"].
     */
    private ArrayList<String> filterDefaultPics(ArrayList<String> pics) {
        ArrayList<String> ret = new ArrayList<>();
        for(String pic : pics) {
            if(! pic.contains("default"))
                ret.add(pic);
        }
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful album result is used; the picked paths come back as a serializable
        // list under the "dataList" extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ALBUM) {
                ArrayList<String> dataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                if (dataList != null) {
                    setSelectedPics(dataList);
                }
            }
        }
    }

    /**
     * Captures the activity before starting the upload, because the callback runs after
     * submitReport has already called finish.
     */
    private void uploadReportPics(final ArrayList<String> pics) {
        uploadActivity = getActivity();
        ImageUploadHelper.getInstance().uploadPicsAsync(getActivity(), pics, new ImageUploadHelper.ApiCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onJsonResult(JSONObject jsonResult) {
                try {
                    // The ids arrive as a JSON array encoded inside a string, so it is parsed a
                    // second time; for example "[\"7\",\"9\"]" gives the list ["7", "9"].
                    JSONArray picIdArray = new JSONArray(jsonResult.getString("picIdList"));
                    // The value is read and discarded, so a response without this key throws
                    // JSONException and the report is not sent.
                    jsonResult.getString("picIdLength");
                    final ArrayList<String> picIdList = new ArrayList<>();
                    final int picNum = picIdArray.length();
                    for (int i = 0; i < picNum; i++) {
                        picIdList.add(picIdArray.getString(i));
                    }
                    ArrayList<String> picIdListMD5 = (ArrayList<String>) jsonResult.get("picIdListMD5");
                    uploadReport(targetUserId, picIdList, picIdListMD5);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailed() {

            }
        });
    }

    private void uploadReport(String targetUserId, ArrayList<String> picIdList, ArrayList<String> picIdListMD5) {
        // Uses the activity captured at upload time, since by now the fragment's own activity may
        // be finished, and reads the reason from the adapter at this moment.
        ImageUploadHelper.getInstance().submitPicLists(uploadActivity, targetUserId, choiceAdapter.getSelectedId(), picIdList, picIdListMD5);
    }

    /**
     * Builds the fragment with the target id in its arguments, which onCreate requires.
     */
    public static ReportUserFragment newInstance(String targetUserId) {
        ReportUserFragment fragment = new ReportUserFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TARGET_USER_ID, targetUserId);
        fragment.setArguments(args);
        return fragment;
    }

    public void onBackPressed() {
        if(getActivity() != null)
            getActivity().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Maps the exit control to going back and the hand button to submitting the report.
        switch (v.getId()) {
            case R.id.report_right_exit:
                onBackPressed();
                break;
            case R.id.report_hand_btn:
                submitReport();
                break;
            default:
                break;
        }
    }
}
