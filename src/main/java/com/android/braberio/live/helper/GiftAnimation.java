/*
 * Shows incoming room gift messages in two on-screen slots, an upper and a lower ViewGroup: it
 * slides each gift in, counts up repeated sends, then fades the slot out. Messages enter a
 * PublishSubject through showGiftAnimation. The constructor publishes that subject, has
 * initObservable subscribe two pipelines and only then connects, so both pipelines see every
 * message. checkContinueType tags each message with a slot or with NOT_CONTINUE; showNormalGift
 * starts the slide-in, and changeContinueGift runs the stepped count for slot-tagged messages. The
 * count's scale pulse starts the slot's fade, and the fade's end frees the slot and replays a
 * cached gift; the slot's free flag, current message and counter are shared by the Rx callbacks
 * and the animator listeners.
 */
package com.android.braberio.live.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.G;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.im.message.RoomGiftMessage;
import com.android.lesdo.live.constant.GiftUtil;
import com.android.braberio.live.model.GiftInfo;
import com.android.lesdo.util.CommonUtils;
import com.android.braberio.util.ImageLoaderManager;
import com.android.lesdo.util.LogUtil;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;

public class GiftAnimation {
    private final int HIDE_ANIMATOR_DURATION = 500;
    private final int SHOW_ANIMATOR_DURATION = 300;
    /**
     * Milliseconds a slid-in slot stays fully visible before fading; it delays the posted hide
     * after buildAnimationSet ends and delays the fade inside buildAnimationSetShow.
     */
    private final int HIDE_STAY_DELAY = 2500;
    private final int CONTINUE_ANIMATOR_DURATION = 300;

    /**
     * True while a slot shows nothing. onAnimationStart clears it and only onAnimationCompleted,
     * at the end of that slot's fade, sets it again; checkContinueType, showNormalGift and
     * checkAndStart read it to pick or refuse a slot.
     */
    private boolean upFree = true;
    private boolean downFree = true;
    /**
     * Message now displayed in each slot; a later message with the same gift id and sender user id
     * is routed back to that slot. Null once the slot is freed.
     */
    private RoomGiftMessage upMessage;
    private RoomGiftMessage downMessage;
    /**
     * Running totals shown in each slot's count text. getShowString adds to them on every tick, so
     * successive count runs in one slot accumulate until onAnimationCompleted resets them to 0.
     */
    int upcount = 0;
    int downcount = 0;
    /**
     * Result codes of checkContinueType, carried in MessageEXT.type: -1 null message, 0 no slot, 1
     * upper slot, 2 lower slot.
     */
    private final int NOT_MESSAGE = -1;
    private final int NOT_CONTINUE = 0;
    private final int UP_CONTINUE = 1;
    private final int DOWN_CONTINUE = 2;
    /**
     * Tags passed to buildContinueGiftAnimator so the shared end callback can tell which slot's
     * pulse finished.
     */
    private static final String UP = "up";
    private static final String DOWN = "down";

    /**
     * 需要展示的礼物队列
     */
    private Queue<RoomGiftMessage> cache = new LinkedList<>();
    /**
     * Per-slot continuation messages that arrived while that slot was still stepping a count; one
     * is re-emitted each time that slot's scale pulse ends.
     */
    private Queue<RoomGiftMessage> upQueue = new LinkedList<>();
    private Queue<RoomGiftMessage> downQueue = new LinkedList<>();

    // 判断是否正在连送  (连送文字显示的动画从开始到结束)
    private boolean isUPContinueRunning = false;
    private boolean isDOwnContinueRunning = false;

    private ViewGroup upView;
    private ViewGroup downView;

    private TextView up_tv_gift_continue_num;
    private TextView down_tv_gift_continue_num;

    private RelativeLayout up_rel_continue_group;
    private RelativeLayout down_rel_continue_group;

    /**
     * The no-argument Handler binds to the constructing thread's looper; it runs the delayed hide
     * posted by buildAnimationSet.
     */
    private Handler handler = new Handler();

