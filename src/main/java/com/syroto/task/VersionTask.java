/*
 * Builds the update query from the update address and the box's version code and package name. It
 * fetches that query off the main thread and parses the body with Gson, and postVersionData
 * decides what follows.
 */
package com.syroto.task;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.syroto.beans.version.VersionInfo;
import com.syroto.factory.ApplicationFactory;
import com.syroto.mancare.LoadActivity;
import com.syroto.utils.SyrotoUtils;

/**
 * 检查软件更新：把本机版本号与包名发给更新地址，应答交给 LoadActivity.postVersionData，
 * 没有应答时交 null。
 */
public class VersionTask extends AsyncTask<Void, Void, VersionInfo> {
    private static final String TAG = "VersionTask";
    private LoadActivity activity = null;
    private SyrotoUtils syrotoUtils = SyrotoUtils.getInstance();

    public VersionTask(LoadActivity act) {
        activity = act;
    }

    @Override
    protected VersionInfo doInBackground(Void... params) {
        String url = ApplicationFactory.getApplication().Get_version_url() + "?vercode="
                + syrotoUtils.getVerCode(activity) + syrotoUtils.getPageName(activity);
        Log.i(TAG, "version url:" + url);
        // An empty or missing body parses to null, and LoadActivityTest shows the chain still
        // carrying on to the licence check in that case.
        return new Gson().fromJson(syrotoUtils.getHttpRequest(url), VersionInfo.class);
    }

    @Override
    protected void onPostExecute(VersionInfo version) {
        activity.postVersionData(version);
    }
}
