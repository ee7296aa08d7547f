/*
 * Collects device and app facts for the rest of the app: wired, Wi-Fi and Bluetooth MAC addresses,
 * package label and version. It also does plain HTTP GETs, downloads an APK while posting progress
 * messages, installs it and shows toasts. One lazily created shared instance caches the primary
 * MAC in fields and in the syroto_ott_config preferences, and keeps the combined MAC string once
 * built. getLineMacAddress supplies the wired address, and trimMac brings addresses to lowercase
 * colon form.
 */
package com.syroto.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.syroto.factory.ApplicationFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SyrotoUtils {
	private final static String TAG = "SyrotoUtils";
	private static SyrotoUtils syrotoUtilInstance = null;
	/**
	 * Normalized primary MAC text and its numeric form; once macAddress_str is non-empty,
	 * getMacAddress returns these without any further lookup.
	 */
	private String macAddress_str = "";
	private String macAddress_num = "";
	private SharedPreferencesUtil sharedPreferencesUtil = null;
	/**
	 * Combined wifi/line/lan string from get_ca_mac; null until the first call, then returned
	 * unchanged for the life of the instance.
	 */
	private String __mac = null;

	private SyrotoUtils() {
	}

	public static SyrotoUtils getInstance() {
		if (syrotoUtilInstance == null) {
			syrotoUtilInstance = new SyrotoUtils();
		}
		return syrotoUtilInstance;
	}

	/**
	 * Returns the primary MAC as text (getStringMac true) or as a digit string, or a fixed value
	 * when the application reports no STB MAC is needed. The lookup order is stored preferences,
	 * then the first eth interface, then, if the setting allows, the Wi-Fi connection info.
	 */
	@SuppressLint("DefaultLocale")
	public String getMacAddress(Context ctx, boolean getStringMac) {
		String result = "";
		if (!ApplicationFactory.getApplication().Is_need_getstbmac()) {
			result = "123456";
		} else {
			if (macAddress_str.equals("")) {

				WifiManager wifiMgr = null;

				sharedPreferencesUtil = new SharedPreferencesUtil(ctx);
				macAddress_str = sharedPreferencesUtil
						.getValue("syroto_mac_str");
				macAddress_num = sharedPreferencesUtil
						.getValue("syroto_mac_num");
				// A non-empty stored value skips the hardware lookups, but it is still normalized
				// and saved again below.
				if (macAddress_str.equals("")) {
					macAddress_str = getLineMacAddress("eth");
				}
				// Wi-Fi is read only when no wired address was found, the application setting
				// allows it, and Wi-Fi is enabled.
				if (macAddress_str.equals("")
						&& ApplicationFactory.getApplication()
								.Get_wifimac_first()) {
					wifiMgr = (WifiManager) ctx
							.getSystemService(Context.WIFI_SERVICE);
					if (wifiMgr.isWifiEnabled()) {
						WifiInfo info = (null == wifiMgr ? null : wifiMgr
								.getConnectionInfo());
						if (null != info) {
							macAddress_str = info.getMacAddress();
						}
					}
				}

				Log.i(TAG, "mac addr str : " + macAddress_str);

				// Dots and dashes become colons and letters become lowercase, so 00-1A-2B-3C-4D-5E
				// reads 00:1a:2b:3c:4d:5e.
				macAddress_str = macAddress_str.replaceAll("\\.", ":");
				macAddress_str = macAddress_str.replaceAll("-", ":");

				macAddress_str = macAddress_str.toLowerCase();

				String[] macAddArr = new String[0];
				// Without a colon the array stays empty and the numeric form becomes "", as
				// happens when every lookup came back empty.
				if (macAddress_str.indexOf(":") > -1) {
					macAddArr = macAddress_str.split(":");
				}
				String tempResult = "";
				for (int i1 = 0; i1 < macAddArr.length; i1++) {
					// Each octet is parsed as hex and appended in decimal with no padding:
					// 00:1a:2b gives "0", "26" and "43", which makes "02643".
					tempResult += Integer.parseInt(macAddArr[i1], 16);
				}

				// Long.parseLong drops the leading zeros, so "02643" becomes "2643".
				macAddress_num = tempResult.equals("") ? "" : Long.parseLong(tempResult) + "";
				Map<String, String> values = new HashMap<String, String>();
				values.put("syroto_mac_str", macAddress_str);
				values.put("syroto_mac_num", macAddress_num);
				// Both forms are saved even when empty; an empty text value makes the next call
				// repeat the lookups.
				sharedPreferencesUtil.setValues(values);
				sharedPreferencesUtil = null;
			}
			result = getStringMac ? macAddress_str : macAddress_num;
			Log.i(TAG, "getMac result: " + result);
		}
		return result;
	}

	/**
	 * Builds wifi=..&line=..&lan=.. from the Wi-Fi, wired and Bluetooth addresses, rebuilding it
	 * on every call. If reading Wi-Fi or Bluetooth throws, that part is left empty.
	 */
	public String getAllMac(Context ctx) {
		StringBuffer urlBuffer = new StringBuffer();
		String mac_line = getLineMacAddress("eth");
		String mac_wifi = "";
		String mac_bt = "";

		try {

			WifiManager wifiMgr = null;
			wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			if (wifiMgr.isWifiEnabled()) {
				WifiInfo info = (null == wifiMgr ? null : wifiMgr
						.getConnectionInfo());
				if (null != info) {
					mac_wifi = info.getMacAddress();
				}
			}
		} catch (Exception e) {

		}

		try {
			BluetoothAdapter bAdapt = BluetoothAdapter.getDefaultAdapter();
			if (bAdapt != null) {
				mac_bt = bAdapt.getAddress();
			}

		} catch (Exception e) {

		}

		urlBuffer.append("wifi=");
		urlBuffer.append(trimMac(mac_wifi));
		urlBuffer.append("&line=");
		urlBuffer.append(trimMac(mac_line));
		urlBuffer.append("&lan=");
		urlBuffer.append(trimMac(mac_bt));

		Log.e(TAG, " wif=" + mac_wifi + ";line=" + mac_line + ";mac_bt="
				+ mac_bt);
		return urlBuffer.toString();
	}

	/**
	 * Uses the same three addresses as getAllMac but joins them with semicolons. It builds the
	 * string once, keeps it in __mac and returns it on every later call, even if an address was
	 * empty at that first call.
	 */
	public String get_ca_mac(Context ctx) {

		if (__mac != null) {
			return __mac;
		} else {
			StringBuffer urlBuffer = new StringBuffer();
			String mac_line = getLineMacAddress("eth");
			String mac_wifi = "";
			String mac_bt = "";

			try {

				WifiManager wifiMgr = null;
				wifiMgr = (WifiManager) ctx
						.getSystemService(Context.WIFI_SERVICE);
				if (wifiMgr.isWifiEnabled()) {
					WifiInfo info = (null == wifiMgr ? null : wifiMgr
							.getConnectionInfo());
					if (null != info) {
						mac_wifi = info.getMacAddress();
					}
				}
			} catch (Exception e) {

			}

			try {
				BluetoothAdapter bAdapt = BluetoothAdapter.getDefaultAdapter();
				if (bAdapt != null) {
					mac_bt = bAdapt.getAddress();
				}

			} catch (Exception e) {

			}

			urlBuffer.append("wifi=");
			urlBuffer.append(trimMac(mac_wifi));
			urlBuffer.append(";line=");
			urlBuffer.append(trimMac(mac_line));
			urlBuffer.append(";lan=");
			urlBuffer.append(trimMac(mac_bt));
			Log.e(TAG, " wif=" + mac_wifi + ";line=" + mac_line + ";mac_bt="
					+ mac_bt);
			__mac = urlBuffer.toString();

			return __mac;
		}

	}

	/**
	 * Applies the same normalization as getMacAddress; empty input comes back unchanged, and null
	 * makes equals throw, which is logged before null is returned.
	 */
	public String trimMac(String macAddress_str) {
		try {
			if (!macAddress_str.equals("")) {
				macAddress_str = macAddress_str.replaceAll("\\.", ":");
				macAddress_str = macAddress_str.replaceAll("-", ":");
				macAddress_str = macAddress_str.toLowerCase();
			}
		} catch (Exception e) {
			Log.d(TAG, "trimMac " + e.getMessage());
		}
		return macAddress_str;
	}

	/**
	 * Returns a URL query fragment, &pg= followed by the package name; if that lookup throws, only
	 * &pg= is returned.
	 */
	public String getPageName(Context ctx) {
		String pmstr = "&pg=";
		try {
			pmstr += ctx.getPackageName();
		} catch (Exception e) {

		}
		Log.e(TAG, " pmstr=" + pmstr);

		return pmstr;

	}

	// 获取本机器Line的MAC地址
	@SuppressLint({ "NewApi", "DefaultLocale" })
	private String getLineMacAddress(String name) {
		// Takes the first interface, in enumeration order, whose lowercased name contains name and
		// that reports a hardware address. Returns "" when none matches or enumeration fails.
		String mac = "";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				if (intf.getName().toLowerCase().contains(name)) {
					byte[] ha = intf.getHardwareAddress();
					if (ha == null)
						continue;
					StringBuilder sb = new StringBuilder();
					for (byte b : ha) {
						if (sb.length() > 0)
							sb.append(":");
						// Each byte becomes two lowercase hex digits joined by colons, e.g. bytes
						// 0x00 and 0x1A give 00:1a.
						sb.append(String.format("%1$02x", b));
					}
					mac = sb.toString();
					break;
				}
			}
		} catch (SocketException ex) {
			Log.e(TAG, "getLineMacAddress error. " + ex.getMessage());
		}
		return mac;
	}

	// 获取本机应用程序名称
	public String getApkName(Context context) {
		// Returns the app's display label as resolved by the package manager, or "" if the lookup
		// throws.
		String apkname = "";
		try {
			String packageName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			apkname = packageInfo.applicationInfo.loadLabel(
					context.getPackageManager()).toString();
		} catch (Exception e) {
			Log.e(TAG, "getApkname error. message is :" + e.getMessage());
		}
		return apkname;
	}

	// 访问http，获取json数据
	public String getHttpRequest(String serverPath) {
		// The body builds up here; text read before an error is still returned, so a failed
		// request yields "" or a partial body.
		StringBuilder jsonStr = new StringBuilder("");

		try {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpParams httpParams = client.getParams();
				// The request fails if connecting takes over 3 seconds or any socket read takes
				// over 5 seconds.
				HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
				HttpConnectionParams.setSoTimeout(httpParams, 5000);

				// Spaces are stripped from the URL, not encoded.
				String s_url = serverPath.replaceAll(" ", "");

				HttpGet get = new HttpGet(s_url);
				// 取回应的结果
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				if (null != entity) {
					try (BufferedReader reader = new BufferedReader(
							new InputStreamReader(entity.getContent(), "UTF-8"),
							8 * 1024)) {
						String line = null;
						while ((line = reader.readLine()) != null) {
							// Reads UTF-8 lines and appends "\n" to each, so the result ends with
							// a newline and CR/LF endings become LF.
							jsonStr.append(line + "\n");
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG + ".getJSONStr", e.getMessage());
			}
		} catch (Throwable t) {

		}
		return jsonStr.toString();
	}

	// 获取本机应用程序版本号
	public int getVerCode(Context context) {
		int verCode = -1;
		try {
			String packageName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			verCode = packageInfo.versionCode;
		} catch (Exception e) {
			Log.e(TAG, "getVerCode error. message is :" + e.getMessage());
		}
		return verCode;
	}

	// 获取本机应用程序版本号名称
	public String getVerCodeName(Context context) {
		String verCodeName = "";
		try {
			String packageName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			verCodeName = packageInfo.versionName;
		} catch (Exception e) {
			Log.e(TAG, "getVerCode error. message is :" + e.getMessage());
		}
		return verCodeName;
	}

	// 从服务器上下载文件保存文件到指定路径并自动安装（实现自动升级）
	public void downAppFile(String downPath, String fileName, Handler handler,
			Activity ctx) {
		// Saves downPath as fileName under the external storage root, then installs it. The
		// handler gets what -1 with obj set to the content length, what 0 with arg1 set to the
		// bytes so far after each chunk, what 1 when done, and what 2 on any caught failure.
		Log.i(TAG, "downAppFile path : " + downPath);
		try {
			URL url = new URL(downPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);

			long length = conn.getContentLength();
			Message msg;
			msg = handler.obtainMessage();
			msg.what = -1;
			msg.obj = length;
			handler.sendMessage(msg);

			Log.i(TAG, "downAppFile size is : " + length);

			InputStream is = conn.getInputStream();
			if (null != is) {
				File file = new File(
						Environment.getExternalStorageDirectory(), fileName);
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is);
				byte[] buf = new byte[1024];
				int total = 0;
				int ch = -1;

				while ((ch = bis.read(buf)) > 0) {
					fileOutputStream.write(buf, 0, ch);
					total += ch;
					msg = handler.obtainMessage();
					msg.what = 0;
					msg.arg1 = total;
					handler.sendMessage(msg);
				}

				msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);

				conn.disconnect();
				fileOutputStream.close();
				bis.close();
				is.close();
				// Installation starts only after the what 1 message is sent and the streams are
				// closed.
				installApk(file, ctx);
			} else {
				msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
				Log.e(TAG, "downAppFile error. InputStream is null!");
			}
		} catch (MalformedURLException e) {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
			Log.e(TAG, "downAppFile error." + e.getMessage());
		} catch (FileNotFoundException e) {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
			Log.e(TAG, "downAppFile error." + e.getMessage());
		} catch (IOException e) {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
			Log.e(TAG, "downAppFile error. " + e.getMessage());
		}
	}

	// 安装APK
	public void installApk(File file, Activity ctx) {
		// Asks the system to open the file through a file: URI with the APK MIME type, then
		// finishes the calling activity.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		ctx.startActivity(intent);
		ctx.finish();
	}

	// 弹出消息
	public void showToast(String message, Context ctx) {
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}
}
