/*
 * Shows one image of the photo viewer, loaded from the "img" URL argument, and runs its enter and
 * exit animations between the thumbnail's on-screen bounds and the full view. onCreateView reads
 * the arguments and stores startBounds, which transformIn and transformOut later pass to
 * SmoothImageView. Tapping the image asks the hosting PhotoActivity to animate out, so the
 * fragment has to live inside that activity.
 */
package com.android.braberio.view.images;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.braberio.R;
import com.android.lesdo.util.ImageLoaderUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoFragment extends Fragment {
    private SmoothImageView ivPhoto;
    private ProgressBar progressBar;
    /**
     * Thumbnail rectangle from the "startBounds" argument; the animations start from or end at it.
     */
    private Rect startBounds;
    private Activity activity;

    public SmoothImageView getIvPhoto() {
        return ivPhoto;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, null);
        activity = getActivity();
        ivPhoto = (SmoothImageView) view.findViewById(R.id.iv_photo);
        ivPhoto.setMinimumScale(0.5f);
        //单击图片隐藏图片
        ivPhoto.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                ((PhotoActivity) activity).transformOut();
            }
        });
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("img")) {
            String url = bundle.getString("img");
            startBounds = bundle.getParcelable("startBounds");
            // The progress bar is hidden whenever an "img" key exists, even if the URL is empty.
            progressBar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(url)) {
                ImageLoaderUtils.INSTANCE.display(url, ivPhoto);
                ivPhoto.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    public void transformIn(SmoothImageView.onTransformListener listener) {
        // String concatenation turns null bounds into the text "null", so the emptiness check
        // passes even for null; only ivPhoto and listener actually gate the call.
        if (ivPhoto != null && !TextUtils.isEmpty(startBounds + "") && listener != null)
            ivPhoto.transformIn(startBounds, listener);
    }

    public void transformOut(SmoothImageView.onTransformListener listener) {
        // Unlike transformIn, this assumes onCreateView has already set ivPhoto.
        ivPhoto.transformOut(startBounds, listener);
    }
}
