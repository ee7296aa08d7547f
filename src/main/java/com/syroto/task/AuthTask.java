/*
 * Asks the licence address whether this box may run, sending its MAC addresses, and parses the
 * JSON answer into the next step. A grant stores the dataArea pairs as the application's key list
 * and calls toRedirectUrl. A missing answer or a refusal leaves LoadActivity showing an error.
 */
package com.syroto.task;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.syroto.beans.auth.Auth;
import com.syroto.beans.auth.AuthInfo;
import com.syroto.factory.ApplicationFactory;
import com.syroto.mancare.LoadActivity;
import com.syroto.utils.SyrotoUtils;

import java.util.HashMap;

/**
 * 用户授权认证：用本机 MAC 询问授权地址。授权通过时 dataArea 成为 key list，然后继续取 portal 地址；
 * 拒绝时显示服务器的说明。
 */
public class AuthTask extends AsyncTask<Void, Void, Auth> {
    private static final String TAG = "AuthTask";
    private LoadActivity activity = null;
    private SyrotoUtils syrotoUtils = SyrotoUtils.getInstance();

    public AuthTask(LoadActivity act) {
        activity = act;
    }

    @Override
    protected Auth doInBackground(Void... params) {
        // The query carries mac= with one address, then '&' and the whole getAllMac string as it
        // comes.
        String url = ApplicationFactory.getApplication().Get_auth_url() + "?mac="
                + syrotoUtils.getMacAddress(activity, true) + "&" + syrotoUtils.getAllMac(activity);
        Log.i(TAG, "auth url:" + url);
        return new Gson().fromJson(syrotoUtils.getHttpRequest(url), Auth.class);
    }

    @Override
    protected void onPostExecute(Auth auth) {
        // Gson returns null for an empty or null body, so an unanswered request ends in the
        // cannot-connect message.
        if (auth == null) {
            activity.showErrorMsg("无法连接授权服务器！");
        } else if ("0".equals(auth.getFlag())) {
            HashMap<String, String> keyList = new HashMap<String, String>();
            // A grant with no dataArea still stores an empty map, and a repeated name keeps its
            // last value.
            if (auth.getDataArea() != null) {
                for (AuthInfo info : auth.getDataArea()) {
                    keyList.put(info.getName(), info.getValue());
                }
            }
            ApplicationFactory.getApplication().Set_key_list(keyList);
            activity.toRedirectUrl();
        } else {
            activity.showErrorMsg(auth.getResult());
        }
    }
}
