/*
 * Consumer whose mode picks where each accepted value goes: suppressed exceptions onto an
 * exception, merged regions onto a copier's destination sheet, or strings onto a builder. Other
 * modes feed a string's code points to a_2 over a BitSet or a SparseBitSet, or forward locations
 * to an androidx Consumer. Both o and the accepted value must match the mode's casts, or accept
 * throws ClassCastException.
 */
package app.dispatch;

import android.location.Location;

import com.zaxxer.sparsebits.SparseBitSet;

import java.io.IOException;
import java.util.BitSet;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import org.apache.logging.log4j.Logger;
import org.apache.poi.sl.extractor.SlideShowExtractor;
import org.apache.poi.ss.usermodel.RangeCopier;
import org.apache.poi.ss.util.CellRangeAddress;

public final class ForwardingConsumer implements Consumer {
    public final int mode;
    public final Object o;


    public ForwardingConsumer(Object object,int mode) {
        this.mode=mode;
        this.o=object;
    }

    public void accept(Object object) {
        switch (this.mode) {

            case 0:
                ((Exception)this.o).addSuppressed((IOException)object);
                break;
            case 1:
                ((IOException)this.o).addSuppressed((IOException)object);
                break;
            case 2:
                CellRangeAddress rangeAddress=(CellRangeAddress)object;
                ((RangeCopier)this.o).destSheet.addMergedRegion(rangeAddress);
                break;
            case 3:
                ((StringBuilder)this.o).append((String)object);
                break;

            case 4:
                final String text=(String)object;
                final Logger logsl = SlideShowExtractor.LOG;
                final IntStream stream4 = text.codePoints();

                BitSet bi=(BitSet)this.o;
                // Each code point of the string is passed to an a_2 built over the BitSet with
                // flag 1; mode 5 does the same over a SparseBitSet with flag 0.
                stream4.forEach(new org.apache.poi.sl.extractor.a_2(bi,1));
                break;
            case 5:
                final String text5=(String)object;
                final Logger logexsl = SlideShowExtractor.LOG;
                final IntStream stream5 = text5.codePoints();
                SparseBitSet sbi=(SparseBitSet)this.o;
                stream5.forEach(new org.apache.poi.sl.extractor.a_2(sbi,0));
                break;

            default:
                // Any mode outside 0 to 5 casts the value to Location and hands it to the androidx
                // Consumer held in o.
                Location location = (Location) object;
                ((androidx.core.util.Consumer)this.o).accept(location);
                break;
        }

    }

}
