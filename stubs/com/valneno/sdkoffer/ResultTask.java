// Stand-in for the QuMi SDK's result handler (com.valneno.sdkoffer.ResultTask): no ad server answers
// reach the stand-in, so it does nothing.
package com.valneno.sdkoffer;

import com.qumi.net.NetResult;

public class ResultTask implements Runnable {
	public ResultTask(Bota bota, NetResult result) {
	}

	@Override
	public void run() {
	}
}
