// Server stand-in (test code): the app's server, on the JDK's com.sun.net.httpserver, answering from ServerState.
//
// Paths: an endpoint is registered under the name of its path string (R.string.config_data_url -> "config_data_url");
// its path is that string's value in src/main/res/values/*.xml, the same text the app's UrlBuilder starts from. A "{n}"
// segment in the value matches any segment; the segments the app adds after the path are the call's params. The
// ".json" extension the app appends is dropped before matching.
// Sessions: see Access. A call with neither a JSESSIONID nor a token gets the server's sign-in page (HTML), as a web
// server answers one that never signed in; an unknown JSESSIONID or token gives 401 (the app then logs out); a CSRF
// header that is not the session's token gives 403.
// Start: StubServer.start(0) serves on a free port of 127.0.0.1; baseUrl() is what the app's DefaultRWSUrl and
// AppUrl preferences take. Every request is kept in received() for tests.
package com.valmeza.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

public final class StubServer {

    /** One request as it arrived, with the status it got. */
    public static final class Received {
        public final String method, path, body;
        public final List<String> params;
        public final int status;
        /** The JSESSIONID of the session the request was served in (null: none). */
        public final String session;

        Received(String method, String path, List<String> params, String body, int status, String session) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            this.status = status;
            this.session = session;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params + " -> " + status;
        }
    }

    private static final class Route {
        final String name;
        final String[] template;
        final Access access;
        final Endpoint endpoint;

        Route(String name, String path, Access access, Endpoint endpoint) {
            this.name = name;
            // a path string may carry a query after "?" (e.g. "x/pdf?date={1}"): the route is the part before it
            path = path.split("\\?")[0];
            this.template = path.isEmpty() ? new String[0] : path.split("/");
            this.access = access;
            this.endpoint = endpoint;
        }

        /** The params of the segments, or null when the route does not match them. */
        List<String> match(String[] segments) {
            if (segments.length < template.length)
                return null;
            Map<Integer, String> placeholders = new HashMap<>();
            for (int i = 0; i < template.length; i++) {
                if (template[i].matches("\\{\\d+}"))
                    placeholders.put(Integer.parseInt(template[i].substring(1, template[i].length() - 1)), segments[i]);
                else if (!template[i].equals(segments[i]))
                    return null;
            }
            List<String> params = new ArrayList<>();
            placeholders.keySet().stream().sorted().forEach(n -> params.add(placeholders.get(n)));
            params.addAll(Arrays.asList(segments).subList(template.length, segments.length));
            return params;
        }

        int literals() {
            return (int) Arrays.stream(template).filter(segment -> !segment.matches("\\{\\d+}")).count();
        }
    }

    /** Adds the values of one area to the config the app loads (config_data_url). */
    public interface ConfigPart {
        void addTo(JsonObject config, Call call);
    }

    /** Adds one area's values to the reply of an endpoint another area serves (e.g. its own lists in a shared summary). */
    public interface ReplyPart {
        void addTo(JsonElement reply, Call call);
    }

    public static final String SESSION_COOKIE = "JSESSIONID";
    public static final String CSRF_HEADER = "X-valmeza-csrf-token-X";
    public static final String TOKEN_HEADER = "authToken";
    private static final String SIGN_IN_PAGE = "<html><body>Sign in to continue</body></html>";

    private final HttpServer http;
    private final ExecutorService executor;
    private final ServerState state;
    private final Map<String, String> strings;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final List<ConfigPart> configParts = new CopyOnWriteArrayList<>();
    private final Map<String, List<ReplyPart>> replyParts = new ConcurrentHashMap<>();

    private StubServer(int port, ServerState state, Map<String, String> strings) throws IOException {
        this.state = state;
        this.strings = strings;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** The project folder: the system property stub.projectDir, else the working folder (Maven runs tests there). */
    public static Path projectDir() {
        return Paths.get(System.getProperty("stub.projectDir", System.getProperty("user.dir")));
    }

    public static Path defaultSeed() {
        return projectDir().resolve("stubs/server/com/valmeza/stub/server/seed.json");
    }

    /** Starts on the port (0 = a free one) with the default seed, today's date and every endpoint group found. */
    public static StubServer start(int port) throws IOException {
        return start(port, defaultSeed(), LocalDate.now());
    }

    public static StubServer start(int port, Path seedFile, LocalDate today) throws IOException {
        StubServer server = new StubServer(port, ServerState.load(seedFile, today), readStrings(projectDir().resolve("src/main/res/values")));
        for (EndpointGroup group : findGroups())
            group.register(server);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("server stand-in at " + server.baseUrl());
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port/", the value for the app's server preferences. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public ServerState state() {
        return state;
    }

    private final java.util.concurrent.atomic.AtomicInteger serving = new java.util.concurrent.atomic.AtomicInteger();

    public List<Received> received() {
        // a reply reaches the app before its request is recorded: wait (briefly) for the requests being served
        for (long end = System.currentTimeMillis() + 5_000; serving.get() > 0 && System.currentTimeMillis() < end; ) {
            Thread.yield();
        }
        return received;
    }

    /** The path the app uses for the path string of that name (its value in res/values, else the name itself). */
    public String path(String name) {
        return strings.getOrDefault(name, name);
    }

    /** Serves the path string of that name (every method; the endpoint reads call.method). */
    public void register(String pathName, Access access, Endpoint endpoint) {
        routes.add(new Route(pathName, path(pathName), access, endpoint));
    }

    public void addConfigPart(ConfigPart part) {
        configParts.add(part);
    }

    /** Has the part add to every JSON reply of the endpoint registered under that path name. */
    public void addReplyPart(String pathName, ReplyPart part) {
        replyParts.computeIfAbsent(pathName, name -> new CopyOnWriteArrayList<>()).add(part);
    }

    /** The config for the caller: the seed's config section as the caller has it, with every area's part added. */
    public JsonObject config(Call call) {
        JsonObject config = call.session == null ? state.config().deepCopy() : state.sectionOf("config", call.session.personId);
        for (ConfigPart part : configParts)
            part.addTo(config, call);
        return config;
    }

    private void serve(HttpExchange exchange) throws IOException {
        serving.incrementAndGet();
        String method = exchange.getRequestMethod();
        String path = "";
        String body = "";
        List<String> params = new ArrayList<>();
        int status = 500;
        String servedSession = null;
        try {
            URI uri = exchange.getRequestURI();
            path = uri.getPath().replaceFirst("^/+", "");
            if (path.endsWith(".json"))
                path = path.substring(0, path.length() - ".json".length());
            body = readBody(exchange);
            String[] segments = path.isEmpty() ? new String[0] : path.split("/");
            Route route = null;
            for (Route candidate : routes) {
                List<String> match = candidate.match(segments);
                if (match != null && (route == null || candidate.literals() > route.literals())) {
                    route = candidate;
                    params = match;
                }
            }
            if (route == null) {
                status = send(exchange, 404, Reply.standard(-1, "No service at " + path), null);
                return;
            }
            String newSessionId = null;
            ServerState.Session session = null;
            if (route.access == Access.SESSION) {
                String sessionId = cookie(exchange, SESSION_COOKIE);
                String csrf = exchange.getRequestHeaders().getFirst(CSRF_HEADER);
                if (sessionId != null) {
                    session = state.session(sessionId);
                    if (session == null) {
                        status = send(exchange, 401, Reply.standard(-1, "Session expired"), null);
                        return;
                    }
                    if (!session.token.equals(csrf)) {
                        status = send(exchange, 403, Reply.standard(-1, "CSRF token mismatch"), null);
                        return;
                    }
                } else if (csrf == null || csrf.isEmpty()) {
                    status = send(exchange, 200, "text/html; charset=UTF-8", SIGN_IN_PAGE.getBytes(StandardCharsets.UTF_8), null);
                    return;
                } else {
                    session = state.openSession(csrf);
                    if (session == null) {
                        status = send(exchange, 401, Reply.standard(-1, "Not signed in"), null);
                        return;
                    }
                    newSessionId = session.id;
                }
            } else if (route.access == Access.TOKEN) {
                String token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
                Integer personId = state.personForToken(token);
                if (personId == null) {
                    status = send(exchange, 401, Reply.standard(-1, "Not signed in"), null);
                    return;
                }
                session = new ServerState.Session(null, personId, token);
            }
            servedSession = session == null ? null : session.id;
            Call call = new Call(method, path, params, query(uri), exchange.getRequestHeaders(), body, session, state);
            Reply reply = route.endpoint.handle(call);
            if (reply.body != null)
                for (ReplyPart part : replyParts.getOrDefault(route.name, new ArrayList<>()))
                    part.addTo(reply.body, call);
            status = reply.bytes != null ? send(exchange, reply.status, reply.contentType, reply.bytes, newSessionId)
                    : send(exchange, reply.status, reply.body, newSessionId);
        } catch (Exception e) {
            status = send(exchange, 500, Reply.standard(-1, String.valueOf(e)), null);
        } finally {
            received.add(new Received(method, path, params, body, status, servedSession));
            serving.decrementAndGet();
            exchange.close();
        }
    }

    private static int send(HttpExchange exchange, int status, JsonElement body, String newSessionId) throws IOException {
        return send(exchange, status, "application/json; charset=UTF-8", (body == null ? "" : body.toString()).getBytes(StandardCharsets.UTF_8), newSessionId);
    }

    private static int send(HttpExchange exchange, int status, String contentType, byte[] bytes, String newSessionId) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (newSessionId != null)
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + newSessionId + "; Path=/; HttpOnly");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        return status;
    }

    /** The body in the charset its Content-Type names, else ISO-8859-1 (what the app's client sends). */
    private static String readBody(HttpExchange exchange) throws IOException {
        Charset charset = StandardCharsets.ISO_8859_1;
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset"))
                    charset = Charset.forName(pair[1].trim().replace("\"", ""));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), charset);
    }

    private static String cookie(HttpExchange exchange, String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String pair : header.split(";")) {
                    String[] nameValue = pair.trim().split("=", 2);
                    if (nameValue.length == 2 && nameValue[0].equals(name))
                        return nameValue[1];
                }
            }
        }
        return null;
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return query;
    }

    /** name -> value of every <string> in the values folder's XML files. */
    static Map<String, String> readStrings(Path valuesDir) throws IOException {
        Map<String, String> strings = new HashMap<>();
        List<Path> files;
        try (Stream<Path> list = Files.list(valuesDir)) {
            files = list.filter(file -> file.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
        for (Path file : files) {
            try {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getElementsByTagName("string");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    strings.put(element.getAttribute("name"), element.getTextContent());
                }
            } catch (Exception e) {
                throw new IOException("cannot read " + file, e);
            }
        }
        return strings;
    }

    /** Every EndpointGroup class in this package and below, on the class path folder or jar this class came from. */
    private static List<EndpointGroup> findGroups() throws IOException {
        String packagePath = StubServer.class.getPackage().getName().replace('.', '/');
        List<String> classNames = new ArrayList<>();
        try {
            // the class file's own URL: Robolectric's sandbox class loader gives no code source location
            java.net.URL self = StubServer.class.getResource(StubServer.class.getSimpleName() + ".class");
            Path found = self.getProtocol().equals("jar")
                    ? Paths.get(new URI(self.getPath().substring(0, self.getPath().indexOf('!'))))
                    : Paths.get(self.toURI()).getParent();
            for (int i = packagePath.split("/").length; !self.getProtocol().equals("jar") && i > 0; i--) {
                found = found.getParent();
            }
            Path root = found;
            if (Files.isDirectory(root)) {
                try (Stream<Path> walk = Files.walk(root.resolve(packagePath))) {
                    walk.filter(file -> file.toString().endsWith(".class") && !file.getFileName().toString().contains("$"))
                            .forEach(file -> classNames.add(root.relativize(file).toString().replace(File.separatorChar, '/')));
                }
            } else {
                try (java.util.jar.JarFile jar = new java.util.jar.JarFile(root.toFile())) {
                    jar.stream().map(java.util.jar.JarEntry::getName)
                            .filter(name -> name.startsWith(packagePath + "/") && name.endsWith(".class") && !name.contains("$"))
                            .forEach(classNames::add);
                }
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        List<EndpointGroup> groups = new ArrayList<>();
        for (String className : classNames.stream().sorted().collect(Collectors.toList())) {
            try {
                Class<?> type = Class.forName(className.substring(0, className.length() - ".class".length()).replace('/', '.'));
                if (EndpointGroup.class.isAssignableFrom(type) && !type.isInterface() && !java.lang.reflect.Modifier.isAbstract(type.getModifiers()))
                    groups.add((EndpointGroup) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IOException("cannot load endpoint group " + className, e);
            }
        }
        return groups;
    }
}
