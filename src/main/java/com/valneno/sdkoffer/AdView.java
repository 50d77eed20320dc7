/*
 * Shows a banner ad received through a callback, plus a close button, inside a RelativeLayout.
 * Each constructor records the screen size in portrait terms (width is the shorter side), builds
 * user params through Bota and reads two stored preferences. Whenever the window regains focus the
 * view asks the QuMiConnect singleton for a display ad, passing itself as the callback. A
 * successful response stores and resizes the ad view, sets update_display_ad and posts
 * mUpdateResults to the shared Handler; a failed one posts the same runnable without setting the
 * flag, so updateResultsInUi then leaves the children as they are.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements DisplayAdCallback {
	boolean update_display_ad;
	final Runnable mUpdateResults;
	/**
	 * Static, so it holds the context of the most recently constructed AdView and is shared by
	 * every instance.
	 */
	static Context ctx;
	private int screenWidth;
	private int screenHeight;
	public String displayAdURLParams;
	private View adView;

	public AdView(Context context) {
		super(context);
		update_display_ad = false;
		mUpdateResults = new UpdateResultsTask(this);
		ctx = context;
		// Only this constructor resets QuMiConnect.closebutton; the XML constructor leaves it
		// unchanged.
		QuMiConnect.closebutton = false;
		DisplayMetrics displaymetrics = ctx.getResources().getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		// Swap so screenWidth is the shorter side, e.g. a 1920x1080 landscape screen becomes width
		// 1080, height 1920.
		if (screenWidth > screenHeight) {
			int i = screenWidth;
			screenWidth = screenHeight;
			screenHeight = i;
		}
		displayAdURLParams = Bota.getUserParams();
		AdsPreferences adspreferences = new AdsPreferences(ctx,
				"qumiAdsInstall");
		adspreferences.getValue("qumiinstall");
		String s = adspreferences.getValue("advertiseidFrom");
		announcetoserver(s);
	}

	public AdView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		update_display_ad = false;
		mUpdateResults = new UpdateResultsTask(this);
		ctx = context;

		DisplayMetrics displaymetrics = ctx.getResources().getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		if (screenWidth > screenHeight) {
			int i = screenWidth;
			screenWidth = screenHeight;
			screenHeight = i;
		}
		displayAdURLParams = Bota.getUserParams();
		AdsPreferences adspreferences = new AdsPreferences(ctx,
				"qumiAdsInstall");
		adspreferences.getValue("qumiinstall");
		String s = adspreferences.getValue("advertiseidFrom");
		announcetoserver(s);
	}

	private void announcetoserver(String s) {
	}

	final static Handler mHandler = new Handler(); // Posts mUpdateResults to
													// the UI thread

	final void updateResultsInUi() {
		// Only runs after a successful response; the flag is cleared at the end, so a second post
		// of the same runnable does nothing.
		if (update_display_ad) {
			removeAllViews();
			if (screenWidth > screenHeight) {
				int i = screenWidth;
				screenWidth = screenHeight;
				screenHeight = i;
			}
			LayoutParams adParams = new LayoutParams(
					480, 75);
			LayoutParams closeParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Size by portrait width: below 480 a fixed 320x50 ad; from 480 to 979 full width at a
			// 50/320 height with a square close button half that tall, e.g. 720 gives a 720x112 ad
			// and a 56x56 button; 980 and up full width with the button wrapping its image. These
			// params replace those set in getDisplayAdResponse.
			if (screenWidth < 480) {
				adParams = new LayoutParams(
						320, 50);
				addView(adView, adParams);
			} else if (screenWidth < 640) {
				adParams = new LayoutParams(
						screenWidth, screenWidth * 50 / 320);
				closeParams.width = (screenWidth * 50 / 320) / 2;
				closeParams.height = (screenWidth * 50 / 320) / 2;
				addView(adView, adParams);
			} else if (screenWidth < 980) {
				adParams = new LayoutParams(
						screenWidth, screenWidth * 50 / 320);
				closeParams.width = (screenWidth * 50 / 320) / 2;
				closeParams.height = (screenWidth * 50 / 320) / 2;
				addView(adView, adParams);
			} else {
				adParams = new LayoutParams(
						screenWidth, screenWidth * 50 / 320);
				addView(adView, adParams);
			}
			// Added after the ad so it is drawn above it; with no layout rules both children sit
			// at the top-left corner.
			ImageView imageview = new ImageView(ctx);
			imageview.setBackgroundDrawable(new BitmapDrawable(ctx
					.getResources(), ResourceUtil.getBitmap(ctx,
					"i_close_button.png")));
			addView(imageview, closeParams);
			imageview.setOnClickListener(new CloseClickListener(this));
			update_display_ad = false;
		}
	}

	@Override
	public void getDisplayAdResponse(View view) {
		adView = view;
		// Scales the received view to this layout's measured width and keeps its aspect ratio, so
		// 320x50 into 720 gives 720x112. Before this layout is measured, width is 0 and the ad gets
		// 0x0.
		int adWidth = adView.getLayoutParams().width;
		int adHeight = adView.getLayoutParams().height;
		int width = getMeasuredWidth();
		LayoutParams layoutparams = new LayoutParams(
				width, adHeight * width / adWidth);
		adView.setLayoutParams(layoutparams);
		update_display_ad = true;
		mHandler.post(mUpdateResults);
	}

	@Override
	public void getDisplayAdResponseFailed(String s) {
		mHandler.post(mUpdateResults);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Losing focus only clears the flag, while each regain of focus requests a new ad, so the
		// banner is fetched again every time the window returns to the front.
		if (!hasWindowFocus) {
			QD.windowFocused = false;
			return;
		} else {
			QD.windowFocused = true;
			QuMiConnect.getQumiConnectInstance().getDisplayAd(this);
			return;
		}
		
	}

}
