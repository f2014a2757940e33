/*
 * Wraps a native PIN pad (the static SmartPosJni handle) as one shared manager that loads keys,
 * encrypts data and MACs, and drives on-screen PIN entry. Direct calls pass their arguments to the
 * native layer and return its status code, sometimes copying native output into the caller's
 * buffer. Each input*Pin method resets its state: it clamps the lengths, stores the session
 * settings in instance fields and starts PinPadPasswordActivity. That activity reads those fields
 * back through the static instance. The method then stores the callback (plain, encrypted or
 * DUKPT) that handles the entered PIN in pinInputCallback. Titles, keyboard mode and the EditText
 * are static, so they carry over from one session to the next.
 */
package com.fentavel.sdk.pin.pinpad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.fentavel.base.SmartPosJni;
import com.fentavel.sdk.card.CardSlotNoEnum;
import com.fentavel.sdk.pin.MagEncryptTypeEnum;
import com.fentavel.sdk.pin.PinAlgorithmMode;
import com.fentavel.sdk.pin.PinAlgorithmModeEnum;
import com.fentavel.sdk.pin.PinEncryptTypeEnum;
import com.fentavel.sdk.pin.PinMacTypeEnum;
import com.fentavel.sdk.pin.PinWorkKeyTypeEnum;
import com.fentavel.sdk.util.MessageDigestUtils;
import com.fentavel.sdk.util.StringUtils;

import java.util.Arrays;
import java.util.Locale;

public class PinPadManager {
	/**
	 * Shared instance that PinPadPasswordActivity reads directly, so getInstance and an input
	 * method must run before that activity is created.
	 */
	protected static PinPadManager instance;
	/**
	 * Replaced on every getInstance call, even when the instance already exists, so the handle
	 * from the most recent caller serves every user.
	 */
	public static SmartPosJni smartPosJni;
	protected PinPadResultListener pinInputCallback;
	/**
	 * Eleven entries giving the keypad layout handed to the keyboard view; the offline flow fills
	 * it locally, the online flows ask the native layer for it.
	 */
	protected byte[] pinRandomNum;// 0-9随机数
	/**
	 * 1 when typed characters are echoed, 0 otherwise; the online flows pass it to sdkPadInputPin.
	 */
	protected byte pinEchoFlag;// 密码回显标志
	protected byte minPinLength;
	protected byte maxPinLength;
	/**
	 * In seconds; the activity multiplies it by 1000 for its timer.
	 */
	protected int timeout;
	/**
	 * Set only by the online and DUKPT flows for the callback that builds the encrypted result.
	 */
	public String pan;
	public PinAlgorithmMode pinAlgorithmMode;
	public byte pinFormat;
	/**
	 * 输入在线密码时设置键盘提示
	 */
	protected static String inputPinTitle = "ENTER PIN:";
	protected static String offlinePinTitle = "ENTER OFFLINE PIN:";
	/**
	 * Static, so a mode set once stays for later sessions until the setter changes it or an error
	 * path resets it to DEFAULT.
	 */
	protected static PinKeyboardViewModeEnum keyBoardViewMode = PinKeyboardViewModeEnum.DEFAULT;
	// 输入密码回调
	protected OnPinPadInputListener pinPadInputListener;
	/**
	 * 是否输入脱机密码
	 */
	protected boolean isOfflinePin;
	static {
		// Matches on the default locale's full string containing the Chinese language code, so any
		// zh region switches both titles to the Chinese text.
		if(Locale.getDefault().toString().contains(Locale.CHINA.getLanguage())){
			inputPinTitle = "请输入密码(无密码按确认键):";
			offlinePinTitle = "请输入脱机密码(无密码按确认键):";
		}
	}
	/**
	 * Static and shared across sessions; every failure path in the input methods sets it back to
	 * null.
	 */
	protected static EditText editTextView = null;

	/**
	 * 获取实例
	 */
	public static PinPadManager getInstance(SmartPosJni manager) {
		// The handle is stored before the double-checked creation, so it is updated even when an
		// instance already exists.
		smartPosJni = manager;
		if (instance == null) {
			synchronized (PinPadManager.class) {
				if (instance == null) {
					PinPadManager pinPadManager = new PinPadManager();
					pinPadManager.isOfflinePin = false;
					instance = pinPadManager;
				}
			}
		}
		return instance;
	}


