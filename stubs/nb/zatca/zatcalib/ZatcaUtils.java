/*
 * Stand-in for the ZATCA e-invoice library's ZatcaUtils (nb.zatca.zatcalib; only ZatcaBill of it is in the
 * tree, the library is served nowhere): the XML helpers: a shared XPath, the date and time formats of the invoice, and parsing of the XML template.
 */
package nb.zatca.zatcalib;

import java.io.IOException;
import java.io.StringReader;
import java.time.format.DateTimeFormatter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class ZatcaUtils {
    public static final XPath xpath = XPathFactory.newInstance().newXPath();
    public static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss");

    private ZatcaUtils() {
    }

    public static Document strToXML(String xml) throws IOException, SAXException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException e) {
            throw new IOException(e);
        }
    }
}
