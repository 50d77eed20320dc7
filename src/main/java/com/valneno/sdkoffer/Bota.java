/*
 * Collects app credentials and device details into static fields and turns them into URL query
 * strings for the ad service. An init method stores the app code, secret and optional channel and
 * user, then builds an instance whose constructor fills the device fields and queues an InitTask
 * on the shared executor. getUserParams and getSignedParams both begin with buildAppParams, which
 * appends buildDeviceParams, then add a timestamp in whole seconds and a point_user_id; each
 * result ends with "&". parseConfig reads the server's JSON reply into QuMiConnect fields and
 * adEnabled. Because all of this state is static, the latest init call wins for every caller.
 */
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

public class Bota {
	private static String appCode;
	private static String appSecret;
	private static String appPackage = "";
	static String deviceId;
	private static String udid;
	private static String deviceType;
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
	/**
	 * Changed only by parseConfig, and only when the config says true or false.
	 */
	public static boolean adEnabled = false;
	/**
	 * Set when the telephony IMEI is empty or all zeros; never reset to false.
	 */
	public static boolean isEmulator = false;

	/**
	 * Unlike getUserParams, point_user_id is always Unit.pointUserId with no imei fallback; the
	 * timestamp is truncated to seconds, e.g. 5999 ms gives 5.
	 */
	public static String getSignedParams() {
		String s = "";
		s += buildAppParams();
		s += "&";
		long timestamp = System.currentTimeMillis();
		timestamp /= 1000L;
		s += "timestamp=" + timestamp;
		s += "&";
		s += "point_user_id=" + Unit.pointUserId;
		s += "&";
		return s;
	}

	/**
	 * Takes the user id from QuMiConnect.mUserids and leaves channelId as an earlier call or its
	 * empty default left it.
	 */
	public static void init(Context context1, String s, String s1) {
		context = context1;
		appCode = s;
		appSecret = s1;
		userId = QuMiConnect.mUserids;
		instance = new Bota(context1);
	}

	/**
	 * Leaves userId untouched, so it keeps the value from a previous call or its empty default.
	 */
	public static void initWithChannel(Context context1, String s, String s1,
			String s2) {
		context = context1;
		appCode = s;
		appSecret = s1;
		channelId = s2;
		instance = new Bota(context);
	}

