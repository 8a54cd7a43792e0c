// Stand-in for the app's own SOAP web service, which can't be had here. It answers the four methods
// that the app calls, as SOAP 1.1 responses whose result text is the JSON that the app reads, from
// the data files beside it, and a GET of a file in its folder with that file. The app reaches it
// through the JVM's proxy settings: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
// Run alone: java -cp target/classes webservice.WebServiceStandIn <port> [folder]
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public class WebServiceStandIn {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Every call received in this process, as "Method Name=value ...", in order. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        start(port, new File(args.length > 1 ? args[1] : "stubs/webservice"));
        System.out.println("Web service stand-in on port " + port
                + ": run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
    }

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                if ("GET".equals(exchange.getRequestMethod())) {
                    sendFile(exchange, folder);
                } else {
                    answer(exchange, folder);
                }
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static void sendFile(HttpExchange exchange, File folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void answer(HttpExchange exchange, File folder) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Node body = factory.newDocumentBuilder().parse(exchange.getRequestBody())
                .getElementsByTagNameNS(ENV, "Body").item(0);
        Element request = element(body.getFirstChild());
        String method = request.getLocalName();
        StringBuilder call = new StringBuilder(method);
        for (Element p = element(request.getFirstChild()); p != null; p = element(p.getNextSibling())) {
            call.append(' ').append(p.getLocalName()).append('=').append(p.getTextContent());
        }
        calls.add(call.toString());
        System.out.println("Call: " + call);

        String result;
        switch (method) {
            case "getAPPList":
                result = "{\"Message\":\"\",\"Data\":" + read(folder, "apps.json") + "}";
                break;
            case "getAppDetail":
                result = "{\"Message\":\"\",\"Data\":" + read(folder, "appdetail.json") + "}";
                break;
            case "InsertDeviceID":
            case "InsertAppClick":
                result = "Success";
                break;
            default:
                send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
                        + "<faultstring>Unknown method " + escape(method) + "</faultstring></soap:Fault>"));
                return;
        }
        send(exchange, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"http://tempuri.org/\"><"
                + method + "Result>" + escape(result) + "</" + method + "Result></" + method + "Response>"));
    }

    private static byte[] envelope(String content) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + content + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static String read(File folder, String name) throws IOException {
        return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8).trim();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // The first element at or after n among its siblings, skipping the text between elements.
    private static Element element(Node n) {
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
