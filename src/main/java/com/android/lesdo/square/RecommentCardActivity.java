/*
 * Shows the recommended card list in its own screen. It inflates the same single-fragment layout
 * as the daily-newest screen, retitles the bar, and places a new RecommentCardFragment in the
 * content container.
 */
package com.android.lesdo.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.braberio.activity.BaseActivity;
import com.android.lesdo.R;

public class RecommentCardActivity extends BaseActivity {
    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        // Unlike the daily-newest screen, this one keeps the layout's default back icon and only
        // hides the option button and sets the title.
        View quList = findViewById(com.android.lesdo.R.id.option_button);
        quList.setVisibility(View.INVISIBLE);

        TextView title = findViewById(R.id.title_text);
        title.setText("精选推荐");
    }

    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, RecommentCardActivity.class);
        return i;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.android.lesdo.R.layout.activity_square_single_fragment);
        initTitleBar();
        // The fragment is obtained through its Kotlin companion object. replace keeps only one
        // fragment in the container after recreation.
        getSupportFragmentManager().beginTransaction().replace(com.android.lesdo.R.id.contenter, RecommentCardFragment.Companion.newInstance()).commit();
    }

}