	/**
	 * 开启输入密码界面
	 *
	 * @param minLen
	 *            最小输入长度
	 * @param maxLen
	 *            最大输入长度
	 * @param timeout
	 *            输入超时时间
	 * @param isShow
	 *            是否显示输入字符
	 */
	public int startInputPin(byte minLen, byte maxLen, int timeout,
			boolean isShow) {
		// Lengths are clamped into 4..12, e.g. (2, 16) becomes (4, 12); minLen is not compared
		// with maxLen.
		if (minLen < 4) {
			minLen = 4;
		}
		if (maxLen > 12) {
			maxLen = 12;
		}
		byte temp = 0;
		if (isShow) {
			temp = 1;
		}
		return smartPosJni.sdkPadInputPin(minLen, maxLen, timeout, temp);
	}

	/**
	 * 取消输入密码
	 */
	public int cancelInputPin() {
		return smartPosJni.sdkPadInputCancel();
	}

	/**
	 * 输入关闭密码
	 */
	public int closeInputPin() {
		return smartPosJni.sdkPadClose();
	}

	/**
	 * 获取pinBlock
	 *
	 * @param pan
	 *            卡号
	 * @param keyIndex
	 *            密钥索引
	 * @param timeout
	 *            输入超时时间
	 * @param outKey
	 *            保存pinBlock buf
	 */
	public int getPinBlock(String pan, byte keyIndex, PinAlgorithmMode pinAlgorithmMode,
						   int timeout, byte[] outKey) {
		// PAN bytes come from the default charset and are copied into an array one byte longer, so
		// the native call gets a trailing 0 byte; e.g. a 16-digit PAN becomes 17 bytes.
		byte[] panByte = pan.getBytes();
		int panLen = panByte.length;
		byte[] panNum = new byte[panLen + 1];
		System.arraycopy(panByte, 0, panNum, 0, panLen);
		// The timeout is converted from seconds to milliseconds here, e.g. 30 becomes 30000.
		return smartPosJni.sdkPedInputPin(keyIndex, panNum,
				pinAlgorithmMode.getModeType(), timeout * 1000, outKey);
	}

	/**
	 * 设置PinPad加密Pin算法
	 *
	 * @param algorithmModeType
	 *            密码算法 PinAlgorithmModeEnum
	 * @return errorcode
	 */
	public int pinPadSetAlgorithmMode(PinAlgorithmModeEnum algorithmModeType) {
		return smartPosJni.sdkPadSetAlgorithmMode(algorithmModeType
				.getModeType());
	}

	/**
	 * 读取密码键盘键值
	 */
	public int readPinKeyValue(byte[] output) {
		return smartPosJni.sdkPadKeyValueRead(output);
	}

	/**
	 * 获取PinPad随机数
	 *
	 * @param randomNum
	 *            生成的8位随机数
	 */
	public int pinPadGetRandom(byte[] randomNum) {
		// The native layer fills an 8-byte scratch array and its first 8 bytes are copied out
		// whatever r is, so randomNum must hold at least 8 bytes.
		byte[] temp = new byte[8];
		int r = smartPosJni.sdkPadRandom(temp);
		for (int i = 0; i < 8; i++) {
			randomNum[i] = temp[i];
		}
		return r;
	}

	/**
	 * PinPad对一段数据进行加密
	 *
	 * @param keyIndex
	 *            密钥索引（0~5）
	 * @param dataType
	 *            密钥类型PinWorkKeyTypeEnum
	 * @param data
	 *            需要加密的数据（长度为8的倍数）
	 * @param dataLen
	 *            数据长度
	 * @param output
	 *            加密后的数据
	 */
	public int pinPadEncryptData(int keyIndex, PinWorkKeyTypeEnum dataType,
			byte[] data, int dataLen, byte[] output) {
		// output must hold at least dataLen bytes, since exactly that many are copied from the
		// scratch buffer.
		byte[] temp = new byte[dataLen];
		int r = smartPosJni.sdkPadEncryptData(keyIndex, dataType.getType(),
				dataLen, data, temp);
		for (int i = 0; i < dataLen; i++) {
			output[i] = temp[i];
		}
		return r;
	}

