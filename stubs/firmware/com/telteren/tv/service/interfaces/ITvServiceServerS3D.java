/*
 * Stand-in (stubs/): the box firmware's 3D-settings interface, with only what S3DSkin calls.
 * Calls stay in this process: asInterface answers a local service, nothing remote.
 */
package com.telteren.tv.service.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.telteren.tv.service.aidl.EN_ThreeD_Video_3DOUTPUTASPECT;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_3DTO2D;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_AUTOSTART;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_DISPLAYFORMAT;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_LRVIEWSWITCH;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_SELFADAPTIVE_DETECT;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_SELFADAPTIVE_LEVEL;

public interface ITvServiceServerS3D extends IInterface {

    boolean setSelfAdaptiveDetect(EN_ThreeD_Video_SELFADAPTIVE_DETECT selfAdaptiveDetect) throws RemoteException;

    EN_ThreeD_Video_SELFADAPTIVE_DETECT getSelfAdaptiveDetect() throws RemoteException;

    boolean setSelfAdaptiveLevel(EN_ThreeD_Video_SELFADAPTIVE_LEVEL selfAdaptiveLevel) throws RemoteException;

    EN_ThreeD_Video_SELFADAPTIVE_LEVEL getSelfAdaptiveLevel() throws RemoteException;

    boolean setDisplayFormat(EN_ThreeD_Video_DISPLAYFORMAT displayFormat) throws RemoteException;

    EN_ThreeD_Video_DISPLAYFORMAT getDisplayFormat() throws RemoteException;

    boolean set3DTo2D(EN_ThreeD_Video_3DTO2D display3DTo2DMode) throws RemoteException;

    EN_ThreeD_Video_3DTO2D getDisplay3DTo2DMode() throws RemoteException;

    boolean set3DDepthMode(int mode3DDepth) throws RemoteException;

    int get3DDepthMode() throws RemoteException;

    boolean set3DOffsetMode(int mode3dOffset) throws RemoteException;

    int get3DOffsetMode() throws RemoteException;

    boolean setAutoStartMode(EN_ThreeD_Video_AUTOSTART autoStartMode) throws RemoteException;

    EN_ThreeD_Video_AUTOSTART getAutoStartMode() throws RemoteException;

    boolean set3DOutputAspectMode(EN_ThreeD_Video_3DOUTPUTASPECT outputAspectMode) throws RemoteException;

    EN_ThreeD_Video_3DOUTPUTASPECT get3DOutputAspectMode() throws RemoteException;

    boolean setLRViewSwitch(EN_ThreeD_Video_LRVIEWSWITCH lrViewSwitchMode) throws RemoteException;

    EN_ThreeD_Video_LRVIEWSWITCH getLRViewSwitch() throws RemoteException;

    void setDisplayFormatForUI(int threedDisplayFormatIdx) throws RemoteException;

    int getCurrent3dFormatIndex() throws RemoteException;

    abstract class Stub extends Binder implements ITvServiceServerS3D {
        private static final String DESCRIPTOR = "com.telteren.tv.service.interfaces.ITvServiceServerS3D";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process has no local interface, so this stub returns null for it.
         * An AIDL-generated Stub would wrap such a binder in a proxy instead.
         */
        public static ITvServiceServerS3D asInterface(IBinder obj) {
            IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ITvServiceServerS3D ? (ITvServiceServerS3D) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
