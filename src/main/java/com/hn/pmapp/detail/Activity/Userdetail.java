/*
 * Shows another user's profile screen from the id, name and photo passed in the launching Intent,
 * and lets the viewer open a chat, a popup menu, or that user's contact details. Network calls run
 * on worker threads that post their raw response to the shared handler field, which must be
 * assigned just before each thread is built because the thread copies it at construction. The
 * detail response fills the profile text and the photo strip and stores the QQ, WeChat and momo
 * values that the contact dialog later shows. The background bitmap decoded in onCreate is
 * recycled in onDestroy, and analytics hooks are paired in onResume and onPause.
 */
package com.hn.pmapp.detail.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hn.liaotian.ChattingActivity;
import com.hn.pmapp.Dialog.LxfsDialog;
import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.Dialog.Popswindow;
import com.hn.pmapp.Dialog.ProgressbarDialog;
import com.hn.pmapp.Dialog.jfbzDialog;
import com.hn.pmapp.R;
import com.hn.util.BitMapChange;
import com.hn.util.ChangeIMGUrlUtil;
import com.hn.util.HttpUtil;
import com.hn.util.ImageLoader;
import com.hn.util.ImageUtil;
import com.hn.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Userdetail extends Activity implements OnClickListener {
	TextView tv_back;
	private LinearLayout ll_zly_xc;
	/**
	 * Reassigned by getdetail and by each contact tap; a worker thread keeps whichever handler was
	 * current when it was constructed.
	 */
	private Handler handler;
	private ImageView iv_zly_head;
	private Button btdo_zly, bt1, bt2;
	private LinearLayout ll_zlybg;
	/**
	 * Filled by adddata from the detail response and read only by the contact dialog; they stay
	 * null if the contact button is tapped before the detail answer arrives.
	 */
	private String mm, qq, wx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziliaoye);
		tv_back = (TextView) findViewById(R.id.tv_zly_back);
		ll_zly_xc = (LinearLayout) findViewById(R.id.ll_zly_xc);
		iv_zly_head = (ImageView) findViewById(R.id.iv_zly_head);
		btdo_zly = (Button) findViewById(R.id.btdo_zly);
		TextView tv_zly_name = (TextView) findViewById(R.id.tv_zly_name);
		bt1 = (Button) findViewById(R.id.bt_zly_lxfs);
		bt2 = (Button) findViewById(R.id.bt_zly_msg);
		ll_zlybg = (LinearLayout) findViewById(R.id.ll_zlybg);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		btdo_zly.setOnClickListener(this);
		ll_zlybg.setBackgroundDrawable(new BitmapDrawable(BitMapChange
				.readBitMap(getApplicationContext(), R.drawable.ziliaoyebg)));
		// The header photo is loaded asynchronously from the he_photo extra; the profile fields
		// and album come later from getdetail.
		new ImageLoader(iv_zly_head).execute(ChangeIMGUrlUtil.ciuu(getIntent().getStringExtra("he_photo")));
		tv_zly_name.setText(getIntent().getStringExtra("he_name"));
		String id = getIntent().getStringExtra("he_id");
		// Starts the detail request; its handler is created here on the main thread, so the UI
		// updates in adddata run on that thread.
		getdetail(id);
		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(this);
	}

	@Override
	public void onClick(View arg0) {
		// Created on every click even for branches that do not use it; getid supplies the viewer's
		// own id sent with the popup and contact requests.
		SharePreferenceUtil s = new SharePreferenceUtil(Userdetail.this,
				"save_login");
		final ProgressbarDialog p = new ProgressbarDialog(this);
		// The title feature is requested before the dialog is shown, because Android rejects
		// window features once content is set.
		p.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Popswindow ppWindow;

		switch (arg0.getId()) {
		case R.id.tv_zly_back:
			finish();
			break;

		case R.id.btdo_zly:

			ppWindow = new Popswindow(s.getid(), getIntent().getStringExtra(
					"he_id"), Userdetail.this);
			ppWindow.showPopWindow(btdo_zly);
			break;
		case R.id.bt_zly_lxfs:
			p.show();
			// This handler replaces the detail handler, and tianyanThread below captures it, so
			// the order of these two statements matters.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					String jb = msg.getData().getString("data");
					if (jb != null) {
						try {
							JSONObject js = new JSONObject(jb);
							// The reply's data field is checked for the 成功 text; anything else
							// opens the jfbzDialog instead of the contact details.
							if (js.getString("data").indexOf("成功") != -1) {
								// A payment event is recorded with UMGameAgent for every success
								// reply except the exact text 成功0.
								if (!js.getString("data").equals("成功0")) {
									UMGameAgent.pay(2.5, 500, 1);
								}
								LxfsDialog.showCustomMessageOK(qq, wx, mm,
										Userdetail.this);
							} else {
								jfbzDialog.showCustomMessageOK(Userdetail.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						MSGDialog
								.showCustomMessageOK("提示", "出错", Userdetail.this);
					}
					// Placed after the try/catch so the progress dialog is dismissed on success,
					// on a JSON error and on a missing response alike.
					p.dismiss();
				}
			};
			new tianyanThread(s.getid(), getIntent().getStringExtra("he_id"))
					.start();
			break;
		case R.id.bt_zly_msg:
			// The chat screen receives the same extras this screen was opened with, including
			// robot, passed through unchanged.
			Intent in = new Intent(this.getApplicationContext(),ChattingActivity.class);
			in.putExtra("he_userId", getIntent().getStringExtra("he_id"));
			in.putExtra("he_head", getIntent().getStringExtra("he_photo"));
			in.putExtra("he_name", getIntent().getStringExtra("he_name"));
			in.putExtra("robot", getIntent().getStringExtra("robot"));
			startActivity(in);

			break;
		default:
			break;
		}

	}

	/**
	 * Builds the handler that parses the detail reply and then starts myThread with the given id;
	 * the reply must hold both a rows array and a photo array or a JSONException skips the whole
	 * UI update.
	 */
	public void getdetail(String id) {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle b = msg.getData();
				String jb = b.getString("data");
				if (jb != null) {
					JSONObject jsonArray;
					try {
						jsonArray = new JSONObject(jb);
						JSONArray response = jsonArray.getJSONArray("rows");
						JSONArray responsep = jsonArray.getJSONArray("photo");
						adddata(response);
						WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
						int width = wm.getDefaultDisplay().getWidth();
				        wm.getDefaultDisplay().getHeight();
						ArrayList<String> photoUrls = new ArrayList<String>(); 
						
						// With no album photos a single placeholder image with 5-pixel rounded
						// corners is added, and photoUrls stays empty so taps on the strip do
						// nothing.
						if (responsep.length() == 0) {
							ImageView iv = new ImageView(Userdetail.this);
							Resources res = getResources();
							Bitmap bmp = BitmapFactory.decodeResource(res,
									R.drawable.wxc);
							iv.setImageBitmap(ImageUtil.getRoundedCornerBitmap(bmp, 5f));
							ll_zly_xc.addView(iv);
						}
						for (int i = 0; i < responsep.length(); i++) {
							ImageView iv = new ImageView(Userdetail.this);
                            String url = ChangeIMGUrlUtil.ciuu(responsep.optJSONObject(i).getString("userphoto_path"));
                            // on small screens only the first three photos are shown
                            if(width<=720) {
                            	if(i<=2) {
                            		new ImageLoader(iv).execute(url);
                        			iv.setPadding(1, 1, 1, 1);
                        			ll_zly_xc.addView(iv);
                            	}
                            }else {
                            	new ImageLoader(iv).execute(url);
                            	iv.setPadding(1, 1, 1, 1);
                            	ll_zly_xc.addView(iv);
                            }
                            // Every URL is collected even when its image view is skipped, so on a
                            // screen 720 pixels wide with five photos three views are added but
                            // the viewer gets all five URLs.
                            photoUrls.add(url);
						}
						
						// Tapping anywhere in the strip opens Main with the full URL list.
						ll_zly_xc.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								if(photoUrls.size()>0) {
									Intent o = new Intent(Userdetail.this, Main.class);
		                            o.putStringArrayListExtra("photo", photoUrls);
		                            startActivityForResult(o,0);
								}
								
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					MSGDialog.showCustomMessageOK("提示", "出错", Userdetail.this);
				}
			}
		};
		new myThread(id).start();
	}

	class myThread extends Thread {
		private String id;
		// The answer goes to the handler set for this request; a later contact tap replaces the field.
		private Handler h = handler;

		public myThread(String id) {
			this.id = id;
		}

		@Override
		public void run() {
			super.run();
			String url = "http://app-server.example/pm_app/userAction!loadHuiyuanDetail";
			System.out.println("开启线程");
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			String jb;
			try {
				jb = HttpUtil.postRequest(url, map);
				System.out.println(jb);
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("data", jb);
				m.setData(b);
				// An empty reply body still reaches the handler with a null data string, which
				// shows the error dialog.
				h.sendMessage(m);
			} catch (Exception e) {

				e.printStackTrace();
				// A message with no data makes getString("data") return null in the handler, so
				// network failures end in the same error dialog.
				h.sendMessage(new Message());
			}
		}
	}

	/**
	 * Looks up the profile views and fills them from each row in turn, so when several rows arrive
	 * the last one's values remain; a JSONException stops only the rest of that row.
	 */
	public void adddata(JSONArray response) {
		TextView tv_zly_age, tv_grlzd_xueli, tv_grlzd_xuexing, tv_grzld_diqu, tv_grlzd_height, tv_grlzd_weight, tv_grzld_hunyin, tv_saywhat;

		tv_zly_age = (TextView) findViewById(R.id.tv_zly_age);
		tv_grlzd_xueli = (TextView) findViewById(R.id.tv_grzld_xueli);
		tv_grlzd_xuexing = (TextView) findViewById(R.id.tv_grzld_xuexing);
		tv_grzld_diqu = (TextView) findViewById(R.id.tv_grzld_diqu);
		tv_grlzd_height = (TextView) findViewById(R.id.tv_grzld_height);
		tv_grlzd_weight = (TextView) findViewById(R.id.tv_grzld_weight);
		tv_grzld_hunyin = (TextView) findViewById(R.id.tv_grzld_hunyin);
		tv_saywhat = (TextView) findViewById(R.id.tv_saywhat_zly);
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject jsonObject = response.getJSONObject(i);
				tv_zly_age.setText(jsonObject.getString("user_age"));
				tv_grlzd_xueli.setText(jsonObject.getString("user_xueli"));
				qq = jsonObject.getString("user_qq");
				wx = jsonObject.getString("user_weixin");
				mm = jsonObject.getString("user_momo");
				tv_saywhat.setText(jsonObject.getString("user_saywhat"));
				// Values shorter than two characters fall back to defaults, so a blood type "A" or
				// height "8" shows A型 or 168cm.
				if (jsonObject.getString("xuexing") != null
						&& jsonObject.getString("xuexing").length() > 1) {
					tv_grlzd_xuexing.setText(jsonObject.getString("xuexing"));
				} else {
					tv_grlzd_xuexing.setText("A型");
				}
				if (jsonObject.getString("user_height") != null
						&& jsonObject.getString("user_height").length() > 1) {
					tv_grlzd_height.setText(jsonObject
							.getString("user_height") + "cm");
				} else {
					tv_grlzd_height.setText("168cm");
				}
				if (jsonObject.getString("user_weight") != null
						&& jsonObject.getString("user_weight").length() > 1) {
					tv_grlzd_weight.setText(jsonObject
							.getString("user_weight") + "kg");
				} else {
					tv_grlzd_weight.setText("55kg");
				}
				// The server marks unset fields with the literal text "null", which is shown as
				// 保密.
				if (jsonObject.getString("hunyin").equals("null")) {
					tv_grzld_hunyin.setText("保密");
				} else {
					tv_grzld_hunyin.setText(jsonObject.getString("hunyin"));
				}
				// For an unset province the area comes from the save_zytj preferences when a
				// province is stored there, otherwise from the viewer's own login preferences.
				if (jsonObject.getString("user_area_shen").equals("null")) {
					SharedPreferences sp = getSharedPreferences("save_zytj",
							Context.MODE_PRIVATE);
					SharePreferenceUtil s = new SharePreferenceUtil(
							Userdetail.this.getApplicationContext(),
							"save_login");
					if (sp.getString("shen", "").equals("")) {
						tv_grzld_diqu.setText(s.getShen() + s.getShi());
					} else {
						tv_grzld_diqu.setText(sp.getString("shen", "")
								+ sp.getString("shi", ""));
					}
				} else {
					tv_grzld_diqu.setText(jsonObject
							.getString("user_area_shen")
							+ jsonObject.getString("user_area_shi"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	class tianyanThread extends Thread {
		private String id, he_id;
		/**
		 * Copies the handler assigned in onClick just before this thread is constructed.
		 */
		private Handler h = handler;

		public tianyanThread(String id, String he_id) {
			this.id = id;
			this.he_id = he_id;
		}

		@Override
		public void run() {
			super.run();
			String url = "http://app-server.example/pm_app/giftAction!loadLianxi";
			System.out.println("开启线程" + id + he_id);
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			// Both ids are sent so the server can look up the contact details of he_id for the
			// viewer id.
			map.put("he_id", he_id);
			String jb;
			try {
				jb = HttpUtil.postRequest(url, map);
				System.out.println(jb);
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("data", jb);
				m.setData(b);
				h.sendMessage(m);
			} catch (Exception e) {

				e.printStackTrace();
				h.sendMessage(new Message());
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK.
		if (event.getKeyCode() == 4)
			finish();
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		// Closes the level that onResume opens under the same name.
		UMGameAgent.finishLevel("查看联系方式");
		super.onDestroy();
		if (ll_zlybg != null) {
			if (ll_zlybg.getBackground() != null) {
				BitmapDrawable bmpDraw = (BitmapDrawable) ll_zlybg
						.getBackground();
				Bitmap oldBitmap = bmpDraw.getBitmap();
				// The background is detached before recycling so the view never draws a recycled
				// bitmap; the cast holds because onCreate set a BitmapDrawable.
				ll_zlybg.setBackgroundDrawable(null);
				if (null != oldBitmap) {
					oldBitmap.recycle();
				}
			}
		}
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		UMGameAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		UMGameAgent.onResume(this);
		JPushInterface.onResume(this);
		// A level is started on every resume, while it is finished only once, in onDestroy.
		UMGameAgent.startLevel("查看联系方式");
	}
}