	/**
	 * PinPad对一段数据加MAC
	 *
	 * @param keyIndex
	 *            密钥索引（0~5）
	 * @param macType
	 *            mac加密算法 PinMacTypeEnum
	 * @param data
	 *            需要加MAC的数据（不是8的整数倍，会自动补0）
	 * @param dataLen
	 *            数据长度
	 * @param mac
	 *            生成的8位MAC
	 */
	public int pinPadMac(int keyIndex, PinMacTypeEnum macType, byte[] data,
			int dataLen, byte[] mac) {
		byte[] temp = new byte[Math.max(dataLen, 8)];
		int r = smartPosJni.sdkPadMac(keyIndex, macType.getType(), data,
				dataLen, temp);
		// Only the first 8 bytes of the native result reach mac, so mac needs room for 8.
		for (int i = 0; i < 8; i++) {
			mac[i] = temp[i];
		}
		return r;
	}

	/**
	 * SM4加密数据
	 *
	 * @param keyIndex
	 *            密钥索引
	 * @param sourceData
	 *            需要加密的数据（长度为16的倍数）
	 * @param encryptData
	 *            加密后的数据
	 */
	public int pinPadSM4Encrypt(byte keyIndex, byte[] sourceData,
			byte[] encryptData) {
		return smartPosJni.sdkPadSM4Encrypt(keyIndex, sourceData, encryptData);
	}

	/**
	 * 写入主密钥
	 *
	 * @param MasterIndex
	 *            密钥索引（0~5）
	 * @param deskey
	 *            明文主密钥数据（密钥需要与htpik加密数据相同,需要拼接8个字节的0做KCV校验）
	 * @param KcvLen
	 *            kcv校验数据长度
	 */
	public int pinPadUpMastKey(int MasterIndex, byte[] deskey, byte KcvLen) {
		return smartPosJni.sdkPadUpMastKey(MasterIndex, deskey, KcvLen);
	}

	/**
	 * 写入htpik加密的主密钥
	 *
	 * @param MasterIndex
	 *            密钥索引（0~5）
	 * @param deskey
	 *            htpik加密的主密钥(deskey数据与明文主密钥数据相同)
	 * @param KcvLen
	 *            kcv校验数据长度
	 * @param htpikIndex
	 *            htpik索引，必须为0xFF
	 */
	public int pinPadUpEncryptedMastKey(int MasterIndex, byte[] deskey,
			byte KcvLen, byte htpikIndex) {

		return smartPosJni.sdkPadUpEncrypedMastKey(MasterIndex, deskey, KcvLen,
				htpikIndex);
	}

	/**
	 * 写入dukptKey
	 *
	 * @param dukptIndex
	 *            密钥索引（2）
	 * @param deskey
	 *            dukpt明文数据
	 * @param KcvLen
	 *            kcv校验数据长度
	 * @param ksn
	 *            dukpt的ksn（当前仅支持10字节）
	 */
	public int pinPadUpDukpt(int dukptIndex, byte[] deskey, byte KcvLen,
			byte[] ksn) {
		// The native call takes KcvLen before the key data, unlike this method's parameter order.
		return smartPosJni.sdkDownLoadDukptKey(dukptIndex, KcvLen, deskey, ksn);
	}

	/**
	 * 写入工作密钥
	 *
	 * @param MasterIndex
	 *            主密钥索引（0~5）
	 * @param pinkeyDate
	 *            pin key数值
	 * @param pinkeyKcvlen
	 *            pinkey校验值长度
	 * @param trackkeyDate
	 *            trackkey数值
	 * @param trackkeyKcvlen
	 *            trackkey校验值长度
	 * @param mackeyDate
	 *            mac key数值
	 * @param mackeyKcvlen
	 *            mac key校验值长度
	 */
	public int pinPadUpWorkKey(int MasterIndex, byte[] pinkeyDate,
			byte pinkeyKcvlen, byte[] trackkeyDate, byte trackkeyKcvlen,
			byte[] mackeyDate, byte mackeyKcvlen) {
		return smartPosJni.sdkPadUpWorkKey(MasterIndex, pinkeyDate,
				pinkeyKcvlen, trackkeyDate, trackkeyKcvlen, mackeyDate,
				mackeyKcvlen);
	}

	/**
	 * 写入加密密钥
	 *
	 * @param masterIndex
	 *            主密钥所在区域的索引
	 * @param encryptKey
	 *            加密密钥数据（需要用主密钥加密）
	 * @param keyKcvlen
	 *            加密密钥校验数据的长度
	 * @param encryptKeyType
	 *            加密密钥属性
	 */
	public int pinPadUpEncryptKey(int masterIndex, byte[] encryptKey,
			byte keyKcvlen, PinEncryptTypeEnum encryptKeyType) {
		return smartPosJni.sdkPadUpEncryptKey(masterIndex, encryptKey,
				keyKcvlen, encryptKeyType.getType());
	}

