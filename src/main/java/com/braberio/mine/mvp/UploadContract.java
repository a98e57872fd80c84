/*
 * Defines the upload callbacks the screen implements and the presenter's three entry points. The
 * default methods map the presenter's callback names onto the screen's, so a view needs to
 * implement only the four abstract ones. onError passes its ErrorBean on as the UploadResult of
 * onUploadFailed.
 */
package com.braberio.mine.mvp;

import com.braberio.base.mvp2.MvpView;

import errors.ErrorBean;
import upload.UploadResult;

/** A picture's upload (PicUploadPresenter) and the screen it reports to (ClipPictureActivity). */
public interface UploadContract {

    interface View2 extends MvpView {
        void onUploadStart();

        void onSaveImageMd5(String imageMd5);

        void onUploadFailed(UploadResult result);

        void onUploadSuccess();

        /** The presenter's names for the same three callbacks. */
        default void showLoading() {
            onUploadStart();
        }

        default void onImgMd5Received(String imageMd5) {
            onSaveImageMd5(imageMd5);
        }

        default void onError(ErrorBean error) {
            onUploadFailed(error);
        }
    }

    interface Presenter {
        void uploadPic(String imagePath, String picType);

        void uploadImage(String imagePath);

        void uploadToServer(String imgMd5, String picType);
    }
}
