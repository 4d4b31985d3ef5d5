/*
 * Stand-in for the game's and the SDK's servers (stubs/), which are not rebuilt here. Serves the
 * JSON that a run gives it, on plain HTTP at 127.0.0.1 (an ephemeral port, for the SDK params'
 * addresses) and on HTTPS at 127.0.0.1:443 for the names that stubs/hosts points at this machine,
 * with the self-signed certificate that the build makes. Keeps and prints every request.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static HttpServer http;
    private static final Map<String, Object[]> answers = new LinkedHashMap<>();
    private static final List<Request> requests = new ArrayList<>();

    /**
     * One request as received: method, host and path with query, body.
     */
    public static class Request {
        public final String method;
        public final String url;
        public final String body;

        Request(String method, String url, String body) {
            this.method = method;
            this.url = url;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + url + (body.isEmpty() ? "" : " " + body);
        }
    }

    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        };
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    /**
     * The plain HTTP address of a path on this server.
     */
    public static String httpUrl(String path) {
        return "http://localhost:" + http.getAddress().getPort() + path;
    }

    /**
     * Answers every request whose path ends with pathEnd with status 200 and this body.
     */
    public static void serve(String pathEnd, String body) {
        serve(pathEnd, 200, body);
    }

    public static synchronized void serve(String pathEnd, int status, String body) {
        answers.put(pathEnd, new Object[]{status, body});
    }

    /**
     * A file of stubs/data (the run's -Dstub.data) as text.
     */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data"), name)), StandardCharsets.UTF_8);
    }

    public static synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public static synchronized void clear() {
        requests.clear();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                body.write(buffer, 0, length);
            }
        }
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(),
                exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI(), body.toString("UTF-8"));
        Object[] answer = new Object[]{404, "not found"};
        synchronized (StubServer.class) {
            requests.add(request);
            for (Map.Entry<String, Object[]> entry : answers.entrySet()) {
                if (path.endsWith(entry.getKey())) {
                    answer = entry.getValue();
                }
            }
        }
        System.out.println("[stub server] " + request + " -> " + answer[0]);
        byte[] bytes = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders((Integer) answer[0], bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
