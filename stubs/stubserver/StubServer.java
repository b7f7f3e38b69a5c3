// Stand-in for the app's servers (remote config, statistics, pay, login, redeem, notice, ...), whose
// hosts are placeholders: one in-process HTTP server on 127.0.0.1 at a free port. start() sets the
// system property "stub.server", which sends every request of the Volley stand-in here, keeping its
// path and query. Each area registers one small handler per endpoint that the code calls; a handler
// answers in the shape that the code parses, computed from the request. Every request is printed
// ("SERVER> ...") and kept for the tests.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {

    /** One endpoint: answers a request. */
    public interface Endpoint {
        Reply handle(Call call) throws Exception;
    }

    /** A request as the server got it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final Map<String, String> headers;
        /** The query's and, for a form body, the form's parameters, decoded. */
        public final Map<String, String> params;

        Call(String method, String path, String query, String body, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.query = query == null ? "" : query;
            this.body = body;
            this.headers = headers;
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(this.query, p);
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, p);
            }
            this.params = Collections.unmodifiableMap(p);
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    /** An answer: status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply status(int status) {
            return new Reply(status, "text/plain; charset=utf-8", new byte[0]);
        }
    }

    private static StubServer instance;

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server once and points the app at it; the same server on later calls. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            registerAll(instance);
        }
        System.setProperty("stub.server", instance.address());
        return instance;
    }

    /** Each area's endpoints. */
    private static void registerAll(StubServer server) {
        AdsEndpoints.register(server);
        ConfigStatsEndpoints.register(server);
        ServicesEndpoints.register(server);
        AccountEndpoints.register(server);
        PayEndpoints.register(server);
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers every request whose path starts with pathPrefix; the longest matching prefix wins. */
    public synchronized void on(String pathPrefix, Endpoint endpoint) {
        endpoints.put(pathPrefix, endpoint);
    }

    /** The requests got so far, oldest first. */
    public List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /** The requests got so far on a path that starts with pathPrefix. */
    public List<Call> calls(String pathPrefix) {
        List<Call> found = new ArrayList<>();
        for (Call call : calls) {
            if (call.path.startsWith(pathPrefix)) {
                found.add(call);
            }
        }
        return found;
    }

    private synchronized Endpoint find(String path) {
        Endpoint found = null;
        int length = -1;
        for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
            if (path.startsWith(e.getKey()) && e.getKey().length() > length) {
                found = e.getValue();
                length = e.getKey().length();
            }
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), String.join(",", h.getValue()));
        }
        Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                exchange.getRequestURI().getRawQuery(), read(exchange.getRequestBody()), headers);
        calls.add(call);
        System.out.println("SERVER> " + call);
        Reply reply;
        Endpoint endpoint = find(call.path);
        try {
            reply = endpoint == null ? Reply.status(404) : endpoint.handle(call);
        } catch (Exception e) {
            System.out.println("SERVER> " + call.path + " failed: " + e);
            reply = Reply.status(500);
        }
        System.out.println("SERVER< " + reply.status + " " + new String(reply.body, StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
