// Stand-in for the QuMi SDK's banner refresh task (com.valneno.sdkoffer.UpdateResultsTask).
package com.valneno.sdkoffer;

public class UpdateResultsTask implements Runnable {
	private AdView adView;

	public UpdateResultsTask(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
		adView.updateResultsInUi();
	}
}
