/*
 * Shows card photos by putting a PhotoCommonCardFragment, built from the given ids, start index
 * and count, into the contenter container.
 */
package com.android.braberio.activity.photo;

import com.android.braberio.R;

import java.util.ArrayList;

public class CardPhotoShowActivity extends PhotoActivity {
    @Override
    protected void showPhotoFragment(ArrayList<String> pids, int index, int size) {
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, PhotoCommonCardFragment.newInstance2(pids, index, size)).commit();
    }



}
