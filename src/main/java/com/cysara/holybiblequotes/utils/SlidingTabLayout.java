/*
 * Builds one TextView tab per adapter page in a single horizontal LinearLayout and wires each tap
 * to ViewPager.setCurrentItem. On every page selection it recolours the tabs and scrolls the
 * chosen one into view. The inner pager listener reads pageChangeListener when each event arrives,
 * so setOnPageChangeListener works whether it is called before or after setViewPager.
 */
package com.cysara.holybiblequotes.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cysara.holybiblequotes.R;

/**
 * A scrolling row of tabs over a ViewPager, one per page and titled by the adapter's page title.
 * A tap on a tab selects its page; the selected tab is marked and scrolled into view. Page events
 * reach the listener given to setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * The only child of this scroll view; its children are the tabs in page order, so a child
	 * index equals a page position.
	 */
	private final LinearLayout tabStrip;
	private ViewPager.OnPageChangeListener pageChangeListener;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabStrip = new LinearLayout(context);
		addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setViewPager(final ViewPager viewPager) {
		tabStrip.removeAllViews();
		// The pager must have its adapter before this call. The count and titles are read once
		// here, so later adapter changes do not reach the tabs.
		PagerAdapter adapter = viewPager.getAdapter();
		// 12 dp in pixels, truncated: at a density of 2.0 this is 24 px of padding on each side.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			// A final copy of the loop index for the click listener, which cannot capture the
			// changing loop variable.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabStrip.addView(tab);
		}
		// Marks the current page right away, because onPageSelected fires only on later changes.
		markSelectedTab(viewPager.getCurrentItem());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				markSelectedTab(position);
				if (pageChangeListener != null) {
					pageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	// The selected tab is white on the primary colour, the others the other way round.
	private void markSelectedTab(int position) {
		int primary = ContextCompat.getColor(getContext(), R.color.colorPrimary);
		int white = ContextCompat.getColor(getContext(), R.color.white);
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			TextView tab = (TextView) tabStrip.getChildAt(i);
			tab.setSelected(i == position);
			tab.setBackgroundColor(i == position ? primary : white);
			tab.setTextColor(i == position ? white : primary);
		}
		// getChildAt gives null for a position outside the strip, for example any position on an
		// empty adapter, and then the scroll is skipped.
		View selected = tabStrip.getChildAt(position);
		if (selected != null) {
			smoothScrollTo(selected.getLeft(), 0);
		}
	}
}