    /**
     * Slide-in sets used for NOT_CONTINUE messages; their end listener schedules the slot's hide
     * set, so these slots free themselves.
     */
    private AnimatorSet upAnimatorSet;
    private AnimatorSet downAnimatorSet;

    private View up_tv_x;
    private View down_tv_x;

    /**
     * Show sets are used for slot-tagged messages and carry no listener of their own, so such a
     * slot stays busy until the count pulse starts the hide set; the hide sets' end frees the
     * slot.
     */
    private AnimatorSet upAnimatorSetShow;
    private AnimatorSet upAnimatorSetHide;
    private AnimatorSet downAnimatorSetShow;
    private AnimatorSet downAnimatorSetHide;

    /**
     * Scale pulses on each slot's count group; their end fades the slot and replays a queued
     * continuation.
     */
    private AnimatorSet upContinueAnimatorSet;
    private AnimatorSet downContinueAnimatorSet;

    /**
     * Single entry for every message, including replays from the cache and from the slot queues.
     */
    private PublishSubject<RoomGiftMessage> messageQueueSub;
    /**
     * Shared published stream of the subject; nothing flows through it until initObservable calls
     * connect.
     */
    ConnectableObservable<RoomGiftMessage> eventEmitter;

    /**
     * Takes the lower slot first. Both ViewGroups need every id looked up here, because all view
     * references and animators are built once and reused for every message.
     */
    public GiftAnimation(ViewGroup downView, ViewGroup upView) {
        this.upView = upView;
        this.downView = downView;

        up_tv_gift_continue_num = (TextView) upView.findViewById(R.id.tv_gift_cont_num);
        down_tv_gift_continue_num = (TextView) downView.findViewById(R.id.tv_gift_cont_num);

        up_rel_continue_group = (RelativeLayout) upView.findViewById(R.id.rel_continue_group);
        down_rel_continue_group = (RelativeLayout) downView.findViewById(R.id.rel_continue_group);

        up_tv_x = upView.findViewById(R.id.tv_x);
        down_tv_x = downView.findViewById(R.id.tv_x);

        upAnimatorSet = buildAnimationSet(upView);
        downAnimatorSet = buildAnimationSet(downView);

        upAnimatorSetShow = buildAnimationSetShow(upView);
        upAnimatorSetHide = buildAnimationSetHide(upView);

        downAnimatorSetShow = buildAnimationSetShow(downView);
        downAnimatorSetHide = buildAnimationSetHide(downView);

        upContinueAnimatorSet = buildContinueGiftAnimator(up_rel_continue_group, 300l, UP);
        downContinueAnimatorSet = buildContinueGiftAnimator(down_rel_continue_group, 300l, DOWN);
        // publish() gives the two pipelines one shared subscription to the subject.
        messageQueueSub = PublishSubject.create();
        eventEmitter = messageQueueSub.asObservable().publish();
        initObservable();
    }

