/*
 * Checks under Robolectric that DataUtil maps profile values to their index in the app's arrays,
 * with 0 for a value that is not listed. It also checks that DataUtil formats a birthday as text,
 * and that ZdfxUtil.lis answers true only the first time it sees a number in the "zdfx"
 * preferences.
 */
package com.hn.pmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.hn.util.DataUtil;
import com.hn.util.ZdfxUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** DataUtil's lookups in the app's arrays, its birthday text, and ZdfxUtil's seen-once rule. */
public class ProfileLookupsTest extends AppTestBase {
	@Test
	public void lookupsBirthdayAndSeenOnce() {
		Context c = RuntimeEnvironment.getApplication();
		// Each choose method gives the value's position in its array, for example age "25" at
		// position 7.
		assertEquals(7, DataUtil.chooseage("25", c));
		assertEquals(40, DataUtil.chooseHeight("170", c));
		assertEquals(20, DataUtil.chooseWeight("50", c));
		assertEquals(0, DataUtil.chooseXuexing("A", c));
		assertEquals(2, DataUtil.chooseXuexing("AB", c));
		assertEquals(7, DataUtil.chooseXingzuo("天蝎座", c));
		assertEquals(4, DataUtil.chooseXueli("本科", c));
		assertEquals(3, DataUtil.choosejob("教师", c));
		assertEquals(2, DataUtil.choosehunyin("离异", c));
		// "不限" also gives 0, so it cannot be told apart from the first real entry by the index
		// alone.
		assertEquals(0, DataUtil.chooseHeight("不限", c));
		assertEquals(1, DataUtil.dowork(new String[] {"保密", "未婚"}, "未婚"));
		// A value missing from the array, "再婚" here, falls back to 0 and not to -1.
		assertEquals(0, DataUtil.dowork(new String[] {"保密", "未婚"}, "再婚"));
		// The eight digits split 4/2/2 into year, month and day: "19900512" gives 1990, 05 and 12.
		assertEquals("1990年05月12日", DataUtil.shengri("19900512"));

		SharedPreferences sp = c.getSharedPreferences("zdfx", Context.MODE_PRIVATE);
		// The first call records the number in the preferences, so the repeat returns false while
		// a new number still returns true.
		assertTrue(ZdfxUtil.lis(sp, "13800000001"));
		assertFalse(ZdfxUtil.lis(sp, "13800000001"));
		assertTrue(ZdfxUtil.lis(sp, "13800000002"));
	}
}
