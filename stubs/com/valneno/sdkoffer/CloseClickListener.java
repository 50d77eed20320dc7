// Stand-in for the QuMi SDK's banner close button listener (com.valneno.sdkoffer.CloseClickListener).
package com.valneno.sdkoffer;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
	private AdView adView;

	public CloseClickListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		adView.setVisibility(View.GONE);
	}
}
