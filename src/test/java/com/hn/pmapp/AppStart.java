/*
 * Launches MainActivity under Robolectric, follows at most one activity it starts at once, runs
 * pending main-thread work and prints the visible texts of the resulting screen.
 */
package com.hn.pmapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.hn.pmapp.fragment.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start command: launches the app as the launcher does and prints its first screen. */
public class AppStart extends AppTestBase {
	@Test
	public void start() throws Exception {
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(a).getNextStartedActivity();
		if (next != null) {
			// The next activity is built from the intent's class name, so the test needs no
			// compile-time reference to it.
			a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		// Idling the main looper lets posted work, such as handler messages, finish before the
		// texts are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("[app] " + a.getClass().getSimpleName() + ": " + texts(a));
	}
}
