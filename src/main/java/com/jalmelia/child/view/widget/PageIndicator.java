package com.jalmelia.child.view.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * An indicator that follows the pages of a ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager viewPager);

    void setCurrentItem(int item);

    void notifyDataSetChanged();
}
