package com.hn.util;

import android.view.View;

public class Common {
/**
 * These values live as long as the process and start over when it restarts.
 */
public static int whichPage = -1;
public static int zhucePage = -1;
//钥匙的key
public static int key = -1;

public static String gold="0";
public static View v1;

public static View getV1()
{
	return v1;
}

public static void setV1(View v)
{
	v1 = v;
}
}
