/*
 * Lets the user edit search conditions (age, height and weight ranges, education and area) and
 * keeps them in the "save_zytj" preferences. onCreate reads the stored values into five text
 * views, falling back to the province and city from "save_login" when no province is stored. Each
 * text view opens a picker that rewrites its text. onPause parses the displayed texts back into
 * separate preference keys, so it depends on the text formats that onCreate and the pickers write.
 * The back label and the search button both just call finish, which leads to that save.
 */
package com.hn.pmapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.hn.pmapp.grzlDialog.ActionSheetDialog;
import com.hn.util.CityChoose;
import com.hn.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class SearchActivity extends Activity implements View.OnClickListener{
	private TextView tv;
	private Button bt;
	/**
	 * Area text built by the wheel listeners as "province city"; it is copied into tv5 only when
	 * the area dialog's save button is pressed.
	 */
	private String citytext;
	private TextView tv1,tv2,tv3,tv4,tv5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences holding the last search conditions; onPause writes the same keys back.
		SharedPreferences sp = getSharedPreferences("save_zytj", Context.MODE_PRIVATE);
		setContentView(R.layout.zhengyougeren);
		//返回
		tv = (TextView) findViewById(R.id.tv_back_zygr);
		//确定
		bt = (Button) findViewById(R.id.bt_search);
		tv1 = (TextView) findViewById(R.id.tv_age_zytj);
		tv2 = (TextView) findViewById(R.id.tv_height_zytj);
		tv3 = (TextView) findViewById(R.id.tv_weight_zytj);
		tv4 = (TextView) findViewById(R.id.tv_xueli_zytj);
		tv5 = (TextView) findViewById(R.id.tv_area_zytj);
		SharePreferenceUtil s=new SharePreferenceUtil(SearchActivity.this,"save_login");
		// An empty stored province means no area was saved yet, so the login profile's province
		// and city are shown, joined by the space that onPause splits on.
		if(sp.getString("shen", "").equals("")){
			tv5.setText(s.getShen()+" "+s.getShi());
		}else{
			tv5.setText(sp.getString("shen", "")+" "+sp.getString("shi", ""));
		}
		
		// If either bound is "不限" the whole range shows as unrestricted; otherwise the bounds are
		// joined as, for example, "18-23岁", the form onPause splits on "-".
		if(sp.getString("age1", "").equals("不限")||sp.getString("age2", "").equals("不限")){
			tv1.setText("不限");
		}else{
			tv1.setText(sp.getString("age1", "")+"-"+sp.getString("age2", "")+"岁");
		}
		if(sp.getString("height1", "").equals("不限")||sp.getString("height2", "").equals("不限")){
			tv2.setText("不限");
		}else{
			tv2.setText(sp.getString("height1", "")+"-"+sp.getString("height2", "")+"cm");
		}
		if(sp.getString("weight1", "").equals("不限")||sp.getString("weight2", "").equals("不限")){
			tv3.setText("不限");
		}else{
			tv3.setText(sp.getString("weight1", "")+"-"+sp.getString("weight2", "")+"kg");
		}
		tv4.setText(sp.getString("xueli", ""));
		tv.setOnClickListener(this);
		bt.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences sp = getSharedPreferences("save_zytj", Context.MODE_PRIVATE);
		SharedPreferences.Editor e=sp.edit();
		// The area text is split on its space: "A B" stores "A" as shen and "B" as shi.
		e.putString("shen", tv5.getText().toString().split(" ")[0]);
		e.putString("shi", tv5.getText().toString().split(" ")[1]);
		// An unrestricted range stores "不限" for both bounds, which matches the check onCreate uses
		// when reading them back.
		if(tv1.getText().equals("不限")){
			e.putString("age1", "不限");
			e.putString("age2", "不限");
		}else{
			// For "24-29岁", splitting on "-" gives "24" and "29岁", so the unit has to be stripped
			// from the upper bound only.
			String[] age=tv1.getText().toString().split("-");
			e.putString("age1", age[0]);
			e.putString("age2", age[1].replace("岁", ""));
		}
		if(tv2.getText().equals("不限")){
			e.putString("height1", "不限");
			e.putString("height2", "不限");
		}else{
			String[] h=tv2.getText().toString().split("-");
			e.putString("height1", h[0]);
			e.putString("height2", h[1].replace("cm", ""));
		}
	
		if(tv3.getText().equals("不限")){
			e.putString("weight1", "不限");
			e.putString("weight2", "不限");
		}else{
			String[] w=tv3.getText().toString().split("-");
			e.putString("weight1", w[0]);
			e.putString("weight2", w[1].replace("kg",""));
		}
		if(tv4.getText().equals("不限")){
			e.putString("xueli", "不限");
		}else{
			e.putString("xueli", tv4.getText().toString());
		}
		// commit writes the edits synchronously and returns only after they are stored.
		e.commit();
		// Ends the analytics session that MobclickAgent.onResume started.
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_zygr:
			finish();
			break;
		case R.id.bt_search:
			finish();
			break;
		case R.id.tv_age_zytj:
			// The int passed to laod picks the target text view and unit suffix: 1 age, 2 height,
			// 3 weight, 4 education.
			laod(age,1);
			break;
		case R.id.tv_height_zytj:
			laod(height,2);
			break;
		case R.id.tv_weight_zytj:
			laod(weight,3);
			break;
		case R.id.tv_area_zytj:
			View view=dialogm();
			// The cancel button's listener is empty, so cancelling leaves tv5 unchanged.
			MyAlertDialog dialog1=new MyAlertDialog(this).builder().setTitle("选择地区").setView(view).setNegativeButton("取消",new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
				}
			});
			dialog1.setPositiveButton("保存",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Takes whatever the wheel listeners last stored in citytext.
					tv5.setText(citytext);
				}
			});
			dialog1.show();
			break;
		case R.id.tv_xueli_zytj:
			laod(xueli,4);
			break;
		default:
			break;
		}
	}
	/**
	 * 地区选择dialog
	 */
	private View dialogm(){
		// Builds a two-wheel picker: the country wheel lists provinces from R.array.shen and the
		// city wheel lists cities[province]. Both listeners rebuild citytext from the current
		// indexes, so cities needs one row for each entry in R.array.shen.
		LayoutInflater inflater = LayoutInflater.from(SearchActivity.this);
		View contentView = inflater.inflate(R.layout.wheelcity_cities_layout, null);
		final WheelView country = (WheelView) contentView.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(3);
		country.setViewAdapter(new CountryAdapter(this));
		final String cities[][] = CityChoose.city(getApplicationContext());
		final String countries[] = getApplicationContext().getResources().getStringArray(R.array.shen);
		final  WheelView city = (WheelView) contentView.findViewById(R.id.wheelcity_city);
		city.setVisibleItems(0);
		country.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The city wheel is repopulated for the new province and reset to index 0 first,
				// so the city index read next is valid for that row.
				updateCities(city, cities, newValue);
				citytext=countries[country.getCurrentItem()]+" "+cities[country.getCurrentItem()][city.getCurrentItem()];
			}
		});
		city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {	
				citytext=countries[country.getCurrentItem()]+" "+cities[country.getCurrentItem()][city.getCurrentItem()];
			}
		});
		// Starts at province index 1 and city index 1, not at the first entries.
		country.setCurrentItem(1);
		city.setCurrentItem(1);
		return contentView;
	}
	/**
	 * Swaps the city wheel's adapter to the chosen province's row, with 18-point text, and resets
	 * the wheel to the first city.
	 */
	private void updateCities(WheelView city, String cities[][], int index) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,	cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}
	/**
	 *不限 18-23岁 24-29岁 30-35岁 36-41岁 41-60岁 
	 */
	private String[] age={"不限","18-23","24-29","30-35","36-41","41-60"};
	/**
	 * Picker options: index 0 is the unrestricted choice and later entries are "low-high" ranges
	 * without units, which laod appends on selection.
	 */
	private String[] height={"不限","130-140","140-150","150-160","160-170","170-180","180-190","190-200"};
	private String[] weight={"不限","30-40","40-50","50-60","60-70","70-80","80-90","90-100","100-110"};
	private String[] xueli={"不限","保密","初中及以下","高中及中专","高职及专科","本科","研究生以上"};
	/**
	 * Shows an action sheet that can't be cancelled, listing key. Every item gets the same kind of
	 * listener, which picks its entry from the which argument rather than the loop index. The code
	 * treats which as 1-based: which 1 gives key[0], "不限", with no suffix, and which 3 on the age
	 * list gives "24-29岁".
	 */
	public void laod(final String key[],final int type){
		ActionSheetDialog sheet=new ActionSheetDialog(SearchActivity.this);
		sheet.builder();
		sheet.setTitle("请选择操作");
		sheet.setCancelable(false);
		sheet.setCanceledOnTouchOutside(false);
		if(type==1){
			for(int i=0;i<key.length;i++){
				sheet.addSheetItem(key[i],ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if(which>1){
							tv1.setText(key[which-1]+"岁");
						}else{
							tv1.setText(key[which-1]);
						}
					}
				});
			}	
		}else if(type==2){
			for(int i=0;i<key.length;i++){
				sheet.addSheetItem(key[i],ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if(which>1){
							tv2.setText(key[which-1]+"cm");
						}else{
							tv2.setText(key[which-1]);
						}
					}
				});
			}
		}else if(type==3){
			for(int i=0;i<key.length;i++){
				sheet.addSheetItem(key[i],ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if(which>1){
							tv3.setText(key[which-1]+"kg");
						}else{
							tv3.setText(key[which-1]);
						}
					}
				});
			}
		}else if(type==4){
			// Education has no unit, so the chosen label is copied unchanged.
			for(int i=0;i<key.length;i++){
				sheet.addSheetItem(key[i],ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						tv4.setText(key[which-1]);
					}
				});
			}
		}
		sheet.show();
	}
	/**
	 * Wheel adapter showing the province names from R.array.shen, the same array dialogm indexes
	 * when building citytext, so wheel positions and names line up.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		Resources res = getApplicationContext().getResources();
		private String[] countries = res.getStringArray(R.array.shen);
		protected CountryAdapter(Context context) {
			super(context, R.layout.wheelcity_country_layout, 0);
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
