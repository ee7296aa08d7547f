/*
 * Stand-in (stubs/): the box firmware's TV types, with the 3D format type that S3DSkin maps to.
 */
package com.tvos.common.vo;

public class TvOsType {

    public enum Enum3dType {
        E_3D_NONE, E_3D_SIDE_BY_SIDE, E_3D_TOP_BOTTOM
    }
}
