/*
 * ListView that floats a header view beside the scrollbar thumb and tells a HeaderUpdateListener
 * which item sits level with the thumb's center. It registers itself as its own scroll listener
 * and keeps a caller's listener separately, forwarding each scroll callback to it. The header is
 * never added as a child: it is measured in onMeasure, positioned in onScroll and onLayout, and
 * drawn by hand in dispatchDraw. Waking the scrollbars makes the header visible and schedules
 * hideHeaderTask to run once the wake duration has passed.
 */
package com.pellavia.kj.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pellavia.lib.res.attrs.Styleables;
import com.pellavia.kuaiji.jichu.R;

/**
 * Extended a list view
 */
public class ExtendedListView extends ListView implements AbsListView.OnScrollListener {
    
    /**
     * Receives the adapter position at the thumb center together with the header view, so the
     * caller can fill the header in.
     */
    public static interface HeaderUpdateListener {
        void updateHeader(ExtendedListView listView, int position, View headerView);
    }
    
    private OnScrollListener userScrollListener = null;
    View headerView = null;
    private int headerY = 0;
    /**
     * Starts at -1 so the first item found always triggers a header update.
     */
    private int currentPosition = -1;
    /**
     * Last specs seen in onMeasure, reused to re-measure the header after its content changes.
     */
    private int widthMeasureSpec;
    private int heightMeasureSpec;
    private HeaderUpdateListener headerCallback;
    private Animation fadeInAnimation = null;
    Animation fadeOutAnimation = null;
    
    public ExtendedListView(Context context) {
        this(context, null);
    }
    
    public ExtendedListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }
    
    public ExtendedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The overridden setOnScrollListener only stores a caller's listener, so super is called
        // directly to make this view the real listener.
        super.setOnScrollListener(this);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ExtendedListView);
        // 0: header layout, 1: in animation, 2: out animation
        int layout = a.getResourceId(0, -1);
        int inAnimation = a.getResourceId(1, R.anim.in_animation);
        int outAnimation = a.getResourceId(2, R.anim.out_animation);
        a.recycle();
        // -1 means the attributes gave no header layout.
        if (layout != -1) {
            setHeaderLayout(layout);
        }
        int duration = ViewConfiguration.getScrollBarFadeDuration();
        if (inAnimation > 0) {
            fadeInAnimation = AnimationUtils.loadAnimation(getContext(), inAnimation);
        }
        if (outAnimation > 0) {
            fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), outAnimation);
            // The fade-out lasts as long as the system scrollbar fade.
            fadeOutAnimation.setDuration(duration);
            fadeOutAnimation.setAnimationListener(new HeaderFadeListener(this));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (headerCallback != null && headerView != null && totalItemCount > 0) {
            // Thumb geometry: with height 1000, extent 200, range 1000 and offset 400, the thumb
            // is 200 px tall and starts at round(800 * 400 / 800) = 400, so its center is 400 +
            // max(200, 2 * bar width) / 2 = 500 for a narrow bar.
            final int scrollBarWidth = getVerticalScrollbarWidth();
            final int scrollBarHeight = Math.round((float) getMeasuredHeight() * computeVerticalScrollExtent() / computeVerticalScrollRange());
            final int scrollBarOffset = Math.round((float) (getMeasuredHeight() - scrollBarHeight) * computeVerticalScrollOffset()
                    / (computeVerticalScrollRange() - computeVerticalScrollExtent()));
            int center = scrollBarOffset + (Math.max(scrollBarHeight, scrollBarWidth * 2) / 2);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Picks the child whose top and bottom strictly enclose the thumb center; its
                // adapter position is its child index plus firstVisibleItem.
                if (child != null && center > child.getTop() && center < child.getBottom()) {
                    // The callback and the re-measure run only when the position changes, not on
                    // every scroll step.
                    if (currentPosition != (i + firstVisibleItem)) {
                        currentPosition = i + firstVisibleItem;
                        headerCallback.updateHeader(this, currentPosition, headerView);
                        measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
                    }
                    break;
                }
            }
            // The header is centered on the thumb and right-aligned just left of the scrollbar.
            headerY = center - headerView.getMeasuredHeight() / 2;
            int headerX = getMeasuredWidth() - headerView.getMeasuredWidth() - getVerticalScrollbarWidth();
            headerView.layout(headerX, headerY, headerX + headerView.getMeasuredWidth(), headerY + headerView.getMeasuredHeight());
        }
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
    
    public void setHeaderCallback(HeaderUpdateListener callback) {
        headerCallback = callback;
    }
    
    /**
     * The list keeps this view as its real listener; the caller's listener only receives forwarded
     * calls.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }
    
    /**
     * A new header starts hidden and appears only once the scrollbars wake.
     */
    public void setHeaderView(View view) {
        this.headerView = view;
        this.headerView.setVisibility(View.GONE);
        requestLayout();
    }
    
    /**
     * Inflated against this list for its layout params but not attached, so it stays outside the
     * list's children.
     */
    public void setHeaderLayout(int headerRes) {
        setHeaderView(LayoutInflater.from(getContext()).inflate(headerRes, this, false));
    }
    
    public View getHeaderView() {
        return headerView;
    }
    
    /**
     * Each wake shows the header, fading it in only if it was hidden, and moves the pending hide
     * to now plus duration; removing first keeps at most one hide queued.
     */
    @Override
    protected boolean awakenScrollBars(int duration, boolean invalidate) {
        final boolean awakened = super.awakenScrollBars(duration, invalidate);
        if (awakened && headerView != null) {
            if (headerView.getVisibility() == View.GONE) {
                headerView.setVisibility(View.VISIBLE);
                if (fadeInAnimation != null) {
                    headerView.startAnimation(fadeInAnimation);
                }
            }
            handler.removeCallbacks(hideHeaderTask);
            handler.postAtTime(hideHeaderTask, AnimationUtils.currentAnimationTimeMillis() + duration);
        }
        return awakened;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an adapter the header is not measured and the stored specs are not updated.
        if (headerView != null && getAdapter() != null) {
            this.widthMeasureSpec = widthMeasureSpec;
            this.heightMeasureSpec = heightMeasureSpec;
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reuses the last headerY from onScroll, so a relayout keeps the header where the thumb
        // put it.
        if (headerView != null) {
            int headerX = getMeasuredWidth() - headerView.getMeasuredWidth() - getVerticalScrollbarWidth();
            headerView.layout(headerX, headerY, headerX + headerView.getMeasuredWidth(), headerY + headerView.getMeasuredHeight());
        }
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the items so it appears on top; it has to be drawn here because it is not a
        // child.
        super.dispatchDraw(canvas);
        if (headerView != null && headerView.getVisibility() == View.VISIBLE) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    private final Handler handler = new Handler();
    private final Runnable hideHeaderTask = new ListAnimationStarter(this);

    /**
     * Drops any queued hide so it does not run after the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(hideHeaderTask);
    }
}
