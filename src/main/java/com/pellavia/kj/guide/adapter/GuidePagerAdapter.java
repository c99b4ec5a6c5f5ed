/*
 * Feeds a fixed list of prebuilt views to a ViewPager, one page per view. instantiateItem adds the
 * view at a position to the container and returns that view as the page key; isViewFromObject
 * matches the two by identity; destroyItem removes the same view again.
 */
package com.pellavia.kj.guide.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    // 界面列表
    private List<View> views;

    public GuidePagerAdapter(List<View> views) {
        this.views = views;
        pageCount = views.size();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return views == null? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to PagerAdapter, which reports pages as unchanged, so replacing entries in views
        // does not move pages that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    private int pageCount;
}
