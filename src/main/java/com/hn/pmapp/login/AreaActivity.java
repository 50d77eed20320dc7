/*
 * Collects a province and city choice and passes it on to LianxiActivity, together with the
 * mobile, pwd, name, age and sex extras this screen received. Tapping the area label opens a
 * MyAlertDialog holding two linked WheelViews built by dialogm. The first wheel lists
 * R.array.shen, and turning it reloads the second wheel with the matching row of CityChoose.city
 * through updateCities. Both wheel listeners rewrite the shared citytext field, and only the
 * dialog's save button copies it into tv_pmarea. The next button then splits that label on a space
 * into the shen and shi extras.
 */
package com.hn.pmapp.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gghl.view.wheelcity.MyAlertDialog;
import com.gghl.view.wheelcity.OnWheelChangedListener;
import com.gghl.view.wheelcity.WheelView;
import com.gghl.view.wheelcity.adapters.AbstractWheelTextAdapter;
import com.gghl.view.wheelcity.adapters.ArrayWheelAdapter;
import com.hn.pmapp.R;
import com.hn.util.CityChoose;
import com.hn.util.MyApplication;
import com.umeng.analytics.MobclickAgent;

public class AreaActivity extends Activity implements View.OnClickListener {
	Button bt;
	TextView tv, tv_pmarea;
	/**
	 * Latest wheel selection in the form "<province> <city>". It is written only by the wheel
	 * listeners in dialogm and read only by the dialog's save button, so it keeps its previous
	 * value until a listener runs.
	 */
	private String citytext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmarea);
		MyApplication.getInstance().addActivity(this);
		bt = (Button) findViewById(R.id.bt_pma);
		tv = (TextView) findViewById(R.id.tv_pma_back);
		tv_pmarea = (TextView) findViewById(R.id.tv_pmarea);
		bt.setOnClickListener(this);
		tv.setOnClickListener(this);
		tv_pmarea.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		switch (v.getId()) {
		case R.id.tv_pma_back:
			finish();
			break;
		case R.id.tv_pmarea:
			// The wheel view is rebuilt on every tap, so each dialog opens at the initial
			// positions set in dialogm rather than at the last saved choice.
			View v1 = dialogm();
			final MyAlertDialog dialog1 = new MyAlertDialog(this).builder()
					.setTitle("地区选择").setView(v1)
					.setNegativeButton("取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
			// Only the save button commits. Cancel does nothing, so tv_pmarea keeps its earlier
			// text even though citytext may already hold the abandoned selection.
			dialog1.setPositiveButton("保存", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_pmarea.setText(citytext);
				}
			});
			dialog1.show();
			break;
		case R.id.bt_pma:
			Intent i = new Intent(this, LianxiActivity.class);
			i.putExtra("mobile", getIntent().getStringExtra("mobile"));
			i.putExtra("pwd", getIntent().getStringExtra("pwd"));
			i.putExtra("name", getIntent().getStringExtra("name"));
			i.putExtra("age", getIntent().getStringExtra("age"));
			i.putExtra("sex", getIntent().getStringExtra("sex"));
			// The label is split on a single space into two parts. For example, the text "A B"
			// gives shen "A" and shi "B".
			i.putExtra("shen", tv_pmarea.getText().toString().split(" ")[0]);
			i.putExtra("shi", tv_pmarea.getText().toString().split(" ")[1]);
			startActivity(i);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Inflates the two-wheel layout and wires the wheels together. The country adapter and the
	 * countries array both read R.array.shen, so position i on the country wheel matches
	 * countries[i] and cities[i].
	 */
	private View dialogm() {

		LayoutInflater factory = LayoutInflater.from(this);
		View v = factory.inflate(R.layout.wheelcity_cities_layout, null);

		final WheelView country = (WheelView) v
				.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(3);
		country.setViewAdapter(new CountryAdapter(this));
		final String cities[][] = CityChoose
				.city(getApplicationContext());
		final String countries[] = getApplicationContext().getResources()
				.getStringArray(R.array.shen);

		final WheelView city = (WheelView) v.findViewById(R.id.wheelcity_city);
		city.setVisibleItems(0);

		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// updateCities runs first so that the city wheel already holds the new province's
				// list, reset to item 0, when citytext reads city.getCurrentItem(). Otherwise a
				// position from the old list would index the new province's row.
				updateCities(city, cities, newValue);
				citytext = countries[country.getCurrentItem()] + " "
						+ cities[country.getCurrentItem()][city
								.getCurrentItem()];
			}
		});

		city.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				citytext = countries[country.getCurrentItem()] + " "
						+ cities[country.getCurrentItem()][city
								.getCurrentItem()];
			}
		});
		// The country is set before the city because changing the country reloads the city wheel
		// at item 0. Setting the city position afterwards keeps it at 1.
		country.setCurrentItem(1);
		city.setCurrentItem(1);
		return v;
	}

	/**
	 * Updates the city wheel
	 */
	private void updateCities(WheelView city, String cities[][], int index) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	/**
	 * Adapter for countries
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		Resources res;
		// Countries names
		private String countries[];

		/**
		 * Constructor
		 */
		protected CountryAdapter(Context context) {
			super(context, R.layout.wheelcity_country_layout, 0);
			res = AreaActivity.this.getApplicationContext().getResources();
			countries = res.getStringArray(R.array.shen);
			setItemTextResource(R.id.wheelcity_country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}
}
