/*
 * Drives a receipt or label printer through the native SmartPosJni calls, and renders text, QR
 * codes, barcodes and images into monochrome dot data for it. Callers append content with the
 * setPrintAppend methods, each of which renders one white-backed bitmap of the print width and
 * adds it to pageBitmaps. A setPrintStart or setLabelPrintStart call then stacks those bitmaps
 * into one page, packs it to one bit per pixel and sends it either in one native call or in
 * chunkSize pieces, then empties the list. Paper width, page height and chunk size all change
 * together between the 58mm and 80mm settings, and every instance shares the static posJni handle.
 */
package com.fentavel.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.fentavel.base.SmartPosJni;
import com.fentavel.sdk.print.PrnSpeedTypeEnum;
import com.fentavel.sdk.print.PrnStrFormat;
import com.fentavel.sdk.print.PrnTextFont;
import com.fentavel.sdk.print.PrnTextStyle;
import com.fentavel.sdk.util.BitmapUtils;
import com.fentavel.sdk.util.PowerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Printer {
	
	/**
	 * Shared native handle used by every method; getInstance overwrites it on each call, even when
	 * the singleton already exists.
	 */
	public static SmartPosJni posJni = null;
	/**
	 * Width, label height and chunk size always move together: 384/273/48K for 58mm and
	 * 576/720/54K for 80mm, set by the constructor or setPrinterWidthType.
	 */
	public int printWidth = 384;
	public int printHeight = 240 + 33; 
	public int chunkSize = 48 * 1024; // 分包大小 48k
	public boolean is80mm = false;
	/**
	 * Rendered rows waiting to print, in append order; only the start methods clear it, so content
	 * accumulates across appends until one of them runs.
	 */
	public final ArrayList<Bitmap> pageBitmaps= new ArrayList<Bitmap>();
	
	public static Printer instance = null;
	
	/**
	 * posJni must be assigned before the first construction, because the constructor queries the
	 * printer through it; the double-checked lock uses the class monitor to avoid building two
	 * instances.
	 */
	public static Printer getInstance(SmartPosJni sPosJni){
		posJni = sPosJni;
		if (instance == null){
			synchronized (Printer.class) {
				if (instance == null){
					instance = new Printer();
				}
			}
		}

		return instance;
	}
	public Printer(){
		pageBitmaps.clear();
		byte[] pbytePrnInfo = new byte[4];
		// A non-zero result is followed by sdkSysInit and one retry; the retry's result is not
		// checked, so the zero-filled buffer leaves the 58mm defaults in place if it also fails.
		int nRet = posJni.sdkPrnGetInfo(pbytePrnInfo);
		if ( nRet != 0 ){
			posJni.sdkSysInit();
			posJni.sdkPrnGetInfo(pbytePrnInfo);
		}
		// The low four bits of the first info byte select 80mm mode, for example 0x01 gives 576
		// dots wide and 0x10 keeps 384.
		if ((pbytePrnInfo[0]&0xF) != 0){
			//有8cm设置寬度為80mm
			is80mm = true;			
			printWidth = 576;
			printHeight = 240 + 480;
			chunkSize = 54 * 1024; // 8cm 分包大小 54k

		}
		// Sends the width type to the native layer so it matches the fields just chosen.
		setPrintType(is80mm ? (byte) 0x80 : (byte) 0x00);
		Log.d("Debug", "new printer width = " + printWidth);

	}
	/**
	 * 
	 * @return true -- 80mm热敏打印机
	 *         false -- 58mm热敏打印机
	 */
	public boolean is80MMPrinter() {
		return is80mm;
	}
	/**
	 * @param psRecordData   发送的字符
	 * @return 0 --  成功
	 */
	public int setPrintString(byte[] psRecordData) {
		// Arrays.copyOf pads the copy with one extra zero byte after the caller's data before
		// handing it to sdkPrnStr.
		byte[] psRecordDatas = Arrays.copyOf(psRecordData, psRecordData.length + 1);
		return posJni.sdkPrnStr(psRecordDatas);
	}
	/**
	 * Returns early when the mode already matches, so the native type is re-sent only on an actual
	 * change; the values mirror the constructor's.
	 */
	public void setPrinterWidthType(boolean isU80mm) {
		if (isU80mm == is80mm){
			return;
		}
		if (isU80mm){
			setPrintType((byte) 0x80);
			printWidth = 576;
			printHeight = 240 + 480;
			chunkSize = 54 * 1024;
			is80mm = true;
		}else{
			setPrintType((byte) 0x00);
			printWidth = 384;
			printHeight = 240 + 33;
			chunkSize = 48 * 1024;
			is80mm = false;
		}
	}
	/**
	 * 
	 * @return 是否支持切刀
	 */
	public boolean isSuppoerCutter() {
		// Uses the same retry-after-sdkSysInit pattern as the constructor, but reads the low
		// nibble of the second info byte.
		byte[] pbytePrnInfo = new byte[4];
		int nRet = getPrnInfo(pbytePrnInfo);
		if ( nRet != 0 ){
			posJni.sdkSysInit();
			getPrnInfo(pbytePrnInfo);
		}
		if ((pbytePrnInfo[1]&0xF) != 0)
			return true;
		else
			return false;
	}
	/**
	 * 
	 * @param CoverStatus  返回的开盖状态
	 * @return 0 --  成功
	 */
	public int GetPrinterCoverStatus(byte[] CoverStatus) {
		return posJni.sdkPrnGetCoverStatus(CoverStatus);
	}

	/**
	 * 
	 * @param pbytePrnInfo  返回信息
	 * @return 0 --  成功
	 */
	public int getPrnInfo(byte[] pbytePrnInfo) {
		return posJni.sdkPrnGetInfo(pbytePrnInfo);
	}
	/**
	 * 返回打印机状态 
	 * @return 打印机状态码
	 */
	public int getPrinterStatus() {
		return posJni.sdkPrnStatus();
	}
	/**
	 * 走纸
	 * @param pbytPrnLineNum 走纸的行数
	 * @return 0 --  成功
	 *         非0 失败
	 */
	public int setPrintLine(int pbytPrnLineNum) {
		return posJni.sdkPrnPaperForward(pbytPrnLineNum);
	}
	/**
	 * 打印bitmap区域
	 * @return 0 --  成功
	 */
	public int setPrintBitmap(byte[] pRecordData) {
		return posJni.sdkPrnBitmap(pRecordData, pRecordData.length);
	}
	/**
	 * 设置打印速度
	 * @param pbytPrnSpeed 打印速度
	 * @return 0 --  成功
	 */
	public int setPrintSpeed(PrnSpeedTypeEnum pbytPrnSpeed) {
		return posJni.sdkPrnSetSpeed(pbytPrnSpeed.getType());
	}
	/**
	 * 设置打印浓度
	 * @param pbytPrnGray 打印浓度
	 * @return 0 --  成功
	 */
	public int setPrintGray(byte pbytPrnGray) {
		return posJni.sdkPrnSetGray(pbytPrnGray);
	}

	/**
	 * 设置打印字库
	 * @param pbytFontLib  字库类型
	 * @return 0 --  成功
	 */
	public int setPrintFontLib(byte pbytFontLib) {
		return posJni.sdkPrnSetFontLib(pbytFontLib);
	}
	/**
	 * 打开钱箱
	 * @return 0 --  成功
	 */
	public int openBox() {
		return posJni.sdkOpenBox();
	}
	/**
	 * 
	 * @param pbytCutterType 切纸类型
	 * @return 0 --  成功
	 */
	public int openPrnCutter(byte pbytCutterType) {
		return posJni.sdkPrnCutter(pbytCutterType);
	}
	/**
	 * 设置打印类型
	 * @param PrnType 打印类型
	 * (byte)0x00, //热敏58mm
	 * (byte)0x80, //热敏80mm
	 * @return 0 --  成功
	 */
	public int setPrintType(byte PrnType) {
		return posJni.sdkSetPrnType(PrnType);
	}
	
	/**
	 * 选择Z107打印机
	 * @param printerId 打印机编号
	 * @return 0 --  成功
	 */
	public int setZ107PrintId(byte printerId) {
		return posJni.sdkSelectPrnId(printerId);
	}
	
	/**
	 * 标签打印机向前走纸，默认3行
	 * @return 0 --  成功
	 */
	public int labelPrintForwardFeed() {
		return posJni.sdkForwardFeed(3);
	}
	
	/**
	 * 标签打印机向前走纸
	 * @param pbytLabelFeedLineNum   走纸行数
	 * @return 0 --  成功
	 */
	public int labelPrintForwardFeed(int pbytLabelFeedLineNum) {
		return posJni.sdkForwardFeed(pbytLabelFeedLineNum);
	}
	
	/**
	 * 标签打印机退纸
	 * @param pbytLabelFeedLineNum   退纸行数
	 * @return 0 --  成功
	 */
	public int labelPrintBackFeed(int pbytLabelFeedLineNum) {
		return posJni.sdkBackFeed(pbytLabelFeedLineNum);
	}
	
	/**
	 * 标签打印机退纸，默认10行
	 * @return 0 --  成功
	 */
	public int labelPrintBackFeed() {
		return posJni.sdkBackFeed(10);
	}
	
	/**
	 * 标签打印机校准定位
	 * @return 0 --  成功
	 */
	public int labelPrintLocationFeed() {
		return posJni.sdkLocationkFeed();
	}

	/**
	 * 发送Epson指令数据进行打印
	 * @param epsonBuffer   指令数据
	 */
	public int printEpson(byte[] epsonBuffer) {
		return posJni.sdkBluePri(epsonBuffer.length,epsonBuffer);
	}


	/**
	 * 标签打印
	 *
	 * @param bmp   标签图片
	 * @return 0 --  成功
	 */
	public int printLabel(Bitmap bmp) {
		//超出标签尺寸时缩放
		if((bmp.getWidth() > printWidth) || (bmp.getHeight() > printHeight)){
			// Both axes are scaled independently to exactly printWidth by printHeight, so aspect
			// ratio is not kept; on 58mm a 768x200 image gets factors 0.5 and 1.365 and becomes
			// 384x273.
			int nPrinterHeight = printHeight;
			Bitmap temp = bmp;
			int w = temp.getWidth();
			int h = temp.getHeight();
			Matrix matrix = new Matrix();
			float scaleWidht = ((float) printWidth / w);
			float scaleHeight = ((float) nPrinterHeight / h);
			matrix.postScale(scaleWidht, scaleHeight);
			Bitmap newbmp = Bitmap.createBitmap(temp, 0, 0, w, h, matrix, false);
			// The caller's original bitmap is recycled here, so it must not be used again after
			// printLabel returns.
			if (!temp.isRecycled()){
				temp.recycle();
			}
			temp = newbmp;
			bmp = temp;
		}
		// The label type byte is set only for this print and restored to the plain 0x80/0x00 type
		// afterwards.
		byte pbytPrnType = is80mm ? (byte)0x81 : 0x01;
		setPrintType(pbytPrnType);

		// Appends to pageBitmaps, so anything appended earlier prints on the same page ahead of
		// the label.
		setPrintAppendBitmap(bmp, Alignment.ALIGN_NORMAL, printWidth);
		int nRet = setPrintStart();
		int i=0;
		// Polls the status up to four times at one-second intervals, stopping early on any status
		// other than -1406; the last status read is returned.
		for(i=0; i<4; i++){
			try {
				Thread.sleep(1 * 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			nRet = getPrinterStatus();
			if(nRet != -1406 ){
				break;
			}
		}
		pbytPrnType = is80mm ? (byte)0x80 : 0x00;
		setPrintType(pbytPrnType);
		return nRet;
	}
	
	
	/**
	 * 开始打印内容
	 * @param printWidth   打印宽度
	 * @param isPrnBottomLine   反色阈值模式
	 * @return 0 --  成功
	 */
	public int setPrintStart(int printWidth,boolean isPrnBottomLine) {
		// Pages take their height from the sum of all appended bitmaps, so at least one append
		// must precede this call; the canvas width comes from the argument, not from the bitmaps.
		int bmpw = 0;
		int bmph = 0;
		int nIndex = 0;
		for(nIndex=0; nIndex < pageBitmaps.size(); nIndex ++){
			bmpw = pageBitmaps.get(nIndex).getWidth();
			bmph += pageBitmaps.get(nIndex).getHeight();
		}
		Bitmap b = Bitmap.createBitmap(printWidth, bmph, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(Color.WHITE);

        int top = 0;
        // Draws each bitmap at the left edge directly below the previous one, so rows print in the
        // order they were appended.
        for (int i = 0; i < pageBitmaps.size(); i++) {
            canvas.drawBitmap(pageBitmaps.get(i), 0, top, null);
            top += pageBitmaps.get(i).getHeight();
        }

		int nRet = 11;

		// When PowerHelper.isZ91() reports true, sdkZ91mVoltsOff is called before sending and
		// sdkZ91mVoltsOn after it, whatever the print result.
		if(PowerHelper.isZ91())
			posJni.sdkZ91mVoltsOff();

		// With Sys.isZ91 set, the whole page goes out in one sdkPrnBitmap2 call with data.length /
		// nLine bytes per row; otherwise it is split by printBitmapInChunks.
		if(Sys.isZ91) {
			byte[] data = convertBitmapToBytes(b, isPrnBottomLine);
			byte Density = (byte) 0;
			int printStep = 1000;
			int nLine = b.getHeight();
			nRet = posJni.sdkPrnBitmap2(Density, data, data.length / nLine, nLine, printStep);
		}
		else
			nRet = printBitmapInChunks(b, isPrnBottomLine); // 分块打印  
		if(PowerHelper.isZ91())
			posJni.sdkZ91mVoltsOn();
		
		// The queue is cleared even if printing failed, so a retry needs the content appended
		// again.
		pageBitmaps.clear();
		return nRet;
	}

	public int setPrintStart(int printWidth) {
		return setPrintStart(printWidth, false);
	}

	/**
	 * 按分包大小分块发送bitmap数据
	 */
	public final int printBitmapInChunks(Bitmap bitmap, boolean isPrnBottomLine) {
		// Sends slices in order and stops at the first non-zero result, which is returned;
		// remaining slices are not sent.
		byte[] data = convertBitmapToBytes(bitmap, isPrnBottomLine);

		int nRet = 11;
		if (data.length >= chunkSize) {
			// Ceiling division: with chunkSize 49152 and 100000 bytes, (99999 / 49152) + 1 = 3
			// slices of 49152, 49152 and 1696 bytes.
			int nSendThrend = (data.length - 1) / chunkSize + 1;
			int nloop = 0;

			for (nloop = 0; nloop < nSendThrend; nloop++) {
				byte[] pbytePrnInfoSend = new byte[(nloop < nSendThrend - 1) ? chunkSize : data.length - nloop * chunkSize];
				System.arraycopy(data, nloop * chunkSize, pbytePrnInfoSend, 0, pbytePrnInfoSend.length);
				nRet = setPrintBitmap(pbytePrnInfoSend);
				if (nRet != 0) {
					break;
				}
			}
		} else {
			// Data shorter than chunkSize goes out in a single call.
			nRet = setPrintBitmap(data);
		}

		return nRet;
	}

	public int setPrintStart(boolean isPrnBottomLine) {
		return setPrintStart(printWidth,isPrnBottomLine);
	}

	/**
	 * Z107开始打印，默认宽192、高320
	 * @param logoBitmap   需要打印的Bitmap
	 * @return 0 --  成功
	 */
	public int setZ107PrintStart(Bitmap logoBitmap) {
		return setZ107PrintStart(logoBitmap, 192, 320);
	}

	/**
	 * Z107开始打印
	 * @param logoBitmap   需要打印的Bitmap
	 * @param printWidth   打印宽度
	 * @param printHeight  最大打印高度
	 * @return 0 --  成功
	 */
	public int setZ107PrintStart(Bitmap logoBitmap, int printWidth, int printHeight) {
		// Prints immediately without touching pageBitmaps, using the current mode's chunkSize.
		if (logoBitmap == null)
			throw new RuntimeException("Can't append null bitmap");
		// Scaling happens only when a side exceeds the limit; smaller images are placed top-left
		// on a white canvas printWidth wide and as tall as the image.
		if (logoBitmap.getWidth() > printWidth
				|| logoBitmap.getHeight() > printHeight) {
			logoBitmap = BitmapUtils.scaleBitmap(logoBitmap, printWidth, printHeight);
		}
		Bitmap b = Bitmap.createBitmap(printWidth, logoBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(logoBitmap, 0, 0, null);

		return printBitmapInChunks(b, false); //分批打印
	}
	/**
	 * 开始标签打印，默认宽360、高240
	 * @return 0 --  成功
	 */
	public int setLabelPrintStart() {
		return setLabelPrintStart(360, 240, false);
	}

	public int setLabelPrintStart(int printWidth, int printHeight) {
		return setLabelPrintStart(printWidth, printHeight, false);
	}

	/**
	 * 开始标签打印
	 * @param printWidth   标签宽度
	 * @param printHeight  标签高度
	 * @param isPrnBottomLine   反色阈值模式
	 * @return 0 --  成功
	 */
	public int setLabelPrintStart(int printWidth,int printHeight,boolean isPrnBottomLine) {
		// The canvas has a fixed label size, so content below printHeight is cut off; unlike
		// setPrintStart, the height does not follow the appended bitmaps.
		Bitmap b = Bitmap.createBitmap(printWidth, printHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(Color.WHITE);

        int top = 0;
        for (int i = 0; i < pageBitmaps.size(); i++) {
        	Bitmap map = pageBitmaps.get(i);
            canvas.drawBitmap(map, 0, top, null);
            top += map.getHeight();
            // Stops once the next top would start past the label; a partly fitting bitmap is still
            // drawn and clipped.
            if(top > printHeight)
            	break;
        }

		int nRet = 11;
		
		if(PowerHelper.isZ91())
			posJni.sdkZ91mVoltsOff();
		
		// Density is 1 here, while setPrintStart passes 0; the step value 1000 is the same in
		// both.
		byte Density = (byte)1;
		int printStep = 1000;

		byte[] data = convertBitmapToBytes(b, isPrnBottomLine);
		int nLine = b.getHeight();

		nRet = posJni.sdkPrnBitmap2(Density, data, data.length / nLine, nLine, printStep);
		
		if(PowerHelper.isZ91())
			posJni.sdkZ91mVoltsOn();
		
		// Appended content is dropped after the attempt, whatever the result.
		pageBitmaps.clear();
		return nRet;
	}
	/**
	 * 打印bitmap数据
	 * @return 0 --  打印成功
	 *        非0 --  打印失败
	 */
	public int setPrintStart() {
		return setPrintStart(false);
	}

	/**
	 * 把Bitmap转换为每像素1位的点阵数据
	 */
	public static byte[] convertBitmapToBytes(Bitmap bitmap, boolean iEpossPrn) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		// bytesPerLine is the row stride of the packed output; each row starts at y *
		// bytesPerLine.
		int bytesPerLine = (width - 1) / 8 + 1;
		byte[] data = new byte[(bytesPerLine * height)];
		int[] pixels = new int[(width * height)];
		// Alpha is read but ignored, so a fully transparent pixel reads as black; this is why
		// every canvas here is filled white before drawing.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		double red, green, blue;
		int sum, pos, val;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				val = pixels[(width * y) + x];
				red = (val >> 16) & 0xFF;
				green = (val >> 8) & 0xFF;
				blue = val & 0xFF;
				// Luminance uses the 0.299, 0.587 and 0.114 weights; white (255,255,255) gives 255
				// and pure red gives 76.
				sum = (int) ((blue * 0.114d) + ((green * 0.587d) + (red * 0.299d)));
				// The default mode sets a dot for pixels darker than 200; with iEpossPrn the test
				// flips to pixels brighter than 200, inverting the image.
				if (iEpossPrn) {
					if (sum > 200) {
						pos = (y * bytesPerLine) + (x / 8);
						// Bits fill from the high end: x = 0 sets 0x80 of byte 0, and x = 9 sets
						// 0x40 of byte 1 in that row.
						data[pos] = (byte) ((1 << (7 - (x % 8))) | data[pos]);
					}
				}
				else {
					if (sum < 200) {
						pos = (y * bytesPerLine) + (x / 8);
						data[pos] = (byte) ((1 << (7 - (x % 8))) | data[pos]);
					}
				}
			}
		}
		return data;
	}

	/**
	 * 合并多个字节数组
	 */
	public static byte[] sysCopy(List<byte[]> list) {
		// An empty list gives a zero-length array; parts are copied back to back in list order.
		int totalLength = 0;
		for (byte[] part : list) {
			totalLength += part.length;
		}
		byte[] result = new byte[totalLength];
		int offset = 0;
		for (byte[] part : list) {
			System.arraycopy(part, 0, result, offset, part.length);
			offset += part.length;
		}
		return result;
	}
    
	public void setPrintAppendString(String content, PrnStrFormat format){
		setPrintAppendString(content, format, printWidth);
	}
	/**
	 * 加载文字进内存
	 * @param content 需要加载的文字
	 * @param format 打印文字的格式
	 * @param setPrintWidth 打印宽度
	 */
	public void setPrintAppendString(String content, PrnStrFormat format, int setPrintWidth){
		// Renders text to a bitmap of width setPrintWidth and queues it; nothing is sent to the
		// printer here.
		TextPaint tp = new TextPaint();
       
        tp.setColor(Color.BLACK);
        tp.setTextSize(format.getTextSize());
        tp.setUnderlineText(format.isUnderline());
        tp.setTextScaleX(format.getTextScaleX());
        
        
        Typeface font;
		// Built-in fonts are matched by enum name, and format.getStyle().ordinal() is passed as
		// the Typeface style int, so the enum order must line up with Typeface's style constants.
		String fontStr = format.getFont().toString();
		if(fontStr.equals(PrnTextFont.DEFAULT.toString())){
			font=Typeface.DEFAULT;
			font = Typeface.create(font, format.getStyle().ordinal());
			tp.setTypeface(font);
		}else if(fontStr.equals(PrnTextFont.DEFAULT_BOLD.toString())){
			font=Typeface.DEFAULT_BOLD;
			font = Typeface.create(font, format.getStyle().ordinal());
			tp.setTypeface(font);
		}else if(fontStr.equals(PrnTextFont.MONOSPACE.toString())){
			font=Typeface.MONOSPACE;
			font = Typeface.create(font, format.getStyle().ordinal());
			tp.setTypeface(font);
		}else if(fontStr.equals(PrnTextFont.SANS_SERIF.toString())){
			font=Typeface.SANS_SERIF;
			font = Typeface.create(font, format.getStyle().ordinal());
			tp.setTypeface(font);
		}else if(fontStr.equals(PrnTextFont.SERIF.toString())){
			font=Typeface.SERIF;
			font = Typeface.create(font, format.getStyle().ordinal());
			tp.setTypeface(font);
		}else{
			// A custom font loads from assets when an AssetManager is present, otherwise from a
			// file path; with no path the paint keeps its default typeface.
			if(format.getAm() != null && !TextUtils.isEmpty(format.getPath())){
				font = Typeface.createFromAsset(format.getAm(), format.getPath());
				tp.setTypeface(font);
			}else if(!TextUtils.isEmpty(format.getPath())){
				font = Typeface.createFromFile(format.getPath());
				tp.setTypeface(font);
				// Only the file-loaded font gets fake bold; other styles from a file are not
				// applied.
				if(format.getStyle() == PrnTextStyle.BOLD) tp.setFakeBoldText(true);
			}
		}
        tp.setLetterSpacing(format.getLetterSpacing());
        
        // Lines wrap at setPrintWidth; getLineSpacing() is the spacing multiplier and no extra
        // spacing is added.
        StaticLayout staticLayout = new StaticLayout(content, tp, setPrintWidth, format.getAli(), format.getLineSpacing(), 0.0f, false);  
        

        // Two extra rows of height and a one-pixel right shift keep edge pixels of the glyphs
        // inside the bitmap.
        Bitmap b = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight()+2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.translate(1, 0);
        canvas.drawColor(Color.WHITE);
        staticLayout.draw(canvas);
        pageBitmaps.add(b);

	}
	
	public void setPrintAppendQRCode(String content,int widthPix, int heightPix, Alignment ali, int setPrintWidth,boolean isCrop){
		Bitmap logoBitmap = createQRCode(content, widthPix, heightPix,isCrop);
		setPrintAppendBitmap(logoBitmap,ali, setPrintWidth);
	}

	public void setPrintAppendQRCode(String content,int widthPix, int heightPix, Alignment ali){
		Bitmap logoBitmap = createQRCode(content, widthPix, heightPix);
		setPrintAppendBitmap(logoBitmap,ali);
	}

	public void setPrintAppendQRCode(String content,int widthPix, int heightPix, Alignment ali, int setPrintWidth){
		Bitmap logoBitmap = createQRCode(content, widthPix, heightPix);
		setPrintAppendBitmap(logoBitmap,ali, setPrintWidth);
	}
	
	public void setPrintAppendBitmap(Bitmap logoBitmap, Alignment ali){
		setPrintAppendBitmap(logoBitmap,ali, printWidth);
	}
	
	/**
	 * 加载Bitmap进内存
	 * @param logoBitmap 需要打印的Bitmap
	 * @param ali 对齐方式
	 * @param setPrintWidth 打印宽度
	 */
	public void setPrintAppendBitmap(Bitmap logoBitmap, Alignment ali, int setPrintWidth){
		if (logoBitmap == null)
			throw new RuntimeException("Can't append null bitmap");
		// Only over-wide images are passed to BitmapUtils.scaleBitmap; narrower ones keep their
		// size and are padded with white to setPrintWidth.
		if (logoBitmap.getWidth() > setPrintWidth) {
			logoBitmap = BitmapUtils.scaleBitmap(logoBitmap, setPrintWidth);
		}
		Bitmap tmp = Bitmap.createBitmap(setPrintWidth, logoBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tmp);
		canvas.drawColor(Color.WHITE);
		
		//打印内容居左
		if(ali == Alignment.ALIGN_NORMAL){
			canvas.drawBitmap(logoBitmap, 0, 0, null);
		}else if(ali == Alignment.ALIGN_CENTER){
			// Centering on 384 dots with a 200-wide image gives nX = 92; the clamp keeps the
			// offset from going negative.
			int nX = (setPrintWidth - logoBitmap.getWidth()) / 2;
			if(nX <= 0){
				nX = 0;
			}
			canvas.drawBitmap(logoBitmap, nX, 0, null);	
		}else{
			// Any alignment other than normal or center is treated as right-aligned: 384 - 200
			// puts the image at x = 184.
			int nX = (setPrintWidth - logoBitmap.getWidth());
			if(nX <= 0){
				nX = 0;
			}
			canvas.drawBitmap(logoBitmap, nX, 0, null);
		}
		pageBitmaps.add(tmp);
	}
	
	/**
	 * 生成二维码
	 * @param str 需要生成二维码的内容
	 * @param widthPix 二维码的宽度
	 * @param heightPix 二维码的高度
	 * @return Bitmap
	 */
	static public Bitmap createQRCode(String str, int widthPix, int heightPix) {
		return createQRCode(str, widthPix, heightPix, false);
	}
	
	static public Bitmap createQRCode(String str, int widthPix, int heightPix, boolean isCrop) {
		try {
			// Null or empty content returns null, which makes the append methods throw their
			// null-bitmap RuntimeException.
			if (str == null || "".equals(str)) {
				return null;
			}
			// 配置参数
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Cropped codes use level Q, uncropped ones level H; the margin is one module in both
			// cases.
			if (isCrop)
				hints.put(EncodeHintType.ERROR_CORRECTION,
						ErrorCorrectionLevel.Q);
			else
				hints.put(EncodeHintType.ERROR_CORRECTION,
						ErrorCorrectionLevel.H);

			hints.put(EncodeHintType.MARGIN, 1);
			// 生成二维矩阵,编码时指定大小
			BitMatrix matrix = new QRCodeWriter().encode(str,
					BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			if (isCrop) {
				// 截去白边，保留5像素边距
				int[] rec = matrix.getEnclosingRectangle();
				int resWidth = rec[2];
				int resHeight = rec[3];
				BitMatrix resMatrix = new BitMatrix(resWidth + 10,
						resHeight + 10);
				resMatrix.clear();
				for (int i = 5; i < resWidth + 5; i++) {
					for (int j = 5; j < resHeight + 5; j++) {
						if (matrix.get(i - 5 + rec[0], j - 5 + rec[1])) {
							resMatrix.set(i, j);
						}
					}
				}
				matrix = resMatrix;
			}
			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
			// 通过像素数组生成bitmap
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			// Cropping shrinks the matrix to module size, so it is passed through
			// BitmapUtils.scaleBitmap with widthPix before returning.
			if(isCrop){
				bitmap = BitmapUtils.scaleBitmap(bitmap, widthPix);
			}
			return bitmap;
		} catch (WriterException e) {
			throw new IllegalArgumentException("CreateQRCode failed", e);
		}
	}
	
	/**
	 * 打印条形码
	 * @param context 上下文
	 * @param contents 字符串内容
	 * @param widthPix  条形码宽
	 * @param heightPix 条形码高
	 * @param needText  是否打印条形码内容(true or false)
	 * @param align 	对齐方式
	 * @param formats 	条码格式:BarcodeFormat.CODE_39,CODE_128......
	 * @param setPrintWidth 打印宽度
	 */
	public void setPrintAppendBarCode(Context context, String contents, int widthPix, int heightPix, boolean needText, Alignment align, BarcodeFormat formats,int setPrintWidth){
		Bitmap b = createBarcode(context, contents, widthPix, heightPix, needText, formats);
		setPrintAppendBitmap(b, align, setPrintWidth);
	}

	public void setPrintAppendBarCode(Context context, String contents, int widthPix, int heightPix, boolean needText, Alignment align, BarcodeFormat formats){
		Bitmap b = createBarcode(context, contents, widthPix, heightPix, needText, formats);
		setPrintAppendBitmap(b, align);
	}
	
	public Bitmap createBarcode(Context context, String contents, int widthPix, int heightPix, boolean needText, BarcodeFormat formats){
		Bitmap resultBitmap = null;
		// With text, the TextView's measured height is taken out of heightPix, so the bars and
		// caption together fit the requested height.
		if(needText){
			TextView textView = new TextView(context);
			textView.setLayoutParams(new LayoutParams(widthPix,
					heightPix));
			textView.setText(contents);
			textView.setHeight(48);
			textView.setTextSize(18);
			textView.setGravity(0x01);
			textView.setWidth(widthPix);
			textView.setDrawingCacheEnabled(true);
			textView.setTextColor(Color.BLACK);
			textView.setBackgroundColor(Color.WHITE);

			// UNSPECIFIED specs let the view report its natural size; layout is then needed before
			// buildDrawingCache can produce a bitmap.
			int measureWidth = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int measureHeight = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);

			textView.measure(measureWidth, measureHeight);

			textView.layout(0, 0, textView.getMeasuredWidth(),
					textView.getMeasuredHeight());
			textView.buildDrawingCache();
			Bitmap textBitmap = textView.getDrawingCache();

			Bitmap barBitmap = null;
			try {
				barBitmap = encodeBarcodeBitmap(contents, formats, widthPix,
						heightPix - textBitmap.getHeight());
			} catch (WriterException e) {
				throw new IllegalArgumentException("CreateBarcode failed", e);
			}
			// If the text bitmap is missing, the method returns null, and appending that null throws
			// in setPrintAppendBitmap.
			if (barBitmap != null && textBitmap != null) {
				int width = barBitmap.getWidth();
				int height = barBitmap.getHeight();
				// The combined bitmap starts transparent; setPrintAppendBitmap later draws it on
				// white, so uncovered areas do not print black.
				Config config = Config.ARGB_4444;
				int h = height + textBitmap.getHeight();
				resultBitmap = Bitmap.createBitmap(width, h, config);
				Canvas canvas = new Canvas(resultBitmap);
				canvas.drawBitmap(barBitmap, 0, 0, null);
				canvas.drawBitmap(textBitmap, 0, barBitmap.getHeight(), null);
			}
		}else {
			try {
				resultBitmap = encodeBarcodeBitmap(contents, formats, widthPix, heightPix);
			} catch (WriterException e) {
				throw new IllegalArgumentException("CreateBarcode failed", e);
			}
		}
		return resultBitmap;
	}

	public static Bitmap encodeBarcodeBitmap(String contents,BarcodeFormat format, int img_width, int img_height)throws WriterException {

		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

		// Margin 25 is passed to zxing as quiet zone; the bitmap takes the size of the returned
		// matrix, not necessarily the requested size.
		hints.put(EncodeHintType.MARGIN, 25);
		BitMatrix result = new MultiFormatWriter().encode(contents, format,img_width, img_height, hints);

		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				int resultColor = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
				pixels[offset + x] = resultColor;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;

	}

}
