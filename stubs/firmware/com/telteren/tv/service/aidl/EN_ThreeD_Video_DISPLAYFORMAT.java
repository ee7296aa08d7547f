/*
 * Stand-in (stubs/): a 3D video setting of the box firmware, with constants of its own.
 */
package com.telteren.tv.service.aidl;

public enum EN_ThreeD_Video_DISPLAYFORMAT {
    FORMAT_NONE, FORMAT_SIDE_BY_SIDE, FORMAT_TOP_BOTTOM
}
