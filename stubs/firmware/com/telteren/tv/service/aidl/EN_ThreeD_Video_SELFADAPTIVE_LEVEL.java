/*
 * Stand-in (stubs/): a 3D video setting of the box firmware, with constants of its own.
 */
package com.telteren.tv.service.aidl;

public enum EN_ThreeD_Video_SELFADAPTIVE_LEVEL {
    LEVEL_LOW, LEVEL_MIDDLE, LEVEL_HIGH
}
