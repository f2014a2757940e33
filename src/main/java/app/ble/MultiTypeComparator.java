/*
 * Provides many unrelated orderings behind one Comparator, chosen by the int passed to the
 * constructor and fixed for the instance's life. compare switches on that value and casts both
 * arguments to the type that ordering expects, so each selector must be paired with elements of
 * the right type or a ClassCastException follows. Selectors 1 to 21 have their own cases, 0 falls
 * out of the switch to the BleBluetooth device-key ordering at the end, and every other value uses
 * the SubHyperplane size ordering.
 */
package app.ble;

import android.hardware.Camera;
import android.view.View;

import androidx.constraintlayout.core.SolverVariable;
import androidx.core.view.ViewCompat;

import com.android.volley.RequestTask;
import com.clj.fastble.bluetooth.BleBluetooth;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.DetectedActivity;

import java.io.File;
import java.util.Comparator;

import org.apache.commons.math3.geometry.partitioning.SubHyperplane;
import org.apache.commons.math3.util.Pair;

public final class MultiTypeComparator implements Comparator {
    public final int switchingField;

    public MultiTypeComparator(int n) {
        this.switchingField = n;
    }

    @Override
    public final int compare(Object object, Object object2) {
        switch (this.switchingField) {
            // Larger size sorts first; equal sizes return 0 only for the very same instance and 1
            // otherwise, so two distinct planes of equal size never compare equal.
            default: {
                SubHyperplane hyperplane = (SubHyperplane)object;
                double size = hyperplane.getSize();
                SubHyperplane hyperplane2 = (SubHyperplane)object2;
                double d = hyperplane2.getSize();
                if (d < size) return -1;
                if (hyperplane == hyperplane2) return 0;
                return 1;
            }
            case 21: {
                int[] array = (int[])object;
                int[] array2 = (int[])object2;
                // Descending by index 1, then by index 0: [1,5] against [2,5] ties on 5, then
                // Integer.compare(2,1) is 1, so [2,5] sorts first.
                int n = Integer.compare(array2[1], array[1]);
                if (n != 0) return n;
                return Integer.compare(array2[0], array[0]);
            }
            case 20: {
                Camera.Size size = (Camera.Size)object;
                Camera.Size size2 = (Camera.Size)object2;
                // The arguments are swapped so larger areas come first: 640x480 (307200) sorts
                // ahead of 320x240 (76800).
                return Integer.compare(size2.height * size2.width, size.height * size.width);
            }
            case 19: {
                object = (naming.NamedItem)object;
                // The longest name comes first, by subtracting the lengths.
                return ((naming.NamedItem)object2).name.length() - ((naming.NamedItem)object).name.length();
            }
            case 18: {
                object = (Runnable)object;
                object2 = (Runnable)object2;
                // A RequestTask against any other Runnable returns 1 and the reverse returns -1,
                // so plain Runnables sort ahead of RequestTasks; two RequestTasks use their own
                // compareTo and two plain Runnables tie.
                if (object instanceof RequestTask) {
                    int n = object2 instanceof RequestTask ? ((RequestTask)object).compareTo((RequestTask)object2) : 1;
                    return n;
                }
                if (object2 instanceof RequestTask) return -1;
                return 0;
            }
            case 17: {
                Pair pair = (Pair)object;
                Pair pair2 = (Pair)object2;
                // Lexicographic on the pair's Doubles, with the second component breaking ties on
                // the first.
                int n = ((Double)pair.getFirst()).compareTo((Double)pair2.getFirst());
                if (n != 0) return n;
                object = (Double)pair.getSecond();
                object2 = (Double)pair2.getSecond();
                return ((Double)object).compareTo((Double)object2);
            }
            case 16: {
                object = (Scope)object;
                return ((Scope)object).getScopeUri().compareTo(((Scope)object2).getScopeUri());
            }
            case 15: {
                object = (priority.PriorityEntry)object;
                // Ascending priority by plain subtraction, as in the order and rank cases.
                return ((priority.PriorityEntry)object).priority - ((priority.PriorityEntry)object2).priority;
            }
            case 14: {
                object = (View)object;
                object2 = (View)object2;
                float f = ViewCompat.getZ((View)object);
                float f2 = ViewCompat.getZ((View)object2);
                // Higher Z sorts first; equal Z values tie.
                if (f > f2) return -1;
                if (f < f2) return 1;
                return 0;
            }
            case 13: {
                object = (DetectedActivity)object;
                object2 = (DetectedActivity)object2;
                Preconditions.checkNotNull(object);
                Preconditions.checkNotNull(object2);
                // Confidence is compared with the arguments swapped, so the highest comes first,
                // then type breaks ties in ascending order.
                int n = ((Integer)((DetectedActivity)object2).getConfidence()).compareTo(((Integer)((DetectedActivity)object).getConfidence()));
                if (n != 0) return n;
                return ((Integer)((DetectedActivity)object).getType()).compareTo(((Integer)((DetectedActivity)object2).getType()));
            }
            case 12: {
                Preconditions.checkNotNull(object);
                Preconditions.checkNotNull(object2);
                // Ascending by activity type, then by transition type when those match.
                int n = ((ActivityTransition)object).getActivityType();
                int n2 = ((ActivityTransition)object2).getActivityType();
                if (n != n2) {
                    if (n < n2) return -1;
                    return 1;
                }
                n = ((ActivityTransition)object).getTransitionType();
                n2 = ((ActivityTransition)object2).getTransitionType();
                if (n == n2) return 0;
                if (n < n2) return -1;
                return 1;
            }
            case 11: {
                object = (File)object;
                // The oldest modification time comes first; case 10 below runs the same code.
                long l = ((File)object).lastModified();
                object2 = (File)object2;
                return Long.compare(l, ((File)object2).lastModified());
            }
            case 10: {
                object = (File)object;
                long l = ((File)object).lastModified();
                object2 = (File)object2;
                return Long.compare(l, ((File)object2).lastModified());
            }
            case 9: {
                object = (ordering.OrderedItem)object;
                return ((ordering.OrderedItem)object).order - ((ordering.OrderedItem)object2).order;
            }
            case 8: {
                object = (weighting.WeightedValue)object;
                double d = ((weighting.WeightedValue)object).weight;
                object2 = (weighting.WeightedValue)object2;
                double d2 = ((weighting.WeightedValue)object2).weight;
                return Double.compare(d, d2);
            }
            case 7: {
                object = (View)object;
                int n = ((View)object).getTop();
                object2 = (View)object2;
                return n - ((View)object2).getTop();
            }
            case 6: {
                byte[] bytes = (byte[])object;
                byte[] bytes2 = (byte[])object2;
                // Shorter arrays come first; contents are ignored, so equal-length arrays tie.
                return bytes.length - bytes2.length;
            }
            case 5: {
                object = (String)object;
                // Longer strings come first: "abc" against "a" gives 1-3 = -2, putting "abc"
                // ahead.
                return ((String)object2).length() - ((String)object).length();
            }
            case 4: {
                object = (ranking.RankedItem)object;
                return ((ranking.RankedItem)object).rank - ((ranking.RankedItem)object2).rank;
            }
            case 3: {
                int[] array = (int[])object;
                int[] array2 = (int[])object2;
                // Only the first element is compared; the remaining entries do not affect the
                // order.
                return array[0] - array2[0];
            }
            case 2: {
                object = (androidx.constraintlayout.core.motion.utils.f_2)object;
                object2 = (androidx.constraintlayout.core.motion.utils.f_2)object2;
                return Integer.compare(((androidx.constraintlayout.core.motion.utils.f_2)object).a, ((androidx.constraintlayout.core.motion.utils.f_2)object2).a);
            }
            case 1: {
                object = (SolverVariable)object;
                object2 = (SolverVariable)object2;
                // Ascending by SolverVariable id.
                return ((SolverVariable)object).id - ((SolverVariable)object2).id;
            }
            case 0: 
        }
        object = (BleBluetooth)object;
        object2 = (BleBluetooth)object2;
        // Reached only for selector 0, which has no body of its own; device keys are compared
        // ignoring case.
        return ((BleBluetooth)object).getDeviceKey().compareToIgnoreCase(((BleBluetooth)object2).getDeviceKey());
    }
}
