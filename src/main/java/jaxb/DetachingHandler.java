/*
 * Detaches every element from its parent when its end is reached, so finished elements do not stay
 * attached to a streamed document.
 */
package jaxb;

import org.dom4j.ElementHandler;
import org.dom4j.ElementPath;

/**
 * Detaches every element once it has been fully read.
 */
public final class DetachingHandler implements ElementHandler {

	@Override
	public final void onStart(final ElementPath path) {

		// do nothing
	}

	@Override
	public final void onEnd(final ElementPath path) {

		// Because onStart does nothing, an element is removed only after all of its children have
		// been read.
		final var elem = path.getCurrent();
		elem.detach();
	}
}
