// Stand-in for the JPush SDK's cn.jpush.android.api.InstrumentedActivity (the push kit can't be had):
// a plain Activity that the app's activities extend.
package cn.jpush.android.api;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike JPush's class, which reports resumes and pauses to its
 * statistics.
 */
public class InstrumentedActivity extends Activity {
}