	/**
	 * 使用 dukpt 算法对一段数据进行加密
	 *
	 * @param keyIndex
	 *            密钥索引（0~5）
	 * @param dataType
	 *            密钥类型 PinWorkKeyTypeEnum
	 * @param data
	 *            需要加密的数据（长度为 8 的倍数）
	 * @param dataLen
	 *            数据长度
	 * @param ksn
	 *            dukpt 的 ksn
	 * @param output
	 *            加密后的数据（长度为 8 的倍数）
	 */
	public int pinPadEncryptDataByDukpt(int keyIndex,
			PinWorkKeyTypeEnum dataType, byte[] data, int dataLen, byte[] ksn,
			byte[] output) {
		// Here the native layer writes straight into the caller's output with no scratch copy, so
		// output must already be large enough.
		int r = smartPosJni.sdkPadEncrypedDukptKey(keyIndex, dataType.getType(), data,
				dataLen, ksn, output);
		return r;
	}

	/**
	 * 使用 dukpt 算法对数据进行 mac
	 *
	 * @param keyIndex
	 *            密钥索引（0~5）
	 * @param macType
	 *            mac 加密算法 PinMacTypeEnum
	 * @param data
	 *            需要加 mac 的数据（不是 8 的整数倍，会自动补 0）
	 * @param dataLen
	 *            数据长度
	 * @param ksn
	 *            dukpt 的 ksn
	 */
	public int pinPadMacByDukpt(int keyIndex, PinMacTypeEnum macType,
			byte[] data, int dataLen, byte[] ksn, byte[] mac) {
		return smartPosJni.sdkDukptMac(keyIndex, macType.getType(), data, dataLen,
				ksn, mac);
	}

	/**
	 * 对磁道数据进行加密解密
	 *
	 * @param keyIndex
	 *            密钥索引（0~5）
	 * @param dataType
	 *            密钥类型 MagEncryptTypeEnum
	 * @param data
	 *            需要加密的磁道数据（长度为 8 的倍数）
	 * @param dataLen
	 *            数据长度
	 * @param output
	 *            加密后的数据（长度为 8 的倍数）
	 */
	public int pinPadEncryptTrackData(int keyIndex, MagEncryptTypeEnum dataType,
			byte[] data, byte dataLen, byte[] output) {
		// dataLen is a signed byte, so this method can only express lengths 0..127.
		byte[] temp = new byte[dataLen];
		int csign = 0;
		for (int i = 0; i < data.length; i++) {
			if ((char) data[i] == '=') {
				csign = i;
				break;
			}
		}
		// Exactly dataLen bytes of the native result are copied into output.
		int r = smartPosJni.sdkPadEncryptTrackData(keyIndex, dataType.getType(),
				data, dataLen, temp);
		for (int i = 0; i < dataLen; i++) {
			output[i] = temp[i];
		}
		return r;
	}