	/**
	 * Also writes the user id back to QuMiConnect.mUserids, which getUserParams rereads on every
	 * call.
	 */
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
		// Once the executor is shut down, the result is dropped without notice.
		if (!Unit.getExecutor().isShutdown()) {
			Unit.getExecutor().execute(new ResultTask(bota, result));
		}
	}

	public static String getUserParams() {
		String s = "";
		s += buildAppParams();
		s += "&";
		long timestamp = System.currentTimeMillis();
		timestamp /= 1000L;
		s += "timestamp=" + timestamp;
		s += "&";
		// Reread on every call; an empty id falls back to imei, which initDeviceInfo may have set
		// to a stored pseudo id or to null.
		userId = QuMiConnect.mUserids;
		if (userId.equalsIgnoreCase("")) {
			s += "point_user_id=" + imei;
		} else {
			s += "point_user_id=" + userId;
		}
		s += "&";
		return s;
	}

	/**
	 * Returns false only when state is not "success" (case ignored), after setting myappkey to
	 * "fail". Nested values are read as strings and parsed again, so they may arrive as objects or
	 * as JSON text. A JSONException from any later step is printed and true is still returned,
	 * keeping whatever fields were already set; a non-numeric interval or status throws
	 * NumberFormatException out of the method, since only JSONException is caught.
	 */
	static boolean parseConfig(String config) {
		try {
			JSONObject response = new JSONObject(config);
			String state = response.getString("state");
			boolean success = state.equalsIgnoreCase("success");
			if (!success) {
				QuMiConnect.myappkey = "fail";
				return false;
			}
			JSONObject data = new JSONObject(response.getString("data"));
			JSONObject configure = new JSONObject(data.getString("configure"));
			JSONObject banner = new JSONObject(configure.getString("banner"));
			String enabled = data.getString("enabled");
			String ipdata;
			try {
				ipdata = data.getString("ipdata");
				if (ipdata != null)
					QuMiConnect.myappkey = ipdata;
			} catch (Exception exception) {
			}
			// The raw reply is saved before the flags are read, so it is stored even if later
			// fields are missing.
			ConfigStore.save(config);
			if (enabled != null) {
				if (enabled.equals("true"))

				{
					adEnabled = true;
				} else if (enabled.equals("false")) {
					adEnabled = false;
				}
			}

			String bannerInterval = banner.getString("interval_time");
			QuMiConnect.myrtime = Integer.valueOf(bannerInterval);

			JSONObject intercut = new JSONObject(configure.getString("intercut"));
			// Both this status and the banner status below must be present and numeric, or parsing
			// stops at that point.
			Integer status = Integer.valueOf(intercut.getString("status"));

			JSONObject wallboard = new JSONObject(configure.getString("wallboard"));
			Integer wallboardStatus = Integer.valueOf(wallboard.getString("status"));

			// Wallboard status 2 turns wlst off; any other number turns it on.
			if (wallboardStatus == 2) {
				QuMiConnect.wlst = false;

			} else
			{
				QuMiConnect.wlst = true;
			}
			status = Integer.valueOf(banner.getString("status"));
			// The intercut interval is optional; if it is missing or not a number, myirtime keeps
			// its previous value.
			try {
				String intercutInterval = intercut.getString("interval_time");
				QuMiConnect.myirtime = Integer.valueOf(intercutInterval);
				if (intercutInterval != null)
					QuMiConnect.myirtime = Integer.valueOf(intercutInterval);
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

	private static String buildAppParams() {
		String s = "";
		s += "app_code=" + Uri.encode(appCode);
		s += "&";
		s += "app_secretkey=" + Uri.encode(appSecret);
		s += "&";
		s += "channel_id=" + Uri.encode(channelId);
		s += "&";
		String s1 = buildDeviceParams();
		s += s1;
		return s;
	}

	/**
	 * udid goes in without encoding. A null or empty imsi sends the imei in its place with
	 * imsied=0; otherwise the real imsi is sent with imsied=1.
	 */
	private static String buildDeviceParams() {
		String s = "";
		s += "udid=" + udid;
		s += "&";
		if (imsi == null || imsi.length() == 0) {
			s += "imsi=" + Uri.encode(imei);
			s += "&";
			s += "imsied=0";
			s += "&";
		} else if (imsi != "") {
			s += "imsi=" + imsi;
			s += "&";
			s += "imsied=1";
			s += "&";
		}
		s += "imei=" + Uri.encode(imei);
		s += "&";
		s += "device_name=" + Uri.encode(deviceModel);
		s += "&";
		s += "device_manufacturer=" + Uri.encode(deviceManufacturer);
		s += "&";
		s += "device_type=" + Uri.encode(deviceType);
		s += "&";
		s += "os_version=" + Uri.encode(osVersion);
		s += "&";
		s += "country_code=" + Uri.encode(countryCode);
		s += "&";
		s += "language_code=" + Uri.encode(languageCode);
		s += "&";
		s += "app_version_code=" + versionCode;
		s += "&";
		s += "package_name=" + Uri.encode(packageName);
		s += "&";
		s += "library_version=" + Uri.encode(libraryVersion);
		s += "&";
		s += "platform=" + Uri.encode(platform);
		s += "&";
		// When no TelephonyManager was found the carrier fields stay null, so length() throws here
		// and every later field, screen size included, is skipped; the string built so far is
		// still returned.
		try {
			if (carrierName.length() > 0) {
				s += "&";
				s += "carrier_name=" + Uri.encode(carrierName);
			}
			if (carrierCountryCode.length() > 0
					&& mobileCountryCode.length() > 0) {
				s += "&";
				s += "carrier_country_code=" + Uri.encode(carrierCountryCode);
				s += "&";
				s += "mobile_country_code=" + Uri.encode(mobileCountryCode);
			}
			if (screenDensity.length() > 0 && screenLayoutSize.length() > 0) {
				s += "&";
				s += "screen_density=" + Uri.encode(screenDensity);
				s += "&";
				s += "screen_layout_size=" + Uri.encode(screenLayoutSize);
			}

			// Looked up again on each call, so the reported connection follows the current
			// network.
			connectionType = getNetworkType();
			if (connectionType.length() > 0) {
				s += "&";
				s += "connection_type=" + Uri.encode(connectionType);
			}

			DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
			int width = displaymetrics.widthPixels;
			int height = displaymetrics.heightPixels;
			s += "&";
			s += "screen_height=" + Uri.encode(String.valueOf(height));
			s += "&";
			s += "screen_width=" + Uri.encode(String.valueOf(width));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return s;
	}

	/**
	 * Returns "wifi" for Wi-Fi and WiMAX, "mobile" for any other active type, and "" when there is
	 * no active network or the lookup throws, in which case the field is left out.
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

				case ConnectivityManager.TYPE_WIFI:
				case ConnectivityManager.TYPE_WIMAX:
					s = "wifi";
					break;
				}
			}
		} catch (Exception exception) {
		}
		return s;
	}

	/**
	 * Replaces the shared context and helper, and fills the device fields synchronously before
	 * InitTask is queued.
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
	 * Any exception in the outer try silently stops the remaining steps, e.g. a failing
	 * getPackageInfo leaves versionCode 0, packageName null and appPackage empty.
	 */
	private void initDeviceInfo() {
		PackageManager packagemanager = context.getPackageManager();
		try {
			udid = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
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
					.getSharedPreferences("qumiPreferences", Context.MODE_PRIVATE);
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
				// A null IMEI counts as missing; an empty or zero IMEI also marks the device as an
				// emulator; any other IMEI is lowercased.
				boolean noImei = false;
				if (imei == null) {
					noImei = true;
				} else if (imei.length() == 0 || imei.equals("000000000000000")
						|| imei.equals("0")) {
					isEmulator = true;
					noImei = true;
				} else {
					imei = imei.toLowerCase();
				}
				// On API 9 and later imei is set to fifteen zeros, so the check below always sets
				// noImei again and the stored pseudo id is used.
				if (noImei && Integer.parseInt(Build.VERSION.SDK) >= 9) {
					noImei = false;
					imei = "000000000000000";
					if (imei.length() == 0 || imei.equals("000000000000000")
							|| imei.equals("0") || imei.equals("unknown")) {
						noImei = true;
					} else {
						imei = imei.toLowerCase();
					}
				}
				// No usable IMEI: reuse or generate a stored pseudo id
				if (noImei) {
					// The pseudo id is "emulator" plus 32 random characters, 40 in all after
					// lowercasing, generated once and then reused from preferences. The index
					// (int)(random*100) % 30 only reaches the first 30 characters, e.g. 0.734
					// gives 73 % 30 = 13, which is 'd'.
					StringBuffer stringbuffer = new StringBuffer();
					stringbuffer.append("EMULATOR");
					String storedId = sharedpreferences.getString("emulator",
							null);
					if (storedId == null || storedId.equals(""))
					{
						for (int i = 0; i < 32; i++) {
							stringbuffer.append("1234567890abcdefghijklmnopqrstuvw"
									.charAt((int) (Math.random() * 100D) % 30));
						}

						imei = stringbuffer.toString().toLowerCase();
						SharedPreferences.Editor editor = sharedpreferences.edit();
						editor.putString("emulator", imei);
						editor.commit();
					} else
					{
						imei = storedId;
					}
				}
			} catch (Exception exception) {
				// Any failure here, such as a SecurityException from the telephony calls, leaves
				// imei null and skips the pseudo id.
				imei = null;
			}
			try {
				// Density and layout size are sent only when both are non-empty, so on API 3 and
				// below or on failure they stay empty and are omitted.
				if (Integer.parseInt(Build.VERSION.SDK) > 3) {
					Bdsa compat = new Bdsa(context);
					screenDensity = String.valueOf(compat.getScreenDensity());
					screenLayoutSize = String.valueOf(compat.getScreenLayoutSize());
				}
			} catch (Exception exception2) {
			}
			// Only a non-empty stored referral replaces the instance's installReferral.
			String referral = sharedpreferences.getString("InstallReferral", null);

			if (referral != null && !referral.equals("")) {
				installReferral = referral;
			}

			// Reached only when every earlier step in the outer try succeeded.
			appPackage = context.getPackageName();
		} catch (Exception exception1) {
		}

	}

}
