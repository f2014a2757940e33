/*
 * A single Function class whose behaviour depends on kind. Kind 0 relativizes the argument against
 * a target Path; any other kind evaluates the target as a POI LogicalFunction on the argument and
 * wraps the result as a BoolEval.
 */
package io.filter;

import java.nio.file.Path;
import java.util.function.Function;

import org.apache.poi.ss.formula.eval.BoolEval;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.LogicalFunction;

/**
 * Function gathered from values of kind {@link ValueEval} and {@link Path}.
 */
public final class DualFunction implements Function<Object, Object> {
    public final int kind;
    public final Object target;

    public DualFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object arg) {
        switch (kind) {
            case 0:
                // Example: target /a/b and argument /a/b/c/d give c/d; target and argument must
                // both be Paths or the casts throw.
                return ((Path) target).relativize((Path) arg);
        }
        org.apache.poi.ss.formula.functions.Function function = LogicalFunction.ISLOGICAL;
        // Every kind except 0 lands here, and the target must then be a LogicalFunction.
        return BoolEval.valueOf(((LogicalFunction) target).evaluate((ValueEval) arg));
    }
}
