/*
 * The XML helpers: a shared XPath, the date and time formats of the invoice, parsing of the XML
 * template, the canonical form of an invoice and its hash (SHA-256 of the canonical form without
 * the signature parts, in Base64).
 */
package nb.zatca.zatcalib;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.time.format.DateTimeFormatter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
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

    /**
     * Canonical text of a node by the rules of XML canonicalization for what invoices hold: no
     * declaration or comments, namespace declarations before the other attributes, each group sorted
     * by name, empty elements written with an end tag, and text and attribute values escaped.
     * With forHash the root's UBLExtensions, Signature and QR reference are left out, as ZATCA
     * leaves them out of the invoice hash.
     */
    public static String canonical(Node node, boolean forHash) {
        StringBuilder out = new StringBuilder();
        write(node, out, forHash ? node : null);
        return out.toString();
    }

    /** Base64 of the SHA-256 of the invoice's canonical form without its signature parts. */
    public static String invoiceHash(Document doc) {
        return Base64.getEncoder().encodeToString(sha256(canonical(doc.getDocumentElement(), true).getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String localName(Node node) {
        String name = node.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    // The parts of the root that the hash leaves out.
    private static boolean signaturePart(Node node) {
        String name = localName(node);
        if (name.equals("UBLExtensions") || name.equals("Signature")) return true;
        if (!name.equals("AdditionalDocumentReference")) return false;
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE && localName(c).equals("ID")) return c.getTextContent().trim().equals("QR");
        }
        return false;
    }

    private static void write(Node node, StringBuilder out, Node hashRoot) {
        if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
            out.append(escape(node.getNodeValue(), false));
            return;
        }
        if (node.getNodeType() != Node.ELEMENT_NODE) return;
        out.append('<').append(node.getNodeName());
        NamedNodeMap map = node.getAttributes();
        List<String[]> attrs = new ArrayList<>();
        for (int i = 0; i < map.getLength(); i++) {
            Node a = map.item(i);
            String name = a.getNodeName();
            String key = (name.equals("xmlns") || name.startsWith("xmlns:") ? "0" : "1") + name;
            attrs.add(new String[]{key, name, a.getNodeValue()});
        }
        attrs.sort((x, y) -> x[0].compareTo(y[0]));
        for (String[] a : attrs) {
            out.append(' ').append(a[1]).append("=\"").append(escape(a[2], true)).append('"');
        }
        out.append('>');
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (node == hashRoot && c.getNodeType() == Node.ELEMENT_NODE && signaturePart(c)) continue;
            write(c, out, hashRoot);
        }
        out.append("</").append(node.getNodeName()).append('>');
    }

    private static String escape(String text, boolean attribute) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append(attribute ? ">" : "&gt;"); break;
                case '"': out.append(attribute ? "&quot;" : "\""); break;
                case '\t': out.append(attribute ? "&#x9;" : "\t"); break;
                case '\n': out.append(attribute ? "&#xA;" : "\n"); break;
                case '\r': out.append("&#xD;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
