/*
 * Wraps an androidx ViewPager in a frame: a looping pager is given a LoopAdapter holding 300
 * copies of the pages and starts on a middle copy, auto-scroll reposts itself on the main thread
 * while the view is attached, and the indicator draws one dot per page of the app's adapter.
 */
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the UltraViewPager library (built on the old support library, so it cannot take
 * androidx adapters): a frame around an androidx ViewPager with the looping, auto-scroll, page gap
 * and dot indicator that the app asks for.
 */
public class UltraViewPager extends FrameLayout {

    public enum ScrollMode {HORIZONTAL}

    public enum Orientation {HORIZONTAL}

    /** Enough wrapped pages that nobody reaches either end of a looping pager by hand. */
    private static final int LOOP_COPIES = 300;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoScroll = this::scrollToNext;
    private PagerAdapter adapter;
    private boolean infiniteLoop;
    private int autoScrollInterval;
    private Indicator indicator;

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The mode is ignored here and paging is always horizontal, unlike UltraViewPager, which can
     * also scroll vertically.
     */
    public void setScrollMode(ScrollMode mode) {
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(infiniteLoop ? new LoopAdapter(adapter) : adapter);
    }

    /** Re-wraps the adapter and starts from a middle copy of the first page, so both ways scroll. */
    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        if (adapter != null) {
            setAdapter(adapter);
            if (infiniteLoop) {
                viewPager.setCurrentItem(LOOP_COPIES / 2 * adapter.getCount(), false);
            }
        }
    }

    public void setAutoScroll(int intervalMs) {
        autoScrollInterval = intervalMs;
        handler.removeCallbacks(autoScroll);
        if (isAttachedToWindow()) {
            handler.postDelayed(autoScroll, intervalMs);
        }
    }

    private void scrollToNext() {
        PagerAdapter shown = viewPager.getAdapter();
        if (shown != null && shown.getCount() > 0) {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % shown.getCount());
        }
        handler.postDelayed(autoScroll, autoScrollInterval);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.setOnPageChangeListener(listener);
    }

    public void setCurrentItem(int item) {
        int base = infiniteLoop && adapter.getCount() > 0 ? viewPager.getCurrentItem() / adapter.getCount() * adapter.getCount() : 0;
        viewPager.setCurrentItem(base + item);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setHGap(int pixels) {
        viewPager.setPageMargin(pixels);
    }

    public void initIndicator() {
        if (indicator == null) {
            indicator = new Indicator(getContext());
        }
    }

    public Indicator getIndicator() {
        return indicator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollInterval > 0) {
            handler.postDelayed(autoScroll, autoScrollInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    /** Maps the many wrapped positions of a looping pager onto the app's pages. */
    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter pages;

        LoopAdapter(PagerAdapter pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.getCount() * LOOP_COPIES;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return pages.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return pages.instantiateItem(container, position % pages.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pages.destroyItem(container, position % pages.getCount(), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            pages.setPrimaryItem(container, position % pages.getCount(), object);
        }

        @Override
        public int getItemPosition(Object object) {
            return pages.getItemPosition(object);
        }
    }

    /** A row of dots, the current page's in the focus colour. */
    public class Indicator extends View implements ViewPager.OnPageChangeListener {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int focusColor;
        private int normalColor;
        private int radius;
        private int gravity;

        Indicator(Context context) {
            super(context);
        }

        /**
         * The orientation is ignored here, so the dots are always laid out in a row.
         */
        public Indicator setOrientation(Orientation orientation) {
            return this;
        }

        public Indicator setFocusColor(int color) {
            focusColor = color;
            return this;
        }

        public Indicator setNormalColor(int color) {
            normalColor = color;
            return this;
        }

        public Indicator setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Indicator setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public void build() {
            if (getParent() == null) {
                UltraViewPager.this.addView(this, new LayoutParams(LayoutParams.WRAP_CONTENT, 4 * radius, gravity));
                viewPager.addOnPageChangeListener(this);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int count = adapter == null ? 0 : adapter.getCount();
            setMeasuredDimension(Math.max(count * 4 * radius, 1), 4 * radius);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                paint.setColor(i == viewPager.getCurrentItem() % count ? focusColor : normalColor);
                canvas.drawCircle((4 * i + 2) * radius, 2 * radius, radius, paint);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
