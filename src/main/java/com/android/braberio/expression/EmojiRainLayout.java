/*
 * A FrameLayout that plays a timed rain of falling images over its content. Drawables are
 * collected with addEmoji. start() then builds a pool of ImageViews placed just above the top edge
 * and added as children. It also runs an RxJava interval whose ticks pass through EmojiSpawner,
 * EmojiMapper and EmojiFilter before EmojiSubscriber handles them on the main thread. animateFall
 * drops one view by the screen height and hands it to FallAnimationListener.
 */
package com.android.braberio.expression;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pools;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.braberio.R;
import com.android.braberio.util.CommonUtil;
import com.android.braberio.util.LogUtil;
import com.android.braberio.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 表情雨画布
 */
public class EmojiRainLayout extends FrameLayout {

  private static final float minDurationFactor = 0.25f;
  private static final int DEFAULT_COUNT = 6;
  private static final int DEFAULT_TOTAL_DURATION = 8000;
  private static final int DEFAULT_FALL_DURATION = 2400;
  private static final int DEFAULT_INTERVAL = 500;
  /**
   * Static, so all instances share it and each constructor call resets it to 24dp in pixels.
   */
  private static int emojiSize;


  private List<Drawable> emojiList;

  private CompositeSubscription subscriptions;
  Pools.SynchronizedPool<ImageView> viewPool;

  int emojiCount;
  private int interval;
  private int totalDuration;
  private int fallDuration;
  private int screenHeight;

  public EmojiRainLayout(Context context) {
    this(context, null);
  }

  public EmojiRainLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EmojiRainLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    emojiSize = dpToPx(24);
    // In the layout editor readAttributes is skipped, so emojiList and subscriptions stay null
    // there.
    if (!isInEditMode()) {
      readAttributes(context, attrs);
    }
  }

  private void readAttributes(Context context, AttributeSet attributeSet) {
    TypedArray attributes = context
        .obtainStyledAttributes(attributeSet, R.styleable.X);

    subscriptions = new CompositeSubscription();
    emojiList = new ArrayList<>();
    // Indices follow the attribute order: 0 fall duration, 1 interval, 2 total duration, 3 count;
    // a missing attribute falls back to its default.
    emojiCount = attributes.getInteger(3, DEFAULT_COUNT);
    totalDuration =
        attributes.getInteger(2, DEFAULT_TOTAL_DURATION);
    fallDuration = attributes.getInteger(0, DEFAULT_FALL_DURATION);
    interval = attributes.getInteger(1, DEFAULT_INTERVAL);
    attributes.recycle();
  }

  private int getScreenHeight() {
    WindowManager wm = (WindowManager) getContext().getApplicationContext()
        .getSystemService(Context.WINDOW_SERVICE);

    Point size = new Point();
    wm.getDefaultDisplay().getSize(size);

    return size.y;
  }

  public void addEmoji(Bitmap emoji) {
    this.emojiList.add(new BitmapDrawable(getResources(), emoji));
  }

  public void addEmoji(@DrawableRes int emoji) {
    this.emojiList.add(ContextCompat.getDrawable(getContext(), emoji));
  }

  public void addEmoji(Drawable emoji) {
    this.emojiList.add(emoji);
  }

  public void clearEmojis() {
    this.emojiList.clear();
  }

  /**
   * Count, durations and interval are read only in start() and prepareViews(), so a change applies
   * from the next start.
   */
  public void setEmojiCount(int emojiCount) {
    this.emojiCount = emojiCount;
  }

  public void setTotalDuration(int totalDuration) {
    this.totalDuration = totalDuration;
  }

  //单个Emoji下落的时长
  public void setFallDuration(int fallDuration) {
    this.fallDuration = fallDuration;
  }

  //发射间隔的时长
  public void setInterval(int interval) {
    this.interval = interval;
  }

  public void start() {
    prepareViews();
    RandomUtil.setSeed(7L);
    // Read by animateFall, so it is set before the stream begins.
    screenHeight = getScreenHeight();
    // With the defaults, 8000 / 500 gives 16 ticks, one every 500 ms; interval must be above zero
    // because it divides here and in prepareViews.
    Subscription subscription =
        Observable.interval(interval, TimeUnit.MILLISECONDS)
            .take(totalDuration / interval)
            .flatMap(new EmojiSpawner(this))
            .map(new EmojiMapper(this))
            .filter(new EmojiFilter(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new EmojiSubscriber(this));

    subscriptions.add(subscription);
  }


  public void stop() {
    // Unsubscribes and drops running streams but leaves child views and the pool in place.
    subscriptions.clear();
  }

  /**
   * 创建每个View 添加到{@link EmojiRainLayout#viewPool}
   */
  private void prepareViews() {
    int nEmoji = emojiList.size();
    if (nEmoji == 0) {
      throw new IllegalStateException("There are no emojis");
    }

    //recycle views
    recycleViews();

    //create view pool
    int poolSize = (int) (emojiCount * 1.25f * fallDuration / interval);
    // With the defaults, 6 × 1.25 × 2400 / 500 gives 36 views, rebuilt on each start.
    viewPool = new Pools.SynchronizedPool<>(poolSize);//大小

    //create and add emoji ImageViews
    for (int i = 0; i < poolSize; i++) {
      // Drawables are used in turn, so 3 emojis across 36 views give each drawable 12 views.
      ImageView emojiView = createEmojiView(emojiList.get(i % nEmoji));
      addView(emojiView, 0);//每个View都插入到0位置
      viewPool.release(emojiView);//放入池中
    }
  }

  private void recycleViews() {
    //remove all emojiView
    if (viewPool != null) {
      ImageView emojiView;
      // Only views still held in the pool are removed; a view acquired and not yet released stays
      // a child.
      while ((emojiView = viewPool.acquire()) != null) {
        removeView(emojiView);
      }
    }
  }

  private ImageView createEmojiView(Drawable emoji) {
    ImageView image = new ImageView(getContext());
    image.setImageDrawable(emoji);
    int width = emojiSize;
    int height = width;
    LayoutParams params = new LayoutParams(width, height);
    // Random left margin of 50 to 349 dp; a top margin of minus the height starts the view just
    // above the top edge.
    params.leftMargin = CommonUtil.dpToPx(getContext(), new Random().nextInt(300) + 50);
    params.topMargin = -height;
    LogUtil.d("width is" + width + "leftMargin" + params.leftMargin);
    image.setLayoutParams(params);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      image.setElevation(100);
    }
    return image;
  }

  protected void animateFall(final ImageView emojiView) {
    float startX = 0.0f;
    float startY = 0.0f;
    // The X end is a multiple of the view's own width; Y moves down by the screen height in
    // pixels.
    float endX = RandomUtil.randomAround(0f, 5.0f);
    float endY = screenHeight;

    TranslateAnimation translateAnimation = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, startX,
        Animation.RELATIVE_TO_SELF, endX,
        Animation.RELATIVE_TO_PARENT, startY,
        Animation.ABSOLUTE, endY);

    // The configured duration is scaled by RandomUtil.randomAround with minDurationFactor, then
    // truncated to int.
    int fallDuration = (int) (this.fallDuration * RandomUtil.randomAround(
        1f,
        minDurationFactor));
    translateAnimation.setDuration(fallDuration);
    translateAnimation.setAnimationListener(new FallAnimationListener(this, emojiView));
    emojiView.startAnimation(translateAnimation);
  }

  private int dpToPx(final float dp) {
    // applyDimension uses the display density and the cast truncates, e.g. 24dp at density 2.75
    // gives 66px.
    return (int) TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources()
            .getDisplayMetrics());
  }
}
