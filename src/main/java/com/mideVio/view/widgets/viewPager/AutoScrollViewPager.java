package com.mideVio.view.widgets.viewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to the next page every interval milliseconds once startAutoScroll is
 * called; after the last page it goes back to the first when cycling, or stops.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Read through intValue and longValue, so any fraction is dropped.
     */
    private Number interval = 1500;
    private boolean isCycle = true;
    private boolean isAutoScroll = false;
    private double autoScrollFactor = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = this::scrollOnce;
    private DurationScroller scroller;

    public AutoScrollViewPager(Context context) {
        super(context);
        setViewPagerScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    /** Starts paging after one interval. */
    public void startAutoScroll() {
        startAutoScroll(interval.intValue());
    }

    /** Starts paging, the first turn after delayTimeInMills and then every interval. */
    public void startAutoScroll(int delayTimeInMills) {
        isAutoScroll = true;
        // Clearing first means repeated starts leave one pending task, not several turning pages
        // in parallel.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delayTimeInMills);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    /** Milliseconds between two turns; any whole number type. */
    public Number getInterval() {
        return interval;
    }

    public void setInterval(Number interval) {
        this.interval = interval;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /** Makes the animation of an automatic turn this many times as long as a normal one. */
    public void setAutoScrollDurationFactor(double scrollFactor) {
        autoScrollFactor = scrollFactor;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With 0 or 1 page nothing turns, but the task keeps reposting while auto-scroll is on.
        // Paging starts once more pages appear.
        if (count > 1) {
            int next = getCurrentItem() + 1;
            if (next >= count) {
                // Without cycling, paging stops on the last page and no repost follows; only
                // startAutoScroll resumes it.
                if (!isCycle) {
                    isAutoScroll = false;
                    return;
                }
                next = 0;
            }
            // The factor is raised only around this call, so turns made by hand keep their normal
            // duration. The scroller stays null if the swap below failed, and then turns run at
            // normal speed.
            if (scroller != null) {
                scroller.factor = autoScrollFactor;
            }
            setCurrentItem(next, true);
            if (scroller != null) {
                scroller.factor = 1;
            }
        }
        if (isAutoScroll) {
            handler.postDelayed(scrollTask, interval.longValue());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending task so it does not keep running for a pager no longer on screen.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /** Puts a DurationScroller in place of ViewPager's own scroller, so turns can be slowed. */
    private void setViewPagerScroller() {
        try {
            // These are ViewPager's private fields; if either is absent, the catch leaves scroller
            // null.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static class DurationScroller extends Scroller {
        double factor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // A 600 ms turn with factor 2 takes 1200 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
