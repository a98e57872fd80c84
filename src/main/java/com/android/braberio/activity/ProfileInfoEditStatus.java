/*
 * Shows a list of MyData options passed in by the caller and lets the user pick one or, when the
 * "type" extra is true, several, then returns the picked positions as the activity result.
 * onCreate reads the extras, rebuilds the current selection from the items' chosen flags, and
 * binds StatusItemAdapter to that same list. The click handler toggles those flags and calls
 * notifyDataSetChanged to redraw the check icons. The right title button ends the screen with a
 * sorted index list under "records" in multi mode, or a single index under "record" otherwise.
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.domain.MyData;
import com.android.lesdo.util.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ProfileInfoEditStatus extends BaseActivity {
    String[] statusOptions = {"单身", "非单身"};

    /**
     * The list read from the intent; the adapter holds this same list, so setChosed calls made
     * here show up on the next redraw.
     */
    ArrayList<MyData> myDatas;

    //store the user's selections
    ArrayList<Integer> selectedPositions;
    /**
     * Used only in single-choice mode, where it holds the index last chosen.
     */
    int selectedPosition;

    //if single choice or multi choice
    boolean multiChoice;
    private ImageButton titleButton;
    private ListView listView;
    StatusItemAdapter adapter;
    String title;

    /**
     * Resets the chosen flag on every item but leaves selectedPositions untouched, so callers must
     * clear that list themselves.
     */
    private void clearChoices() {
        for (MyData item : myDatas) {
            item.setChosed(false);
        }
    }

    /**
     * When the only selection is the "不填写" item, drops it from both the list and its flag so a
     * real option can replace it. Example: selectedPositions is [3] and item 3 is "不填写"; tapping
     * item 1 runs this first, leaving [1] after the add.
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
     * Rebuilds selection state from the items' chosen flags. In multi mode every chosen index is
     * collected in ascending order; in single mode the loop does not stop early, so the last
     * chosen index wins.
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

    private void initViews() {
        titleButton = (ImageButton) findViewById(R.id.btn_back);
        ((TextView) findViewById(com.android.braberio.R.id.title_text)).setText(title);
        // Shows the right title button, whose click reaches onRightBtnClick to return the result.
        findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_edit_parent);

        Intent fromIntent = getIntent();
        multiChoice = fromIntent.getBooleanExtra("type", false);
        myDatas = (ArrayList<MyData>) fromIntent.getSerializableExtra("myDatas");
        title = fromIntent.getStringExtra("title");
        initViews();
        // Runs after myDatas is read and before any click can arrive, because the multi-choice
        // click path adds to and removes from selectedPositions.
        restoreSelection(myDatas);


        listView = (ListView) findViewById(R.id.listView);
        adapter = new StatusItemAdapter(this, myDatas);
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
                        // Picking "不填写" clears every other choice, so it ends up as the only
                        // selection.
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
                        // Clearing all flags first keeps at most one item chosen in single mode.
                        clearChoices();
                        myData.setChosed(true);
                        selectedPosition = position;


                    }

                }
                // Redraws the rows so the check icons match the changed flags.
                adapter.notifyDataSetChanged();

            }

        });
    }


    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        Intent intent = new Intent();
        if (multiChoice) {
            // Sorts indexes ascending so the caller gets them in list order, e.g. taps on 4 then 1
            // give [1, 4]; the subtraction cannot overflow because positions are non-negative.
            Collections.sort(selectedPositions, new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    return lhs - rhs;
                }
            });
            intent.putExtra("records", selectedPositions);

        } else {
            intent.putExtra("record", selectedPosition);
            DebugLog.logDebugTag("Status-record","record:"+selectedPosition);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();

    }



    class StatusItemAdapter extends BaseAdapter {

        LayoutInflater inflater;
        ArrayList<MyData> items;

        public StatusItemAdapter(Context ctx, ArrayList<MyData> values) {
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
            // A fresh row is inflated on every call, so nothing from convertView carries over
            // between rows.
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
