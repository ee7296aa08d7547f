/*
 * A name and value pair, copied by AuthTask into the key list.
 */
package com.syroto.beans.auth;

public class AuthInfo {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
