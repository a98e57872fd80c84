/*
 * Runs a PK's timers on RxJava intervals and keeps its score. The room calls
 * calculateCountdownTime with the PK's times, and the listener's phase callback then starts
 * countDownBeforePK, pkingCountdown or pkCountdownWithAnimation. Each timer leads on when it
 * completes: the prepare countdown re-runs the calculation, the running one calls
 * pkAnimationCountdown, and the animated one calls pkEnd. All timers share countdownTime and the
 * _subscriptions held here, which get_subscriptions exposes to the owner. The income fields feed
 * calculateProgress, and the animation methods use ViewPropertyAnimator on the views they are
 * given.
 */
package com.android.lesdo.live.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The clock and score of a PK between two anchors. calculateCountdownTime places the room in the
 * PK from its start and end times: before the start it counts down to it, inside it counts the
 * seconds left, and the last ANIMATION_SECONDS are the animated countdown; the listener hears of
 * each phase. The incomes of both sides give the split of the PK bar.
 */
public class PKHelper {
    /** The last seconds of a PK, shown with the animated countdown. */
    public static final int ANIMATION_SECONDS = 10;

    /**
     * The phase callbacks; which one fires is chosen by calculateCountdownTime or by the end of a
     * timer.
     */
    public interface PKProcessListener {
        void pkPrepareCountdown(int second);

        void pkStart(int second);

        void pkAnimationCountdown(int second);

        void pkIng();

        void pkEnd();

        void pkAutoAgain();
    }

    private final Context context;
    /**
     * Holds every timer started here, so unsubscribing it stops them all.
     */
    private final CompositeSubscription _subscriptions = new CompositeSubscription();
    private PKProcessListener listener;
    /**
     * The seconds left in the current phase, lowered by one each tick by whichever timer runs, and
     * read through getCountdownTime.
     */
    private int countdownTime;
    /**
     * Kept so that countDownBeforePK can re-run the calculation when its countdown ends.
     */
    private long pkStartTime;
    private long pkEndTime;
    /**
     * Running totals that updateIncomes adds to and the setters replace.
     */
    private int myIncome;
    private int competitorIncome;

    public PKHelper(Context context) {
        this.context = context;
    }

    public void setPkProcessListener(PKProcessListener listener) {
        this.listener = listener;
    }

    public CompositeSubscription get_subscriptions() {
        return _subscriptions;
    }

    /**
     * Places the room in the PK that runs from pkStartTime to pkEndTime (milliseconds) and tells
     * the listener: a PK not yet started is prepared, one running starts with the seconds left
     * (or goes straight to the animated countdown near its end), and one that is over ends.
     */
    public void calculateCountdownTime(long pkStartTime, long pkEndTime) {
        // Stored before the checks, so a later re-run uses them even when the listener was still
        // null.
        this.pkStartTime = pkStartTime;
        this.pkEndTime = pkEndTime;
        long now = System.currentTimeMillis();
        // With no listener or no end time there is nothing to report, although the times are
        // already kept.
        if (listener == null || pkEndTime <= 0) {
            return;
        }
        // A start 5.2 s ahead rounds up to 6, so pkPrepareCountdown(6) fires.
        if (now < pkStartTime) {
            countdownTime = seconds(pkStartTime - now);
            listener.pkPrepareCountdown(countdownTime);
        } else if (now < pkEndTime) {
            countdownTime = seconds(pkEndTime - now);
            // With 8 s left the room goes straight to the animated countdown, while 95 s left
            // starts the normal one.
            if (countdownTime <= ANIMATION_SECONDS) {
                listener.pkAnimationCountdown(countdownTime);
            } else {
                listener.pkStart(countdownTime);
            }
        } else {
            // Now is at or past the end.
            countdownTime = 0;
            listener.pkEnd();
        }
    }

