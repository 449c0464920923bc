/*
 * Keeps a horizontally scrolling row of TextView tabs in step with a ViewPager. setViewPager swaps
 * the page listener and builds one tab per adapter page. It then places the indicator on the
 * current page. As the pages scroll, the listener moves the bar in the inner TabStrip and scrolls
 * the row so the current tab follows. The tabs reflect the adapter as it was when setViewPager
 * ran; calling setViewPager again rebuilds them.
 */
package belrevik.mrplibrary.android.components.slidingtabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip of a ViewPager: one tab per page titled by the adapter's getPageTitle, a bar under the
 * selected tab that follows the pages, and a tap on a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;
    /**
     * Kept so the next setViewPager call can detach its listener from the old pager.
     */
    private ViewPager viewPager;
    /**
     * Read only while tabs are built, so it must be set before setViewPager.
     */
    private boolean distributeEvenly;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab strip to the view's width when the tabs are narrower.
        // The weighted tabs of distributeEvenly need that width to divide.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Only the first color is used, as the one color of the bar.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.indicatorPaint.setColor(colors[0]);
        tabStrip.invalidate();
    }

    public void setSelectedIndicatorThicknessDips(int dips) {
        tabStrip.indicatorThickness = dipsToPixels(dips);
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        // Old tabs are removed even when the new pager is null, which leaves an empty strip.
        tabStrip.removeAllViews();
        if (viewPager == null) {
            return;
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.onPageScrolled(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    // The row scrolls in proportion to the page offset. A tab at left 200 and
                    // width 100 at offset 0.5 scrolls to x 250.
                    smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        populateTabStrip();
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // The 16 dp padding is converted to pixels once and used on all four sides of every tab.
        int padding = dipsToPixels(16);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setAllCaps(true);
            tab.setPadding(padding, padding, padding, padding);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only changes the pager's item. The strip then updates through the page
                    // listener.
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the strip. Otherwise each
            // tab is as wide as its title.
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tabStrip.addView(tab, params);
        }
        // The indicator is placed under the current page at once, before any scroll event arrives.
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0);
    }

    private int dipsToPixels(int dips) {
        // The cast truncates: 3 dp at density 2.625 gives 7.875, which becomes 7 px.
        return (int) (dips * getResources().getDisplayMetrics().density);
    }

    /** The row of tabs; draws the bar under the selected one. */
    private class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private int indicatorThickness = dipsToPixels(3);
        /**
         * The page on the left of the current scroll, with selectionOffset as the fraction toward
         * the next page, from 0 to 1.
         */
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, and without this call the indicator would
            // never be drawn.
            setWillNotDraw(false);
            indicatorPaint.setColor(Color.WHITE);
        }

        void onPageScrolled(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(selectedPosition);
            // With no tabs, or a position past the last one, no bar is drawn.
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            // The bar is interpolated toward the next tab. With the selected tab at 0–100, the
            // next at 100–250 and an offset of 0.4, the bar spans 40–160.
            if (selectionOffset > 0f && next != null) {
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
            }
            // The bar is drawn along the bottom edge of the strip, indicatorThickness pixels high.
            canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), indicatorPaint);
        }
    }
}
