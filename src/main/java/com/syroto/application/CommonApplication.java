/*
 * Holds the app's configuration and shared runtime state: fixed service addresses and feature
 * flags, plus values that change at run time such as the start page, playback addresses, an
 * activity status, a key map and a string environment. Other classes read and change it through
 * ApplicationFactory.getApplication(). Most setters return the value they just stored.
 */
package com.syroto.application;

import java.util.HashMap;

public class CommonApplication {
    private String icv = "37";
    //判断是否需要检查用户登录//
    private boolean is_need_checkuser = true;
    /**
     * Exposed through Is_redirect, alongside redirect_url, which Redirect_url returns.
     */
    private boolean is_redirect = true;
    //判断是否从盒子中获取STB_info//
    private boolean is_need_getstbmac = true;
    //判断在盒子算法中，优先STB_info中mac还是wifi_mac//
    private boolean wifimac_first = true;
    //软件更新检查地址//
    private String versoin_url = "http://auth.tvportal.example/Client/update";
    //用户授权认证地址//
    private String auth_url = "http://auth.tvportal.example/Client/mac";
    private String redirect_url = "http://redirect.tvportal.example/app/url";
    //app default address//
    private String app_default_url = "http://203.0.113.10/cspd.htm";
    //exit page//
    private String app_exit_url = "syroto_exit_page.htm";
    //app about page//
    private String app_about_url = "http://ali.tvportal.example/brand/aboutUs_oitv/index.htm";
    //webview需要代理的ip地址，与端口//
    private String proxy_ipport = "http://203.0.113.10:9080";
    //web播控的ip地址，与端口//
    private String pt_ipport = "http://203.0.113.10:20080";

    /**
     * Starts as null and stays null until Set_key_list runs; SyrotoBizCommon.getSysSetting
     * iterates it, so it must be set before that call.
     */
    private HashMap<String, String> data_key_list = null;

    /**
     * Gates most of the verbose Log.i calls in BaseSyrotoBiz; some logs there are written whatever
     * its value.
     */
    private boolean debug = true;
    //是否需要设置媒体声道//
    private boolean media_system = false;
    //基本信息//
    private HashMap<String, String> syssettings = new HashMap<String, String>();

    private String playurl = "";

    //回看URL//
    private String playbackurl = "";

    /**
     * When set to "play", the next BaseSyrotoBiz.setWebViewInfo clears it and opens the stored
     * playback URL instead of the default page, provided that URL is not empty.
     */
    private String activit_status = "";

    public boolean Is_need_checkuser() {
        return is_need_checkuser;
    }

    public boolean Is_need_getstbmac() {
        return is_need_getstbmac;
    }

    public boolean Get_wifimac_first() {
        return wifimac_first;
    }

    public String Get_version_url() {
        return versoin_url;
    }

    public String Get_auth_url() {
        return auth_url;
    }

    public String Get_icv() {
        return icv;
    }

    public String Get_app_default_url() {
        return app_default_url;
    }

    /**
     * Replaces the start page that setWebViewInfo loads, and returns the new value.
     */
    public String Set_app_url(String url) {
        app_default_url = url;
        return app_default_url;
    }

    public String Get_app_about_url() {
        return app_about_url;
    }

    public String Get_proxy_ipport() {
        return proxy_ipport;
    }

    public String Get_pt_ipport() {
        return pt_ipport;
    }

    public String Get_app_exiturl() {
        return app_exit_url;
    }

    public String Set_app_exiturl(String exiturl) {
        app_exit_url = exiturl;
        return app_exit_url;
    }

    /**
     * Always returns an empty string; no user field is kept.
     */
    public String Get_user() {
        return "";
    }

    public String Redirect_url() {
        return redirect_url;
    }

    public boolean Is_redirect() {
        return is_redirect;
    }

    public boolean Is_debug() {
        return debug;
    }

    public boolean Set_debug(boolean debug) {
        this.debug = debug;
        return this.debug;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show through Get_key_list;
     * always returns true.
     */
    public boolean Set_key_list(HashMap<String, String> data) {
        data_key_list = data;
        return true;
    }

    public HashMap<String, String> Get_key_list() {
        return data_key_list;
    }

    public boolean Is_media() {
        return media_system;
    }

    public boolean Set_media(boolean tag) {
        media_system = tag;
        return media_system;
    }

    public String Get_play_url() {
        return playurl;
    }

    public String Set_play_url(String url) {
        playurl = url;
        return playurl;
    }

    public String Get_playback_url() {
        return playbackurl;
    }

    public String Set_playback_url(String url) {
        playbackurl = url;
        return playbackurl;
    }

    public String Get_activit_status() {
        return activit_status;
    }

    public void Set_activit_status(String status) {
        activit_status = status;
    }

    public void setEnv(String key, String value) {
        syssettings.put(key, value);
    }

    /**
     * Returns null for a key that was never set or has been deleted.
     */
    public String getEnv(String key) {
        return syssettings.get(key);
    }

    /**
     * Removes the key only when it is present; a missing key leaves the map unchanged.
     */
    public void deleteEnv(String key) {
        if (syssettings.containsKey(key)) {
            syssettings.remove(key);
        }
    }

}
