/*
 * Same payment flow as ChoosePayActivity, but the order request also carries the "day" extra as
 * the baoyue field, and the points row of the shared layout is hidden. onClick converts the "buy"
 * price to fen and starts PaymentTask. The task turns the channel icons off, posts JSON through
 * postJson on a background thread, stores the returned order_no and starts the in-package payment
 * screen for a result. onActivityResult turns the icons back on and shows the stored order_no when
 * payment succeeds. Nothing happens on a channel tap unless "save_login" holds a non-empty id.
 */
package com.hn.pmapp.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.R;
import com.hn.util.SharePreferenceUtil;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePayByhyActivity extends Activity implements View.OnClickListener{
	private static final String URL = "http://pay.example/pm_app/userXxAction!zfBy";
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_UPMP = "upmp";
    
	private TextView tv_dd_back;
	private TextView tv1,tv2;
	private ImageView iv_wx,iv_yl,iv_zfb;
	private RelativeLayout rl;
	 /**
	  * Filled from the server reply in onPostExecute and shown in onActivityResult, so a later
	  * order overwrites it.
	  */
	 private String order_no;
	
    private static final int REQUEST_CODE_PAYMENT = 1;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingdan);
		rl = (RelativeLayout) findViewById(R.id.rll);
		// Hides the rll block of the shared dingdan layout. tv1 is never set here, so only the
		// price is shown.
		rl.setVisibility(View.GONE);
		iv_wx = (ImageView)findViewById(R.id.iv_wx);
		iv_zfb = (ImageView)findViewById(R.id.iv_zfb);
		iv_yl = (ImageView)findViewById(R.id.iv_yl);
		tv1 = (TextView) findViewById(R.id.tv_cjf);
		tv2 = (TextView) findViewById(R.id.tv_money);
		tv_dd_back = (TextView) findViewById(R.id.tv_dd_back);
		String buy = getIntent().getStringExtra("buy");
		// Only "buy" is displayed. "day" is read later, at click time, straight from the intent.
		tv2.setText("￥"+buy);
		iv_wx.setOnClickListener(this);
		iv_zfb.setOnClickListener(this);
		iv_yl.setOnClickListener(this);
		tv_dd_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
        String CURRENCY_FEN_REGEX;
        CURRENCY_FEN_REGEX = String.format("[%s, \\s.]", NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA));
        String money = getIntent().getStringExtra("buy");
        // 元转为分
        money = new BigDecimal(money).movePointRight(2).toPlainString();
        BigDecimal total = new BigDecimal(money);
        final int totalFee = Integer.valueOf(total.toString());
        System.out.println();
        SharePreferenceUtil util = new SharePreferenceUtil(this, "save_login");
        String user_id = util.getid();
        
        // An empty stored id leaves only the back text working.
        if(!user_id.equals("")){
        	
        	if(view.getId() == R.id.iv_yl){
        		Toast.makeText(getApplicationContext(), "近期开放", Toast.LENGTH_LONG).show();
        	}else if(view.getId() == R.id.iv_zfb){
           // 支付宝支付
        		new PaymentTask().execute(new PaymentRequest(CHANNEL_ALIPAY, totalFee,user_id,getIntent().getStringExtra("day")));
             }else if(view.getId() == R.id.iv_wx){
                    new PaymentTask().execute(new PaymentRequest(CHANNEL_WECHAT, totalFee,user_id,getIntent().getStringExtra("day")));
                 }else{
               // Only the back text gets here once a user id is present.
               finish();
             }
        	
       	}else if(view.getId() == R.id.tv_dd_back){
       		finish();
       	}
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    	
    	// These listeners were cleared by PaymentTask, so they are restored here on every return
    	// from the payment screen.
    	iv_wx.setOnClickListener(this);
		iv_zfb.setOnClickListener(this);
		iv_yl.setOnClickListener(this);
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // 处理返回值
                if(result.equals("success")){
                	MSGDialog.showCustomMessageOK("提示", "购买成功！订单号为:"+order_no, ChoosePayByhyActivity.this);
                	}
                
            }
        }
    }
    
    /**
     * Serialized by Gson with these field names, so the server receives channel, amount in fen,
     * userId and baoyue.
     */
    class PaymentRequest {
        String channel;
        int amount;
        String userId;
        String baoyue;

        public PaymentRequest(String channel, int amount,String userId,String baoyue) {
            this.channel = channel;
            this.amount = amount;
            this.userId = userId;
            this.baoyue = baoyue;
        }
    }

    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        @Override
        protected void onPreExecute() {
        	// Icon listeners are cleared for the duration of the request so a repeat tap cannot
        	// post a second order. The back text is not affected.
        	iv_wx.setOnClickListener(null);
    		iv_zfb.setOnClickListener(null);
    		iv_yl.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            PaymentRequest paymentRequest = pr[0];
            String data = null;
            String json = new Gson().toJson(paymentRequest);
            try {
                // Exceptions from the post are printed and dropped, and the null result is what
                // tells onPostExecute that the request failed.
                data = postJson(URL, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            if (data == null) {
                // 请求失败，恢复点击
                iv_wx.setOnClickListener(ChoosePayByhyActivity.this);
                iv_zfb.setOnClickListener(ChoosePayByhyActivity.this);
                iv_yl.setOnClickListener(ChoosePayByhyActivity.this);
                return;
            }
            Log.d("charge", data);
            try {
				JSONObject jo = new JSONObject(data);
				 // A reply without order_no throws here just like unparsable JSON, so no payment
				 // screen opens for it.
				 order_no = jo.getString("order_no");
			} catch (JSONException e) {
				e.printStackTrace();
				// 应答不是订单：同请求失败，恢复点击，不去支付
				onPostExecute(null);
				MSGDialog.showCustomMessageOK("提示", "网络出错", ChoosePayByhyActivity.this);
				return;
			}
            Intent intent = new Intent();
            String packageName = getPackageName();
            Log.e("微信", packageName);
            // The target activity is resolved by class name under this app's package, and the full
            // reply is passed as the charge extra.
            ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
            startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        }
       
    }

    /**
     * The call is synchronous and only used from doInBackground. A new client is built for each
     * call, and the body string is returned without checking the HTTP status.
     */
    private static String postJson(String url, String json) throws IOException {
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }
}
