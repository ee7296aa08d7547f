/*
 * Stand-in (stubs/): a plain TV service for a machine without the box's firmware. It keeps each
 * 3D value it is set and answers it back; register it under "tv_services" as the box would.
 */
package com.telteren.tv.service;

import com.telteren.tv.service.aidl.EN_ThreeD_Video_3DOUTPUTASPECT;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_3DTO2D;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_AUTOSTART;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_DISPLAYFORMAT;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_LRVIEWSWITCH;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_SELFADAPTIVE_DETECT;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_SELFADAPTIVE_LEVEL;
import com.telteren.tv.service.interfaces.ITvServiceServer;
import com.telteren.tv.service.interfaces.ITvServiceServerS3D;

public class TvServiceStandIn extends ITvServiceServer.Stub {

    private final S3D s3d = new S3D();

    @Override
    public ITvServiceServerS3D getS3DManager() {
        return s3d;
    }

    static class S3D extends ITvServiceServerS3D.Stub {
        private EN_ThreeD_Video_SELFADAPTIVE_DETECT selfAdaptiveDetect = EN_ThreeD_Video_SELFADAPTIVE_DETECT.DETECT_OFF;
        private EN_ThreeD_Video_SELFADAPTIVE_LEVEL selfAdaptiveLevel = EN_ThreeD_Video_SELFADAPTIVE_LEVEL.LEVEL_LOW;
        private EN_ThreeD_Video_DISPLAYFORMAT displayFormat = EN_ThreeD_Video_DISPLAYFORMAT.FORMAT_NONE;
        private EN_ThreeD_Video_3DTO2D display3DTo2D = EN_ThreeD_Video_3DTO2D.MODE_NONE;
        private int depthMode;
        private int offsetMode;
        private EN_ThreeD_Video_AUTOSTART autoStart = EN_ThreeD_Video_AUTOSTART.AUTOSTART_OFF;
        private EN_ThreeD_Video_3DOUTPUTASPECT outputAspect = EN_ThreeD_Video_3DOUTPUTASPECT.ASPECT_FULLSCREEN;
        private EN_ThreeD_Video_LRVIEWSWITCH lrViewSwitch = EN_ThreeD_Video_LRVIEWSWITCH.LR_NORMAL;
        private int formatIndex;

        public boolean setSelfAdaptiveDetect(EN_ThreeD_Video_SELFADAPTIVE_DETECT value) {
            selfAdaptiveDetect = value;
            return true;
        }

        public EN_ThreeD_Video_SELFADAPTIVE_DETECT getSelfAdaptiveDetect() {
            return selfAdaptiveDetect;
        }

        public boolean setSelfAdaptiveLevel(EN_ThreeD_Video_SELFADAPTIVE_LEVEL value) {
            selfAdaptiveLevel = value;
            return true;
        }

        public EN_ThreeD_Video_SELFADAPTIVE_LEVEL getSelfAdaptiveLevel() {
            return selfAdaptiveLevel;
        }

        public boolean setDisplayFormat(EN_ThreeD_Video_DISPLAYFORMAT value) {
            displayFormat = value;
            return true;
        }

        public EN_ThreeD_Video_DISPLAYFORMAT getDisplayFormat() {
            return displayFormat;
        }

        public boolean set3DTo2D(EN_ThreeD_Video_3DTO2D value) {
            display3DTo2D = value;
            return true;
        }

        public EN_ThreeD_Video_3DTO2D getDisplay3DTo2DMode() {
            return display3DTo2D;
        }

        public boolean set3DDepthMode(int value) {
            depthMode = value;
            return true;
        }

        public int get3DDepthMode() {
            return depthMode;
        }

        public boolean set3DOffsetMode(int value) {
            offsetMode = value;
            return true;
        }

        public int get3DOffsetMode() {
            return offsetMode;
        }

        public boolean setAutoStartMode(EN_ThreeD_Video_AUTOSTART value) {
            autoStart = value;
            return true;
        }

        public EN_ThreeD_Video_AUTOSTART getAutoStartMode() {
            return autoStart;
        }

        public boolean set3DOutputAspectMode(EN_ThreeD_Video_3DOUTPUTASPECT value) {
            outputAspect = value;
            return true;
        }

        public EN_ThreeD_Video_3DOUTPUTASPECT get3DOutputAspectMode() {
            return outputAspect;
        }

        public boolean setLRViewSwitch(EN_ThreeD_Video_LRVIEWSWITCH value) {
            lrViewSwitch = value;
            return true;
        }

        public EN_ThreeD_Video_LRVIEWSWITCH getLRViewSwitch() {
            return lrViewSwitch;
        }

        public void setDisplayFormatForUI(int index) {
            formatIndex = index;
        }

        public int getCurrent3dFormatIndex() {
            return formatIndex;
        }
    }
}
