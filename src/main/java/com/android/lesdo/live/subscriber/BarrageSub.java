/*
 * Shows room barrage messages one at a time as a view sliding across the screen, pacing the
 * upstream with RxJava backpressure. onStart asks for a single item. onNext fills the name,
 * content and avatar views and starts a horizontal slide. The animation's end listener hides the
 * view and requests the next item, so a new message is asked for only after the previous slide
 * finishes.
 */
package com.android.lesdo.live.subscriber;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.im.message.done.RoomBarrageMessage;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.ImageLoaderUtils;
import com.android.lesdo.utilcode.util.ScreenUtils;

import rx.Subscriber;

public class BarrageSub extends Subscriber<RoomBarrageMessage> {

  private View mTarget;
  private TextView tv_barrage_content;
  private TextView tv_barrage_user_name;
  private ImageView iv_barrage_pic;
  private AnimatorSet mAnimatorSet;

  public BarrageSub(View target, TextView tv_barrage_user_name, TextView tv_barrage_content,
      ImageView iv_barrage_pic, ImageView iv_barrage_user_vip) {
    this.mTarget = target;
    this.tv_barrage_user_name = tv_barrage_user_name;
    this.tv_barrage_content = tv_barrage_content;
    this.iv_barrage_pic = iv_barrage_pic;
    // Each AnimatorSet gets its listener from builderAnimatorSet(), so it is attached once per set.
    mAnimatorSet = builderAnimatorSet();
  }

  private AnimatorSet builderAnimatorSet() {
    AnimatorSet outAnimatorSet = new AnimatorSet();
    outAnimatorSet.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animator) {
        mTarget.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animator animator) {
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // Requesting here rather than in onNext is what paces the stream; without it the
        // subscriber would stop after the first message.
        BarrageSub.this.request(1);//request another element
        AppLog.logError("onAnimationEnd");
        mTarget.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animator) {
      }

    });
    return outAnimatorSet;
  }

  private void setAnim() {

    // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the natural width for the
    // text just set. For example, a 1080 px screen and a 400 px target give X from 1080 to -400:
    // the view starts just off the right edge and ends fully past the left edge after 9 seconds.
    mTarget.measure(0, 0);
    int targetWidth = mTarget.getMeasuredWidth();
    AppLog.logError("target width" + targetWidth);
    int widthPixels = ScreenUtils.getScreenWidth();

    ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mTarget, "X", new float[]{widthPixels, -targetWidth});
    translationAnim.setDuration(9000);
    // Each call builds a fresh set holding only this message's animator.
    mAnimatorSet = builderAnimatorSet();
    mAnimatorSet.play(translationAnim);
  }

  private void startAnim(RoomBarrageMessage message) {
    String audienceAvater = message.getUserInfo().getPortraitUri().toString();
    AppLog.logError("audienceAvater" + audienceAvater);
    ImageLoaderUtils.INSTANCE.loadAvatar(audienceAvater, iv_barrage_pic);
    // Text and avatar are set before setAnim, so the measurement in setAnim reflects this
    // message's content.
    tv_barrage_user_name.setText(message.getUserInfo().getName());
    tv_barrage_content.setText(message.getTextContent());
    setAnim();
    mAnimatorSet.start();
  }


  @Override
  public void onStart() {
    request(1);
  }

  @Override
  public void onCompleted() {

  }

  @Override
  public void onError(Throwable e) {
    // Errors are only logged; no further request is made.
    Log.e("error", e.toString());
    e.printStackTrace();
  }

  @Override
  public void onNext(RoomBarrageMessage object) {
    startAnim(object);

  }

}
