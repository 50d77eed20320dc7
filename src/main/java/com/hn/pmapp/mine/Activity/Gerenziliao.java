/*
 * Lets the signed-in user view and edit a profile and change the avatar. onResume starts
 * ChildThread to fetch the stored profile, and profileHandler passes the reply to addData, which
 * fills the text views. Tapping a field opens an input dialog, an option sheet (laod) or the area
 * wheels (dialogm); each writes its result straight back into a view. The save button reads those
 * views, and SaveThread posts them, with `has` reporting the outcome. A camera photo is saved to
 * external storage, uploaded by uploadThreads and reported through upHandler. Worker threads never
 * touch views: they only send Messages to Handlers created on the main thread.
 */
package com.hn.pmapp.mine.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.example.testpic.TestPicActivity;
import com.gghl.view.wheelcity.MyAlertDialog;
import com.gghl.view.wheelcity.OnWheelChangedListener;
import com.gghl.view.wheelcity.WheelView;
import com.gghl.view.wheelcity.adapters.AbstractWheelTextAdapter;
import com.gghl.view.wheelcity.adapters.ArrayWheelAdapter;
import com.gghl.view.wheelview.WheelMain;
import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.Dialog.ProgressbarDialog;
import com.hn.pmapp.R;
import com.hn.pmapp.grzlDialog.ActionSheetDialog;
import com.hn.pmapp.grzlDialog.ActionSheetDialog.OnSheetItemClickListener;
import com.hn.pmapp.grzlDialog.ActionSheetDialog.SheetItemColor;
import com.hn.pmapp.grzlDialog.InputDialog;
import com.hn.pmapp.grzlDialog.InputDialog.PListener;
import com.hn.util.ChangeIMGUrlUtil;
import com.hn.util.CityChoose;
import com.hn.util.HttpUtil;
import com.hn.util.ImageLoader;
import com.hn.util.OssUtil;
import com.hn.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for every tappable view in loadview, so one onClick
 * switch on the view id routes all taps.
 */
