/*
 * Sets up a WebView as the app's page host and passes remote-control keys to that page.
 * setWebViewInfo configures the view, registers the bridge objects that subclasses supply,
 * installs the client and loads the start page. The client checks each requested navigation with a
 * HEAD request on a worker thread and loads it only on status 200. The static statuTag and
 * respStatuVal and the endover flag carry that state between callbacks. grabEvent turns key-down
 * codes into numbers and calls the page's grabEvent function.
 */
package com.syroto.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syroto.dialog.CustomProgressDialog;
import com.syroto.factory.ApplicationFactory;
import com.syroto.mancare.MainActivity;
import com.syroto.stb.ISyrotoDataAccess;
import com.syroto.stb.ISyrotoMediaPlay;
import com.syroto.stb.ISyrotoSmartCard;
import com.syroto.stb.ISyrotoSysSetting;
import com.syroto.utils.Utils;

import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * syroto biz class
 */
public abstract class BaseSyrotoBiz {

    private static final String TAG = "BaseSyrotoBiz";
    /**
     * Static, so each new instance replaces the previous handler; its dispatchMessage falls to
     * default for every message and does nothing.
     */
    public static Handler bizHandler = null;
    /**
     * Set false before a HEAD check starts and true by the worker thread when it ends; volatile so
     * the polling loop sees the change.
     */
    public static volatile boolean statuTag = false;
    /**
     * -1 means no status yet, a failed request, or state reset by onPageFinished.
     */
    public static int respStatuVal = -1;
    public Activity context = null;
    public WebView webView = null;
    /**
     * Created on the first onPageStarted and reused; set back to null when show or dismiss throws,
     * so the next page start builds a fresh one.
     */
    private CustomProgressDialog dialog = null;
    private boolean grabKey = true;
    /**
     * True from an approved navigation or page start until onPageFinished or onReceivedError
     * clears it.
     */
    public boolean endover = false;

    /**
     * Constructor
     *
     * @param ctx
     */
    public BaseSyrotoBiz(Activity ctx, WebView wv) {
        context = ctx;
        webView = wv;

        bizHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        };
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setWebViewInfo(MainActivity mact) {
        webView.setInitialScale(100);// 缩放比例
        webView.setVerticalScrollBarEnabled(false);// 上下滚动条不显示
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//WebView中滚动条是否显示和其显示的位置
        webView.setBackgroundColor(Color.BLACK);

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptEnabled(true);

        // LOAD_NO_CACHE makes every page and resource come from the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //* 将图片调整到适合webview的大小,先于loadurl//
        webSettings.setUseWideViewPort(true);
        //* 将图片调整到适合webview的大小,先于loadurl//
        webSettings.setLoadWithOverviewMode(true);

        // Only three densities are matched: 240 dpi gives FAR, 120 gives CLOSE and 160 gives
        // MEDIUM; any other, such as 320, keeps the FAR default.
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = ZoomDensity.FAR;
        //* webpage zoom取决于系统的density//
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = ZoomDensity.MEDIUM;
                break;
            default:
                break;
        }
        webSettings.setDefaultZoom(zoomDensity);


        webView.requestFocus();


        // Each object is exposed to page scripts under the given name, e.g. DataAccess;
        // get_syroto_key() runs here once, and the string it returns is registered as Webviewtag.
        webView.addJavascriptInterface(getDataAccess(), "DataAccess");
        webView.addJavascriptInterface(getMediaPlay(), "MediaPlayer");
        webView.addJavascriptInterface(getSmartCard(), "CA");
        webView.addJavascriptInterface(getSysSetting(), "SysSetting");
        webView.addJavascriptInterface(new Testlog(), "Testlog");
        webView.addJavascriptInterface(new Utils(mact), "Utils");
        webView.addJavascriptInterface(get_syroto_key(), "Webviewtag");

        webView.setWebViewClient(wvc);

        String openurl = ApplicationFactory.getApplication().Get_app_default_url();

        // The "play" status is one-shot: it is cleared first, and the playback URL replaces the
        // default only when non-empty, e.g. status "play" with playback "" still opens the default
        // page.
        if (ApplicationFactory.getApplication().Get_activit_status().equals("play")) {
            ApplicationFactory.getApplication().Set_activit_status("");
            if (!ApplicationFactory.getApplication().Get_playback_url().equals("")) {
                openurl = ApplicationFactory.getApplication().Get_playback_url();
            }
        }

        if (ApplicationFactory.getApplication().Is_debug()) Log.i(TAG, "load page url:" + openurl);

