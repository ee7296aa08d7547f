/*
 * Downloads an update file on a background thread, taking the address first and the file name
 * second, while a horizontal progress dialog that cannot be cancelled is showing. The download
 * code reports through the Handler, which sets the bar's maximum and progress and dismisses the
 * dialog on completion or on error.
 */
package com.syroto.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.syroto.mancare.LoadActivity;
import com.syroto.mancare.R;
import com.syroto.utils.SyrotoUtils;

/**
 * 下载更新文件（参数：地址，文件名）并交给安装程序；进度显示在对话框中。
 */
public class DownLoadTask extends AsyncTask<String, Void, Void> {
    private LoadActivity activity = null;
    private ProgressDialog pBar = null;
    private Handler handler = null;

    /**
     * Build the task on the main thread. The Handler created here uses the creating thread's
     * looper, and its messages touch the dialog.
     */
    public DownLoadTask(LoadActivity act) {
        activity = act;
        // -1: 文件大小, 0: 已下载字节数, 1: 下载完成, 2: 下载出错
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case -1:
                        // The size arrives as a Long in obj and is cut to an int for setMax, while
                        // progress already comes as an int in arg1.
                        pBar.setMax(((Long) msg.obj).intValue());
                        break;
                    case 0:
                        pBar.setProgress(msg.arg1);
                        break;
                    case 1:
                        pBar.dismiss();
                        break;
                    case 2:
                        pBar.dismiss();
                        activity.showErrorMsg("下载更新出错！");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onPreExecute() {
        pBar = new ProgressDialog(activity);
        pBar.setTitle(R.string.pbar_update_title);
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Because the dialog cannot be cancelled, it closes only through the Handler's messages 1
        // and 2.
        pBar.setCancelable(false);
        pBar.show();
    }

    @Override
    protected Void doInBackground(String... params) {
        SyrotoUtils.getInstance().downAppFile(params[0], params[1], handler, activity);
        return null;
    }
}
