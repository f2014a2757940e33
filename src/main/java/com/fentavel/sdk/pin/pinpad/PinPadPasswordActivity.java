/*
 * Full-screen PIN entry screen built entirely in code, driven by the session state in
 * PinPadManager.instance. onCreate broadcasts the pin pad mode, then builds a border view, the
 * keyboard and optionally a title and a dot field. It shares the manager's keypad layout array
 * with the keyboard, starts a one-shot timeout timer and finally attaches the key listener. Keys
 * typed go into pinBuffer. onDestroy broadcasts that the mode is off.
 */
package com.fentavel.sdk.pin.pinpad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

public class PinPadPasswordActivity extends Activity {
	public PinPadManager pinPadManager;
	/**
	 * 提示信息
	 */
	public TextView titleView;
	public PinEditText pinDotsView;
	public PinKeyboardView keyboard;
	/**
	 *  0 - 小键盘密码定时取消 
	 */
	public Timer timer;
	/**
	 * 当前输入的密码
	 */
	public final StringBuffer pinBuffer = new StringBuffer();
	/**
	 * The same array object as the manager's pinRandomNum, also handed to the keyboard view.
	 */
	public byte[] pinRandom;

	/**
	 * Left empty so the back key cannot close the entry screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to false when the extra is missing; the broadcast tells its receiver whether
		// pin pad mode should be enabled.
		boolean isFullScreen = getIntent().getBooleanExtra("DISABLE_SYSTEM_BARS", false);
		Intent intent = new Intent("zcs.action.PINPAD_MODE");
		intent.putExtra("pinpad_enable", isFullScreen);
		sendBroadcast(intent);
		// Assumes a PinPadManager input method already ran; a null instance would fail on the next
		// line.
		pinPadManager = PinPadManager.instance;
		pinRandom = pinPadManager.pinRandomNum;
		// 去掉Activity的标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.format = PixelFormat.TRANSLUCENT;
		// The window is sized to the whole display; FLAG_DIM_BEHIND is set here and cleared again
		// two lines below.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.gravity = Gravity.TOP | Gravity.RIGHT;
		lp.x = 0;
		lp.y = 0;
		lp.alpha = 1.0f;
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		lp.dimAmount = 1.0f;
		getWindow().setAttributes(lp);
		getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		RelativeLayout.LayoutParams paramBorder;
		RelativeLayout rLayout = new RelativeLayout(this);
		rLayout.setLayoutParams(new RelativeLayout.LayoutParams(lp.width,
                ViewGroup.LayoutParams.WRAP_CONTENT));
		BorderView boderView = new BorderView(PinPadPasswordActivity.this, null, 0);
		boderView.linePaint = new Paint();
		Paint paint = new Paint();
		boderView.strokeWidth = 1;
		paint.setColor(Color.parseColor("#000000"));
		paint.setStyle(Paint.Style.FILL);
		boderView.setId(1);
		// The border takes 55% of the window height with the input views, 40% without; e.g. 1280
		// px gives 704 or 512.
		if(PinPadManager.keyBoardViewMode != PinKeyboardViewModeEnum.NO_INPUTVIEW){
			paramBorder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					(int)(lp.height * 0.55));
		}else{
			paramBorder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					(int)(lp.height * 0.4));
		}
		paramBorder.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramBorder.addRule(12);
		rLayout.addView(boderView, paramBorder);
		TextView titleView;
		keyboard = new PinKeyboardView(this);
		keyboard.borderPaint = new Paint();
		keyboard.iconPaint = new Paint();
		keyboard.textPaint = new Paint();
		keyboard.fillPaint = new Paint();
		keyboard.labelPaint = new Paint();
		keyboard.selectedIndex = -2;
		keyboard.handler = new androidx.appcompat.app.PinKeyHandler(keyboard);
		// The keyboard draws its keys from the shared layout array.
		keyboard.keyLabels = this.pinRandom;
		keyboard.setId(2);
		// The keyboard takes 36% of the height, lifted 20 dp from the bottom.
		paramBorder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int)(lp.height * 0.36));
		paramBorder.bottomMargin =
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
						getResources().getDisplayMetrics());
		paramBorder.addRule(12);
		rLayout.addView(keyboard, paramBorder);
		if(PinPadManager.keyBoardViewMode != PinKeyboardViewModeEnum.NO_INPUTVIEW){
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
					displayMetrics);
			byte maxLength = pinPadManager.maxPinLength;

			pinDotsView = new PinEditText(PinPadPasswordActivity.this, null, 0);
			pinDotsView.borderPaint = new Paint();
			Paint dotPaint = new Paint();
			pinDotsView.dotPaint = dotPaint;
			pinDotsView.pinBuffer = new StringBuffer();
			pinDotsView.width = 0;
			pinDotsView.height = 0;
			pinDotsView.borderWidth = 1;
			dotPaint.setColor(Color.parseColor("#3e3e3e"));
			dotPaint.setAntiAlias(true);
			dotPaint.setStyle(Paint.Style.FILL);
			// The dot field never shows more dots than the session's maximum PIN length.
			pinDotsView.maxLength = maxLength;

			pinDotsView.setId(3);
			pinDotsView.setWidth(width);
			// The dot field takes 8.5% of the height, sits above the keyboard and is lifted by 1%
			// of the height.
			paramBorder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					(int)(lp.height * 0.085));
			paramBorder.addRule(RelativeLayout.ABOVE,
					keyboard.getId());
			paramBorder.setMargins(10, 0, 10, (int) (lp.height * 0.01));
			rLayout.addView(pinDotsView, paramBorder);

			this.titleView = titleView = new TextView(PinPadPasswordActivity.this);
			titleView.setId(4);
			// Chooses the static offline or online title according to the current session.
			if (pinPadManager.isOfflinePin) {
				titleView.setText(PinPadManager.offlinePinTitle);
			} else {
				titleView.setText(PinPadManager.inputPinTitle);
			}
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			titleView.setWidth(width);
			titleView.setTextSize(18);
			titleView.setTextColor(0xBB3399FF);
			paramBorder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					(int)(lp.height * 0.065));
			paramBorder.addRule(RelativeLayout.ABOVE,
					pinDotsView.getId());
			paramBorder.setMargins(10, 0, 10, 0);
			rLayout.addView(titleView, paramBorder);
		}
		setContentView(rLayout);

		// The window size is applied again after setContentView.
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		getWindow().setAttributes(lp);

		timer = new Timer();
		// The timeout is in seconds, e.g. 60 schedules PinPadTimeoutTask after 60000 ms.
		timer.schedule(new PinPadTimeoutTask(this), pinPadManager.timeout * 1000);

		// Attached last, after all views and the timer exist.
		keyboard.keyClickListener = new PinPadKeyListener(this);
	}

	@Override
	public void onDestroy() {
		// Always broadcasts false, however the screen was opened.
		Intent intent = new Intent("zcs.action.PINPAD_MODE");
		intent.putExtra("pinpad_enable", false);
		sendBroadcast(intent);
		super.onDestroy();
	}

}
