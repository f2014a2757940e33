/*
 * Coordinates card searching and firmware loading over a shared native SmartPosJni handle. A
 * single lazily created manager holds the enabled, searching and busy flags, which searchCard and
 * cancelSearchCard toggle. The manager itself, with those flags, is handed to each CardSearchTask.
 * searchCard also fetches the ICCard singleton that closeICCard later relies on. Firmware updates
 * run synchronously as a fixed chain of native calls, and the first nonzero code is reported to
 * the listener.
 */
package com.fentavel.sdk.exteranl;

import android.util.Log;

import com.fentavel.base.SmartPosJni;
import com.fentavel.sdk.ConnectTypeEnum;
import com.fentavel.sdk.Sys;
import com.fentavel.sdk.listener.OnSearchCardListener;
import com.fentavel.sdk.util.LogUtils;

import app.cardreader.CardSearchTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ExternalCardManager {
	public static ExternalCardManager instance;
	public static SmartPosJni smartPosJni;
	public boolean enabled;
	public boolean searching;
	public boolean busy;
	public ICCard iccCard;

	/**
	 * The static native handle is replaced on every call, even after the instance exists. The
	 * instance itself is built once under double-checked locking, and it starts enabled, not busy
	 * and searching.
	 */
	public static ExternalCardManager getInstance(SmartPosJni smartPosJni) {
		ExternalCardManager.smartPosJni = smartPosJni;

		if (instance == null) {
			synchronized (ExternalCardManager.class) {
				if (instance == null) {
					ExternalCardManager manager = new ExternalCardManager();
					manager.enabled = true;
					manager.busy = false;
					manager.searching = true;
					instance = manager;
				}
			}
		}
		return instance;
	}

	/**
	 * If a searchCard call is still waiting on busy, clearing searching makes it return without
	 * starting a task.
	 */
	public void cancelSearchCard() {
		this.enabled = false;
		this.searching = false;
		LogUtils.debug("关闭循环");
	}

	/**
	 * Needs iccCard, which only searchCard assigns. The channel is mapped to a hardware slot
	 * inside icCardPowerDown.
	 */
	public void closeICCard(byte channel) {
		this.iccCard.icCardPowerDown(channel);
	}

	public ICCard getICCCard() {
		return ICCard.getInstance(smartPosJni);
	}

	public void searchCard(byte channel, int timeoutSeconds, OnSearchCardListener listener) {
		// The start time is taken before the busy wait and is passed along with timeoutSeconds to
		// the task.
		Long startTime = System.currentTimeMillis();
		iccCard = getICCCard();
		iccCard.setCardType(true);
		this.searching = true;

		//等待上次执行完成
		while (busy) {
			if (!busy)
				break;
		}
		if (!searching)// cancel search
			return;

		// 启动查询线程
		Runnable runnable = new CardSearchTask(this, timeoutSeconds, startTime, listener, channel);
		new Thread(runnable).start();
	}

	public void updateFirmware(File file, Sys.UpdateListener listener) {
		// If the file cannot be opened, the stack trace is printed and the listener gets onError.
		try {
			updateFirmware(new FileInputStream(file), listener);
		} catch (FileNotFoundException e) {
			listener.onError(-1, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * The steps run in this order: jump to boot, shake hand, load type, load size, send the data
	 * in chunks of up to 1024 bytes, then check. Any nonzero return ends the update with onError
	 * naming the step. available() is taken as the total size, so a stream reporting 0 is
	 * rejected. A 2500-byte stream goes out as 1024, 1024 and 452 bytes, with progress reported as
	 * 1024/2500, 2048/2500 and 2500/2500.
	 */
	public void updateFirmware(InputStream inputStream, Sys.UpdateListener listener) {
		int ret = smartPosJni.sdkJumpBootT();
		if (ret != 0) {
			listener.onError(ret, "JumpBoot");
			closeStream(inputStream);
			return;
		}

		// Except over Bluetooth, the device is given 200 ms after the boot jump before the
		// handshake.
		if (Sys.getConnectType() != ConnectTypeEnum.BLUETOOTH) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		ret = smartPosJni.DeviceShakeHandT();
		if (ret != 0) {
			listener.onError(ret, "ShakeHand");
			closeStream(inputStream);
			return;
		}

		ret = smartPosJni.sdkLoadTypeT();
		if (ret != 0) {
			listener.onError(ret, "LoadType");
			closeStream(inputStream);
			return;
		}
		int count = -1;
		try {
			count = inputStream.available();
			LogUtils.d("Update firmware", "File size:  " + count);
			if (count == 0) {
				Log.e("Update firmware", "This file does not exist");
				listener.onError(-1, "File does not exist");
				return;
			}

			ret = smartPosJni.sdkLoadSizeT(count);
			if (ret != 0) {
				listener.onError(ret, "LoadSize");
				return;
			}

			byte[] buffer = new byte[1024];
			int offset = 0;
			int len;

			while ((len = inputStream.read(buffer)) != -1) {
				ret = smartPosJni.sdkLoadDataT(len, buffer);
				LogUtils.d("Update firmware", "send len:  " + len);
				if (ret != 0) {
					listener.onError(ret, "LodaData");
					return;
				}
				offset += len;
				listener.onProgressChange(offset, count);
			}
		} catch (IOException e) {
			listener.onError(-1, e.getMessage());
			e.printStackTrace();
			return;
		} finally {
			// The stream is closed here on every path out of the try block, including the early
			// returns.
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		ret = smartPosJni.sdkCheckDataT();
		if (ret != 0) {
			listener.onError(ret, "CheckData");
			return;
		}
		listener.onSuccess();
	}

	private static void closeStream(InputStream inputStream) {
		if (inputStream != null)
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

}