        webView.loadUrl(openurl);
    }


    /**
     * Makes a blocking HEAD request and returns its status code, or -1 when any exception is
     * thrown, e.g. for an unreachable host.
     */
    public int getRespStatus(String url) {

        int status = -1;

        try {
            HttpHead head = new HttpHead(url);
            HttpClient client = new DefaultHttpClient();
            HttpResponse resp = client.execute(head);
            status = resp.getStatusLine().getStatusCode();
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            Log.e(TAG, "getRespStatus error. " + e.getMessage());
        }

        Log.i(TAG, "getRespStatus:" + status);

        return status;
    }


    WebViewClient wvc = new WebViewClient() {

        // Returns true in every case, so the WebView never loads the URL on its own. The page
        // changes only through the loadUrl call below when the HEAD status is 200; any other
        // result, including -1, stops loading. The calling thread waits in 100 ms steps until the
        // worker finishes.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (ApplicationFactory.getApplication().Is_debug())
                Log.i(TAG, "shouldOverride url:" + url);

            // 先用HEAD请求检查目标地址，只有返回200才加载
            statuTag = false;
            // statuTag is cleared just above, before the worker starts, so the loop below cannot
            // exit on a flag left over from an earlier check.
            new Thread() {
                @Override
                public void run() {
                    respStatuVal = getRespStatus(url);
                    statuTag = true;
                }
            }.start();
            while (!statuTag) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (respStatuVal != HttpURLConnection.HTTP_OK) {
                view.stopLoading();
            } else {
                endover = true;
                view.loadUrl(url);
            }
            return true;
        }

        // Exits the app when the about page starts loading; any other URL shows the loading dialog
        // first. An empty URL never triggers the exit, even when the configured about URL is
        // empty.
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            endover = true;
            if (ApplicationFactory.getApplication().Is_debug())
                Log.i(TAG, "onPageStarted url:" + url);
            if (url.equals(ApplicationFactory.getApplication().Get_app_about_url()) && !url.equals("")) {
                exitApp();
            } else {
                if (dialog == null) {
                    dialog = CustomProgressDialog.createDialog(context);
                    dialog.setMessage("加载中,请稍后...");
                }
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog = null;
                }
                Log.i(TAG, "onPageStarted url:333");
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Resets the shared check state so the next navigation starts with no result.
            endover = false;
            statuTag = false;
            respStatuVal = -1;
            if (ApplicationFactory.getApplication().Is_debug())
                Log.i(TAG, "onPageFinished url:" + url);
            try {
                if (dialog != null) dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                dialog = null;
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // The dialog closes early once progress reaches 60, e.g. a resource loaded at progress
            // 75 dismisses it before onPageFinished.
            int progress = view.getProgress();
            if (progress >= 60) {
                try {
                    if (dialog != null) dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog = null;
                }
            }
            if (ApplicationFactory.getApplication().Is_debug())
                Log.i(TAG, "onLoadResource url=" + url + "progress=" + progress);

            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Clears endover, so it reads false after a failed load just as after a finished one.
            endover = false;
            if (ApplicationFactory.getApplication().Is_debug())
                Log.i(TAG, "onReceivedError errorCode = " + errorCode);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (ApplicationFactory.getApplication().Is_debug())
                Log.i(TAG, "doUpdateVisitedHistory url = " + url);
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    };


    /**
     * finish() closes the activity, and System.exit(0) then ends the whole process, so nothing
     * after this call runs.
     */
    public void exitApp() {
        context.finish();
        System.exit(0);
    }


    /**
     * Handles key-down events only, mapping each known key to a number and passing it to the page;
     * mapkey stays 0 for other keys, and then nothing is sent.
     */
    public void grabEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keycode = event.getKeyCode();
            Log.i(TAG, "grabEvent keycode is biz : " + keycode);

            int mapkey = 0;

            switch (keycode) {
                case KeyEvent.KEYCODE_ESCAPE:
                    // Escape (111) gets the same 340 that SyrotoBizCommon gives the Back key.
                    mapkey = 340;
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    // KEYCODE_ENTER is 66, so 66 - 53 = 13.
                    mapkey = keycode - 53;
                    break;
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    // Digits map in order: KEYCODE_0 is 7, giving 48, up to KEYCODE_9 at 16,
                    // giving 57.
                    mapkey = keycode + 41;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Arrow keys 19 to 22 become 1 to 4: up 1, down 2, left 3, right 4.
                    mapkey = keycode - 18;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    mapkey = keycode - 18;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    mapkey = keycode - 18;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    mapkey = keycode - 18;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // DPAD_CENTER is 23, so it sends 13, the same number as Enter.
                    mapkey = keycode - 10;
                    break;
                default:
                    break;
            }

            if (mapkey != 0) {
                Log.i(TAG, "javascript:grabEvent(" + mapkey + ")");
                // A javascript: URL runs the page's global grabEvent function with the number as
                // its argument.
                webView.loadUrl("javascript:grabEvent(" + mapkey + ")");
            }

        }
    }

    public void setGrabKeyState(boolean flag) {
        grabKey = flag;
    }

    public boolean getGrabKeyState() {
        return grabKey;
    }

    /**
     * Returns a fixed tag string; setWebViewInfo registers its result as the Webviewtag object.
     */
    @JavascriptInterface
    public String get_syroto_key() {
        String tag = "syroto webview ";
        Log.i(TAG, tag);
        return tag;
    }

    /**
     * JS接口类
     */
    class Testlog {

        private static final String TAG = "broadindebug";

        /**
         * Writes any message from page scripts to the log under the broadindebug tag, whatever the
         * debug setting.
         */
        @JavascriptInterface
        public void debug(String message) {
            Log.i(TAG, message);
        }
    }

    /**
     * get data access interface
     *
     * @return ISyrotoDataAccess
     */
    @JavascriptInterface
    public abstract ISyrotoDataAccess getDataAccess();

    /**
     * getMediaPlay
     *
     * @return ISyrotoMediaPlay
     */
    @JavascriptInterface
    public abstract ISyrotoMediaPlay getMediaPlay();

    /**
     * getSmartCard
     *
     * @return ISyrotoSmartCard
     */
    @JavascriptInterface
    public abstract ISyrotoSmartCard getSmartCard();

    /**
     * getSysSetting
     *
     * @return ISyrotoSysSetting
     */
    @JavascriptInterface
    public abstract ISyrotoSysSetting getSysSetting();

}
