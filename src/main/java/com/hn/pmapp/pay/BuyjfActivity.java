/*
 * Shows fixed purchase options and, when one is tapped, opens ChoosePayActivity with two string
 * extras: "buy", the price in yuan, and "jf", a count worked out for that option. The back text
 * closes the screen. Nothing is kept between clicks, and each tap builds a fresh intent.
 */
package com.hn.pmapp.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.pmapp.R;

public class BuyjfActivity extends Activity implements View.OnClickListener{
    private RelativeLayout rl_by_6,rl_by_18,rl_by_30,rl_by_60,rl_by_100,rl_by_198;
    private TextView tv_byjf_back;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyjf);
		rl_by_6 = (RelativeLayout)findViewById(R.id.rl_by_6);
		rl_by_18 = (RelativeLayout)findViewById(R.id.rl_by_18);
		rl_by_30 = (RelativeLayout)findViewById(R.id.rl_by_30);
		rl_by_60 = (RelativeLayout)findViewById(R.id.rl_by_60);
		rl_by_100 = (RelativeLayout)findViewById(R.id.rl_by_100);
		rl_by_198 = (RelativeLayout)findViewById(R.id.rl_by_198);
		tv_byjf_back = (TextView) findViewById(R.id.tv_byjf_back);
		rl_by_6.setOnClickListener(this);
		rl_by_18.setOnClickListener(this);
		rl_by_30.setOnClickListener(this);
		rl_by_60.setOnClickListener(this);
		rl_by_100.setOnClickListener(this);
		rl_by_198.setOnClickListener(this);
		tv_byjf_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Every click builds this intent, back included, but only the six option rows start it.
		Intent intent = new Intent(BuyjfActivity.this, ChoosePayActivity.class);
		Double buy = 0.0;
		switch (v.getId()) {
		case R.id.rl_by_6:
			intent.putExtra("buy", "6");
			// The two smallest options use 150 per unit, so 6 gives 900 and 18 gives 2700.
			intent.putExtra("jf", String.valueOf(150*6));			
			startActivity(intent);
			break;
		case R.id.rl_by_18:
			intent.putExtra("buy", "18");
			intent.putExtra("jf", String.valueOf(150*18));
			startActivity(intent);
			break;
		case R.id.rl_by_30:
			// Larger options use their own factors, so here 33*180 gives 5940. The product is
			// computed as a double and cut to an int by intValue, which is exact because the
			// product is whole.
			buy = 33*180*1.0;
			intent.putExtra("buy", "30");
			intent.putExtra("jf", String.valueOf(buy.intValue()));
			startActivity(intent);
			break;
		case R.id.rl_by_60:
			// 70*165 gives 11550. The "buy" extra stays the unscaled price "60".
			buy = 70*165*1.0;
			intent.putExtra("buy", "60");
			intent.putExtra("jf", String.valueOf(buy.intValue()));
			startActivity(intent);
			break;

		case R.id.rl_by_100:
			buy = 120*165*1.0;
			intent.putExtra("buy", "100");
			intent.putExtra("jf", String.valueOf(buy.intValue()));
			startActivity(intent);
			break;
		case R.id.rl_by_198:
			// 280*165 gives 46200. Changing a factor changes only the count shown on the next
			// screen, not the price charged.
			buy = 280*165*1.0;
			intent.putExtra("buy", "198");
			intent.putExtra("jf", String.valueOf(buy.intValue()));
			startActivity(intent);
			break;
		case R.id.tv_byjf_back:
			finish();
			break;
		default:
			break;
		}
		
	}
}
