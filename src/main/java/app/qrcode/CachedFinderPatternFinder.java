/*
 * Extends FinderPatternFinder without changing its behavior: the constructor passes the image and
 * callback straight through, and the class adds a shared zero-length FinderPatternInfo array as a
 * constant.
 */
package app.qrcode;

import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.detector.FinderPatternFinder;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

public final class CachedFinderPatternFinder extends FinderPatternFinder {
   public static final FinderPatternInfo[] EMPTY_PATTERNS = new FinderPatternInfo[0];

   public CachedFinderPatternFinder(BitMatrix image, ResultPointCallback resultPointCallback) {
      super(image, resultPointCallback);
   }
}
