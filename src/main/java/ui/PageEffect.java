package ui;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Card effect of the template pager: pages beside the current one shrink and fade a little.
 */
public final class PageEffect implements ViewPager.PageTransformer {
    public final ViewPager viewPager;
    public final PagerAdapter adapter;

    public PageEffect(ViewPager viewPager, PagerAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - 0.15f * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.3f * distance);
    }
}
