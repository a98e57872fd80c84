/*
 * Stand-in for the Baidu FaceSDK liveness screen (see FaceSDKManager). There is no camera or face detector
 * here: the screen shows its close and sound buttons, and a liveness result arrives only through
 * onLivenessCompletion, which keeps the best cropped image as the real screen does.
 */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.ILivenessStrategy;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    protected boolean mIsCompletion;
    protected String mBmpStr;
    protected boolean mIsEnableSound;
    protected ImageView mSoundView;
    protected ImageView mCloseView;
    protected ILivenessStrategy mILivenessStrategy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsEnableSound = FaceSDKManager.getInstance().getFaceConfig().isSound;
        LinearLayout root = new LinearLayout(this);
        mCloseView = new ImageView(this);
        mSoundView = new ImageView(this);
        root.addView(mCloseView);
        root.addView(mSoundView);
        setContentView(root);
        mCloseView.setOnClickListener(v -> onBackPressed());
        // This strategy only stores the sound flag, whereas the SDK's strategy runs detection on
        // camera frames.
        mILivenessStrategy = enable -> mIsEnableSound = enable;
    }

    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        mIsCompletion = status == FaceStatusNewEnum.OK;
        if (mIsCompletion && base64ImageCropMap != null && !base64ImageCropMap.isEmpty()) {
            mBmpStr = base64ImageCropMap.values().iterator().next().getBase64();
        }
    }
}