    /** Counts down the seconds before the PK starts, then places the room in it again. */
    public void countDownBeforePK(final int second) {
        countdownTime = second;
        // interval first emits after one second, and take ends after that many ticks; completion
        // then re-checks the clock with the stored times. A negative count is clamped to 0, so
        // take completes at once. observeOn keeps the ticks and callbacks on the main thread.
        _subscriptions.add(Observable.interval(1, TimeUnit.SECONDS).take(Math.max(second, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> countdownTime--, Throwable::printStackTrace,
                        () -> calculateCountdownTime(pkStartTime, pkEndTime)));
    }

    /** Counts down the running PK in the view, handing over to the animated countdown at its end. */
    public void pkingCountdown(final TextView view, final int second) {
        countdownTime = second;
        if (view != null) view.setText(getTimeText(countdownTime));
        if (listener != null) listener.pkIng();
        // Ticks only until ANIMATION_SECONDS remain: with second 95 there are 85 ticks, the text
        // goes from 1:35 down to 0:10, and completion hands 10 to pkAnimationCountdown. At 10 or
        // less there are no ticks and the hand-over is immediate.
        int ticks = Math.max(second - ANIMATION_SECONDS, 0);
        _subscriptions.add(Observable.interval(1, TimeUnit.SECONDS).take(ticks)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    countdownTime--;
                    if (view != null) view.setText(getTimeText(countdownTime));
                }, Throwable::printStackTrace, () -> {
                    if (listener != null) listener.pkAnimationCountdown(countdownTime);
                }));
    }

    /** The last seconds: the image stays shown while they run, then the PK ends. */
    public void pkCountdownWithAnimation(final ImageView view, final int second) {
        countdownTime = second;
        if (view != null) view.setVisibility(View.VISIBLE);
        // One tick per second for the remaining seconds, after which the image is hidden and pkEnd
        // fires.
        _subscriptions.add(Observable.interval(1, TimeUnit.SECONDS).take(Math.max(second, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> countdownTime--, Throwable::printStackTrace, () -> {
                    if (view != null) view.setVisibility(View.GONE);
                    if (listener != null) listener.pkEnd();
                }));
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    /** Seconds as m:ss, e.g. 125 gives "2:05"; negative values show as 0:00. */
    public String getTimeText(int second) {
        int s = Math.max(second, 0);
        // Locale.US keeps ASCII digits whatever the device locale is.
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    /** Adds the coins each side got since the last update. */
    public void updateIncomes(int myAdded, int competitorAdded) {
        // Adds deltas to the totals; use the setters when a reply carries whole totals instead.
        myIncome += myAdded;
        competitorIncome += competitorAdded;
    }

    public int getMyIncome() {
        return myIncome;
    }

    public void setMyIncome(int myIncome) {
        this.myIncome = myIncome;
    }

    public int getCompetitorIncome() {
        return competitorIncome;
    }

    public void setCompetitorIncome(int competitorIncome) {
        this.competitorIncome = competitorIncome;
    }

    /** This side's share of both incomes in percent; an even 50 while neither side has any. */
    public int calculateProgress() {
        // The sum is a long so that two large int incomes cannot overflow.
        long total = (long) myIncome + competitorIncome;
        if (total <= 0) {
            return 50;
        }
        // Rounds down, e.g. 30 against 70 gives 30 and 1 against 2 gives 33.
        return (int) (myIncome * 100L / total);
    }

    /** The PK result in the middle of the screen grows in from nothing. */
    public void pkResultZoomInAnimation(ImageView view) {
        view.setVisibility(View.VISIBLE);
        // The scale starts at 0, so the view grows from its pivot, which defaults to its centre.
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    /** The light behind the result turns once while the result itself stays still. */
    public void pkResultRotateAnimation(ImageView bg, ImageView whiteBg, ImageView result) {
        // The two backgrounds turn in opposite directions over the same second.
        bg.animate().rotationBy(360f).setDuration(1000).start();
        whiteBg.animate().rotationBy(-360f).setDuration(1000).start();
    }

    /** Each side's own result on its tile shakes, then stays until the PK view is reset. */
    public void pkPersonalResultShakeAnimation(ImageView bg, ImageView whiteBg, ImageView result) {
        result.setRotation(-10f);
        result.animate().rotation(0f).setDuration(300).start();
    }

    /** Stops the result animations and hides the marks. */
    public void stopPersonalResultAnimation(ImageView bg, ImageView whiteBg, ImageView result) {
        for (ImageView v : new ImageView[]{bg, whiteBg, result}) {
            // Cancels any running view animation and resets the rotation left by a shake or turn;
            // INVISIBLE keeps the view's space in the layout.
            v.animate().cancel();
            v.setRotation(0f);
            v.setVisibility(View.INVISIBLE);
        }
    }

    private static int seconds(long millis) {
        // Rounds up to whole seconds, e.g. 1 ms gives 1 and 2000 ms gives 2, so a countdown never
        // shows 0 while time remains.
        return (int) ((millis + 999) / 1000);
    }
}
