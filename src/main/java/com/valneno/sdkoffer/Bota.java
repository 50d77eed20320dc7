package com.valneno.sdkoffer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.qumi.android.config.ConfigStore;
import com.qumi.net.NetResult;
import com.qumi.window.Unit;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static holder for the app and device fields that go into request query strings. Each init method
 * overwrites them and builds a new instance, which re-reads device info.
 */
public class Bota {
	private static String appCode;
	private static String appSecret;
	private static String appPackage = "";
	static String deviceId;
	private static String udid;
	private static Object deviceType;
	private static String platform;
	private static int versionCode;
	private static String deviceModel;
	private static String deviceManufacturer;
	private static String osVersion;
	private static String countryCode;
	private static String languageCode;
	private static String packageName;
	private static String carrierName;
	private static String carrierCountryCode;
	private static String mobileCountryCode;
	private static String connectionType = "";
	private static String screenDensity = "";
	private static String screenLayoutSize = "";
	private static String libraryVersion;
	private static String imei;
	private static String imsi = "";
	private static String channelId = "";
	private static String userId = "";
	private static Context context;
	private static Bota instance = null;
	private static OfferHelper helper = null;
	private String installReferral;
	public static boolean adEnabled = false;
	public static boolean isEmulator = false;

	/**
	 * Always sends Unit.pointUserId as point_user_id, unlike getUserParams. The result ends with
	 * "&" so callers can append more parameters directly.
	 */
	public static String getSignedParams() {
		String s = "";
		s = (new StringBuilder(String.valueOf(s))).append(buildAppParams())
				.toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		// The timestamp is in whole seconds.
		long l = System.currentTimeMillis();
		l /= 1000L;
		s = (new StringBuilder(String.valueOf(s))).append("timestamp=").append(
				l).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		s = (new StringBuilder(String.valueOf(s))).append("point_user_id=")
				.append((new StringBuilder(String.valueOf(Unit.pointUserId))).toString())
				.toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		return s;
	}

	public static void init(Context context1, String s, String s1) {
		context = context1;
		appCode = s;
		appSecret = s1;
		// init takes the user id from QuMiConnect.mUserids. initWithChannelAndUser does the
		// reverse and writes its id there, so getUserParams picks it up.
		userId = QuMiConnect.mUserids;
		instance = new Bota(context1);
	}

	public static void initWithChannel(Context context1, String s, String s1,
			String s2) {
		context = context1;
		appCode = s;
		appSecret = s1;
		channelId = s2;
		instance = new Bota(context);
	}

	public static void initWithChannelAndUser(Context context1, String s,
			String s1, String s2, String s3) {
		context = context1;
		appCode = s;
		appSecret = s1;
		channelId = s2;
		userId = s3;
		QuMiConnect.mUserids = userId;
		instance = new Bota(context);
	}

	// Hands a network result to the shared executor
	static void submitResult(Bota bota, NetResult result) {
		if (!Unit.getExecutor().isShutdown()) {
			Unit.getExecutor().execute(new ResultTask(bota, result));
		}
	}

	public static String getUserParams() {
		String s = "";
		s = (new StringBuilder(String.valueOf(s))).append(buildAppParams())
				.toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		long l = System.currentTimeMillis();
		l /= 1000L;
		s = (new StringBuilder(String.valueOf(s))).append("timestamp=").append(
				l).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		// The user id is re-read on every call and must not be null here. When it is empty, imei
		// is sent as point_user_id instead.
		userId = QuMiConnect.mUserids;
		if (userId.equalsIgnoreCase("")) {
			s = (new StringBuilder(String.valueOf(s))).append("point_user_id=")
					.append(imei).toString();
		} else {
			s = (new StringBuilder(String.valueOf(s))).append("point_user_id=")
					.append(userId).toString();
		}
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		return s;
	}

