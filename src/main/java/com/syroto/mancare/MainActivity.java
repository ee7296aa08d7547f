/*
 * Hosts the main web page in a WebView created in code and binds it to a BaseSyrotoBiz obtained
 * from SyrotoBizFactory. A static Handler lets other code ask the page to run a JavaScript event
 * or load a URL. Every key event is swallowed here and handed to the biz object only while it
 * reports that it is grabbing keys. openapk and playvideo leave this screen to launch another app
 * or the Mainvideo player. A close-system-dialogs receiver is registered on create and on restart
 * and unregistered on every stop.
 */
package com.syroto.mancare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.syroto.biz.BaseSyrotoBiz;
import com.syroto.factory.ApplicationFactory;
import com.syroto.factory.SyrotoBizFactory;
import com.syroto.utils.HomeKeyEventBroadCastReceiver;

public class MainActivity extends Activity {
	private static final String TAG = "MainActivity";
	private Activity ctx = null;
	private BaseSyrotoBiz syrotoBiz = null;
	private MainActivity mact=null;
	private WebView webView;
	private LinearLayout llMainPage;
	/**
	 * Cleared to an empty string on every restart.
	 */
	public static String ONSTOPTAG = "";
	public static Activity mainAct = null;
	/**
	 * Static so code outside this activity can send messages; each initView replaces it with a
	 * handler bound to the newest WebView.
	 */
	public static Handler mHandler = null;
	HomeKeyEventBroadCastReceiver receiver = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.e(TAG, "activity oncreate");
		setContentView(R.layout.main_page);

		ctx = this;
		mact=this;

		initView();
		
		receiver = new HomeKeyEventBroadCastReceiver();
		// Registered here and again in onRestart, so that each onStop unregisters one registration.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

	}

	/**
	 * 初始化界面信息
	 */
	@SuppressLint("HandlerLeak")
	private void initView() {


		webView = new WebView(ctx);
		webView.setFocusable(false);
		llMainPage = (LinearLayout) findViewById(R.id.ll_mainPage);
		llMainPage.addView(webView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The factory returns its cached instance if one exists. Mainvideo clears that cache
		// before coming back, so a MainActivity opened from the player gets an instance bound to
		// its own new WebView.
		syrotoBiz = SyrotoBizFactory.getSyrotoBiz(this, webView);
		syrotoBiz.setWebViewInfo(mact);
		
		// Because dispatchMessage itself is overridden, only the what codes below are acted on,
		// and Runnables posted to this handler are not run. Code 0 fires grabEvent(5404) in the
		// page; code 1 loads msg.obj as a URL, so obj must be non-null.
		mHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case 0:
					webView.loadUrl("javascript:grabEvent(5404)");
					break;
				case 1:
					webView.loadUrl(msg.obj.toString());

					break;

				default:
					break;
				}
			}
		};

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.e(TAG, " onActivityResult requestCode=" + requestCode
				+ ";resultCode=" + resultCode);

	}

	/**
	 * Launches an explicit component by package and class name, then finishes and ends the
	 * process. On success nothing is returned; if the launch throws, the stack trace is printed
	 * and false is returned.
	 */
	public boolean openapk(String packageName, String className) {
		boolean ret = false;
		try {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(packageName, className));
			startActivity(intent);
			finish();
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return ret;
	}

	@Override
	protected void onRestart() {

		Log.i(TAG,"activity restart.");
		ONSTOPTAG = "";
		super.onRestart();
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	protected void onResume() {

		Log.i(TAG,"activity onResume.");
		super.onResume();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Returning true consumes every key, including BACK. Keys reach the biz object only while
		// its grab state is on and are dropped otherwise.
		if (syrotoBiz.getGrabKeyState()) {
			syrotoBiz.grabEvent( event);
		}

		return true;
	}

	@Override
	protected void onStop() {
		Log.i(TAG,"activity stoped.");
		super.onStop();
		// This matches the registration made in onCreate or onRestart.
		unregisterReceiver(receiver);
	}

	public boolean playvideo(String playurl,String backurl)
	{
		// Mainvideo reads the play URL from the shared application object in its onCreate, so both
		// URLs must be stored before it starts.
		ApplicationFactory.getApplication().Set_play_url(playurl);
		ApplicationFactory.getApplication().Set_playback_url(backurl);
		Log.e(TAG, "playvideo,back="+ApplicationFactory.getApplication().Get_playback_url());
		boolean ret = false;
		
		Intent intent=new Intent(this, Mainvideo.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
		// Always returns false, since ret is never changed.
		return ret;
	}
}
