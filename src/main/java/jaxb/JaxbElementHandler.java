/*
 * Binds each element to a JAXB object when its end is reached and passes the result to handler.
 * Both reader and handler must be assigned before parsing starts.
 */
package jaxb;

import org.dom4j.ElementHandler;
import org.dom4j.ElementPath;
import org.dom4j.jaxb.JAXBObjectHandler;
import org.dom4j.jaxb.JAXBReader;

/**
 * An implementation of the ElementHandler interface that uses JAXB to data-bind every element that it encounters. 
 * It does this in the onEnd() method which should get called once the element has been fully read. 
 */
public final class JaxbElementHandler implements ElementHandler {

	public JAXBReader reader;
	public JAXBObjectHandler handler;

	@Override
	public final void onStart(final ElementPath path) {
	}

	/**
	 * Use JAXB to unmarshal the XML element to a Java object. 
	 * The element is detached from its document when the reader prunes elements.
	 */
	@Override
	public final void onEnd(final ElementPath path) {

		// Any failure in unmarshalling or in the handler is wrapped in JaxbRuntimeException,
		// because onEnd cannot declare checked exceptions.
		try {
			final var elem = path.getCurrent();
			final var boundElem = reader.unmarshal(elem);
			// Detaching comes after unmarshal, which reads the intact element, and before the
			// handler runs.
			if (reader.isPruneElements()) {
	
				// detach the element from its document
				elem.detach();
			}
			handler.handleObject(boundElem);
			
		} catch (final Exception e) {

			throw new JaxbRuntimeException(e);
		}
	}
}
