/*
 * Wraps another iterator and forwards hasNext and next to it, with behavior set by whichever
 * constructor built it. The Iterator constructor gives kind 0, which also forwards remove; the
 * other constructor gives kind 1, which iterates a set taken from its argument, casts each element
 * to Node and rejects remove.
 */
package app.nodes;

import device.bluetooth.JacobianMatrixFunction;

import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Node;

public final class NodeIterator implements Iterator {

    // 0: plain delegating iterator; otherwise a read-only iterator over nodes.
    public final int kind;

    public final Iterator delegate;

    public NodeIterator(Iterator it) {
        this.kind = 0;
        this.delegate = it;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.delegate.hasNext();
            default:
                return this.delegate.hasNext();
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                return this.delegate.next();
            default:
                // An element that is not a Node makes this cast throw ClassCastException.
                return (Node) this.delegate.next();
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.kind) {
            case 0:
                this.delegate.remove();
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public NodeIterator(JacobianMatrixFunction jacobianMatrixFunction) {
        this.kind = 1;
        // Field b must hold a Set, otherwise this cast throws.
        this.delegate = ((Set) jacobianMatrixFunction.b).iterator();
    }
}
