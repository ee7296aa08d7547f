/*
 * Pairs a version-check flag with its VersionResult details, both read-only.
 */
package com.syroto.beans.version;

public class VersionInfo {

    private String flag;

    private VersionResult result;

    public String GetFlag() {
        return flag;
    }

    public VersionResult GetResult() {
        return result;
    }

}
