/*
 * Holds an authorization reply as a flag, a result string and a list of AuthInfo entries; only the
 * list has a setter.
 */
package com.syroto.beans.auth;

import java.util.List;

public class Auth {

    private String flag;
    private String result;
    private List<AuthInfo> dataArea;

    public String getFlag() {
        return flag;
    }

    public String getResult() {
        return result;
    }

    public List<AuthInfo> getDataArea() {
        return dataArea;
    }

    public void setDataArea(List<AuthInfo> dataArea) {
        this.dataArea = dataArea;
    }
}
