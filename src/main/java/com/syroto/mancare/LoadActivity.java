/*
 * Runs a startup splash screen that plays a loading animation while a chain of steps runs in
 * order: a version check, then either a download of a new package or an optional user check, an
 * optional redirect, and finally a HEAD request to the portal URL. postVersionData, toRedirectUrl
 * and toMainPage are public, each stage choosing the next from flags on the shared application
 * object. MainActivity opens only when the portal answers with status 200. Otherwise the error
 * panel appears and the activity waits for the center key to close.
 */
package com.syroto.mancare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syroto.beans.version.VersionInfo;
import com.syroto.factory.ApplicationFactory;
import com.syroto.task.Appurl;
import com.syroto.task.AuthTask;
import com.syroto.task.DownLoadTask;
import com.syroto.task.VersionTask;
import com.syroto.utils.SyrotoUtils;

import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoadActivity extends Activity {
    private static final String TAG = "LoadActivity" ;
	private LinearLayout errorPanel = null;
	private TextView txtErrorMsg = null;
	private AnimationDrawable loadAnimation = null;
	private boolean showErrorFlag = false;
	private ImageView imgLoadView = null;
	private VersionTask versionTask = null;
	private AuthTask authTask = null;
	private DownLoadTask downTask = null;
	private Appurl appurl = null;
	private Context context = null;
	private SyrotoUtils syrotoUtils = SyrotoUtils.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.load_page);

		initView();
	}

	/**
	 * 初始化界面信息
	 */
	private void initView() {

		errorPanel = (LinearLayout) findViewById(R.id.errorPanel);
		txtErrorMsg = (TextView) findViewById(R.id.errorText);
		imgLoadView = (ImageView) findViewById(R.id.load_imgView);
		// The load image's background must be an AnimationDrawable, or this cast fails.
		loadAnimation = (AnimationDrawable) imgLoadView.getBackground();
		// Starting the animation is posted to the view's queue so it runs after the view is
		// attached, not during onCreate.
		imgLoadView.post(new Runnable() {
			
			@Override
			public void run() {
				loadAnimation.start();
				
			}
		});

		Log.i(TAG,"begin get version data.");
		versionTask = new VersionTask(this);
		versionTask.execute();
	}

	public void postVersionData(VersionInfo version)
	{
		// A null version skips the update branch and goes straight on to the user check or
		// redirect.
		if (version != null) {
			String temp_flag = version.GetFlag();
			Log.i(TAG,"temp_flag: "+temp_flag);
			// A flag of 0 starts a download of the path and app name from the version result. The
			// return ensures the auth and redirect chain is not started in that case.
			if (Integer.parseInt(temp_flag) == 0) {
				loadAnimation.stop();
				downTask = new DownLoadTask(this);

				String[] arrArgs = {version.GetResult().GetPath(),version.GetResult().GetAppname()};
				downTask.execute(arrArgs);
				return;
			}
		}

		// When no user check is needed, the flow goes straight to the redirect step.
		if (ApplicationFactory.getApplication().Is_need_checkuser()) {
			Log.i(TAG,"begin get auth data.");
			authTask = new AuthTask(this);
			authTask.execute();
		} else {
			toRedirectUrl();
		}
	}

	public void toRedirectUrl()
	{
		if (ApplicationFactory.getApplication().Is_redirect()) {
			appurl = new Appurl(this);
			appurl.execute();
		} else {
			toMainPage();
		}
	}

	public void toMainPage()
	{
		// The portal check runs in doInBackground because Android does not allow network calls on
		// the main thread. Only onPostExecute touches the UI.
		new AsyncTask<Integer, Object, Integer>() {

			@Override
			protected Integer doInBackground(Integer... params) {

                Log.i(TAG, "toMainPage");
				String portalUrl = ApplicationFactory.getApplication().Get_app_default_url();
                if(ApplicationFactory.getApplication().Is_debug()) {
                    Log.i(TAG, "toMainPage portalUrl="+portalUrl);
                }

				//访问portal页面，获取status code，例如：200，404，500等
				int httpCode = getRespStatus(portalUrl);
				return httpCode;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Only exactly 200 counts as success, so a redirect such as 302 or the -1 failure
				// value also shows the error panel.
				if(result == HttpURLConnection.HTTP_OK)
				{
					Intent intent = new Intent(context,MainActivity.class);
					// NEW_TASK is needed because the intent is started from a context referenced
					// inside the task callback.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}
				else
				{
					Log.e(TAG, "open portal page error, response http code is:" + result);
					showErrorMsg("访问链接出错！");
				}
			}
		}.execute();
	}

    public int getRespStatus(String url)
    {//返回相应的状态码，正常是200

        // Stays -1 when the request throws, for example when the host cannot be reached, so the
        // caller sees -1 instead of an HTTP code.
        int status = -1;
        try{
            // HEAD asks only for the status line and headers, not the page body.
            HttpHead head = new HttpHead(url);
            HttpClient client = new DefaultHttpClient();
            HttpResponse resp = client.execute(head);
            status = resp.getStatusLine().getStatusCode();
            client.getConnectionManager().shutdown();
        }catch (Exception e) {
            Log.e(TAG, "getRespStatus error. " + e.getMessage());
        }
        Log.i(TAG, "getRespStatus:" + status);
        return status;
    }
	public void showErrorMsg(String msg)
	{
		// Setting this flag changes dispatchKeyEvent so that the center key closes the activity.
		showErrorFlag = true;
		loadAnimation.stop();
		txtErrorMsg.setText(msg);
		errorPanel.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing in onStop removes the splash from the back stack, so the user cannot return to
		// it once another screen covers it.
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean res = false;
		// While an error is shown, the center key finishes the activity and returns false. Every
		// other key, and every key before an error, goes through normal dispatch.
		if(showErrorFlag)
		{
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:// 确定键enter
				finish();
				break;
			default:
				res = super.dispatchKeyEvent(event);
				break;
			}
		}
		else
			res = super.dispatchKeyEvent(event);
		
		return res;
	}

}
