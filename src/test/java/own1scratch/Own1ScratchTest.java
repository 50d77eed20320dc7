package own1scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hn.pmapp.AppTestBase;
import com.hn.pmapp.R;
import com.hn.pmapp.fragment.MainActivity;
import com.hn.pmapp.fragment.SouAiActivity;
import com.hn.pmapp.grzlDialog.ActionSheetDialog;
import com.hn.pmapp.mine.Activity.Xiangce;
import com.hn.view.XListView;
import com.hn.view.CustomViewPager;
import com.hn.arrayadapet.MyFragmentPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class Own1ScratchTest extends AppTestBase {

	@Test
	public void reloadAndList() {
		String id = register(newMobile(), "123456", "我" + System.nanoTime() % 100000, "男");
		saveLogin(id, "我", "男");
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("save_zytj", 0).edit().putString("touxiang", "不限").putString("shi", "不限").commit();
		for (int i = 0; i < 12; i++) register(newMobile(), "123456", "她" + i + System.nanoTime() % 100000, "女");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity m = c.get();
		CustomViewPager vp = (CustomViewPager) m.findViewById(R.id.viewpager);
		MyFragmentPagerAdapter a = (MyFragmentPagerAdapter) vp.getAdapter();
		Fragment old = a.getItem(1);
		XListView lv = (XListView) m.findViewById(R.id.xListView);
		waitUntil("list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		int n = lv.getAdapter().getCount();
		System.out.println("COUNT " + n);
		// footer
		View footer = null;
		for (int i = 0; i < lv.getChildCount(); i++) System.out.println("child " + lv.getChildAt(i));
		SouAiActivity sa = (SouAiActivity) old;
		lv.getAdapter();
		// pull down
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300, 0));
		System.out.println("AFTER PULL: " + texts(lv));
		assertTrue(texts(lv).contains("正在刷新"));
		waitUntil("list2", () -> lv.getAdapter().getCount() > 2);
		// click footer -> page 2
		int before = sa.getPage();
		footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		System.out.println("FOOTER " + texts(footer));
		assertNotNull(footer);
		footer.performClick();
		assertEquals(before + 1, sa.getPage());
		assertTrue(texts(footer).contains("正在加载"));
		// search return
		click(m, R.id.tv_am);
		Intent si = shadowOf(m).getNextStartedActivity();
		shadowOf(m).receiveResult(si, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		Fragment nw = a.getItem(1);
		assertNotSame(old, nw);
		assertTrue(nw.isAdded());
		assertFalse(old.isAdded());
		XListView lv2 = (XListView) m.findViewById(R.id.xListView);
		assertNotNull(lv2);
		assertEquals(1, vp.getCurrentItem());
		System.out.println("NEW LIST VIEW same? " + (lv2 == lv) + " " + nw.getView());
		waitUntil("list3", () -> lv2.getAdapter() != null && lv2.getAdapter().getCount() > 2);
	}

	@Test
	public void sheet() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] got = {0};
		new ActionSheetDialog(act).builder().setTitle("请选择").setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("甲", ActionSheetDialog.SheetItemColor.Blue, w -> got[0] = w)
				.addSheetItem("乙", ActionSheetDialog.SheetItemColor.Red, w -> got[0] = w).show();
		String t = dialogText();
		System.out.println("SHEET " + t);
		assertTrue(t.contains("乙") && t.contains("取消") && t.contains("请选择"));
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		TextView row = find(d.getWindow().getDecorView(), "乙");
		row.performClick();
		assertEquals(2, got[0]);
		assertFalse(d.isShowing());
	}

	private TextView find(View v, String s) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) return (TextView) v;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView r = find(g.getChildAt(i), s);
				if (r != null) return r;
			}
		}
		return null;
	}

	@Test
	public void deletePhoto() {
		String id = register(newMobile(), "123456", "我" + System.nanoTime() % 100000, "男");
		saveLogin(id, "我", "男");
		action("userPhotoAction!addPhoto", "id", id, "url", "http://app.example/pms/avatar.jpg");
		action("userPhotoAction!addPhoto", "id", id, "url", "http://app.example/pms/x.jpg");
		ActivityController<Xiangce> c = Robolectric.buildActivity(Xiangce.class, new Intent().putExtra("id", id)).setup();
		GridView gv = (GridView) c.get().findViewById(R.id.gridView1);
		waitUntil("grid", () -> gv.getAdapter() != null && gv.getAdapter().getCount() == 3);
		gv.getAdapter().getView(0, null, gv).findViewById(R.id.imgv_xcimg).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("DLG " + dialogText());
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.bt_imgdeletedialog).performClick();
		waitUntil("deleted", () -> !d.isShowing());
		Xiangce x2 = c.get();
		System.out.println("same activity? " + (x2 == gv.getContext()));
		GridView gv2 = (GridView) x2.findViewById(R.id.gridView1);
		waitUntil("grid2", () -> gv2.getAdapter() != null && gv2.getAdapter().getCount() == 2);
		System.out.println(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
