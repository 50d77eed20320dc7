// Stand-in for the QuMi SDK's start-up request (com.valneno.sdkoffer.InitTask): the stand-in asks
// no ad server, so it does nothing.
package com.valneno.sdkoffer;

public class InitTask implements Runnable {
	public InitTask(Bota bota) {
	}

	@Override
	public void run() {
	}
}
