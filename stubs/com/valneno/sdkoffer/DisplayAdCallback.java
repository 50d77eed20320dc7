// Stand-in for the QuMi offer-wall SDK's banner callback (com.valneno.sdkoffer.DisplayAdCallback).
package com.valneno.sdkoffer;

import android.view.View;

public interface DisplayAdCallback {
	void getDisplayAdResponse(View view);

	void getDisplayAdResponseFailed(String error);
}
