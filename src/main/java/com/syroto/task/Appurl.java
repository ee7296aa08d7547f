/*
 * Fetches the portal address from the redirect address on a background thread and stores it when
 * the trimmed answer is not empty. It then always hands on to LoadActivity.toMainPage, so an empty
 * answer leaves whatever address was already stored.
 */
package com.syroto.task;

import android.os.AsyncTask;
import android.util.Log;

import com.syroto.factory.ApplicationFactory;
import com.syroto.mancare.LoadActivity;
import com.syroto.utils.SyrotoUtils;

/**
 * 从重定向地址取 portal 地址，非空时保存，然后打开 portal。
 */
public class Appurl extends AsyncTask<Void, Void, String> {
    private static final String TAG = "Appurl";
    private LoadActivity activity = null;

    public Appurl(LoadActivity act) {
        activity = act;
    }

    @Override
    protected String doInBackground(Void... params) {
        return SyrotoUtils.getInstance().getHttpRequest(ApplicationFactory.getApplication().Redirect_url()).trim();
    }

    @Override
    protected void onPostExecute(String url) {
        Log.i(TAG, "app url:" + url);
        if (!url.equals("")) {
            ApplicationFactory.getApplication().Set_app_url(url);
        }
        activity.toMainPage();
    }
}
