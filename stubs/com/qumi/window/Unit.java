// Stand-in for the QuMi SDK's shared state (com.qumi.window.Unit): the user id and a worker thread.
package com.qumi.window;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Unit {
	public static String pointUserId = "";
	private static ExecutorService executor;

	public static synchronized ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		return executor;
	}
}
