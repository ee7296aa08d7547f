/*
 * Stand-in (stubs/): a 3D video setting of the box firmware, with constants of its own.
 */
package com.telteren.tv.service.aidl;

public enum EN_ThreeD_Video_3DTO2D {
    MODE_NONE, MODE_SIDE_BY_SIDE, MODE_TOP_BOTTOM
}
