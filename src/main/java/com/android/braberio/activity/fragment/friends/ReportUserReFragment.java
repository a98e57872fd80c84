/*
 * Shows a report form for one target user, with a single-choice list of reasons loaded from a
 * string array and a four-column grid of up to three chosen pictures. The adapters are built in
 * onCreate, attached to the views in onCreateView, and then filled and wired to listeners in
 * onViewCreated, so that order has to hold. Pictures come back from an album activity through
 * onActivityResult and replace the shared selection list. On submit, any selected pictures are
 * uploaded through ImageUploadHelper; with no pictures, the user is reported directly with the
 * chosen reasons and no pictures or links.
 */
package com.android.braberio.activity.fragment.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.braberio.R;
import com.android.lesdo.activity.AlbumActivity;
import com.android.braberio.adapter.ChoiceListAdapter;
import com.android.braberio.domain.Choice;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.ImageUploadHelper;

import java.util.ArrayList;

public class ReportUserReFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code that onActivityResult checks to recognise the album result.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    private static final String TAG = "ReportUserReFragment";
    /**
     * Upper bound on pictures, given both to the grid adapter and to the album activity as its
     * size extra.
     */
    public static final int MAX_NUM = 3;
    /**
     * 被举报的用户ID
     **/
    public static final String TARGET_USER_ID = "target_user_id";
    /**
     * Final, so the same list instance handed to the grid adapter stays in place; it is only
     * changed through clear and addAll.
     */
    private final ArrayList<String> selectedPics = new ArrayList<>();
    private ListView listView;
    private RecyclerView gridView;
    private ImageGridAdapter gridImageAdapter;
    String targetUserId;
    final ArrayList<Choice> reasons = new ArrayList<>();
    ChoiceListAdapter singleChoiceListAdapter;


    /**
     * Stores the reported user's id in the arguments, and onCreate reads it back, so a fragment
     * created any other way has null arguments.
     */
    public static ReportUserReFragment newInstance(String userId) {
        ReportUserReFragment fragment = new ReportUserReFragment();
        Bundle args = new Bundle();
        args.putString(TARGET_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetUserId = getArguments().getString(TARGET_USER_ID);
        // The adapters must exist before onCreateView, which attaches them to the list and the
        // grid.
        gridImageAdapter = new ImageGridAdapter(getActivity(), selectedPics, MAX_NUM);
        singleChoiceListAdapter = new ChoiceListAdapter(getActivity(), reasons);
    }


    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);

        // Runs after onCreateView, so listView and gridView are already found when the listeners
        // are set.
        initData();
        initListener(contentView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreateView");
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_report_re_user, container, false);
        listView = (ListView) contentView.findViewById(R.id.choice_list);
        gridView = (RecyclerView) contentView.findViewById(R.id.image_grid);

        // Four columns per row in the picture grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setItemAnimator(new DefaultItemAnimator());
        gridView.setHasFixedSize(true);

        listView.setAdapter(singleChoiceListAdapter);
        gridView.setAdapter(gridImageAdapter);

        return contentView;
    }

    private void initData() {
        // Each string of the resource array becomes one Choice. The list is cleared first, so
        // creating the view again does not duplicate the reasons.
        String[] reportReasons = getResources().getStringArray(R.array.report_user_reason);
        reasons.clear();
        reasons.addAll(Choice.changed4Choices(reportReasons));
        singleChoiceListAdapter.notifyDataSetChanged();
    }


    private void initListener(View contentView) {
        listView.setOnItemClickListener(new ItemClickHandler(this));
        gridImageAdapter.setOnSelectListener(new GridImageSelectListener(this));
        contentView.findViewById(R.id.btn_back).setOnClickListener(this);
        contentView.findViewById(R.id.report_user_submit).setOnClickListener(this);
    }

    /**
     * Replaces the whole selection with pics and notifies the adapter that its data set changed,
     * so removed and added pictures are both reflected.
     */
    public void reflashPics(ArrayList<String> pics) {
        selectedPics.clear();
        selectedPics.addAll(pics);
        gridImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.report_user_submit:
                actionReportPics();
                break;
        }
    }

    /**
     * If pictures are selected, submission goes through the upload path; with an empty selection,
     * the report is sent at once with null picture and link lists.
     */
    private void actionReportPics() {
        if (selectedPics.size() > 0) {
            refreshData(selectedPics);
        } else {
            reportUser(targetUserId);
        }
    }

    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }


    public void pickImage() {
        Intent intent = new Intent(getActivity(), AlbumActivity.class);
        Bundle bundle = new Bundle();
        // Passes the current selection minus placeholder entries, so the album can show what is
        // already chosen.
        bundle.putStringArrayList("dataList", getIntentArrayList(selectedPics));
        intent.putExtras(bundle);
        intent.putExtra("size", MAX_NUM);
        LogUtil.debug(TAG, "requestCode : " + REQUEST_PICK_IMAGE);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Keeps every path that does not contain the text default; for example, [a.jpg, x/default.png]
     * becomes [a.jpg]. The argument list itself is not changed.
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> selectedPics) {
        ArrayList<String> result = new ArrayList<>();
        {
            for (String item : selectedPics) {
                if (!item.contains("default")) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug(TAG, "requestCode : " + requestCode + " resultCode : " + resultCode);
        // Only a RESULT_OK for REQUEST_PICK_IMAGE is handled; a cancelled pick or a missing list
        // leaves the selection as it was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_PICK_IMAGE:
                        Bundle bundle = data.getExtras();
                        // The album returns its full list under dataList, and that list replaces
                        // the current selection rather than adding to it.
                        ArrayList<String> list = (ArrayList<String>) bundle.getSerializable("dataList");
                        if (list != null) {
                            reflashPics(list);
                        }
                        break;
                }
        }
    }


    private void refreshData(ArrayList<String> pics) {
        ImageUploadHelper.getInstance().reportPics(getActivity(), pics, new ReportResultCallback(this));
    }

    private void reportUser(String userId) {
        reportUser(userId, null, null);
    }

    final void reportUser(final String userId, ArrayList<String> allPics,
                          ArrayList<String> links) {

        // The reasons are read from the adapter's current choices at call time, so the latest
        // selection in the list is sent.
        ImageUploadHelper.getInstance().reportUser(getActivity(), userId, singleChoiceListAdapter.getChoices(),
                allPics, links);
    }


}