public class Gerenziliao extends Activity implements OnClickListener {
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tvqq, tvwx, tvmm,
			tv_grzl_back;
	private TextView tv_grzl_xuexing;
	private ImageView iv;
	private Button bt;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Latest area selection as the province name, one space, then the city name. Both wheel
	 * listeners in dialogm rewrite it, and the area dialog's save button copies it into tv3.
	 */
	private String citytext;
	private WheelMain wheelMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gerenziliao1);
		loadview();
	}

	@Override
	public void onClick(View view) {
		// Only the option-sheet cases use these resources, to load the string arrays they show.
		Resources res = getApplicationContext().getResources();
		switch (view.getId()) {
		case R.id.tv_grzl_back:
			finish();
			break;
		case R.id.bt_grzl:
			// The form is read back from the views, not from the last server reply, so whatever
			// the dialogs last wrote is what gets saved.
			String name = tv1.getText().toString();
			// Unit suffixes that addData and laod append are stripped, so the server gets bare
			// values; for example "170cm" is sent as "170" and "25岁" as "25".
			String age = tv2.getText().toString().replace("岁", "");
			String height = tv5.getText().toString().replace("cm", "");
			String weight = tv6.getText().toString().replace("kg", "");
			String xueli = tv7.getText().toString();
			String hunyn = tv8.getText().toString();
			String qq = tvqq.getText().toString();
			String weixin = tvwx.getText().toString();
			String momo = tvmm.getText().toString();
			String xuexing = tv_grzl_xuexing.getText().toString();
			String area = tv3.getText().toString();
			String saywhat = tv4.getText().toString();
			// The save uses the id stored in the "save_login" preferences, while both avatar flows
			// below take the id from the launching Intent's "id" extra.
			SharePreferenceUtil s = new SharePreferenceUtil(this, "save_login");
			new SaveThread(saywhat, s.getid(), name, qq, weixin, momo, area,
					height, weight, xuexing, xueli, hunyn, age).start();
			break;
		case R.id.iv_grzl:
			new ActionSheetDialog(this).builder().setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("用相机更换头像", SheetItemColor.Blue, new OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							// The camera is only offered when external storage is mounted, because
							// onActivityResult writes the photo under the external storage
							// directory.
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);

								// Request code 1 is the only result request this screen starts;
								// onActivityResult handles its reply.
								startActivityForResult(
										intent, 1);

							} else {
								Toast.makeText(Gerenziliao.this, "内存卡不存在",
										Toast.LENGTH_LONG).show();
							}
						}
					}).addSheetItem("去相册选择头像", SheetItemColor.Blue, new OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							// The gallery flow is started with startActivity, not for a result, so
							// onActivityResult never sees it. The avatar shown here is refreshed
							// on the next resume, when profileHandler reloads the head URL from
							// preferences.
							Intent i=new Intent(Gerenziliao.this, TestPicActivity.class);
							i.putExtra("keys","0");
							//传入用户id
							i.putExtra("id",getIntent().getStringExtra("id"));

							startActivity(i);
						}
					}).show();
			break;
		case R.id.tv_grzl_name:// 个人资料姓名
			new InputDialog(this, new PListener() {
				@Override
				public void refreshPriorityUI(String text) {
					// Empty input keeps the current name; the other input dialogs write whatever
					// text they return, including empty text.
					if(text.length()>0){
					tv1.setText(text);
					}
				}
			}).showCustomMessagename();
			break;
		case R.id.tv_grzl_age:// 个人资料年龄
			String[] key = res.getStringArray(R.array.age);
			laod(key, 2);
			break;
		case R.id.tv_grzl_area:// 个人资料地区
			// The wheels update citytext as they turn. Save copies it into tv3 and cancel leaves
			// tv3 unchanged.
			View view1 = dialogm();
			MyAlertDialog dialog1 = new MyAlertDialog(this).builder()
					.setTitle("地区选择").setView(view1)
					.setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View state) {
						}
					});
			dialog1.setPositiveButton("保存", new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv3.setText(citytext);
				}
			});
			dialog1.show();
			break;

		case R.id.tv_grzl_height:// 个人资料身高
			String[] keyheight = res.getStringArray(R.array.height);
			laod(keyheight, 5);
			break;

		case R.id.tv_grzl_weight:// 个人资料体重
			String[] keyweight = res.getStringArray(R.array.weight);
			laod(keyweight, 6);
			break;

		case R.id.tv_grzl_xuexing:// 个人资料血型
			String[] keyxuexing = res.getStringArray(R.array.xuexing);
			laod(keyxuexing, 9);
			break;

		case R.id.tv_grzl_xueli:// 个人资料学历
			String[] keyxueli = res.getStringArray(R.array.xueli);
			laod(keyxueli, 7);
			break;

		case R.id.tv_grzl_hunyin:// 个人资料婚姻状况
			String[] keyhunyin = res.getStringArray(R.array.hunyin);
			laod(keyhunyin, 8);
			break;

		case R.id.tv_grzl_qq:// 个人资料QQ
			new InputDialog(this, new PListener() {
				@Override
				public void refreshPriorityUI(String text) {
					tvqq.setText(text);
				}
			}).showCustomMessageqq();
			break;

		case R.id.tv_grzl_weixin:// 个人资料微信
			new InputDialog(this, new PListener() {
				@Override
				public void refreshPriorityUI(String text) {
					tvwx.setText(text);
				}
			}).showCustomMessagewx();
			break;

		case R.id.tv_grzl_mm:// 个人资料陌陌
			new InputDialog(this, new PListener() {
				@Override
				public void refreshPriorityUI(String text) {
					// 更新主界面
					tvmm.setText(text);
				}
			}).showCustomMessagemm();
			break;
		case R.id.tv_grzl_saywhat:// 个人资料心情独白
			new InputDialog(this, new PListener() {
				@Override
				public void refreshPriorityUI(String text) {
					tv4.setText(text);
				}
			}).showCustomMessagedubai();
			break;
		}
	}

	/**
	 * 加载控件
	 */
	public void loadview() {
		// Must run after setContentView in onCreate, since every lookup searches the inflated
		// layout.
		tv1 = (TextView) findViewById(R.id.tv_grzl_name);
		tv2 = (TextView) findViewById(R.id.tv_grzl_age);
		tv3 = (TextView) findViewById(R.id.tv_grzl_area);
		tv4 = (TextView) findViewById(R.id.tv_grzl_saywhat);
		tv5 = (TextView) findViewById(R.id.tv_grzl_height);
		tv6 = (TextView) findViewById(R.id.tv_grzl_weight);
		tv7 = (TextView) findViewById(R.id.tv_grzl_xueli);
		tv8 = (TextView) findViewById(R.id.tv_grzl_hunyin);
		tvqq = (TextView) findViewById(R.id.tv_grzl_qq);
		tvwx = (TextView) findViewById(R.id.tv_grzl_weixin);
		tvmm = (TextView) findViewById(R.id.tv_grzl_mm);
		tv_grzl_back = (TextView) findViewById(R.id.tv_grzl_back);
		iv = (ImageView) findViewById(R.id.iv_grzl);
		tv_grzl_xuexing = (TextView) findViewById(R.id.tv_grzl_xuexing);
		bt = (Button) findViewById(R.id.bt_grzl);
		SharePreferenceUtil s = new SharePreferenceUtil(this, "save_login");
		// Shows the cached avatar URL from preferences at once, before the profile request started
		// in onResume returns.
		new ImageLoader(iv).execute(ChangeIMGUrlUtil.ciuu(s.getHead()));
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);
		tv7.setOnClickListener(this);
		tv8.setOnClickListener(this);
		iv.setOnClickListener(this);
		bt.setOnClickListener(this);
		tvqq.setOnClickListener(this);
		tvwx.setOnClickListener(this);
		tvmm.setOnClickListener(this);
		tv_grzl_xuexing.setOnClickListener(this);
		tv_grzl_back.setOnClickListener(this);

	}

	/**
	 * Called to retrieve per-instance state from an activity before being
	 * killed so that the state can be restored in onCreate(Bundle) or
	 * onRestoreInstanceState(Bundle) (the Bundle populated by this method will
	 * be passed to both).
	 */
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	// 返回键监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		// The analytics and push session calls here are paired with the matching calls in
		// onResume.
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		SharePreferenceUtil s = new SharePreferenceUtil(this, "save_login");
		// Profile data is fetched again on every resume. Edits that were not yet saved are
		// replaced by server values when the reply arrives.
		new ChildThread(s.getid()).start();
	}

	// 保存头像到本地
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DateFormat df = new DateFormat();
		// Any OK result is treated as the camera reply, and the thumbnail Bitmap is read from the
		// "data" extra that the capture intent returns when no output file is given.
		if (resultCode == Activity.RESULT_OK) {

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The file name comes from the yyyyMMdd_hhmmss pattern plus ".jpg", and the file
				// goes in the "pmImage" folder, which is created on first use.
				@SuppressWarnings({ "unused", "static-access" })
				String filename = df.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA))
						+ ".jpg";
				Toast.makeText(this, filename, Toast.LENGTH_LONG).show();
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				FileOutputStream fop = null;
				File sd = new File(Environment.getExternalStorageDirectory(), "pmImage");
				if (!sd.exists()) {
					sd.mkdir();
				}
				String urlpath = sd.getPath() + "/" + filename;

				try {
					fop = new FileOutputStream(urlpath);
					// compress writes the whole JPEG synchronously, at quality 100, before the
					// upload thread is started on the same path.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fop);
					ProgressbarDialog p = new ProgressbarDialog(this);
					p.requestWindowFeature(Window.FEATURE_NO_TITLE);
					p.show();
					// The handler must be assigned before uploadThreads starts, because run()
					// sends to upHandler. It dismisses the progress dialog on both success and
					// failure.
					upHandler = new Handler() {
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							Bundle b = msg.getData();
							String url = b.getString("data");
							// Failure paths use sendEmptyMessage, whose Bundle has no "data" key,
							// so url is null and the failure dialog is shown.
							if (url != null) {
								SharePreferenceUtil s = new SharePreferenceUtil(
										Gerenziliao.this, "save_login");
								// Storing the new URL lets later resumes show it through
								// profileHandler and loadview.
								s.setHead(url);
								MSGDialog.showCustomMessageOK("提示",
										"上传成功", Gerenziliao.this);
							} else {
								MSGDialog.showCustomMessageOK("提示",
										"上传失败", Gerenziliao.this);
							}
							p.dismiss();
						}

					};
					new uploadThreads(urlpath, getIntent().getStringExtra("id")).start();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fop != null) {
						try {
							fop.flush();
							fop.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	private Handler upHandler;
	// 修改用户头像
	class uploadThreads extends Thread {
		private String url, id;

		public uploadThreads(String url, String id) {
			this.id = id;
			this.url = url;
		}

		@Override
		public void run() {
			super.run();
			String RequestURL = "http://api.example/pm_app/userPhotoAction!addPhotoHead";
			OSSBucket bucket = new OSSBucket("example-bucket");
			bucket.setBucketACL(AccessControlList.PUBLIC_READ_WRITE);
			bucket.setBucketHostId("oss-cn-qingdao.aliyuncs.com");
			bucket.setBucketTokenGen(null);
			List<String> urllist = new ArrayList<String>();
			// ossup returns the uploaded file's URL. Null or "0" is treated as an upload failure,
			// and the server is never called.
			String urls = OssUtil.ossup(url, id, bucket);
			if (urls != null && !urls.equals("0")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("url", urls);
				try {
					// The server links the URL to the user; only a "data" value of "1" counts as
					// success and sends the URL on to upHandler. A network or JSON error also
					// reports failure.
					String data = HttpUtil.postRequest(RequestURL, map);
					JSONObject json = new JSONObject(data);
					String ss = json.getString("data");
					if (ss.equals("1")) {
						Message m = new Message();
						Bundle b = new Bundle();
						b.putString("data", urls);
						m.setData(b);
						upHandler.sendMessage(m);
					} else {
						upHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					upHandler.sendEmptyMessage(0);
				}
			} else {
				upHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 构建地区选择视图
	 */
	private View dialogm() {
		// Builds the province and city wheels. countries (R.array.shen) and the rows of
		// CityChoose.city must be parallel: cities[i] lists the cities of countries[i]. If they
		// drift apart, citytext pairs the wrong names or indexes out of range.
		View cititView = LayoutInflater.from(this).inflate(
				R.layout.wheelcity_cities_layout, null);
		final WheelView country = (WheelView) cititView
				.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(3);
		country.setViewAdapter(new CountryAdapter(this));
		final String cities[][] = CityChoose.city(getApplicationContext());
		Resources res = getApplicationContext().getResources();
		final String[] countries = res.getStringArray(R.array.shen);
		final WheelView city = (WheelView) cititView
				.findViewById(R.id.wheelcity_city);
		city.setVisibleItems(0);
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The city adapter is replaced and the city wheel reset to 0 before citytext is
				// built. For example, if the city wheel sits at 5 and the new province has 3
				// cities, it moves to index 0, which keeps cities[province][city] in range.
				updateCities(city, cities, newValue);
				citytext = countries[country.getCurrentItem()] + " "
						+ cities[country.getCurrentItem()][city
								.getCurrentItem()];
			}
		});
		city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				citytext = countries[country.getCurrentItem()] + " "
						+ cities[country.getCurrentItem()][city
								.getCurrentItem()];
			}
		});
		// Both wheels open on index 1 rather than 0.
		country.setCurrentItem(1);
		city.setCurrentItem(1);
		return cititView;
	}

	// 地区适配器
	private class CountryAdapter extends AbstractWheelTextAdapter {
		/**
		 * Uses the same R.array.shen array as dialogm, so a wheel position is directly an index
		 * into dialogm's countries.
		 */
		Resources res = getApplicationContext().getResources();
		private String countries[] = res.getStringArray(R.array.shen);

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

	/**
	 * Shows the city row for province index and selects its first city.
	 */
	private void updateCities(WheelView city, String cities[][], int index) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	/**
	 * 弹出选项列表，选中后填入对应控件
	 */
	public void laod(final String[] key, final int kind) {
		ActionSheetDialog sheet = new ActionSheetDialog(this);
		sheet.builder();
		sheet.setTitle("请选择操作");
		sheet.setCancelable(false);
		sheet.setCanceledOnTouchOutside(false);
		if (kind == 2) {
			for (int i = 0; i < key.length; i++) {
				sheet.addSheetItem(key[i], SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								tv2.setText(key[which - 1] + "岁");
							}
						});

			}
		} else if (kind == 5) {
			for (int i = 0; i < key.length; i++) {
				sheet.addSheetItem(key[i], SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								tv5.setText(key[which - 1] + "cm");
							}
						});

			}
		} else if (kind == 6) {
			for (int i = 0; i < key.length; i++) {
				sheet.addSheetItem(key[i], SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								tv6.setText(key[which - 1] + "kg");
							}
						});

			}
		} else if (kind == 7) {
			for (int i = 0; i < key.length; i++) {
				sheet.addSheetItem(key[i], SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								tv7.setText(key[which - 1]);
							}
						});

			}
		} else if (kind == 8) {
			for (int i = 0; i < key.length; i++) {
				sheet.addSheetItem(key[i], SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								tv8.setText(key[which - 1]);
							}
						});

			}
		} else {
			for (int i = 0; i < key.length; i++) {
				sheet.addSheetItem(key[i], SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								tv_grzl_xuexing.setText(key[which - 1]);
							}
						});

			}
		}
		sheet.show();
	}

	/**
	 * Network work runs off the main thread. The raw reply is sent to profileHandler, and any
	 * exception sends an empty message instead.
	 */
	class ChildThread extends Thread {

		private String id;

		public ChildThread(String id) {
			this.id = id;
		}

		@Override
		public void run() {
			super.run();
			try {
				String url = "http://api.example/pm_app/userAction!loadMyDetail";
				System.out.println("开启线程");
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				String data = HttpUtil.postRequest(url, map);
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("data", data);
				m.setData(b);
				profileHandler.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
				profileHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Every message reloads the avatar from preferences, which also shows a URL just stored by
	 * upHandler. A null reply shows an error dialog, while parse errors are only printed.
	 */
	private Handler profileHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String data = b.getString("data");
			SharePreferenceUtil s = new SharePreferenceUtil(Gerenziliao.this,
					"save_login");
			new ImageLoader(iv).execute(ChangeIMGUrlUtil.ciuu(s
					.getHead()));
			if (data != null) {
				try {
					System.out.println("执行了此11111！！！！！！！！！！！！！");
					addData(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				MSGDialog.showCustomMessageOK("提示", "出错", Gerenziliao.this);
			}
		};

	};

	/**
	 * Every row overwrites the same views, so only the last row of "rows" stays visible. getString
	 * throws when a key is missing; the exception reaches profileHandler and leaves the later
	 * views unchanged.
	 */
	public void addData(String data) throws Exception {
		JSONObject jsonObject = new JSONObject(data);
		JSONArray response = jsonObject.getJSONArray("rows");
		System.out.println(jsonObject);
		for (int i = 0, size = response.length(); i < size; i++) {
			JSONObject jsonObjects = response.getJSONObject(i);
			tv1.setText(jsonObjects.getString("user_name"));
			tv2.setText(jsonObjects.getString("user_age") + "岁");
			tv4.setText(jsonObjects.getString("user_saywhat"));
			tv5.setText(jsonObjects.getString("user_height") + "cm");
			tv6.setText(jsonObjects.getString("user_weight") + "kg");
			// Empty values and the literal text "null" fall back to the fixed placeholder text for
			// tv8, and likewise for tv7 below.
			if (jsonObjects.getString("hunyin") != null
					&& !jsonObjects.getString("hunyin").equals("")
					&& !jsonObjects.getString("hunyin").equals("null")) {
				tv8.setText(jsonObjects.getString("hunyin"));
			} else {
				tv8.setText("保密");
			}
			if (jsonObjects.getString("user_xueli") != null
					&& !jsonObjects.getString("user_xueli").equals("")
					&& !jsonObjects.getString("user_xueli").equals("null")) {
				tv7.setText(jsonObjects.getString("user_xueli"));
			} else {
				tv7.setText("保密");
			}
			// The area is joined with one space, the same format citytext uses, so saving without
			// touching the area sends this text back unchanged.
			tv3.setText(jsonObjects.getString("user_area_shen") + " "
					+ jsonObjects.getString("user_area_shi"));
			tvqq.setText(jsonObjects.getString("user_qq"));
			tvwx.setText(jsonObjects.getString("user_weixin"));
			tvmm.setText(jsonObjects.getString("user_momo"));
			tv_grzl_xuexing.setText(jsonObjects.getString("xuexing"));
		}
	}

	/**
	 * 处理更新个人资料的结果
	 */

	private Handler has = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String data = b.getString("data");
			if (data != null) {
				try {
					JSONObject js = new JSONObject(data);
					if (js.getString("data").equals("成功")) {
						SharePreferenceUtil s = new SharePreferenceUtil(
								Gerenziliao.this, "save_login");
						s.setName(tv1.getText().toString());
						MSGDialog.showCustomMessageOK("提示", "成功",
								Gerenziliao.this);
					} else {
						MSGDialog.showCustomMessageOK("提示",
								js.getString("data"), Gerenziliao.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					MSGDialog.showCustomMessageOK("提示", "出错", Gerenziliao.this);
				}

			} else {
				MSGDialog.showCustomMessageOK("提示", "出错", Gerenziliao.this);
			}
		};
	};

	/**
	 * Holds a snapshot of the form taken on the main thread, so run() never reads views from the
	 * worker thread.
	 */
	class SaveThread extends Thread {
		private String saywhat, id, name, qq, age, weixin, momo, area, height,
				weight, xuexing, xueli, hunyn, job;

		public SaveThread(String saywhat, String id, String name, String qq,
				String weixin, String momo, String area, String height,
				String weight, String xuexing, String xueli, String hunyn,
				String age) {
			super();
			this.id = id;
			this.name = name;
			this.qq = qq;
			this.weixin = weixin;
			this.momo = momo;
			this.area = area;
			this.height = height;
			this.weight = weight;
			this.xuexing = xuexing;
			this.xueli = xueli;
			this.hunyn = hunyn;
			this.saywhat = saywhat;
			this.age = age;
		}

		@Override
		public void run() {
			super.run();
			try {
				String url = "http://api.example/pm_app/userAction!saveUserData";
				System.out.println("开启线程");
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("name", name);
				map.put("qq", qq);
				map.put("age", age);
				map.put("weixin", weixin);
				map.put("momo", momo);
				map.put("area", area);
				map.put("height", height);
				map.put("weight", weight);
				map.put("xuexing", xuexing);
				map.put("xueli", xueli);
				// job and shengri are sent as fixed values and do not come from the form.
				map.put("job", "保密");
				map.put("hunyn", hunyn);
				map.put("saywhat", saywhat);
				map.put("shengri", "19550101");
				String data = HttpUtil.postRequest(url, map);
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("data", data);
				m.setData(b);
				// The raw reply goes to `has`; on any exception an empty message arrives instead,
				// and `has` shows the error dialog because data is null.
				has.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
				has.sendEmptyMessage(0);
			}
		}
	}

}
