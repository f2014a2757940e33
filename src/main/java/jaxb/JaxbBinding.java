/*
 * Creates a JAXBContext, a Marshaller and an Unmarshaller on first use and caches them in public
 * fields, then converts between dom4j elements and JAXB objects. The unmarshal method serializes
 * the element to XML text and parses it through the cached unmarshaller. The marshal method writes
 * an object into a fresh DOMDocument and returns that document's root.
 */
package jaxb;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import org.dom4j.Element;
import org.dom4j.dom.DOMDocument;

/**
 * JAXB binding that converts dom4j elements with a lazily created {@link Unmarshaller} 
 * and {@link Marshaller}.
 */
public abstract class JaxbBinding {

	public final String contextPath;
	/**
	 * When this is null, the single-argument JAXBContext.newInstance is used.
	 */
	public ClassLoader classLoader;
	
	/**
	 * Setting any of these caches back to null makes the next getter rebuild it. The marshaller
	 * and unmarshaller are always created from whatever getContext returns at that moment.
	 */
	public JAXBContext context;
	public Marshaller marshaller;
	public Unmarshaller unmarshaller;
	
	/**
	 * Construct a binding with only a context path.
	 * 
	 * @param contextPath
	 * 	the context path
	 */
	public JaxbBinding(final String contextPath) {
		
		this.contextPath = contextPath;
	}

	/**
	 * Construct a binding with a context path and a class loader.
	 * 
	 * @param contextPath
	 * 	the context path
	 * @param classLoader
	 * 	the class loader to use in creating the JAXBContext
	 */
	public JaxbBinding(final String contextPath, final ClassLoader classLoader) {
		
		this.contextPath = contextPath;
		this.classLoader = classLoader;
	}
	
	/**
	 * Get the JAXBContext used by this binding
	 * 
	 * @return JAXBContext
	 */
	public final JAXBContext getContext() throws JAXBException {

		// Only the first call creates the context, so a classLoader assigned afterwards has no
		// effect until context is cleared.
		if (context == null) {
		
			if (classLoader == null) {
			
				context = JAXBContext.newInstance(contextPath);
				
			} else {
			
				context = JAXBContext.newInstance(contextPath, classLoader);
			}
		}
		return context;
	}

	/**
	 * Get Marshaller to marshal JAXB Objects
	 * 
	 * @return Marshaller
	 */
	public final Marshaller getMarshaller() throws JAXBException {

		if (marshaller == null) {
		
			marshaller = getContext().createMarshaller();
		}
		return marshaller;
	}
	
	/**
	 * Get Unmarshaller to unmarshal objects
	 * 
	 * @return Unmarshaller
	 */
	public final Unmarshaller getUnmarshaller() throws JAXBException {

		if (unmarshaller == null) {
		
			unmarshaller = getContext().createUnmarshaller();
		}
		return unmarshaller;
	}
	
    /**
     * Returns the root of a new document, so the result has no link to any input document.
     */
    public Element marshal(final javax.xml.bind.Element object) throws JAXBException {

        // create DOM document
        final var resultDocument = new DOMDocument();

        // marshal using JAXB
        getMarshaller().marshal(object, resultDocument);

        // get element to replace
        return resultDocument.getRootElement();
    }

	public javax.xml.bind.Element unmarshal(final Element elem) throws JAXBException {

		// The element's asXML text is reparsed, and the cast throws ClassCastException if the
		// unmarshalled result is not a javax.xml.bind.Element.
		final var source = new StreamSource(new StringReader(elem.asXML()));
		return (javax.xml.bind.Element) getUnmarshaller().unmarshal(source);		
	}
}
