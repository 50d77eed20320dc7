/*
 * Shows the photo URLs from the "photo" extra as swipeable pages with a "current/total" counter,
 * and tapping any photo closes the screen. The pager adapter builds one ImageView per page, loads
 * its picture in the background and removes the view when the page is destroyed.
 */
package com.hn.pmapp.detail.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hn.pmapp.R;
import com.hn.util.ImageLoader;

import java.util.ArrayList;

/**
 * 相册大图：左右滑动查看 photo 里的照片地址，点击照片返回
 */
public class Main extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_photos);
		final ArrayList<String> photos = getIntent().getStringArrayListExtra("photo");
		// With no photos there is nothing to page through, so the screen closes at once; the
		// return keeps the rest of onCreate from running on a null or empty list.
		if (photos == null || photos.size() == 0) {
			finish();
			return;
		}
		final TextView tv = (TextView) findViewById(R.id.tv_main_photos);
		ViewPager vp = (ViewPager) findViewById(R.id.vp_main_photos);
		// The pager starts at index 0, so the counter starts at 1. onPageSelected keeps it in
		// step: for example, index 2 of 5 shows 3/5.
		tv.setText("1/" + photos.size());
		vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page gets a fresh ImageView added to the container. isViewFromObject works
				// because the returned key is that same view, and destroyItem removes it again.
				ImageView iv = new ImageView(Main.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				new ImageLoader(iv).execute(photos.get(position));
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tv.setText((position + 1) + "/" + photos.size());
			}
		});
	}
}
