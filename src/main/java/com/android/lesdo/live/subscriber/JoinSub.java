/*
 * Displays room join notices by routing each user-action message into one of two FIFO queues.
 * Messages carrying a car entry image go to a car banner animation, and the rest go to a plain
 * text notice. onNext enqueues a message and calls startAnimal, which starts the next item only
 * when its lane is idle. After that each lane drives itself: the car lane from its AnimatorSet's
 * end listener, the plain lane from a 2-second delayed runnable. Both lanes share the mUserName
 * field and the activity views found once in the constructor.
 */
package com.android.lesdo.live.subscriber;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.lesdo.R;
import com.android.braberio.im.message.done.RoomUserActionMessage;
import com.android.braberio.level.UserLevelHelper;
import com.android.lesdo.live.LivePlayerBaseActivity2;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.ImageLoaderUtils;
import com.android.lesdo.view.LinkMovementClickMethod;

import java.util.LinkedList;
import java.util.Queue;

import rx.Subscriber;

public class JoinSub extends Subscriber<Object> {

  private TextView mTv_join;
  private Activity mContext;
  /**
   * Pending plain notices, polled one at a time by startAnimal; there is no size limit.
   */
  private Queue<RoomUserActionMessage> mNormalMessageQueue;
  /**
   * Pending car entries, also unbounded.
   */
  private Queue<RoomUserActionMessage> mCarMessageQueue;
  private AnimatorSet mAnimCarAnimatorSet;
  private View ll_car;
  private AnimatorSet mCarAnimatorSet;
  private int widthPixels;
  private String mUserName;
  private View iv_car_anim;
  /**
   * True while a plain notice is on screen; it is set in startNormalAnim and cleared by that
   * method's delayed runnable.
   */
  private boolean mNormalShowing;

  public JoinSub(Activity context) {
    mNormalMessageQueue = new LinkedList<>();
    mCarMessageQueue = new LinkedList<>();
    mContext = context;
    widthPixels = context.getResources().getDisplayMetrics().widthPixels;
    // Views are looked up once here, so the activity's content view must already contain these
    // ids.
    mTv_join = (TextView) context.findViewById(R.id.tv_join);
    ll_car = context.findViewById(R.id.ll_car);
    iv_car_anim = context.findViewById(R.id.iv_car_anim);
    mCarAnimatorSet = buildCarJoinAnimSet(ll_car);
    mAnimCarAnimatorSet = buildAnimCarAnimset(iv_car_anim);

  }

