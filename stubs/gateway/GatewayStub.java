/*
 * STAND-IN, for the tests only: the payment gateways (WeChat Pay, Yeepay, 99bill, 99bill MAS)
 * cannot be reached here. This is a loopback HTTP proxy that the tests name in
 * http.proxyHost/Port and https.proxyHost/Port, so the library's own HttpClientUtil calls the
 * gateways' real URLs. A CONNECT is answered and its TLS ended with the test keystore
 * stubs/gateway.p12 (alias pay, password changeit); each gateway part registers the host and path
 * it answers.
 */
package gateway;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GatewayStub {

    /** One request as the gateway received it. */
    public static class Request {
        public String method;
        public String host;
        public String path;
        public String query;
        /** Header names in lower case. */
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        /** The client certificates presented over TLS, null for plain HTTP or none given. */
        public Certificate[] clientCertificates;

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** The answer to a request. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final String body;

        public Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response ok(String contentType, String body) {
            return new Response(200, contentType, body);
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static GatewayStub instance;

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final ServerSocket serverSocket;
    private final SSLContext sslContext;

    /**
     * The one running stand-in of this JVM, started on first use, with the JVM's proxy settings
     * pointed at it.
     */
    public static synchronized GatewayStub get() {
        if (instance == null) {
            try {
                instance = new GatewayStub();
            } catch (Exception e) {
                throw new IllegalStateException("gateway stand-in failed to start", e);
            }
            String port = String.valueOf(instance.serverSocket.getLocalPort());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
        }
        return instance;
    }

    private GatewayStub() throws Exception {
        KeyStore keyStore = loadKeyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "gateway-stub");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The test keystore: the stand-in's TLS key, and the tests' merchant key and certificate. */
    public static KeyStore loadKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = GatewayStub.class.getResourceAsStream("/gateway.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        return keyStore;
    }

    /** SHA1withRSA over the UTF-8 text with the keystore's key, Base64: how 99bill signs. */
    public static String signSha1WithRsa(String content) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign((PrivateKey) loadKeyStore().getKey("pay", "changeit".toCharArray()));
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /** Answers host + path (no query) with the handler; returns the one it replaces, if any. */
    public Handler register(String host, String path, Handler handler) {
        return handlers.put(host + path, handler);
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "gateway-stub-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(20000);
            InputStream in = s.getInputStream();
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = readHeaders(in);
            if ("CONNECT".equals(requestLine[0])) {
                String[] hostPort = requestLine[1].split(":");
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket ssl = (SSLSocket) sslContext.getSocketFactory()
                        .createSocket(s, hostPort[0], Integer.parseInt(hostPort[1]), true);
                ssl.setUseClientMode(false);
                ssl.setWantClientAuth(true);
                ssl.startHandshake();
                InputStream sslIn = ssl.getInputStream();
                String[] innerLine = readLine(sslIn).split(" ");
                Request request = readRequest(sslIn, innerLine[0], hostPort[0], URI.create(innerLine[1]), readHeaders(sslIn));
                try {
                    request.clientCertificates = ssl.getSession().getPeerCertificates();
                } catch (SSLPeerUnverifiedException e) {
                    request.clientCertificates = null;
                }
                answer(request, ssl.getOutputStream());
            } else {
                URI uri = URI.create(requestLine[1]);
                answer(readRequest(in, requestLine[0], uri.getHost(), uri, headers), s.getOutputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a Content-Length body is read here. A chunked body, which an HTTP/1.1 server must
     * accept, is left unread.
     */
    private Request readRequest(InputStream in, String method, String host, URI uri, Map<String, String> headers) throws IOException {
        Request request = new Request();
        request.method = method;
        request.host = host;
        request.path = uri.getRawPath();
        request.query = uri.getRawQuery();
        request.headers.putAll(headers);
        String length = headers.get("content-length");
        if (length != null) {
            request.body = new byte[Integer.parseInt(length.trim())];
            int read = 0;
            while (read < request.body.length) {
                int n = in.read(request.body, read, request.body.length - read);
                if (n < 0) {
                    throw new IOException("request body cut short");
                }
                read += n;
            }
        }
        return request;
    }

    private void answer(Request request, OutputStream out) throws IOException {
        Handler handler = handlers.get(request.host + request.path);
        Response response;
        try {
            response = handler == null
                    ? new Response(404, "text/plain", "no stand-in for " + request.host + request.path)
                    : handler.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            response = new Response(500, "text/plain", String.valueOf(e));
        }
        byte[] body = response.body.getBytes(StandardCharsets.UTF_8);
        // Every answer closes the connection after one request, whereas an HTTP/1.1 server may
        // keep it open for further requests.
        String head = "HTTP/1.1 " + response.status + " Stand-in\r\n"
                + "Content-Type: " + response.contentType + "; charset=UTF-8\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        return headers;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Parses XML with the JDK's own parser, namespace aware, no DTDs. */
    public static Document parseXml(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /** The text of each child element that holds only text, by element name, in order. */
    public static Map<String, String> childTexts(Element parent) {
        Map<String, String> texts = new LinkedHashMap<>();
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element && ((Element) child).getElementsByTagName("*").getLength() == 0) {
                texts.put(child.getLocalName() == null ? child.getNodeName() : child.getLocalName(), child.getTextContent());
            }
        }
        return texts;
    }
}