	/**
	 * Returns false only when state is not "success", and then sets myappkey to "fail". A missing
	 * key throws JSONException, which is caught, so the method returns true with only the fields
	 * set before it applied. A non-numeric interval_time or status throws NumberFormatException
	 * out of this method.
	 */
	static boolean parseConfig(String s) {
		try {
			JSONObject jsonobject = new JSONObject(s);
			String s1 = jsonobject.getString("state");
			boolean flag = s1.equalsIgnoreCase("success");
			if (!flag) {
				QuMiConnect.myappkey = "fail";
				return false;
			}
			JSONObject jsonobject1 = new JSONObject(jsonobject
					.getString("data"));
			String s2 = jsonobject1.getString("configure");
			JSONObject jsonobject2 = new JSONObject(s2);
			JSONObject jsonobject3 = new JSONObject(jsonobject2
					.getString("banner"));
			String s6 = jsonobject1.getString("enabled");
			String s7;
			try {
				// ipdata is optional; when it is absent, myappkey keeps its previous value.
				s7 = jsonobject1.getString("ipdata");
				if (s7 != null)
					QuMiConnect.myappkey = s7;
			} catch (Exception exception) {
			}
			new ConfigStore();
			// The raw response is stored only after data, configure, banner and enabled have all
			// parsed.
			ConfigStore.save(s);
			// Any value other than "true" or "false" leaves adEnabled unchanged.
			if (s6 != null) {
				if (s6.equals("true"))

				{
					adEnabled = true;
				} else if (s6.equals("false")) {
					adEnabled = false;
				}
			}

			String s12 = jsonobject3.getString("interval_time");
			QuMiConnect.myrtime = Integer.valueOf(s12);

			JSONObject jsonobject4 = new JSONObject(jsonobject2
					.getString("intercut"));
			Integer integer = Integer.valueOf(jsonobject4.getString("status"));

			JSONObject jsonobject5 = new JSONObject(jsonobject2
					.getString("wallboard"));
			Integer integer1 = Integer.valueOf(jsonobject5.getString("status"));

			// A wallboard status of 2 turns wlst off; any other number turns it on.
			if (integer1.intValue() == 2) {
				QuMiConnect.wlst = false;

			} else
			{
				QuMiConnect.wlst = true;
			}
			integer = Integer.valueOf(jsonobject3.getString("status"));
			try {
				// The intercut interval is optional; when it is absent, myirtime keeps its
				// previous value.
				String s13 = jsonobject4.getString("interval_time");
				QuMiConnect.myirtime = Integer.valueOf(s13);
				if (s13 != null)
					QuMiConnect.myirtime = Integer.valueOf(s13);
			} catch (Exception exception1) {
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		return true;
	}

	public static String getAppPackage() {
		return appPackage;
	}

	/**
	 * Fixed order: app_code, app_secretkey, channel_id, then the device fields. Each value is
	 * URL-encoded.
	 */
	private static String buildAppParams() {
		String s = "";
		s = (new StringBuilder(String.valueOf(s))).append("app_code=").append(
				Uri.encode(appCode)).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		s = (new StringBuilder(String.valueOf(s))).append("app_secretkey=")
				.append(Uri.encode(appSecret)).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		s = (new StringBuilder(String.valueOf(s))).append("channel_id=").append(
				Uri.encode(channelId)).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		String s1 = buildDeviceParams();
		s = (new StringBuilder(String.valueOf(s))).append(s1).toString();
		return s;
	}

	private static String buildDeviceParams() {
		String s = "";
		s = (new StringBuilder(String.valueOf(s))).append("udid=").append(udid)
				.toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		// When imsi is null or empty, imei is sent in its place with imsied=0. Otherwise the real
		// imsi is sent with imsied=1.
		if (imsi == null || imsi.length() == 0) {
			s = (new StringBuilder(String.valueOf(s))).append("imsi=").append(
					Uri.encode(imei)).toString();
			s = (new StringBuilder(String.valueOf(s))).append("&").toString();
			s = (new StringBuilder(String.valueOf(s))).append("imsied=")
					.append("0").toString();
			s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		} else if (imsi != "") {
			s = (new StringBuilder(String.valueOf(s))).append("imsi=").append(
					imsi).toString();
			s = (new StringBuilder(String.valueOf(s))).append("&").toString();
			s = (new StringBuilder(String.valueOf(s))).append("imsied=")
					.append("1").toString();
			s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		}
		s = (new StringBuilder(String.valueOf(s))).append("imei=").append(
				Uri.encode(imei)).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		s = (new StringBuilder(String.valueOf(s))).append("device_name=")
				.append(Uri.encode(deviceModel)).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		s = (new StringBuilder(String.valueOf(s))).append("device_manufacturer=")
				.append(Uri.encode(deviceManufacturer)).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		s = (new StringBuilder(String.valueOf(s))).append("device_type=")
				.append(Uri.encode((String) deviceType)).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		s = (new StringBuilder(String.valueOf(s))).append("os_version=")
				.append(Uri.encode(osVersion)).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		s = (new StringBuilder(String.valueOf(s))).append("country_code=")
				.append(Uri.encode(countryCode)).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		s = (new StringBuilder(String.valueOf(s))).append("language_code=")
				.append(Uri.encode(languageCode)).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		s = (new StringBuilder(String.valueOf(s))).append(
				"app_version_code=").append(versionCode).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		s = (new StringBuilder(String.valueOf(s))).append("package_name=")
				.append(Uri.encode(packageName)).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		s = (new StringBuilder(String.valueOf(s))).append("library_version=")
				.append(Uri.encode(libraryVersion)).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		s = (new StringBuilder(String.valueOf(s))).append("platform=").append(
				Uri.encode(platform)).toString();
		s = (new StringBuilder(String.valueOf(s))).append("&").toString();
		// Optional fields are appended only when non-empty. If any of them is null, for example
		// when no TelephonyManager was available, the exception is caught here. The remaining
		// fields, including screen size, are then dropped, but the partial string is still
		// returned.
		try {
			if (carrierName.length() > 0) {
				s = (new StringBuilder(String.valueOf(s))).append("&")
						.toString();
				s = (new StringBuilder(String.valueOf(s)))
						.append("carrier_name=").append(
								Uri.encode(carrierName)).toString();
			}
			if (carrierCountryCode.length() > 0
					&& mobileCountryCode.length() > 0) {
				s = (new StringBuilder(String.valueOf(s))).append("&")
						.toString();
				s = (new StringBuilder(String.valueOf(s)))
						.append("carrier_country_code=").append(
								Uri.encode(carrierCountryCode)).toString();
				s = (new StringBuilder(String.valueOf(s))).append("&")
						.toString();
				s = (new StringBuilder(String.valueOf(s)))
						.append("mobile_country_code=").append(
								Uri.encode(mobileCountryCode)).toString();
			}
			if (screenDensity.length() > 0 && screenLayoutSize.length() > 0) {
				s = (new StringBuilder(String.valueOf(s))).append("&")
						.toString();
				s = (new StringBuilder(String.valueOf(s)))
						.append("screen_density=").append(
								Uri.encode(screenDensity)).toString();
				s = (new StringBuilder(String.valueOf(s))).append("&")
						.toString();
				s = (new StringBuilder(String.valueOf(s)))
						.append("screen_layout_size=").append(
								Uri.encode(screenLayoutSize)).toString();
			}

			// Connection type is recomputed on every call, so it follows network changes.
			connectionType = getNetworkType();
			if (connectionType.length() > 0) {
				s = (new StringBuilder(String.valueOf(s))).append("&")
						.toString();
				s = (new StringBuilder(String.valueOf(s)))
						.append("connection_type=")
						.append(Uri.encode(connectionType)).toString();
			}

			DisplayMetrics displaymetrics = new DisplayMetrics();
			displaymetrics = context.getResources().getDisplayMetrics();
			int i = displaymetrics.widthPixels;
			int j = displaymetrics.heightPixels;
			s = (new StringBuilder(String.valueOf(s))).append("&").toString();
			s = (new StringBuilder(String.valueOf(s)))
					.append("screen_height=").append(
							Uri.encode((new StringBuilder(String.valueOf(j)))
									.toString())).toString();
			s = (new StringBuilder(String.valueOf(s))).append("&").toString();
			s = (new StringBuilder(String.valueOf(s))).append("screen_width=")
					.append(
							Uri
									.encode((new StringBuilder(String
											.valueOf(i))).toString()))
					.toString();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return s;
	}

	/**
	 * Returns an empty string when there is no active network. Types 1 (Wi-Fi) and 6 (WiMAX) map
	 * to "wifi"; every other type maps to "mobile".
	 */
	private static String getNetworkType() {
		String s = "";
		try {
			ConnectivityManager connectivitymanager = 
			(ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivitymanager != null
					&& connectivitymanager.getActiveNetworkInfo() != null) {
				int i = connectivitymanager.getActiveNetworkInfo().getType();
				switch (i) {
				default:
					s = "mobile";
					break;

				case 1: // '\001'
				case 6: // '\006'
					s = "wifi";
					break;
				}
			}
		} catch (Exception exception) {
		}
		return s;
	}

	/**
	 * Overwrites the static context and helper. Device info is read synchronously; InitTask is
	 * then queued only if the executor is still running.
	 */
	public Bota(Context context1) {
		context = context1;
		helper = new OfferHelper();
		initDeviceInfo();
		if (!Unit.getExecutor().isShutdown()) {
			Unit.getExecutor().execute(new InitTask(this));
		}
	}

	/**
	 * Every failure in here is swallowed. Fields not reached keep their earlier values, so
	 * appPackage stays "" if anything before it throws.
	 */
	private void initDeviceInfo() {
		PackageManager packagemanager = context.getPackageManager();
		try {
			udid = Settings.Secure.getString(context.getContentResolver(),
					"android_id");
			PackageInfo packageinfo = packagemanager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageinfo.versionCode;
			packageName = packageinfo.packageName;
			deviceType = "android";
			platform = "android";
			deviceModel = Build.MODEL;
			deviceManufacturer = Build.MANUFACTURER;
			osVersion = Build.VERSION.RELEASE;
			countryCode = Locale.getDefault().getCountry();
			languageCode = Locale.getDefault().getLanguage();
			libraryVersion = "27.2.2";
			SharedPreferences sharedpreferences = context
					.getSharedPreferences("qumiPreferences", 0);
			try {
				TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonymanager != null) {
					imei = (deviceId = telephonymanager.getDeviceId());
					imsi = telephonymanager.getSubscriberId();
					carrierName = telephonymanager.getNetworkOperatorName();
					carrierCountryCode = telephonymanager
							.getNetworkCountryIso();
					mobileCountryCode = telephonymanager.getNetworkOperator();
				}
				boolean flag2 = false;
				// A null imei falls through to the pseudo id without setting isEmulator. Empty,
				// all-zero or "0" values set isEmulator.
				if (imei == null) {
					flag2 = true;
				} else if (imei.length() == 0 || imei.equals("000000000000000")
						|| imei.equals("0")) {
					isEmulator = true;
					flag2 = true;
				} else {
					imei = imei.toLowerCase();
				}
				// On API 9 and later imei is set to fifteen zeros, so the check below always sets
				// flag2 again and the stored pseudo id is used.
				if (flag2 && Integer.parseInt(Build.VERSION.SDK) >= 9) {
					flag2 = false;
					new DeviceSerial();
					imei = "000000000000000";
					if (imei.length() == 0 || imei.equals("000000000000000")
							|| imei.equals("0") || imei.equals("unknown")) {
						flag2 = true;
					} else {
						imei = imei.toLowerCase();
					}
				}
				// No usable IMEI: reuse or generate a stored pseudo id
				if (flag2) {
					StringBuffer stringbuffer = new StringBuffer();
					stringbuffer.append("EMULATOR");
					String s14 = sharedpreferences.getString("emulator",
							null);
					// The pseudo id is generated once and saved under "emulator" in
					// qumiPreferences, so later runs reuse the same id until app data is cleared.
					// It is "emulator" plus 32 characters, 40 in all. Each character comes from
					// the first 30 characters of the string, because the index is taken mod 30.
					if (s14 == null || s14.equals(""))
					{
						for (int i3 = 0; i3 < 32; i3++) {
							stringbuffer.append("1234567890abcdefghijklmnopqrstuvw"
									.charAt((int) (Math.random() * 100D) % 30));
						}

						imei = stringbuffer.toString().toLowerCase();
						SharedPreferences.Editor editor = sharedpreferences.edit();
						editor.putString("emulator", imei);
						editor.commit();
					} else
					{
						imei = s14;
					}
				}
			} catch (Exception exception) {
				// Any exception in the telephony block leaves imei null.
				imei = null;
			}
			try {
				// Density and layout size are only read above SDK 3. Otherwise they stay "" and
				// are left out of the device fields.
				if (Integer.parseInt(Build.VERSION.SDK) > 3) {
					Bdsa compat = new Bdsa(context);
					screenDensity = (new StringBuilder()).append(compat.getScreenDensity()).toString();
					screenLayoutSize = (new StringBuilder()).append(
							compat.getScreenLayoutSize()).toString();
				}
			} catch (Exception exception2) {
			}
			String s19 = null;
			s19 = sharedpreferences.getString("InstallReferral", null);

			// installReferral is only set when a non-empty value was stored.
			if (s19 != null && !s19.equals("")) {
				installReferral = s19;
			}

			appPackage = context.getPackageName();
		} catch (Exception exception1) {
		}

	}

}
