package melveno.reports;

import android.graphics.Rect;

import androidx.arch.core.util.Function;
import androidx.collection.SparseArrayCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.FocusStrategy;

import coefficients.CallbackSupplier;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.android.gms.internal.maps.zze;
import com.google.zxingx.datamatrix.encoder.HighLevelEncoder;

import datamatrix.EncoderContext;

import org.apache.commons.math3.fraction.BigFraction;
import org.apache.poi.hssf.model.RecordStream;
import org.apache.poi.hssf.record.CRNCountRecord;
import org.apache.poi.hssf.record.CRNRecord;
import org.apache.poi.ss.formula.eval.BlankEval;
import org.apache.poi.ss.formula.eval.MissingArgEval;
import org.apache.poi.ss.formula.eval.NumberEval;
import org.apache.poi.ss.formula.eval.ValueEval;

public class ModeEncoder implements RetryPolicy, CallbackSupplier, FocusStrategy.BoundsAdapter,
        org.apache.commons.math3.optimization.direct.b,
        org.apache.poi.ss.formula.functions.CountUtils.I_MatchPredicate,
        FocusStrategy.CollectionAdapter, zze,
        Function {

    public final int mode;

    // Constructor for primitive modes (e.g. 18)
    public ModeEncoder(int mode) {
        this.mode = mode;
    }

    public ModeEncoder(RecordStream rs) {
        this.mode = 9;
        int nCRNs = ((CRNCountRecord) rs.getNext()).getNumberOfCRNs();
        CRNRecord[] crns = new CRNRecord[nCRNs];
        for (int i = 0; i < nCRNs; i++) {
            crns[i] = (CRNRecord) rs.getNext();
        }
    }

    private final void noOpErrorI(VolleyError Volley) {
    }

    public static void encodeTriplet(EncoderContext context, StringBuilder charData) {
        int c1 = charData.charAt(0) * 1600;
        int c2 = charData.charAt(1) * 40;
        int c3 = charData.charAt(2);
        int wordCode = c1 + c2 + c3 + 1;
        char high = (char) (wordCode / 256);
        char low = (char) (wordCode % 256);
        String str = new String(new char[] { high, low });
        context.codewords.append(str);
        charData.delete(0, 3);
    }

    private final void noOpErrorH(VolleyError Volley) {
    }

    @Override
    public Object apply(Object C) {
        return C != null ? ((Long)C).longValue() : 0l;
    }

    @Override
    public double a(double A) {
        return A;
    }

    @Override
    public double b(double B) {
        return B;
    }

    private final void noOpErrorK(VolleyError Volley) {
    }

    public void encode(EncoderContext context) {
        switch (this.mode) {
            case 18:
                StringBuilder buffer = new StringBuilder();
                while (context.hasMoreCharacters()) {
                    char c = context.getCurrentChar();
                    context.pos++;
                    int count = encodeChar(c, buffer);
                    int unwritten = (buffer.length() / 3) * 2;
                    int curCodewordCount = context.codewords.length() + unwritten;
                    context.updateSymbolInfo(curCodewordCount);
                    int available = context.symbolInfo.getDataCapacity() - curCodewordCount;
                    if (context.hasMoreCharacters()) {
                        if (buffer.length() % 3 == 0) {
                            int newMode = HighLevelEncoder.f(context.pos, getDefaultMode(), context.msg);
                            if (newMode != getDefaultMode()) {
                                context.newEncoding = newMode;
                                break;
                            }
                        }
                    } else {
                        StringBuilder backup = new StringBuilder();
                        if (buffer.length() % 3 == 2) {
                            if (available < 2 || available > 2) {
                                buffer.delete(buffer.length() - count, buffer.length());
                                context.pos--;
                                count = encodeChar(context.getCurrentChar(), backup);
                                context.symbolInfo = null;
                            }
                        }
                        while (buffer.length() % 3 == 1) {
                            if (count <= 3 && available != 1 || count > 3) {
                                buffer.delete(buffer.length() - count, buffer.length());
                                context.pos--;
                                count = encodeChar(context.getCurrentChar(), backup);
                                context.symbolInfo = null;
                            } else {
                                break;
                            }
                        }
                        break;
                    }
                }
                finishEncoding(context, buffer);
                break;
            case 17:
                StringBuilder buffer1 = new StringBuilder();
                buffer1.append('\u0000'); // Initialize with a single byte
                while (context.hasMoreCharacters()) {
                    buffer1.append(context.getCurrentChar());
                    context.pos++;
                    int newMode = HighLevelEncoder.f(context.pos, 5, context.msg);
                    if (newMode != 5) {
                        context.newEncoding = newMode;
                        break;
                    }
                }
                int length = buffer1.length() - 1;
                int dataCount = length + context.codewords.length() + 1;
                context.updateSymbolInfo(dataCount);
                boolean mustPad = context.symbolInfo.getDataCapacity() - dataCount > 0;
                if (context.hasMoreCharacters() || mustPad) {
                    if (length <= 249) {
                        buffer1.setCharAt(0, (char) length);
                    } else if (length <= 249 || length > 1555) {
                        throw new IllegalStateException("Message length not in valid ranges: " + length);
                    } else {
                        buffer1.setCharAt(0, (char) (length / 250 + 249));
                        buffer1.insert(1, (char) (length % 250));
                    }
                }
                int buffLength = buffer1.length();
                for (int i = 0; i < buffLength; i++) {
                    char charValue = buffer1.charAt(i);
                    int encodedX = ((context.codewords.length() + 1) * 149) % 255 + 1 + charValue;
                    encodedX = encodedX > 255 ? encodedX - 256 : encodedX;
                    context.writeCodeword((char) encodedX);
                }
                break;

            case 16:
                int startPos = context.pos;
                if (HighLevelEncoder.determineConsecutiveDigitCount(context.msg, startPos) >= 2) {
                    char c1 = context.msg.charAt(context.pos);
                    char c2 = context.msg.charAt(context.pos + 1);
                    if (HighLevelEncoder.c(c1) && HighLevelEncoder.c(c2)) {
                        c1 = (char) (c1 - 48);
                        c2 = (char) (c2 - 48);
                        int packedDigits = (c1 * 10) + c2;
                        context.writeCodeword((char) (130 + packedDigits));
                        context.pos += 2;
                    } else {
                        throw new IllegalArgumentException(
                                "not digits: " + c1 + c2);
                    }
                } else {
                    char c = context.getCurrentChar();
                    int newMode = HighLevelEncoder.f(context.pos, 0, context.msg);
                    switch (newMode) {
                        case 0:
                            if (HighLevelEncoder.d(c)) {
                                context.writeCodeword((char) 235);
                                c = (char) (c - 127);
                                context.writeCodeword(c);
                                context.pos++;
                            } else {
                                context.writeCodeword((char) (c + 1));
                                context.pos++;
                            }
                            break;
                        case 1:
                            context.writeCodeword((char) 230);
                            context.newEncoding = 1;
                            break;
                        case 2:
                            context.writeCodeword((char) 239);
                            context.newEncoding = 2;
                            break;
                        case 3:
                            context.writeCodeword((char) 238);
                            context.newEncoding = 3;
                            break;
                        case 4:
                            context.writeCodeword((char) 240);
                            context.newEncoding = 4;
                            break;
                        case 5:
                            context.writeCodeword((char) 231);
                            context.newEncoding = 5;
                            break;
                        default:
                            throw new IllegalStateException("Illegal mode: " + newMode);
                    }
                }
                break;

            default:
                StringBuilder buffer3 = new StringBuilder();
                while (context.hasMoreCharacters()) {
                    char c = context.getCurrentChar();
                    if (c >= ' ' && c <= '?') {
                        buffer3.append(c);
                    } else if (c >= '@' && c <= '^') {
                        buffer3.append((char) (c - 64));
                    } else {
                        HighLevelEncoder.b(c);
                        throw null;
                    }
                    context.pos++;
                    int count = buffer3.length();
                    if (count >= 4) {
                        context.codewords.append(packFour(buffer3));
                        buffer3.delete(0, 4);
                        int newMode = HighLevelEncoder.f(context.pos, 4, context.msg);
                        if (newMode != 4) {
                            context.newEncoding = 0;
                            break;
                        }
                    }
                }

                buffer3.append((char) 31); // Unlatch

                try {
                    int count = buffer3.length();
                    if (count == 0) {
                        return;
                    }
                    if (count == 1) {
                        context.updateSymbolInfo(context.codewords.length());
                        int available = context.symbolInfo.getDataCapacity() - context.codewords.length();
                        int remaining = context.msg.length() - context.skipAtEnd - context.pos;
                        if (remaining == 0 && available <= 2) {
                            return;
                        }
                    }
                    if (count > 4) {
                        throw new IllegalStateException("Count must not exceed 4");
                    }
                    int restChars = count - 1;
                    String encoded = packFour(buffer3);
                    boolean endOfSymbolReached = !context.hasMoreCharacters();
                    boolean restInAscii = endOfSymbolReached && restChars <= 2;
                    if (restChars <= 2) {
                        context.updateSymbolInfo(context.codewords.length() + restChars);
                        int available = context.symbolInfo.getDataCapacity() - context.codewords.length();
                        if (available >= 3) {
                            restInAscii = false;
                            context.updateSymbolInfo(context.codewords.length() + encoded.length());
                        }
                    }
                    if (restInAscii) {
                        context.symbolInfo = null;
                        context.pos -= restChars;
                    } else {
                        context.codewords.append(encoded);
                    }
                } finally {
                    context.newEncoding = 0;
                }
                break;
        }
    }

    public int encodeChar(char c, StringBuilder sb) {
        if (c == ' ') {
            sb.append((char) 3);
            return 1;
        }
        if (c >= '0' && c <= '9') {
            sb.append((char) (c - 44));
            return 1;
        }
        if (c >= 'A' && c <= 'Z') {
            sb.append((char) (c - 51));
            return 1;
        }
        if (c <= 31) {
            sb.append((char) 0);
            sb.append(c);
            return 2;
        }
        if (c <= 47) {
            sb.append((char) 1);
            sb.append((char) (c - 33));
            return 2;
        }
        if (c <= 64) {
            sb.append((char) 1);
            sb.append((char) (c - 43));
            return 2;
        }
        if (c <= 95) {
            sb.append((char) 1);
            sb.append((char) (c - 69));
            return 2;
        }
        if (c <= 127) {
            sb.append((char) 2);
            sb.append((char) (c - 96));
            return 2;
        }
        if (c < 128) {
            throw new IllegalArgumentException("Illegal character: " + c);
        }
        sb.append((char) 1);
        sb.append((char) 30);
        return 2 + encodeChar((char) (c - 128), sb);
    }

    public int getDefaultMode() {
        return 1;
    }

    public void finishEncoding(EncoderContext context, StringBuilder buffer) {
        int remainder = buffer.length() % 3;
        int dataCount = context.codewords.length() + 2 * (buffer.length() / 3);
        context.updateSymbolInfo(dataCount);
        int available2 = context.symbolInfo.getDataCapacity() - dataCount;
        if (remainder == 2) {
            buffer.append((char) 0); // Padding
            while (buffer.length() >= 3) {
                encodeTriplet(context, buffer);
            }
            if (context.hasMoreCharacters()) {
                context.writeCodeword((char) 254);
            }
        } else if (available2 == 1 && remainder == 1) {
            while (buffer.length() >= 3) {
                encodeTriplet(context, buffer);
            }
            if (context.hasMoreCharacters()) {
                context.writeCodeword((char) 254);
            }
            context.pos--;
        } else if (remainder == 0) {
            while (buffer.length() >= 3) {
                encodeTriplet(context, buffer);
            }
            if (available2 > 0 || context.hasMoreCharacters()) {
                context.writeCodeword((char) 254);
            }
        } else {
            throw new IllegalStateException("Unexpected case. Please report!");
        }
        context.newEncoding = 0;
    }

    @Override
    public void retry(VolleyError Volley) throws VolleyError {
        int i = mode;
        switch (i) {
            case 0:
                break;
            case 1:
                break;
        }
        throw Volley;
    }

    public static String packFour(StringBuilder x) {
        int c = x.length();
        if (c == 0)
            throw new IllegalStateException("StringBuilder must not be empty");
        char c1 = x.charAt(0);
        char c2 = c >= 2 ? x.charAt(1) : 0;
        char c3 = c >= 3 ? x.charAt(2) : 0;
        char c4 = c >= 4 ? x.charAt(3) : 0;

        int val = (c1 << 18) + (c2 << 12) + (c3 << 6) + c4;
        char p1 = (char) ((val >> 16) & 255);
        char p2 = (char) ((val >> 8) & 255);
        char p3 = (char) (val & 255);
        StringBuilder sb = new StringBuilder(3);
        sb.append((char) p1);
        if (c >= 2) {
            sb.append((char) p2);
        }
        if (c >= 3) {
            sb.append((char) p3);
        }
        return sb.toString();
    }

    @Override
    public Object get(Object param1, int param2) {
        return ((SparseArrayCompat) param1).valueAt(param2);
    }

    @Override
    public void obtainBounds(Object param1, Rect param2) {
        ((AccessibilityNodeInfoCompat)param1).getBoundsInParent(param2);
    }

    @Override
    public int size(Object param1) {
        return ((SparseArrayCompat)param1).size();
    }

    @Override
    public int getCurrentRetryCount() {
        switch(mode) {
            case 0 :
                return 30000;
            case 1:
                return 30000;
            default:
                return 30000;
        }
    }

    @Override
    public int getCurrentTimeout() {
        switch(mode) {
            case 0 :
                return 30000;
            case 1:
                return 30000;
            default:
                return 30000;
        }
    }

    @Override
    public BigFraction[] generate(int p1) {
        switch(this.mode) {
            case 3:
                return new BigFraction[]{
                    BigFraction.ZERO,
                    BigFraction.TWO,
                    new BigFraction((p1 * 2))
                };
            case 4:
                return new BigFraction[]{
                    new BigFraction(((p1 * 2) + 1), p1+1),
                    new BigFraction((-1), p1+1),
                    new BigFraction(p1, p1+1)
                };
        }
        return new BigFraction[]{
            BigFraction.ZERO,
            new BigFraction((p1 + (p1 + 1)), p1+1),
            new BigFraction(p1, p1+1)
        };
    }

    @Override
    public boolean matches(ValueEval p1) {
        switch(mode) {
            case 10:
                return (p1 instanceof NumberEval) || (p1 == MissingArgEval.instance);
        }
        return p1 != BlankEval.instance;
    }
}