  private AnimatorSet buildAnimCarAnimset(final View view) {

    ObjectAnimator in1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(1000);
    ObjectAnimator in2 = ObjectAnimator.ofFloat(view, "scaleX", 1.5f, 1f).setDuration(1000);
    ObjectAnimator in3 = ObjectAnimator.ofFloat(view, "scaleY", 1.5f, 1f).setDuration(1000);

    ObjectAnimator out1 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(300);
    out1.setStartDelay(2650);
    ObjectAnimator out2 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f).setDuration(300);
    out2.setStartDelay(2650);
    ObjectAnimator out3 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f).setDuration(300);
    out3.setStartDelay(2650);

    AnimatorSet map = new AnimatorSet();

    // in2, in3 and in1 fade in and shrink the view from 1.5x to 1x together. The before() calls
    // start the three out animators when in2 ends, and after(500) delays in2 by 500 ms. Trace: 500
    // delay + 1000 in + 2650 start delay + 300 out, about 4450 ms in total.
    map.play(in2).with(in3).with(in1).before(out1).before(out2).before(out3).after(500);

    map.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        // Alpha is zeroed before the view is shown, so it stays invisible during the 500 ms delay
        // instead of appearing at its last alpha.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

    return map;
  }

  /**
   * 汽车的入场动画， 逻辑有点不一样
   */
  private AnimatorSet buildCarJoinAnimSet(final View view) {

    // Slides the banner from 200 px beyond the right edge to X 0 in one second.
    ObjectAnimator in1 = ObjectAnimator.ofFloat(view, "X", widthPixels + 200, 0).setDuration(1000);

    // A zero-duration hide after 4000 ms drops alpha to 0 in one step. With the set's 500 ms start
    // delay, the banner vanishes about 4.5 s after start().
    ObjectAnimator out = buildHideAnimator(view, 0);
    out.setStartDelay(4000);

    AnimatorSet map = new AnimatorSet();

    map.playTogether(in1, out);

    map.setStartDelay(500);

    map.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        // Position and alpha are reset because the previous run left the view at X 0 and alpha 0.
        view.setX(widthPixels + 200);
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.INVISIBLE);
        // Chains the car lane, so the next queued car entry starts once this one ends.
        startAnimal(true);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

    return map;
  }

  /**
   * Fades alpha from 1 to 0; a duration of 0 makes the change an instant cut.
   */
  private ObjectAnimator buildHideAnimator(View view, long duration) {
    return ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0f).setDuration(duration);
  }

  private AnimatorSet buildNormalJoinAnimSet(final View view) {

    ObjectAnimator in1 = buildShowAnimator(view, 500);

    ObjectAnimator in2 = buildShowAlphaAnimator(view, 500);

    ObjectAnimator out = buildHideAnimator(view, 500);
    out.setStartDelay(2500);

    AnimatorSet map = new AnimatorSet();

    map.playTogether(in1, in2, out);

    map.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.INVISIBLE);
        startAnimal(false);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

    return map;
  }

  private ObjectAnimator buildShowAlphaAnimator(View view, int duration) {
    return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1.0f).setDuration(duration);
  }

  private ObjectAnimator buildShowAnimator(View view, long duration) {

    ViewGroup parentView = (ViewGroup) view.getParent();
    int parentViewWidth = parentView.getWidth();
    int viewWidth = view.getLeft();
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 200f, -15f, 0f, 15f, 0f);
    animator.setDuration(duration);
    return animator;
  }

  /**
   * With no request call here, RxJava 1 leaves demand unbounded, so every item reaches onNext as
   * soon as it is emitted and the queues absorb bursts.
   */
  @Override
  public void onStart() {

  }

  @Override
  public void onCompleted() {

  }

  @Override
  public void onError(Throwable e) {
    e.printStackTrace();
  }

  @Override
  public void onNext(Object o) {
    if (o instanceof RoomUserActionMessage) {
      RoomUserActionMessage message = (RoomUserActionMessage) o;
            DebugLog.logChat("JoinSub onNext " + message.toString());
      // Messages with action status 2 are dropped without being queued.
      if (message.getActionStatus() == 2) {
        return;
      }
      // A non-empty car entry image id decides which lane the message joins.
      if (!TextUtils.isEmpty(message.getCarEnterImgMD5())) {
        mCarMessageQueue.add(message);
        startAnimal(true);
      } else {
        mNormalMessageQueue.add(message);
        startAnimal(false);
      }
    }
  }

  /**
   * 包含一个动画的出栈和入栈
   *
   * @param car true 相当于同时是两条动画队列，如果是false 则是普通进入队列
   */
  private void startAnimal(boolean car) {
    // Polls only while the car set is idle. Otherwise the message waits, and the end listener's
    // startAnimal(true) picks it up later.
    if (car && mCarMessageQueue.size() > 0 && !mCarAnimatorSet.isRunning()) {
      startCarAnim(mCarMessageQueue.poll());
    }
    // A plain notice that is still on screen waits for its own timer before the next one starts.
    if (!car && mNormalShowing) {
      return;
    }
    // With car true this condition is false, so the else branch hides mTv_join on every car call
    // as well as when the plain queue is empty.
    if (!car && mNormalMessageQueue.size() > 0) {
      startNormalAnim(mNormalMessageQueue.poll());
    } else {
      mTv_join.setVisibility(View.GONE);
    }
  }

  private void startNormalAnim(final RoomUserActionMessage message) {
    mUserName = message.getUserInfo().getName();
    setNameAndVip(mTv_join, mUserName, message, " 来了");
    mTv_join.setVisibility(View.VISIBLE);
    // The flag blocks further plain notices for 2000 ms. The runnable then clears it and pulls the
    // next notice, so each one stays up 2 s and the lane keeps going until its queue is empty.
    mNormalShowing = true;
    mTv_join.postDelayed(new Runnable() {
      @Override
      public void run() {
        mNormalShowing = false;
        startAnimal(false);
      }
    }, 2000);
    // The listener is replaced for each notice and captures this message, so a tap opens the popup
    // for the user currently shown.
    mTv_join.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mContext instanceof LivePlayerBaseActivity2) {
          String memberId = message.getUserInfo().getUserId();
          ((LivePlayerBaseActivity2) mContext).showLiveUserPop(memberId, 23);
        }
      }
    });
  }

  public void setNameAndVip(TextView tv_join, String userName, RoomUserActionMessage message, String action) {
    tv_join.setText("");
    SpannableString spanUserName = new SpannableString(userName);
    // The level badge is prepended only for levels above 0.
    if (message.getUserLevel() > 0) {
      tv_join.append(UserLevelHelper.INSTANCE.getUserLevelSpannableString(message.getUserLevel()));
    }
    try {
      SpannableString spanTextAction = new SpannableString(userName + action);
      // Colours only the name. For a five-character name the span covers 0 to 5, and the action
      // text after it keeps the default colour.
      final int userNameIndex = 0 + spanUserName.length();
      spanTextAction.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.c_live_msg_user_name)), 0, userNameIndex,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

      tv_join.append(spanTextAction);
    } catch (Exception e) {
      tv_join.append(userName + action);
    }
    tv_join.setMovementMethod(LinkMovementClickMethod.getInstance());
  }

  private void startCarAnim(RoomUserActionMessage message) {
    mUserName = message.getUserInfo().getName();
    ImageView img_car = (ImageView) (ll_car.findViewById(R.id.iv_super_join));
    TextView tv_join = (TextView) (ll_car.findViewById(R.id.tv_super_join));
    TextView tv_anim_join = (TextView) (ll_car.findViewById(R.id.tv_anim_join));
    String carurl = CommonUtils.getImageUrl(message.getCarEnterImgMD5(), true);
    // The text's left margin is then set to 101/360 of the screen width; for example, 1080 px
    // gives 303 px. Multiplying before dividing keeps the integer result close to the exact value.
    ImageLoaderUtils.INSTANCE.loadImage(carurl, img_car);
    ((ViewGroup.MarginLayoutParams) tv_join.getLayoutParams()).leftMargin =
        widthPixels * 101 / 360;
    // A non-empty second description selects tv_anim_join with the multi-part text; otherwise
    // tv_join shows level, name and content.
    if (isNewCarAnim(message)) {
      setNameAndVip4Car(tv_anim_join, message);
    } else {
      setNameAndVip4Car(tv_join, mUserName, message);
    }
    ll_car.setVisibility(View.VISIBLE);
    mCarAnimatorSet.start();

    // The kinetic car overlay runs alongside the banner only when a kinetic image id is present.
    if (isAnimCar(message)) {
      startAnimCarAnim(message);
    }
  }


  /**
   * Joins the non-empty parts in order with two spaces after each of the first three; an empty
   * part is skipped together with its separator.
   */
  public void setNameAndVip4Car(TextView tv_join, RoomUserActionMessage message) {
    tv_join.setText("");

    if (!TextUtils.isEmpty(message.getLiveUserNickName())) {

      tv_join.append(message.getLiveUserNickName());
      tv_join.append("  ");
    }

    if (!TextUtils.isEmpty(message.getTextContent())) {
      tv_join.append(message.getTextContent());
      tv_join.append("  ");
    }

    if (!TextUtils.isEmpty(message.getFansUserNickName())) {
      tv_join.append(message.getFansUserNickName());
      tv_join.append("  ");
    }

    if (!TextUtils.isEmpty(message.getCarEnterDescribeTwo())) {
      tv_join.append(message.getCarEnterDescribeTwo());
    }

    tv_join.setMovementMethod(LinkMovementClickMethod.getInstance());
  }

  private boolean isNewCarAnim(RoomUserActionMessage message) {
    return !TextUtils.isEmpty(message.getCarEnterDescribeTwo());
  }

  private boolean isAnimCar(RoomUserActionMessage message) {
    return !TextUtils.isEmpty(message.getCarKineticImgMD5());
  }

  private void startAnimCarAnim(RoomUserActionMessage message) {
    String crurl = CommonUtils.getImageUrl(message.getCarKineticImgMD5(), true);
    ImageLoaderUtils.INSTANCE.loadImage(crurl, (ImageView) iv_car_anim);
    iv_car_anim.setVisibility(View.VISIBLE);
    mAnimCarAnimatorSet.start();
  }

  public void setNameAndVip4Car(TextView tv_anim_join, String userName, RoomUserActionMessage message) {
    tv_anim_join.setText("");
    // Unlike setNameAndVip, this method appends the level badge even for level 0.
    tv_anim_join.append(UserLevelHelper.INSTANCE.getUserLevelSpannableString(message.getUserLevel()));
    SpannableString spanTextName = new SpannableString(userName + " ");
    // The car name style covers the name and its trailing space; the content appended after it
    // stays unstyled.
    spanTextName.setSpan(new TextAppearanceSpan(mContext, R.style.TextAppearance_join_room_car_msg), 0,
        spanTextName.length(),
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    tv_anim_join.append(spanTextName);
    tv_anim_join.append(message.getTextContent());
    tv_anim_join.setMovementMethod(LinkMovementClickMethod.getInstance());
  }
}
