/*
 * Rewrites a dom4j element by binding it to a JAXB object, letting objectModifier change that
 * object, and then marshalling the result into a new element, which is returned.
 */
package jaxb;

import org.dom4j.Element;
import org.dom4j.io.ElementModifier;
import org.dom4j.jaxb.JAXBModifier;
import org.dom4j.jaxb.JAXBObjectModifier;

/**
 * Modifies elements by unmarshalling them to JAXB objects, modifying those and marshalling the result.
 *
 */
public final class JaxbElementModifier implements ElementModifier {

	public JAXBModifier modifier;
	public JAXBObjectModifier objectModifier;
	
	/* (non-Javadoc)
	 * @see org.dom4j.io.ElementModifier#modifyElement(org.dom4j.Element)
	 */
	@Override
	public final Element modifyElement(final Element elem) throws Exception {

		// Both modifier and objectModifier must be set first, and any failure while unmarshalling
		// or marshalling propagates as a checked exception.
		final javax.xml.bind.Element boundElem = modifier.unmarshal(elem);
		return modifier.marshal(objectModifier.modifyObject(boundElem));
	}
}