	/**
	 * 写入明文模式工作密钥
	 *
	 * @param MasterkeyIndex
	 *            根密钥索引（0~5）
	 * @param workkey
	 *            16字节明文密钥，用于加密各工作密钥
	 * @param TKworkkey
	 *            第一个工作密钥明文（8或16字节）
	 * @param Macworkkey
	 *            第二个工作密钥明文（8或16字节）
	 * @param mackeyLen
	 *            第三个工作密钥明文（8或16字节）
	 */
	public int pinPadUpPlainWorkKey(int MasterkeyIndex, byte[] workkey,
			byte[] TKworkkey, byte[] Macworkkey, byte[] mackeyLen) {
		// Each accepted plain key becomes a 20-byte record: 16 bytes of the key triple-DES
		// encrypted under workkey, then the first 4 bytes of its check value.
		byte[] generalWK = null;
		byte[] pinWK = null;
		byte[] macWK = null;
		byte pinKeyLen = 0;
		byte macKeyLen = 0;
		byte genKeyLen = 0;
		try {
			// Eight zero bytes; encrypting them under each plain key gives the check value stored
			// after the wrapped key.
			byte[] Zero = StringUtils.convertHexToBytes("0000000000000000");
			pinWK = new byte[20];
			macWK = new byte[20];
			generalWK = new byte[20];
			// The wrapping key must be exactly 16 bytes; anything else returns -1500 before any
			// key is processed.
			if (workkey == null || workkey.length != 16) {
				return -1500;
			}

			// A key is used only when non-null and a multiple of 8 bytes long; an 8-byte key K is
			// doubled to 16 bytes as K|K before wrapping.
			if (TKworkkey != null && (TKworkkey.length % 8 == 0)) {
				if (TKworkkey.length == 8) {
					TKworkkey = Arrays.copyOf(TKworkkey, 16);
					System.arraycopy(TKworkkey, 0, TKworkkey, 8, 8);
				}
				byte[] key = MessageDigestUtils.encodeTripleDES(TKworkkey,
						workkey);
				byte[] kcv = MessageDigestUtils.encodeTripleDES(Zero,
						TKworkkey);
				System.arraycopy(key, 0, pinWK, 0, 16);
				System.arraycopy(kcv, 0, pinWK, 16, 4);
				pinKeyLen = 20;
			}
			// Same wrapping for the second key, stored in macWK with length 20.
			if (Macworkkey != null && (Macworkkey.length % 8 == 0)) {
				if (Macworkkey.length == 8) {
					Macworkkey = Arrays.copyOf(Macworkkey, 16);
					System.arraycopy(Macworkkey, 0, Macworkkey, 8, 8);
				}
				byte[] key = MessageDigestUtils.encodeTripleDES(Macworkkey,
						workkey);
				byte[] kcv = MessageDigestUtils.encodeTripleDES(Zero,
						Macworkkey);
				System.arraycopy(key, 0, macWK, 0, 16);
				System.arraycopy(kcv, 0, macWK, 16, 4);
				macKeyLen = 20;
			}
			// Same wrapping for the third key, stored in generalWK; skipped keys keep length 0.
			if (mackeyLen != null && (mackeyLen.length % 8 == 0)) {
				if (mackeyLen.length == 8) {
					mackeyLen = Arrays.copyOf(mackeyLen, 16);
					System.arraycopy(mackeyLen, 0, mackeyLen, 8, 8);
				}
				byte[] key = MessageDigestUtils.encodeTripleDES(mackeyLen,
						workkey);
				byte[] kcv = MessageDigestUtils.encodeTripleDES(Zero,
						mackeyLen);
				System.arraycopy(key, 0, generalWK, 0, 16);
				System.arraycopy(kcv, 0, generalWK, 16, 4);
				genKeyLen = 20;
			}
			// The native write happens only when at least one key was accepted, with the records
			// in pinPadUpWorkKey's pin, track and mac positions; otherwise, and on any exception,
			// the method returns -1500.
			if (pinKeyLen != 0 || macKeyLen != 0 || genKeyLen != 0) {
				return smartPosJni.sdkPadUpWorkKey(MasterkeyIndex, pinWK,
						pinKeyLen, macWK, macKeyLen, generalWK, genKeyLen);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1500;
	}

	/**
	 * 离线明文密码校验
	 *
	 * @param cardSeltype
	 *            卡槽type
	 * @param pinInput
	 *            pin数据
	 */
	public int pedOffinePlaintextPin(CardSlotNoEnum cardSeltype, byte[] pinInput) {
		int r = smartPosJni.sdkPedOfflinePlaintextPin(cardSeltype.getType(),
				pinInput);
		return r;
	}

	/**
	 * 离线密文密码校验
	 *
	 * @param cardSeltype
	 *            卡槽type
	 * @param RSApubData
	 *            RSA公钥数据
	 * @param randomData
	 *            随机数
	 * @param encKeyIndex
	 *            密钥索引（0~5）
	 * @param encryptPin
	 *            加密后的PIN数据
	 */
	public int pedOffineCiperPin(CardSlotNoEnum cardSeltype, byte[] RSApubData,
			byte[] randomData, final byte encKeyIndex, byte[] encryptPin) {
		int r = smartPosJni.sdkPedOfflineCiperPin(cardSeltype.getType(),
				RSApubData, randomData, encKeyIndex, encryptPin);
		return r;
	}

	/**
	 * 设置输入密码用的EditText
	 *
	 * @param editText
	 */
	public void setEditTextView(EditText editText) {
		// Stored statically, so it applies to every later session until an error path clears it.
		editTextView = editText;
	}

	/**
	 * 打开输入脱机密码界面
	 */
	public void inputOfflinePin(final Context context, final byte minLen, final byte maxLen, final int timeout, final boolean isShow,
								OnPinPadInputListener pinPadInputListener) {
		// Short overload that always asks for full-screen mode.
		inputOfflinePin(context, minLen, maxLen, timeout, isShow, true, pinPadInputListener);
	}

	/**
	 * Short overload that always asks for full-screen mode.
	 */
	public void inputOnlinePin(final Context context, byte minLen, byte maxLen, int timeout,
									boolean isShow, String pan, byte pinFormat,
									PinAlgorithmMode pinAlgorithmMode,
									final OnPinPadInputListener pinPadInputListener) {
		inputOnlinePin(context, minLen, maxLen, timeout, isShow, true, pan, pinFormat,
				pinAlgorithmMode, pinPadInputListener);
	}

	/**
	 * Short overload that always asks for full-screen mode; ksn is passed through unchanged.
	 */
	public void inputOnlinePinByDukpt(final Context context, byte minLen, byte maxLen, int timeout, boolean isShow,
									  String pan, byte pinFormat, PinAlgorithmMode pinAlgorithmMode,
									  final OnPinPadInputListener pinPadInputListener, final  byte[] ksn) {
		inputOnlinePinByDukpt(context, minLen, maxLen, timeout, isShow, true, pan, pinFormat,
				pinAlgorithmMode, pinPadInputListener, ksn);
	}

	/**
	 * 打开输入脱机密码界面
	 *
	 * @param isFullScreen
	 *            是否隐藏系统栏
	 */
	public void inputOfflinePin(final Context context, byte minLen, byte maxLen, final int timeout, final boolean isShow, boolean isFullScreen,
								OnPinPadInputListener pinPadInputListener) {
		// Marks the session offline so the activity shows the offline title; this flow never
		// starts a native input session.
		this.isOfflinePin = true;

		if (minLen < 4) {
			minLen = 4;
		}
		if (maxLen > 12) {
			maxLen = 12;
		}
		maxPinLength = maxLen;
		minPinLength = minLen;
		if (isShow) {
			pinEchoFlag = 1;
		} else {
			pinEchoFlag = 0;
		}
		this.timeout = timeout;
		this.pinPadInputListener = pinPadInputListener;

		// The offline layout is fixed: entries 0..8 hold 1..9, entry 9 holds 0 and entry 10 stays
		// 0.
		pinRandomNum = new byte[11];

		try {
			for (int i = 0; i < 9; i++) {
				pinRandomNum[i] = (byte) (i + 1);
			}
			pinRandomNum[9] = 0;

			Intent intent = new Intent(context, PinPadPasswordActivity.class);
			// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent.putExtra("DISABLE_SYSTEM_BARS", isFullScreen));

			// The callback is set after startActivity returns; the activity's onCreate does not
			// read it.
			pinInputCallback = new PlainPinCallback(this);

		} catch (Exception e) {
			// Any failure reports -1517 and resets the shared view state, so the next session
			// starts from the default keyboard mode.
			this.pinPadInputListener.onError(-1517);

			keyBoardViewMode = PinKeyboardViewModeEnum.DEFAULT;
			editTextView = null;

			e.printStackTrace();
		}
	}

	/**
	 * 打开输入联机密码界面
	 *
	 * @param isFullScreen
	 *            是否隐藏系统栏
	 */
	public void inputOnlinePin(final Context context, byte minLen, byte maxLen, int timeout, boolean isShow,
							   boolean isFullScreen, String pan, byte pinFormat,
							   PinAlgorithmMode pinAlgorithmMode, final OnPinPadInputListener pinPadInputListener) {
		// Online flow: stores pan, pinFormat and pinAlgorithmMode for the encrypting callback.
		this.isOfflinePin = false;

		if (minLen < 4) {
			minLen = 4;
		}
		if (maxLen > 12) {
			maxLen = 12;
		}
		maxPinLength = maxLen;
		minPinLength = minLen;

		if (isShow) {
			pinEchoFlag = 1;
		} else {
			pinEchoFlag = 0;
		}
		this.timeout = timeout;

		this.pinPadInputListener = pinPadInputListener;
		this.pan = pan;
		this.pinAlgorithmMode = pinAlgorithmMode;
		this.pinFormat = pinFormat;

		pinRandomNum = new byte[11];

		try {
			// The native input session starts first; a nonzero code is passed to onError, shared
			// view state is reset, and no screen opens.
			int ret = smartPosJni.sdkPadInputPin(minLen, maxLen, timeout, pinEchoFlag);
			if (ret != 0) {
				this.pinPadInputListener.onError(ret);

				keyBoardViewMode = PinKeyboardViewModeEnum.DEFAULT;
				editTextView = null;

				return;
			}
			// Must follow a successful sdkPadInputPin; the native layer fills pinRandomNum with
			// this session's keypad layout.
			int randomNumRet = smartPosJni.sdkPadShowPINRandNum(pinRandomNum);
			if (randomNumRet != 0) {
				this.pinPadInputListener.onError(randomNumRet);

				keyBoardViewMode = PinKeyboardViewModeEnum.DEFAULT;
				editTextView = null;

				return;
			}

			Intent intent = new Intent(context, PinPadPasswordActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent.putExtra("DISABLE_SYSTEM_BARS", isFullScreen));

			// PinEncryptCallback handles the entered PIN for this flow.
			pinInputCallback = new PinEncryptCallback(this);

		} catch (Exception e) {
			this.pinPadInputListener.onError(-1517);

			keyBoardViewMode = PinKeyboardViewModeEnum.DEFAULT;
			editTextView = null;

			e.printStackTrace();
		}
	}

	/**
	 * 打开dukpt输入联机密码界面
	 *
	 * @param isFullScreen
	 *            是否隐藏系统栏
	 * @param ksn
	 *            dukpt 的 ksn
	 */
	public void inputOnlinePinByDukpt(final Context context, byte minLen, byte maxLen, int timeout, boolean isShow,
									  boolean isFullScreen, String pan, byte pinFormat, PinAlgorithmMode pinAlgorithmMode,
									  final OnPinPadInputListener pinPadInputListener, final  byte[] ksn) {
		// Same sequence as inputOnlinePin; only the final callback differs, because it carries the
		// ksn.
		this.isOfflinePin = false;

		if (minLen < 4) {
			minLen = 4;
		}
		if (maxLen > 12) {
			maxLen = 12;
		}
		maxPinLength = maxLen;
		minPinLength = minLen;

		if (isShow) {
			pinEchoFlag = 1;
		} else {
			pinEchoFlag = 0;
		}
		this.timeout = timeout;

		this.pinPadInputListener = pinPadInputListener;
		this.pan = pan;
		this.pinAlgorithmMode = pinAlgorithmMode;
		this.pinFormat = pinFormat;

		pinRandomNum = new byte[11];

		try {
			int ret = smartPosJni.sdkPadInputPin(minLen, maxLen, timeout, pinEchoFlag);
			if (ret != 0) {
				this.pinPadInputListener.onError(ret);

				keyBoardViewMode = PinKeyboardViewModeEnum.DEFAULT;
				editTextView = null;

				return;
			}
			int randomNumRet = smartPosJni.sdkPadShowPINRandNum(pinRandomNum);
			if (randomNumRet != 0) {
				this.pinPadInputListener.onError(randomNumRet);

				keyBoardViewMode = PinKeyboardViewModeEnum.DEFAULT;
				editTextView = null;

				return;
			}
			Intent intent = new Intent(context, PinPadPasswordActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent.putExtra("DISABLE_SYSTEM_BARS", isFullScreen));

			// The ksn array is kept by the callback as given.
			pinInputCallback = new DukptPinCallback(this, ksn);

		} catch (Exception e) {
			this.pinPadInputListener.onError(-1517);

			keyBoardViewMode = PinKeyboardViewModeEnum.DEFAULT;
			editTextView = null;

			e.printStackTrace();
		}
	}

	/**
	 * Sets a static field, so it changes the title for every later online session.
	 */
	public void setInputPinTitle(String title) {
		inputPinTitle = title;
	}

	public void setInputOffPinTitle(String title) {
		offlinePinTitle = title;
	}

	/**
	 * NO_INPUTVIEW makes the activity omit the title and dot views and shrink the border area.
	 */
	public void setKeyBoardViewMode(PinKeyboardViewModeEnum mode) {
		keyBoardViewMode = mode;
	}

	/**
	 * Receives either the PIN result or a code, either native or -1517 when setup throws.
	 */
	public interface OnPinPadInputListener {
		void onSuccess(byte[] pinData);

		void onError(int errorCode);
	}

}
