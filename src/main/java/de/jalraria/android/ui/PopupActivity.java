/*
 * Shows a swipeable pager of pages loaded from the app's assets, one per entry of the intent extra
 * ARG, each with an optional link bar that opens the browser. onCreate ends the activity at once
 * when that extra is missing; otherwise loadResources parses the entries into ImageItems that the
 * inner adapter turns into WebView pages. When there is more than one page, a runnable nudges the
 * pager sideways and back once to hint at swiping; the static animFlag limits this to the first
 * such opening while the class stays loaded.
 */
package de.jalraria.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.jalraria.android.R;
import de.jalraria.android.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity showing a pager of asset pages, each with an optional link.
 */
public class PopupActivity extends Activity {

	
	/**
	 * ARG holds entries separated by ARG_DELIMITER, each an asset path optionally followed by
	 * ARG_URL and a link, e.g. "a.png&url=b".
	 */
	public static final String ARG = "images";
	public static final String ARG_DELIMITER = ",";
	public static final String ARG_URL = "&url=";
	
    /**
     * Static, so once set it stays set for later instances as well.
     */
    private static boolean animFlag;
    private Handler animHandler = new Handler();
    private List<ImageItem> items;
    private ViewPager viewPager;
    private ImageItemPagerAdapter viewPagerAdapter;
    
	/**
	 * PADDING is the link bar's bottom margin and MARGIN its inner padding, both in dp.
	 */
	private static final int PADDING = 48;
	private static final int MARGIN = 7;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning right after finish keeps the rest of onCreate from running without items.
		if (getIntent().getExtras() == null || getIntent().getExtras().isEmpty() || !getIntent().hasExtra(ARG)) {
			finish();
			return;
		}
		String images = getIntent().getExtras().getString(ARG);
		loadResources(images.split(ARG_DELIMITER));
		
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_layout);
		

		viewPagerAdapter = new ImageItemPagerAdapter();
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(viewPagerAdapter);
		if (animFlag == false) {
			if (items.size() > 1) {
				animFlag = true;
				animHandler.post(scrollPreviewRunnable);
			}
		}
		
	}

	private void loadResources(String[] resources) {
		this.items = new ArrayList<>();
		for (String s : resources) {
			String targetUri = null;			
			ImageItem item = new ImageItem();
			String[] parts = s.split(ARG_URL);
			if (parts.length > 1) {
				targetUri = parts[1];
			}
			item.drawableUri = "file:///android_asset/" + parts[0];
			item.targetUri = targetUri;
			items.add(item);
		}
	}

	private class ImageItemPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page layout itself as the key, so an identity comparison
			// suffices.
			return view == object;
		}
		
		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {

			// Create a layout for each page

			FrameLayout layout = new FrameLayout(container.getContext());

			// Add a WebView as single content of the layout
			final WebView wv = new WebView(container.getContext());
			// Zoom together with overview mode and a wide viewport lets a large asset start fitted
			// to the page and then be zoomed in.
			wv.getSettings().setSupportZoom(true);
			wv.getSettings().setBuiltInZoomControls(true);
			wv.getSettings().setLoadWithOverviewMode(true);
			wv.getSettings().setUseWideViewPort(true);

			wv.loadUrl(items.get(position).drawableUri);

			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			layout.addView(wv, lp);

			if (items.get(position).targetUri != null) {
				final String url = items.get(position).targetUri;
				
				TextView tv = new TextView(container.getContext());
				tv.setText(url);
				tv.setTextColor(Color.WHITE);
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				tv.setBackgroundColor(0x88037DB3);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WebUtils.sendUrlToBrowser(PopupActivity.this, url);
					}
				});
				FrameLayout.LayoutParams textParams =
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				textParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
				// Both dp sizes are converted to pixels for the current screen density.
				int innerpad = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
									MARGIN, PopupActivity.this.getResources().getDisplayMetrics());
				int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
									PADDING, PopupActivity.this.getResources().getDisplayMetrics());
				tv.setPadding(innerpad, innerpad, innerpad, innerpad);
				textParams.setMargins(0, 0, 0, margin); // only bottom
				layout.addView(tv, textParams);
			}
			// Add the page to the container
			container.addView(layout, lp);

			return layout;
		}

		/**
		 * Removes the page that instantiateItem added.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			// nothing to do here
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			// nothing to do here
		}

		@Override
		public Parcelable saveState() {
			// nothing to do here
			return null;
		}

		@Override
		public void startUpdate(ViewGroup container) {
			// nothing to do here
		}
	}

	@SuppressWarnings("unused")
	private class ImageItem {
		String drawableUri;
		String targetUri;
	}

	Runnable scrollPreviewRunnable = new Runnable() {
		// Each run moves the shift by step, then reposts after interval ms: 10, 20, ... 70, where
		// step turns to -10, then back down to 0; the next run reaches -10, scrolls no more and
		// does not repost, ending the loop.
		int currentShift = 0, maxShift = 70, step = 10, interval = 5;

		@Override
		public void run() {
			currentShift += step;
			if (currentShift >= maxShift) {
				step = -step;
			}
			if (currentShift >= 0) {
				viewPager.scrollTo(currentShift, 0);
				animHandler.postDelayed(scrollPreviewRunnable, interval);
			}
		}
	};
}
