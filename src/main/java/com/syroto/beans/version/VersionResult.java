/*
 * Carries the details of one app release as read-only strings: names, package, version code,
 * previous version, time, remark and path.
 */
package com.syroto.beans.version;

public class VersionResult {

    private String appname;
    private String apkname;
    private String packagename;
    /**
     * Kept as a string, so any numeric comparison needs parsing first.
     */
    private String vercode;
    private String oldver;
    private String vertime;
    private String remark;
    private String path;


    public String GetAppname() {
        return appname;
    }

    public String GetApkname() {
        return apkname;
    }

    public String GetPackagename() {
        return packagename;
    }

    public String GetVercode() {
        return vercode;
    }

    public String GetOldver() {
        return oldver;
    }

    public String GetVertime() {
        return vertime;
    }

    public String GetRemark() {
        return remark;
    }

    public String GetPath() {
        return path;
    }

}
