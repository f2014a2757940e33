/*
 * Turns a fixed-length raw card record into a UserIDCardInfo. Text fields are cut from a decoded
 * block at fixed character offsets, and getNation maps the nation code to a name. For the photo,
 * IDCReaderSDK is first initialised with a wltlib directory, then wltGetBMP is called, and zp.bmp
 * is read back from that same directory as a Bitmap. The directory is appPath, or external storage
 * when appPath is null.
 */
package com.renrazo.android.IDCReader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.FileInputStream;

import util.DebugLog;

public class IDUtil {
    // 民族代码转换为民族名称，未知代码返回空串
    public static String getNation(int code)
    {
        // Codes 57 to 96 have no case, so getNation(60) returns the same empty string as
        // getNation(0).
        String value = "";
        switch (code) {
            case 1:
                value = "汉";
                break;
            case 2:
                value = "蒙古";
                break;
            case 3:
                value = "回";
                break;
            case 4:
                value = "藏";
                break;
            case 5:
                value = "维吾尔";
                break;
            case 6:
                value = "苗";
                break;
            case 7:
                value = "彝";
                break;
            case 8:
                value = "壮";
                break;
            case 9:
                value = "布依";
                break;
            case 10:
                value = "朝鲜";
                break;
            case 11:
                value = "满";
                break;
            case 12:
                value = "侗";
                break;
            case 13:
                value = "瑶";
                break;
            case 14:
                value = "白";
                break;
            case 15:
                value = "土家";
                break;
            case 16:
                value = "哈尼";
                break;
            case 17:
                value = "哈萨克";
                break;
            case 18:
                value = "傣";
                break;
            case 19:
                value = "黎";
                break;
            case 20:
                value = "傈僳";
                break;
            case 21:
                value = "佤";
                break;
            case 22:
                value = "畲";
                break;
            case 23:
                value = "高山";
                break;
            case 24:
                value = "拉祜";
                break;
            case 25:
                value = "水";
                break;
            case 26:
                value = "东乡";
                break;
            case 27:
                value = "纳西";
                break;
            case 28:
                value = "景颇";
                break;
            case 29:
                value = "柯尔克孜";
                break;
            case 30:
                value = "土";
                break;
            case 31:
                value = "达斡尔";
                break;
            case 32:
                value = "仫佬";
                break;
            case 33:
                value = "羌";
                break;
            case 34:
                value = "布朗";
                break;
            case 35:
                value = "撒拉";
                break;
            case 36:
                value = "毛南";
                break;
            case 37:
                value = "仡佬";
                break;
            case 38:
                value = "锡伯";
                break;
            case 39:
                value = "阿昌";
                break;
            case 40:
                value = "普米";
                break;
            case 41:
                value = "塔吉克";
                break;
            case 42:
                value = "怒";
                break;
            case 43:
                value = "乌孜别克";
                break;
            case 44:
                value = "俄罗斯";
                break;
            case 45:
                value = "鄂温克";
                break;
            case 46:
                value = "德昂";
                break;
            case 47:
                value = "保安";
                break;
            case 48:
                value = "裕固";
                break;
            case 49:
                value = "京";
                break;
            case 50:
                value = "塔塔尔";
                break;
            case 51:
                value = "独龙";
                break;
            case 52:
                value = "鄂伦春";
                break;
            case 53:
                value = "赫哲";
                break;
            case 54:
                value = "门巴";
                break;
            case 55:
                value = "珞巴";
                break;
            case 56:
                value = "基诺";
                break;
            case 97:
                value = "其他";
                break;
            case 98:
                value = "外国血统中国籍人士";
        }
        return value;
    }//getNation

