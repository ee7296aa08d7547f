package com.telteren.tv.service.skin;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.telteren.tv.service.aidl.EN_ThreeD_Video_3DOUTPUTASPECT;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_3DTO2D;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_AUTOSTART;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_DISPLAYFORMAT;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_LRVIEWSWITCH;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_SELFADAPTIVE_DETECT;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_SELFADAPTIVE_LEVEL;
import com.telteren.tv.service.interfaces.ITvServiceServer;
import com.telteren.tv.service.interfaces.ITvServiceServerS3D;
import com.tvos.common.vo.TvOsType;

/**
 * Provide functions to implement 3D features.
 */
public class S3DSkin {
	/**
	 * Context given by the caller
	 */
	private Context superContext = null;

	/**
	 * Used to connect the TV Service
	 */
	private ITvServiceServerS3D iTvServiceS3D = null;

	/**
	 * Indicates whether the connection is opened
	 */
	private boolean isBindOk;

	/**
	 * Handler for callbacks communication
	 */
	private Handler handler = null;

	/**
	 * Stores the S3D service on binding and notifies the handler, if any
	 */
	protected ServiceConnection tvServiceS3DConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Replaces any manager already obtained by connect, so later calls go to the binder
			// delivered here.
			iTvServiceS3D = ITvServiceServerS3D.Stub.asInterface(service);
			if (handler != null) {
				Message msg = handler.obtainMessage();
				// The message uses Integer.MAX_VALUE as its code and carries 2147483642 under
				// "Index"; handlers must match on these exact values to recognise the
				// service-connected notice.
				msg.what = Integer.MAX_VALUE;
				Bundle bundle = new Bundle();
				bundle.putInt("Index", 2147483642);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			iTvServiceS3D = null;
		}
	};

	/**
	 * No connection is made here; connect must be called before any 3D accessor.
	 */
	public S3DSkin(Context superContext) {
		this.superContext = superContext;

	}

	/**
	 * Connect to the TV-Service and obtain its S3D manager.
	 * @param handler for callback communication
	 * @return true if the S3D manager was obtained
	 */
	public boolean connect(Handler handler) {
		this.handler = handler;
		IBinder b = ServiceManager
				.getService("tv_services");
		ITvServiceServer server = ITvServiceServer.Stub
				.asInterface(b);
		if (server != null) {
			try {
				// The handler is stored before the lookup, so a later ServiceConnection callback
				// can notify it even when this lookup fails.
				iTvServiceS3D = server.getS3DManager();
				// Set only when getS3DManager returns without throwing; a null manager still
				// counts as bound here, while isConnectionOk reports false for it.
				isBindOk = true;
			} catch (RemoteException e) {
				e.printStackTrace();
				isBindOk = false;
			}
		} else {
			// Reached when "tv_services" is not registered, leaving iTvServiceS3D unchanged.
			isBindOk = false;
		}
		return isBindOk;
	}

	/**
	 * Does nothing
	 */
	public void disconnect() {
	}

	/**
	 * Is the S3D service available
	 * 
	 * @return true, if connected
	 */
	public boolean isConnectionOk() {
		// Checks the manager reference itself rather than isBindOk, so it also turns false after
		// onServiceDisconnected.
		return (iTvServiceS3D != null);
	}

	/**
	 * Sets the 3D Self Adaptive Detect Video Mode
	 * 
	 * @param selfAdaptiveDetect
	 *            3D Self Adaptive Detect Video
	 * @return true, success
	 */
	public boolean setSelfAdaptiveDetect(
			EN_ThreeD_Video_SELFADAPTIVE_DETECT selfAdaptiveDetect) {
		boolean result = false;
		try {
			// Every accessor calls through iTvServiceS3D without a null check, so calling before
			// connect succeeds throws NullPointerException; a RemoteException is only printed and
			// the default is returned.
			result = iTvServiceS3D.setSelfAdaptiveDetect(selfAdaptiveDetect);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// False means either the service refused or the call failed remotely; callers cannot tell
		// these apart.
		return result;
	}

	/**
	 * Obtain the 3D Self Adaptive Detect Video Mode
	 * 
	 * @return Self Adaptive Detect Video Mode
	 */
	public EN_ThreeD_Video_SELFADAPTIVE_DETECT getSelfAdaptiveDetect() {
		// Null is returned when the remote call fails, so callers must handle null.
		EN_ThreeD_Video_SELFADAPTIVE_DETECT result = null;
		try {
			result = iTvServiceS3D.getSelfAdaptiveDetect();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Sets the 3D Self Adaptive Level Video Mode
	 * 
	 * @param selfAdaptiveLevel
	 *            3D Self Adaptive Level Video Mode
	 * @return true, success
	 */
	public boolean setSelfAdaptiveLevel(
			EN_ThreeD_Video_SELFADAPTIVE_LEVEL selfAdaptiveLevel) {
		boolean result = false;
		try {
			result = iTvServiceS3D.setSelfAdaptiveLevel(selfAdaptiveLevel);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Obtain the 3D Self Adaptive Level Video Mode
	 * 
	 * @return Self Adaptive Level Video Mode
	 */
	public EN_ThreeD_Video_SELFADAPTIVE_LEVEL getSelfAdaptiveLevel() {
		EN_ThreeD_Video_SELFADAPTIVE_LEVEL result = null;
		try {
			result = iTvServiceS3D.getSelfAdaptiveLevel();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Set display format
	 * 
	 * @param display3dformatMode
	 * @return true, success
	 */
	public boolean setDisplayFormat(
			EN_ThreeD_Video_DISPLAYFORMAT display3dformatMode) {
		boolean result = false;
		try {
			result = iTvServiceS3D.setDisplayFormat(display3dformatMode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Get display format
	 * 
	 * @return Display Format
	 */
	public EN_ThreeD_Video_DISPLAYFORMAT getDisplayFormat() {
		EN_ThreeD_Video_DISPLAYFORMAT result = null;
		try {
			result = iTvServiceS3D.getDisplayFormat();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Set 3D to 2D
	 * 
	 * @param display3DTo2DMode
	 * @return true, Success
	 */
	public boolean set3DTo2D(EN_ThreeD_Video_3DTO2D display3DTo2DMode) {
		boolean result = false;
		try {
			result = iTvServiceS3D.set3DTo2D(display3DTo2DMode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Get 3D to 2D
	 * 
	 * @return Display3DTo2D
	 */
	public EN_ThreeD_Video_3DTO2D getDisplay3DTo2DMode() {
		EN_ThreeD_Video_3DTO2D display3DTo2DMode = null;
		try {
			display3DTo2DMode = iTvServiceS3D.getDisplay3DTo2DMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return display3DTo2DMode;

	}

	/**
	 * Set 3D Depth Mode
	 * 
	 * @param mode3DDepth
	 * @return true, Success
	 */
	public boolean set3DDepthMode(int mode3DDepth) {
		boolean result = false;
		try {
			result = iTvServiceS3D.set3DDepthMode(mode3DDepth);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Get 3D Depth Mode
	 * 
	 * @return 3D Depth Mode
	 */
	public int get3DDepthMode() {
		// -1 signals a failed remote call, distinct from any value the service returns only if the
		// service never reports -1.
		int result = -1;
		try {
			result = iTvServiceS3D.get3DDepthMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Set 3D Offset Mode
	 * 
	 * @param mode3dOffset
	 * @return true, Success
	 */
	public boolean set3DOffsetMode(int mode3dOffset) {
		boolean result = false;
		try {
			result = iTvServiceS3D.set3DOffsetMode(mode3dOffset);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Get 3D Offset Mode
	 * 
	 * @return 3D Offset Mode
	 */
	public int get3DOffsetMode() {
		// -1 is returned on a failed remote call, as in get3DDepthMode.
		int result = -1;
		try {
			result = iTvServiceS3D.get3DOffsetMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Set 3D Auto Start
	 * 
	 * @param autoStartMode
	 * @return true, Success
	 */
	public boolean setAutoStartMode(EN_ThreeD_Video_AUTOSTART autoStartMode) {
		boolean result = false;
		try {
			result = iTvServiceS3D.setAutoStartMode(autoStartMode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Get 3D Auto Start
	 * 
	 * @return 3D Auto Start
	 */
	public EN_ThreeD_Video_AUTOSTART getAutoStartMode() {
		EN_ThreeD_Video_AUTOSTART result = null;
		try {
			result = iTvServiceS3D.getAutoStartMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Set 3D Output Aspect Mode
	 * 
	 * @param outputAspectMode
	 * @return true, Success
	 */
	public boolean set3DOutputAspectMode(
			EN_ThreeD_Video_3DOUTPUTASPECT outputAspectMode) {
		boolean result = false;
		try {
			result = iTvServiceS3D.set3DOutputAspectMode(outputAspectMode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Get 3D Output Aspect Mode
	 * 
	 * @return 3D Output Aspect Mode
	 */
	public EN_ThreeD_Video_3DOUTPUTASPECT get3DOutputAspectMode() {
		EN_ThreeD_Video_3DOUTPUTASPECT result = null;
		try {
			result = iTvServiceS3D.get3DOutputAspectMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Set LR View Switch
	 * 
	 * @param LRViewSwitchMode
	 * @return true, Success
	 */
	public boolean setLRViewSwitch(
			EN_ThreeD_Video_LRVIEWSWITCH LRViewSwitchMode) {
		boolean result = false;
		try {
			result = iTvServiceS3D.setLRViewSwitch(LRViewSwitchMode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Get LR View Switch
	 * 
	 * @return LR View Switch
	 */
	public EN_ThreeD_Video_LRVIEWSWITCH getLRViewSwitch() {
		EN_ThreeD_Video_LRVIEWSWITCH result = null;
		try {
			result = iTvServiceS3D.getLRViewSwitch();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Set Display Format for UI
	 * 
	 * @param threedDisplayFormatIdx
	 */
	public void setDisplayFormatForUI(int threedDisplayFormatIdx) {
		try {
			// No result is reported; a failed remote call is only printed.
			iTvServiceS3D.setDisplayFormatForUI(threedDisplayFormatIdx);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the current 3D format mapped from the service index, or null when the remote call
	 * fails.
	 */
	public TvOsType.Enum3dType getCurrent3dFormat() {
		TvOsType.Enum3dType format = null;
		try {
			int formatInt = iTvServiceS3D.getCurrent3dFormatIndex();
			// The service index is used directly as an ordinal of Enum3dType, so both sides must
			// keep the same order; an index outside the enum range throws rather than returning
			// null.
			format = TvOsType.Enum3dType.values()[formatInt];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return format;
	}
}
