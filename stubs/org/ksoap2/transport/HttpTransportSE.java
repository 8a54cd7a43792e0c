// Stand-in for the ksoap2 library: posts the envelope as SOAP 1.1 over HttpURLConnection (which
// follows the JVM's proxy settings) and reads the result text, or the fault, from the response.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
    private final String url;
    private String xmlVersionTag = "";

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    /**
     * The envelope's version and the dotNet and encodingStyle fields are ignored: the body is
     * always written in the SOAP 1.1 envelope namespace, unlike ksoap2, which writes the namespace
     * that the version names.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        SoapObject request = (SoapObject) envelope.bodyOut;
        StringBuilder xml = new StringBuilder(xmlVersionTag)
                .append("<soap:Envelope xmlns:soap=\"").append(SoapEnvelope.ENV).append("\"><soap:Body><")
                .append(request.name).append(" xmlns=\"").append(request.namespace).append("\">");
        for (Map.Entry<String, Object> property : request.properties.entrySet()) {
            xml.append('<').append(property.getKey()).append('>');
            if (property.getValue() != null) xml.append(escape(property.getValue().toString()));
            xml.append("</").append(property.getKey()).append('>');
        }
        xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) throw new IOException("HTTP " + status);
            try (InputStream body = in) {
                envelope.bodyIn = parse(body);
            }
        } finally {
            connection.disconnect();
        }
    }

    // The body's first element is the method's response; its first element holds the result text.
    private static Object parse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = (Element) factory.newDocumentBuilder().parse(in)
                    .getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0);
        } catch (Exception e) {
            throw new IOException("Not a SOAP response: " + e.getMessage());
        }
        if (body == null) throw new IOException("Not a SOAP response: no Body");
        Element response = firstElement(body);
        if (response == null) return null;
        if ("Fault".equals(response.getLocalName())) {
            Node faultString = response.getElementsByTagName("faultstring").item(0);
            return new SoapFault(faultString == null ? "Fault" : faultString.getTextContent());
        }
        Element result = firstElement(response);
        // Any result, nested elements included, comes back as a SoapPrimitive of the element's
        // whole text, where ksoap2 returns a SoapObject for a result with child elements.
        return result == null ? null
                : new SoapPrimitive(result.getNamespaceURI(), result.getLocalName(), result.getTextContent());
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