    /**
     * Returns null only when the record is not exactly 1295 bytes. Otherwise it always returns an
     * object, even when text or photo decoding fails. In that case the fields set before the
     * failure keep their values and the image stays unset.
     */
    public static UserIDCardInfo getUserInfo(byte[] idinfo, String appPath)
    {
        // The null test comes first so that .length is never read on a null array. After that, the
        // exact-length test alone decides.
        if (idinfo == null || idinfo.length == 0 || idinfo.length != 1295)
        {
            Log.d("IDUtil", "ID data length is error");
            return null;
        }
        UserIDCardInfo w = new UserIDCardInfo();
        // flag starts at 6 and becomes 1 only when wltGetBMP returns 1. Any other value skips
        // loading the photo below.
        int flag = 6;
        try
        {
            byte[] tmp = new byte[256];

            // Copies bytes 14 through 269. Decoded at two bytes per UTF-16 character, this gives
            // 128 characters, which is exactly where the last substring below ends.
            System.arraycopy(idinfo, 14, tmp, 0, tmp.length);

            String srcinfo = new String(tmp, "UTF16-LE");

            String result_bytes = srcinfo;
            // Encodes to UTF-8 and decodes with the platform default charset, which is UTF-8 on
            // Android, so the text comes through unchanged.
            byte[] midbytes = result_bytes.getBytes("UTF-8");
            result_bytes = new String(midbytes);
            // Character ranges are name 0-15, sex 15, nation 16-18, birthday 18-26, address 26-61,
            // ID 61-79, authority 79-94, validity 94-102 and 102-110, and remark 110-128. Nothing
            // is trimmed, so any trailing fill characters stay in each field.
            w.setuName(result_bytes.substring(0, 15));
            // Only the character "1" gives 男. Any other character, including a space, gives 女.
            w.setuSex(result_bytes.substring(15, 16).equals("1") ? "男" : "女");
            String result_natcode = result_bytes.substring(16, 18);
            // parseInt throws on non-digits such as "  ". The catch below then skips the remaining
            // fields and the whole photo step, so flag stays 6.
            w.setuNation(getNation(Integer.parseInt(result_natcode)));
            w.setuBirthday(result_bytes.substring(18, 26));
            w.setuAddress(result_bytes.substring(26, 61));
            w.setuID(result_bytes.substring(61, 79));
            w.setuAuthor(result_bytes.substring(79, 94));
            w.setuExpDateStart(result_bytes.substring(94, 102));
            w.setuExpDateEnd(result_bytes.substring(102, 110));
            w.setuRemark(result_bytes.substring(110, 128));

            int initret;
            // Concatenating with "" turns the storage File into a path string. This choice of base
            // directory must match the one used when reading zp.bmp below.
            if (appPath == null) {
                initret = IDCReaderSDK.wltInit("" +
                        Environment.getExternalStorageDirectory() + "/wltlib");
            } else {
                initret = IDCReaderSDK.wltInit(appPath + "/wltlib");
            }

            // Only an init result of 0 goes on to decoding. Any other result is just logged, and
            // flag stays 6.
            if (initret == 0) {
                // The 1295-byte record fills the start of this 1384-byte buffer, and the last 89
                // bytes stay zero. The buffer and covPath are passed to wltGetBMP unchanged.
                byte[] bpicBuf = new byte[1384];
                byte[] covPath = {(byte) 5, (byte) 0, (byte) 1, (byte) 0,
                        (byte) 91, (byte) 3, (byte) 51,
                        (byte) 1, (byte) 90, (byte) -77, (byte) 30, (byte) 0};

                System.arraycopy(idinfo, 0, bpicBuf, 0, 1295);
                //调用解码函数
                int ret = IDCReaderSDK.wltGetBMP(bpicBuf, covPath);
                if (ret == 1) {
                    //zp.bmp文件生成成功
                    flag = 1;
                }

            } else {
                Log.d("IDUtil", "IDCReaderSDK init exception.");
            }
        } catch (Exception ex) {
            Log.d("IDUtil", ex.getMessage());
        }
        DebugLog.print( flag ,"Readflage:","IDUtil");
        // Photo loading has its own try, so a missing or unreadable file leaves only the image
        // unset. The text fields are already filled.
        if (flag == 1)
        {
            try
            {
                FileInputStream bufferedInputStream;
                if (appPath == null) {
                    bufferedInputStream = new FileInputStream(Environment.getExternalStorageDirectory()
                            + "/wltlib/zp.bmp");
                } else {
                    bufferedInputStream = new FileInputStream(appPath
                            + "/wltlib/zp.bmp");
                }
                // decodeStream returns null when the file is not a decodable image, and setuImage
                // then receives null.
                Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                bufferedInputStream.close();
                w.setuImage(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("IDUtil","照片解码失败，请检查路径...");
        }
        return w;
    }//getUserInfo
}