    /**
     * Pulses the count group through nine scale keyframes on both axes (0.7 up to 1.5, down to
     * 0.6, back to 1.0) in 300 ms. Its end calls onContinueGiftAnimationEnd, which makes this
     * pulse the step that closes a slot-tagged display.
     */
    private AnimatorSet buildContinueGiftAnimator(final View target, final long duration, final String tag) {
        AnimatorSet set = new AnimatorSet();
        set.setTarget(target);
        set.playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.7f, 0.9f, 1.2f, 1.5f, 1.2f, 0.9f, 0.6f, 0.8f, 1.0f).setDuration(300),
                ObjectAnimator.ofFloat(target, "scaleY", 0.7f, 0.9f, 1.2f, 1.5f, 1.2f, 0.9f, 0.6f, 0.8f, 1.0f).setDuration(300));
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onAnimationEnd(Animator animator) {
                onContinueGiftAnimationEnd(target, tag);
                LogUtil.d("onAnimationEnd");
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        return set;
    }

    /**
     * 背景和礼物图片一起从左侧滑入
     *
     * @param target
     * @return
     */
    private AnimatorSet buildAnimationSet(final ViewGroup target) {
        // Background and gift image each start 300 px to the left and overshoot into place over
        // SHOW_ANIMATOR_DURATION; the gift starts 150 ms after the background.
        ObjectAnimator xObjectAnimatorBackground = buildShowAnimator(target.findViewById(R.id.iv_back), SHOW_ANIMATOR_DURATION);
        ObjectAnimator xObjectAnimatorGift = buildShowAnimator(target.findViewById(R.id.iv_gift), SHOW_ANIMATOR_DURATION);
        xObjectAnimatorGift.setStartDelay(150);

        xObjectAnimatorBackground.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Keeps the gift image out of sight until its delayed slide begins, when the gift
                // animator's own start listener shows it again.
                target.findViewById(R.id.iv_gift).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        xObjectAnimatorGift.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                target.findViewById(R.id.iv_gift).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        AnimatorSet set = new AnimatorSet();
        set.setTarget(target);
        set.playTogether(
                xObjectAnimatorBackground,
                xObjectAnimatorGift
        );
        // The gift stays HIDE_STAY_DELAY ms after sliding in; then its slot's hide fades it and frees the slot.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                handler.postDelayed(() -> (target == upView ? upAnimatorSetHide : downAnimatorSetHide).start(), HIDE_STAY_DELAY);
            }
        });
        return set;
    }

    /**
     * Fades the whole slot from alpha 1 to 0 over 800 ms. Its end is the only place that calls
     * onAnimationCompleted, so a slot becomes free again only when a hide set finishes.
     */
    private AnimatorSet buildAnimationSetHide(final ViewGroup target) {
        ObjectAnimator xObjectAnimatorHide = buildHideAnimator(target, 800L);
        AnimatorSet set = new AnimatorSet();
        set.setTarget(target);
        set.playTogether(
                xObjectAnimatorHide
        );
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                onAnimationCompleted(target);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        return set;
    }

    /**
     * Same slide-in as buildAnimationSet, plus a fade on the whole slot delayed by
     * HIDE_STAY_DELAY.
     */
    private AnimatorSet buildAnimationSetShow(final ViewGroup target) {
        ObjectAnimator xObjectAnimatorBackground = buildShowAnimator(target.findViewById(R.id.iv_back),
                SHOW_ANIMATOR_DURATION);
        ObjectAnimator xObjectAnimatorHide = buildHideAnimator(target, 800L);
        xObjectAnimatorHide.setStartDelay(HIDE_STAY_DELAY);
        ObjectAnimator xObjectAnimatorGift = buildShowAnimator(target.findViewById(R.id.iv_gift),
                SHOW_ANIMATOR_DURATION);
        xObjectAnimatorGift.setStartDelay(150);
        xObjectAnimatorBackground.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                target.findViewById(R.id.iv_gift).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        xObjectAnimatorGift.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                target.findViewById(R.id.iv_gift).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        AnimatorSet set = new AnimatorSet();
        set.setTarget(target);
        // playSequentially links background, gift and fade one after another; the playTogether
        // call below adds a with-link between background and gift on the same set.
        set.playSequentially(
                xObjectAnimatorBackground,
                xObjectAnimatorGift,
                xObjectAnimatorHide
        );
        set.playTogether(
                xObjectAnimatorBackground,
                xObjectAnimatorGift);
        return set;
    }

    private ObjectAnimator buildHideAnimator(View target, long duration) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 1.0f, 0.0f).setDuration(duration);
    }

    private ObjectAnimator buildShowAnimator(View target, long duration) {
        // OvershootInterpolator carries the view past 0 before it settles back at 0.
        ObjectAnimator xObjectAnimator = ObjectAnimator.ofFloat(target, "translationX", -300f, 0f).setDuration(duration);
        xObjectAnimator.setInterpolator(new OvershootInterpolator());
        return xObjectAnimator;
    }

    /**
     * 决定开启哪个View的动画
     */
    private void checkAndStart(final MessageEXT type) {
        // Re-checks on the main thread, because the slots may have filled after showNormalGift's
        // filter passed the message; a message turned away here is not cached.
        if (!upFree && !downFree) return;

        // Slot-tagged messages use the show sets, which wait for the count pulse. NOT_CONTINUE
        // messages, reaching here only when a slot is free, take the lower slot when free, else
        // the upper, with the self-hiding sets.
        if (type.type == DOWN_CONTINUE) {
            startAnimation(downView, downAnimatorSetShow, type.message);
        } else if (type.type == UP_CONTINUE) {
            startAnimation(upView, upAnimatorSetShow, type.message);
        } else {
            if (downFree) {
                startAnimation(downView, downAnimatorSet, type.message);
            } else {
                startAnimation(upView, upAnimatorSet, type.message);
            }
        }
    }

    /**
     * Handles one interval tick: index 0 is the first tick, so currentTime runs 1..times. Each
     * tick adds levelNum except the last, which adds lastNum, or levelNum when lastNum is 0.
     * Example: continueNum 235 gives times 24, levelNum 10, lastNum 5; ticks 1-23 add 10 each
     * (230), tick 24 adds 5, so a counter starting at 0 shows 235.
     */
    @G
    private void getShowString(int type, Long index, ContinueShowModel continueShowModel, int continueNum) {
        int currentTime = index.intValue() + 1;
        int times = continueShowModel.times;
        LogUtil.log("continueShowModel" + continueShowModel.toString() + " -- " + times + " --- " + currentTime, new Object[0]);
        int increment;
        int finalNum;
        if (currentTime == times) {// 说明是最后一次显示
            int levelNum = continueShowModel.levelNum;
            increment = continueShowModel.lastNum;
            finalNum = currentTime * levelNum + increment;
            if (increment == 0) {
                increment = levelNum;
            }
        } else {
            increment = continueShowModel.levelNum;
            finalNum = currentTime * increment;
        }

        int remainingNum = continueNum - finalNum;

        // Any type other than UP_CONTINUE updates the lower slot.
        if (type == UP_CONTINUE) {
            upcount = upcount + increment;
            up_tv_gift_continue_num.setText(" " + upcount);

        } else {
            downcount = downcount + increment;
            down_tv_gift_continue_num.setText(" " + downcount);
        }
    }

    /**
     * Plan for stepping a count: times ticks, each adding levelNum, with lastNum as the final
     * remainder; built by getContinueShowModel.
     */
    static class ContinueShowModel {
        int continueNum;// 总得连送数量
        int times;// 需要显示几次
        int lastNum;// 最后一次显示的数量
        int levelNum;// 每一次显示需要递增的数量
        /**
         * Slot code copied from the caller; only toString reads it.
         */
        int type;

        public ContinueShowModel(int continueNum, int times, int lastNum, int levelNum, int type) {
            this.continueNum = continueNum;
            this.times = times;
            this.lastNum = lastNum;
            this.levelNum = levelNum;
            this.type = type;
        }

        @Override
        public String toString() {
            return "ContinueShowModel{" +
                    "continueNum=" + continueNum +
                    ", times=" + times +
                    ", lastNum=" + lastNum +
                    ", levelNum=" + levelNum +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * 在此检查 收到的礼物类型
     *
     * @param message
     * @return -1 消息为空
     * 0 动画礼物或没有空闲的位置
     * 1 在上面展示
     * 2 在下面展示
     */
    public int checkContinueType(final RoomGiftMessage message) {
        if (message == null)
            return NOT_MESSAGE;
        int giftId = message.getGiftID();
        // Animation gifts never join a slot's count; they return 0 and are shown through the
        // self-hiding sets.
        boolean isAnimationGift = GiftUtil.getInstance().isAnimationGift(giftId);

        if (isAnimationGift)
            return NOT_CONTINUE;

        boolean upIsSameUser = false;
        boolean upIsSameGiftType = false;
        boolean downIsSameUser = false;
        boolean downIsSameGiftType = false;

        // A message continues a slot only when both the gift id and the sender user id match that
        // slot's message. The lower slot is checked first, then the free slots in the same
        // lower-then-upper order, so any non-animation gift gets a slot code while a slot is free.
        // Example: the lower slot shows user A's gift and the upper slot is free; A's same gift
        // returns 2, and user B's gift returns 1.
        if (upMessage != null) {
            upIsSameGiftType = upMessage.getGiftID() == giftId;
            upIsSameUser = TextUtils.equals(message.getUserInfo().getUserId(), upMessage.getUserInfo().getUserId());
        }

        boolean isUp = upIsSameUser && upIsSameGiftType;

        if (downMessage != null) {
            downIsSameGiftType = downMessage.getGiftID() == giftId;
            downIsSameUser = TextUtils.equals(message.getUserInfo().getUserId(), downMessage.getUserInfo().getUserId());
        }

        boolean isDown = downIsSameUser && downIsSameGiftType;

        if (isDown)
            return DOWN_CONTINUE;
        if (isUp)
            return UP_CONTINUE;
        if (downFree)
            return DOWN_CONTINUE;
        if (upFree)
            return UP_CONTINUE;

        return NOT_CONTINUE;
    }

    /**
     * 按递增的数字显示连送数量，结束后播放缩放动画
     *
     * @param continueNum
     * @param type
     */
    public void updateContinueNumAnimation(final int continueNum, final int type) {
        // onStart runs at subscribe time, before any tick, and marks the slot as counting, so
        // changeContinueGift queues further messages for it. onCompleted clears the mark and
        // starts the scale pulse, whose end fades the slot. With times 0, take emits nothing and
        // the pulse starts at once.
        final ContinueShowModel continueShowModel = getContinueShowModel(continueNum, type);
        Subscriber subscriber = new Subscriber<Long>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onCompleted() {
                if (UP_CONTINUE == type) {
                    upContinueAnimatorSet.start();
                    isUPContinueRunning = false;
                } else {
                    downContinueAnimatorSet.start();
                    isDOwnContinueRunning = false;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onStart() {
                super.onStart();
                if (UP_CONTINUE == type) {
                    isUPContinueRunning = true;
                } else {
                    isDOwnContinueRunning = true;
                }
            }

            @Override
            public void onNext(Long index) {
                getShowString(type, index, continueShowModel, continueNum);
            }
        };
        // The first tick fires immediately, then one every 38 ms; for 235 (24 ticks) the last tick
        // comes about 874 ms after the first. Ticks are observed on the main thread because they
        // set view text.
        Observable.interval(0, 38, TimeUnit.MILLISECONDS)
                .take(continueShowModel.times)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 根据连送数量计算显示次数和每次递增的数量
     *
     * @param continueNum
     * @return
     */
    public ContinueShowModel getContinueShowModel(int continueNum, int type) {
        // Splits continueNum into ticks: up to 100 in steps of 1, 101-1000 in steps of 10,
        // 1001-10000 in steps of 100, 10001-100000 in steps of 1000, with one extra tick for any
        // remainder. Above 100000 no branch applies, so times equals continueNum with steps of 1.
        // Example: 1050 gives times 11, lastNum 50, levelNum 100.
        int levelNum = 1;
        int times = continueNum;
        int lastNum = 0;
        if (continueNum < 101) {// 不超过100  每次加1
        } else if (continueNum < 1001) {// 不超过1000  每次加10，有余数时多显示一次
            times = continueNum / 10;
            lastNum = continueNum % 10;
            if (lastNum != 0) {
                times = times + 1;
            }
            levelNum = 10;
        } else if (continueNum < 10001) { // 不超过10000  每次加100，有余数时多显示一次
            times = continueNum / 100;
            lastNum = continueNum % 100;
            if (lastNum != 0) {
                times = times + 1;
            }
            levelNum = 100;
        } else if (continueNum < 100001) {// 不超过100000  每次加1000，有余数时多显示一次
            times = continueNum / 1000;
            lastNum = continueNum % 1000;
            if (lastNum != 0) {
                times = times + 1;
            }
            levelNum = 1000;
        }
        return new ContinueShowModel(continueNum, times, lastNum, levelNum, type);
    }


    /**
     * 处理连送礼物的数量显示
     */
    public void changeContinueGift(Observable<MessageEXT> observable) {
        // Handles only slot-tagged messages, on the main thread, 300 ms after they arrive, which
        // equals the background's slide duration. If that slot is still stepping a count, the
        // message waits in the slot's queue until the pulse ends; otherwise its continueNum is
        // counted onto the slot at once.
        observable.filter(new Func1<MessageEXT, Boolean>() {
            @Override
            public Boolean call(MessageEXT type) {
                return type.type != NOT_CONTINUE && type.type != NOT_MESSAGE;
            }
        })
                .delay(300l, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<MessageEXT>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void call(final MessageEXT type) {
                    }
                })
                .subscribe(new Subscriber<MessageEXT>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(MessageEXT messageEXT) {
                        if (messageEXT.type == UP_CONTINUE) {
                            if (isUPContinueRunning) {// 如果正在连送状态，就加入队列
                                upQueue.add(messageEXT.message);
                                return;
                            }
                            int continueNum = messageEXT.message.getContinueNum();
                            up_tv_gift_continue_num.setVisibility(View.VISIBLE);
                            up_tv_x.setVisibility(View.VISIBLE);
                            updateContinueNumAnimation(continueNum, UP_CONTINUE);
                        } else if (messageEXT.type == DOWN_CONTINUE) {
                            if (isDOwnContinueRunning) {
                                downQueue.add(messageEXT.message);
                                return;
                            }
                            int continueNum = messageEXT.message.getContinueNum();
                            down_tv_gift_continue_num.setVisibility(View.VISIBLE);
                            down_tv_x.setVisibility(View.VISIBLE);
                            updateContinueNumAnimation(continueNum, DOWN_CONTINUE);
                        }

                    }
                });
    }

    /**
     * 把收到的礼物消息转换为带展示类型的 MessageEXT
     *
     * @return
     */
    public Observable<MessageEXT> checkContinueObservable() {
        // publish with a selector gives each subscriber its own subscription to eventEmitter and
        // its own map. With the two pipelines from initObservable, checkContinueType therefore
        // runs twice per message, once for each.
        return eventEmitter
                .publish(new Func1<Observable<RoomGiftMessage>, Observable<MessageEXT>>() {
                    @Override
                    public Observable<MessageEXT> call(Observable<RoomGiftMessage> gift) {
                        return gift.map(new Func1<RoomGiftMessage, MessageEXT>() {
                            @Override
                            public MessageEXT call(RoomGiftMessage messgae) {
                                int type = checkContinueType(messgae);
                                MessageEXT messageEXT = new MessageEXT();
                                messageEXT.type = type;
                                messageEXT.message = messgae;
                                return messageEXT;
                            }
                        });
                    }
                });
    }

    /**
     * Pairs a message with its checkContinueType code; message is null exactly when the code is
     * NOT_MESSAGE.
     */
    public static class MessageEXT {
        RoomGiftMessage message;
        int type;

        @Override
        public String toString() {
            return "MessageEXT{" +
                    "message=" + message +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * 隐藏连送文字
     *
     * @param observable
     */
    public void hideContinueText(Observable<MessageEXT> observable, final int typeMode) {
        // Types other than typeMode are dropped before the debounce, so other slots don't reset
        // its timer. A value passes only after 1500 ms with no newer one; ten messages 200 ms
        // apart yield a single onNext, 1500 ms after the last.
        observable
                .map(new Func1<MessageEXT, Integer>() {
                    @Override
                    public Integer call(MessageEXT messageEXT) {
                        return messageEXT.type;
                    }
                }).filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer type) {
                return type == typeMode;
            }
        })
                .debounce(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onCompleted() {
                    }

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onNext(Integer type) {
                        if (typeMode == UP_CONTINUE) {
                        } else if (typeMode == DOWN_CONTINUE) {
                        } else {
                            LogUtil.d(" hideContinueText message");
                        }
                    }
                });
    }

    /**
     * Wrappers that fix typeMode to one slot's code.
     */
    public void hideDownContinueText(Observable<MessageEXT> observable) {
        hideContinueText(observable, DOWN_CONTINUE);
    }

    public void hideUpContinueText(Observable<MessageEXT> observable) {
        hideContinueText(observable, UP_CONTINUE);
    }

    /**
     * Both pipelines subscribe before connect, so neither misses a message. The constructor calls
     * this once; each further call subscribes another pair of pipelines.
     */
    public void initObservable() {
        Observable<MessageEXT> observable = checkContinueObservable();

        showNormalGift(observable);// 正常礼物的展示
        changeContinueGift(observable);// 连送礼物中的展示
        eventEmitter.connect();
    }

    /**
     * Replays the oldest gift cached while both slots were busy; it is called after a slot frees,
     * and an empty cache does nothing. The replay is tagged again, so it may take the freed slot
     * or continue the other one.
     */
    public void sendGiftMsgByCom() {
        LogUtil.d("sendGiftMsgByCom");
        RoomGiftMessage message = cache.poll();
        if (message != null) {
            messageQueueSub.onNext(message);
        }
    }

    /**
     * checkContinueType and showNormalGift's filter run on the calling thread; view work happens
     * only after observeOn moves to the main thread.
     */
    public void showGiftAnimation(RoomGiftMessage message) {
        messageQueueSub.onNext(message);
    }

    /**
     * 展示普通礼物
     */
    public void showNormalGift(Observable<MessageEXT> observable) {
        observable.filter(new Func1<MessageEXT, Boolean>() {// 这里检查是否可以开始动画
            @Override
            public Boolean call(MessageEXT type) {
                // Only NOT_CONTINUE messages are cached when both slots are busy. A message
                // matching a busy slot gets that slot's code instead and is dropped here, leaving
                // changeContinueGift to add its count.
                boolean canStart = upFree || downFree;

                if (!canStart && type.type == NOT_CONTINUE) { // 不能开始的话就把礼物加入缓存
                    cache.add(type.message);
                }
                return canStart;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MessageEXT>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(MessageEXT type) {
                        checkAndStart(type);
                    }
                });
    }


    /**
     * Frees the slot, forgets its message so later gifts no longer continue it, resets its counter
     * and text to 0, then replays one cached gift.
     */
    private void onAnimationCompleted(ViewGroup target) {
        if (target == upView) {
            upFree = true;
            upMessage = null;
            upcount = 0;
            up_tv_gift_continue_num.setText(" " + upcount);
        } else if (target == downView) {
            downFree = true;
            downMessage = null;
            downcount = 0;
            down_tv_gift_continue_num.setText(" " + downcount);
        }
        sendGiftMsgByCom();
    }

    /**
     * Marks the slot busy and records its message before the views change; checkContinueType
     * compares later messages against it.
     */
    private void onAnimationStart(ViewGroup target, final RoomGiftMessage message) {

        if (target == upView) {
            upFree = false;
            upMessage = message;
        } else if (target == downView) {
            downFree = false;
            downMessage = message;
        }
    }

    /**
     * Fades the slot that pulsed and re-emits one queued continuation for it into the subject,
     * where it is tagged again. The slot's message stays set until the fade ends, so the replay is
     * compared against it.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void onContinueGiftAnimationEnd(View target, String tag) {
        if (TextUtils.equals(tag, UP)) {
            LogUtil.log("关闭上面", new Object[0]);
            upAnimatorSetHide.start();
            RoomGiftMessage message = upQueue.poll();
            if (message != null) {
                messageQueueSub.onNext(message);
            }
        } else {
            LogUtil.log("关闭下面", new Object[0]);
            downAnimatorSetHide.start();
            RoomGiftMessage message = downQueue.poll();
            if (message != null) {
                messageQueueSub.onNext(message);
            }
        }
    }

    /**
     * NOT_MESSAGE entries, whose message is null, stop here. State and content are updated even
     * when the set is already running, so a continuation refreshes the slot without restarting the
     * slide; alpha is reset to 1 because a fade leaves the slot at 0.
     */
    private void startAnimation(final ViewGroup target, final AnimatorSet animatorSet, final RoomGiftMessage message) {
        if (message == null) {
            return;
        }
        onAnimationStart(target, message);
        updateView(message, target);

        LogUtil.log("执行动画的状态 : " + animatorSet.isRunning(), new Object[0]);

        if (!animatorSet.isRunning()) {
            target.setAlpha(1.0f);
            target.setVisibility(View.VISIBLE);
            animatorSet.start();
        }
    }

    //refresh the content by message
    private void updateView(RoomGiftMessage message, ViewGroup view) {

        // Only the path part of the portrait URI is passed to CommonUtils.getImageUrl. giftInfo
        // below is used without a null check, so the gift id has to be known to GiftUtil.
        String url = message.getUserInfo().getPortraitUri().getPath();
        ImageView portrait = (ImageView) view.findViewById(R.id.iv_anchor_portrait);

        String fileName = CommonUtils.getImageUrl(url, url);
        ImageLoaderManager.getInstance(null)
                .imageLoader
                .displayImage(fileName
                        , portrait
                        , ImageLoaderManager.getDisplayOptions());

        TextView nickname = (TextView) view.findViewById(R.id.tv_send_gift_small_bg);
        nickname.setText(message.getUserInfo().getName());

        TextView tv_main_nickname = (TextView) view.findViewById(R.id.tv_main_content_nickname);

        int giftId = message.getGiftID();

        GiftInfo.GiftListBean giftInfo = GiftUtil.getInstance().getGiftByID(giftId);

        tv_main_nickname.setText("送给主播" +
                giftInfo.getGiftName());

        ImageView ivVip = (ImageView) view.findViewById(R.id.iv_vipLevel);
        int vipLevel = message.getVipLevel();
        int isMaxVip = message.getIsMaxVip();
        // The lifelong flag overrides the level; levels 1-4 each pick a badge, and any other level
        // hides the badge.
        if (isMaxVip == 1) {
            ivVip.setVisibility(View.VISIBLE);
            ivVip.setImageResource(R.drawable.ic_vip_level_lifelong);
        } else if (vipLevel == 1) {
            ivVip.setVisibility(View.VISIBLE);
            ivVip.setImageResource(R.drawable.ic_vip_level_one);
        } else if (vipLevel == 2) {
            ivVip.setVisibility(View.VISIBLE);
            ivVip.setImageResource(R.drawable.ic_vip_level_two);
        } else if (vipLevel == 3) {
            ivVip.setVisibility(View.VISIBLE);
            ivVip.setImageResource(R.drawable.ic_vip_level_three);
        } else if (vipLevel == 4) {
            ivVip.setVisibility(View.VISIBLE);
            ivVip.setImageResource(R.drawable.ic_vip_level_four);
        } else {
            ivVip.setVisibility(View.GONE);
        }

        // Animation gifts hide the x sign and the count, since checkContinueType never gives them
        // a slot code and so they never get a stepped count.
        if (!GiftUtil.getInstance().isAnimationGift(giftId)) {
            view.findViewById(R.id.tv_x).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_gift_cont_num).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tv_x).setVisibility(View.GONE);
            view.findViewById(R.id.tv_gift_cont_num).setVisibility(View.GONE);
        }
        ImageView giftpic = (ImageView) view.findViewById(R.id.iv_gift);
        // The picture key joins the gift's MD5 picture id and its gift id with a comma.
        String name = CommonUtils.getGiftPicUrl(giftInfo.getGiftPicIdMD5()+"," + giftInfo.getGiftId());
        ImageLoaderManager.getInstance(null)
                .imageLoader
                .displayImage(name
                        , giftpic
                        , ImageLoaderManager.getDisplayOptions());
    }
}
