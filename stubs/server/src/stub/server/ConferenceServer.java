/*
 * Stand-in for the conference server that can't be had here: the server behind the app's URLs
 * (service.example, conference.example, conference-host.example, files.example,
 * app-server.example, all pointed at 127.0.0.1 by stubs/hosts). It listens on 127.0.0.1:80 and
 * computes every answer from the data files in stubs/server/data (or the folder named by the
 * system property conference.data) and from the request's parameters. Plain JDK only.
 *
 * Paths (any of the five hosts, dispatched on the path):
 *   /conference/iAttendee.aspx, iCME.aspx, iCorporateSupport.aspx, iHotel.aspx, iPresenter.aspx,
 *   iProgram.aspx, iSocialProgram.aspx, iSpeaker.aspx, iSupportDetails.aspx
 *       XML feed: <channel><status>ok</status>...<item>one element per column</item>...</channel>,
 *       rows of the feed's data file kept when they match the request's filter parameters (FEEDS).
 *       A POST answer starts with the UTF-8 byte order mark (the views that POST to iProgram.aspx
 *       split the answer on it), unless the system property conference.bom is "false".
 *   /conference/Thumbnail.aspx?w=&h=&source=   the source image scaled to w x h (PNG, or JPEG for .jpg)
 *   /conference/<path>       when a data file links to http://<host>/conference/<path>: a
 *                            generated PDF, PNG/JPEG or HTML page
 *   /conference/iPushRegistration.aspx   isreg, devregid, evid, deviceid, deviceName: keeps the
 *                            registration list (400 without devregid)
 *   /conference/debug?id=    200
 *   /EHB1245/Scripts/NetworkReachability.php   200 (reachability check)
 *   anything else            404
 * Run standalone: javac -d /tmp/srv stubs/server/src/stub/server/*.java && java -cp /tmp/srv stub.server.ConferenceServer
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ConferenceServer {

    /** One request as it arrived: params are the query parameters plus form body parameters, decoded. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String host, String path, Map<String, String> params) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
        }

        @Override
        public String toString() {
            return method + " " + host + " " + path + (params.isEmpty() ? "" : " " + params);
        }
    }

    /** Feed file name (under /conference/), its data file, then request parameter=column filters. */
    private static final String[][] FEEDS = {
        {"iAttendee.aspx", "attendees.txt", "id=EventID", "type=Type"},
        {"iCME.aspx", "cme.txt", "id=EventID", "type=Type"},
        {"iCorporateSupport.aspx", "corporate_support.txt", "id=EventID"},
        {"iHotel.aspx", "hotel.txt", "id=EventID"},
        {"iPresenter.aspx", "presenters.txt", "id=EventID", "year=Year"},
        {"iProgram.aspx", "program.txt", "id=ListID"},
        {"iSocialProgram.aspx", "social_program.txt", "id=EventID", "type=Type"},
        {"iSpeaker.aspx", "speakers.txt", "id=EventID", "year=Year"},
        {"iSupportDetails.aspx", "support_details.txt", "id=EventID", "type=Type"},
    };
    /** Columns whose values name what a linked document or picture is about, first ones first. */
    private static final String[] LABEL_COLUMNS = {"Topic", "Name", "CoName", "FloorplanDescription"};
    private static final String BASE = "/conference/";
    /** Housekeeping paths (not recorded) that let a copy of this class in another class loader share the running server. */
    private static final String INTERNAL = "/__conference-stub/";
    private static final byte[] BOM = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
    private static final int PORT = 80;

    private static ConferenceServer running;

    private final HttpServer server;      // null: a view of a server started by another class loader
    private final ExecutorService executor;
    private final Path data;
    private final List<Request> requests = new ArrayList<>();
    private final Set<String> registrations = new LinkedHashSet<>();

    private ConferenceServer(HttpServer server, Path data) {
        this.server = server;
        this.data = data;
        this.executor = server == null ? null : Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "conference-server");
            t.setDaemon(true);
            return t;
        });
    }

    /** Starts the server once per JVM on 127.0.0.1:80; a later call returns the running one. */
    public static synchronized ConferenceServer start() {
        if (running != null)
            return running;
        if (System.getProperty("java.awt.headless") == null)
            System.setProperty("java.awt.headless", "true");
        Path data = Paths.get(System.getProperty("conference.data", "stubs/server/data"));
        if (!Files.isDirectory(data))
            System.err.println("[ConferenceServer] data folder not found: " + data.toAbsolutePath());
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), PORT), 50);
            ConferenceServer s = new ConferenceServer(http, data);
            http.createContext("/", s::handle);
            http.setExecutor(s.executor);
            // The dispatcher thread takes its daemon flag from the thread that starts it, so an
            // unstopped server never keeps a JVM alive.
            Thread starter = new Thread(http::start, "conference-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = s;
            System.out.println("[ConferenceServer] listening on 127.0.0.1:" + PORT + ", data " + data.toAbsolutePath());
        } catch (BindException e) {
            if (!"conference-server-stub".equals(internal("ping", "GET")))
                throw new IllegalStateException("127.0.0.1:" + PORT + " is in use by something else", e);
            running = new ConferenceServer(null, data); // already served from another class loader
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        return running;
    }

    /** The requests recorded so far, in arrival order (a copy). */
    public synchronized List<Request> requests() {
        if (server != null)
            return new ArrayList<>(requests);
        List<Request> list = new ArrayList<>();
        for (String line : internal("requests", "GET").split("\n")) {
            if (line.isEmpty())
                continue;
            String[] f = line.split(" ", -1);
            list.add(new Request(dec(f[0]), dec(f[1]), dec(f[2]), parseQuery(f[3], StandardCharsets.UTF_8, new LinkedHashMap<>())));
        }
        return list;
    }

    public synchronized void clearRequests() {
        if (server != null)
            requests.clear();
        else
            internal("clear", "POST");
    }

    /** Device registration ids registered through iPushRegistration.aspx and not unregistered since. */
    public synchronized List<String> registrations() {
        if (server != null)
            return new ArrayList<>(registrations);
        List<String> list = new ArrayList<>();
        for (String line : internal("registrations", "GET").split("\n"))
            if (!line.isEmpty())
                list.add(dec(line));
        return list;
    }

    public void stop() {
        synchronized (ConferenceServer.class) {
            if (running == this)
                running = null;
        }
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ConferenceServer s = start();
        if (s.server == null) {
            System.out.println("[ConferenceServer] already running on 127.0.0.1:" + PORT);
            return;
        }
        Thread.currentThread().join(); // until killed
    }

    // ---- request handling ------------------------------------------------------------------

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            Map<String, String> params = parseQuery(uri.getRawQuery(), StandardCharsets.UTF_8, new LinkedHashMap<>());
            String form = "";
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0 && contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                form = new String(body, StandardCharsets.ISO_8859_1);
                parseQuery(form, charsetOf(contentType), params);
            }
            Reply reply;
            if (uri.getPath().startsWith(INTERNAL)) {
                reply = internalReply(uri.getPath().substring(INTERNAL.length()));
            } else {
                Request request = new Request(method, host, uri.getPath(), params);
                synchronized (this) {
                    requests.add(request);
                }
                try {
                    reply = answer(request);
                } catch (Exception e) {
                    reply = text(500, "server error: " + e);
                }
                System.out.println("[ConferenceServer] " + method + " " + host + " " + uri.getRawPath()
                        + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())
                        + (form.isEmpty() ? "" : " form " + form) + " -> " + reply.status);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            if (method.equals("HEAD")) {
                ex.sendResponseHeaders(reply.status, -1);
            } else {
                ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
                ex.getResponseBody().write(reply.body);
            }
        } finally {
            ex.close();
        }
    }

    private Reply answer(Request r) throws IOException {
        String lower = r.path.toLowerCase(Locale.ROOT);
        if (lower.equals("/ehb1245/scripts/networkreachability.php"))
            return text(200, "reachable");
        if (!r.path.startsWith(BASE))
            return text(404, "not found: " + r.path);
        String rel = r.path.substring(BASE.length());
        switch (rel.toLowerCase(Locale.ROOT)) {
            case "ipushregistration.aspx":
                return registration(r.params);
            case "debug":
                return text(200, "debug " + r.params.get("id") + " recorded");
            case "thumbnail.aspx":
                return thumbnail(r.params);
            default:
                break;
        }
        for (String[] feed : FEEDS)
            if (feed[0].equalsIgnoreCase(rel))
                return feed(feed, r);
        return document(rel);
    }

    /** The feed's rows that match every filter parameter present in the request, as channel/item XML. */
    private Reply feed(String[] feed, Request r) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><channel>"
                + "<status>ok</status><errorcode>0</errorcode><errormsg></errormsg>");
        for (Map<String, String> row : table(data.resolve(feed[1]))) {
            boolean keep = true;
            for (int i = 2; i < feed.length; i++) {
                String[] filter = feed[i].split("=");
                String wanted = r.params.get(filter[0]);
                if (wanted != null && !wanted.trim().equals(row.get(filter[1])))
                    keep = false;
            }
            if (!keep)
                continue;
            xml.append("<item>");
            for (Map.Entry<String, String> cell : row.entrySet())
                xml.append('<').append(cell.getKey()).append('>').append(xmlEscape(cell.getValue()))
                   .append("</").append(cell.getKey()).append('>');
            xml.append("</item>");
        }
        byte[] body = xml.append("</channel>").toString().getBytes(StandardCharsets.UTF_8);
        if (r.method.equals("POST") && !"false".equals(System.getProperty("conference.bom")))
            body = concat(BOM, body);
        return new Reply(200, "text/xml; charset=utf-8", body);
    }

    private Reply registration(Map<String, String> params) {
        String id = params.get("devregid");
        if (id == null || id.isEmpty())
            return text(400, "devregid missing");
        boolean register = !"0".equals(params.get("isreg"));
        synchronized (this) {
            if (register)
                registrations.add(id);
            else
                registrations.remove(id);
        }
        return text(200, (register ? "registered " : "unregistered ") + id);
    }

    private Reply thumbnail(Map<String, String> params) throws IOException {
        String source = params.get("source");
        if (source == null || source.isEmpty())
            return text(400, "source missing");
        if (source.startsWith("http://") || source.startsWith("https://")) {
            try {
                source = URI.create(source).getPath();
            } catch (IllegalArgumentException e) {
                return text(400, "bad source " + source);
            }
        }
        source = source.replaceFirst("^/+", "").replaceFirst("^conference/", "");
        BufferedImage image = sourceImage(source);
        if (image == null)
            return text(404, "no image " + source);
        int w, h;
        try {
            w = params.containsKey("w") ? Integer.parseInt(params.get("w").trim()) : image.getWidth();
            h = params.containsKey("h") ? Integer.parseInt(params.get("h").trim()) : image.getHeight();
        } catch (NumberFormatException e) {
            return text(400, "bad size");
        }
        if (w <= 0 || h <= 0)
            return text(400, "bad size " + w + "x" + h);
        BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        return imageReply(scaled, source);
    }

    /** A document generated for a link found in the data files. */
    private Reply document(String rel) throws IOException {
        String label = links().get(rel);
        if (label == null)
            return text(404, "not found: " + BASE + rel);
        String ext = extension(rel);
        if (ext.equals("pdf"))
            return new Reply(200, "application/pdf", pdf(label, rel));
        if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg"))
            return imageReply(picture(label, 240, 180), rel);
        if (ext.equals("html") || ext.equals("htm"))
            return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + xmlEscape(label) + "</title></head><body><h1>" + xmlEscape(label) + "</h1><p>" + xmlEscape(rel)
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        return text(200, label);
    }

    private BufferedImage sourceImage(String rel) throws IOException {
        String ext = extension(rel);
        String label = links().get(rel);
        if (label == null || !(ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg")))
            return null;
        return picture(label, 240, 180);
    }

    // ---- data ------------------------------------------------------------------------------

    /** Rows of a data file: '#' lines are comments, the first other line names the '|'-separated columns. */
    private static List<Map<String, String>> table(Path file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] columns = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#"))
                continue;
            String[] cells = line.split("\\|", -1);
            if (columns == null) {
                columns = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < columns.length; i++)
                row.put(columns[i].trim(), i < cells.length ? cells[i].trim() : "");
            rows.add(row);
        }
        return rows;
    }

    /** Every http://<host>/conference/<path> in the data files: path -> what it is about. */
    private Map<String, String> links() throws IOException {
        Map<String, String> links = new LinkedHashMap<>();
        if (!Files.isDirectory(data))
            return links;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(data, "*.txt")) {
            for (Path file : files) {
                for (Map<String, String> row : table(file)) {
                    for (String value : row.values()) {
                        if (!value.startsWith("http://"))
                            continue;
                        String path;
                        try {
                            path = URI.create(value).getPath();
                        } catch (IllegalArgumentException e) {
                            continue;
                        }
                        if (path != null && path.startsWith(BASE))
                            links.putIfAbsent(path.substring(BASE.length()), label(row, path));
                    }
                }
            }
        }
        return links;
    }

    private static String label(Map<String, String> row, String path) {
        List<String> parts = new ArrayList<>();
        for (String column : LABEL_COLUMNS) {
            String v = row.get(column);
            if (v != null && !v.isEmpty() && !parts.contains(v) && parts.size() < 2)
                parts.add(v);
        }
        if (parts.isEmpty()) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            parts.add(name.replaceFirst("\\.[^.]*$", "").replace('_', ' '));
        }
        return String.join(" - ", parts);
    }

    // ---- generated content -----------------------------------------------------------------

    /** A one-page PDF naming its subject. */
    private static byte[] pdf(String label, String rel) {
        String file = rel.substring(rel.lastIndexOf('/') + 1);
        String content = "BT /F1 16 Tf 72 720 Td (" + pdfText(label) + ") Tj /F1 11 Tf 0 -26 Td (" + pdfText(file)
                + ") Tj 0 -16 Td (Stand-in document of the conference server stand-in) Tj ET\n";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets)
            pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
           .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String pdfText(String s) {
        return s.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    /** A small picture whose colours come from its label, with the label's initials on it. */
    private static BufferedImage picture(String label, int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = (label.hashCode() & 0xFFFF) / 65535f;
        g.setColor(Color.getHSBColor(hue, 0.3f, 0.95f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor(hue, 0.6f, 0.6f));
        g.fillOval(w / 2 - h / 6, h / 8, h / 3, h / 3);
        g.fillRoundRect(w / 4, h / 8 + h / 3 + 4, w / 2, h, 30, 30);
        try {
            StringBuilder initials = new StringBuilder();
            for (String word : label.split("[^A-Za-z]+"))
                if (!word.isEmpty() && Character.isUpperCase(word.charAt(0)) && initials.length() < 3)
                    initials.append(word.charAt(0));
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, h / 6));
            g.drawString(initials.toString(), 8, h - 10);
        } catch (Throwable noFonts) {
            // a machine without fonts gets the picture without text
        }
        g.dispose();
        return image;
    }

    private static Reply imageReply(BufferedImage image, String name) throws IOException {
        String ext = extension(name);
        boolean jpeg = ext.equals("jpg") || ext.equals("jpeg");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, jpeg ? "jpg" : "png", out);
        return new Reply(200, jpeg ? "image/jpeg" : "image/png", out.toByteArray());
    }

    // ---- small helpers ---------------------------------------------------------------------

    private static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", (text + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String xmlEscape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static Charset charsetOf(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                try {
                    return Charset.forName(part.substring(8).replace("\"", "").trim());
                } catch (RuntimeException e) {
                    break;
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static Map<String, String> parseQuery(String query, Charset charset, Map<String, String> into) {
        if (query == null || query.isEmpty())
            return into;
        for (String pair : query.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset);
                into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset));
            } catch (IllegalArgumentException e) {
                into.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1)); // kept raw
            }
        }
        return into;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- sharing one server between class loaders (e.g. Robolectric sandboxes) -------------

    private synchronized Reply internalReply(String what) {
        StringBuilder out = new StringBuilder();
        switch (what) {
            case "ping":
                return text(200, "conference-server-stub");
            case "requests":
                for (Request r : requests) {
                    StringBuilder params = new StringBuilder();
                    for (Map.Entry<String, String> p : r.params.entrySet())
                        params.append(params.length() == 0 ? "" : "&").append(enc(p.getKey())).append('=').append(enc(p.getValue()));
                    out.append(enc(r.method)).append(' ').append(enc(r.host)).append(' ').append(enc(r.path))
                       .append(' ').append(params).append('\n');
                }
                return new Reply(200, "text/plain; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            case "clear":
                requests.clear();
                return text(200, "cleared");
            case "registrations":
                for (String id : registrations)
                    out.append(enc(id)).append('\n');
                return new Reply(200, "text/plain; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            default:
                return text(404, "unknown " + what);
        }
    }

    /** Asks the server on 127.0.0.1:80 (started by another class loader) for housekeeping data; null if it doesn't answer. */
    private static String internal(String what, String method) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + INTERNAL + what).openConnection(Proxy.NO_PROXY);
            c.setRequestMethod(method);
            c.setConnectTimeout(3000);
            c.setReadTimeout(10000);
            if (c.getResponseCode() != 200) {
                if (what.equals("ping"))
                    return null;
                throw new IllegalStateException("conference server answered " + c.getResponseCode() + " to " + what);
            }
            try (InputStream in = c.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return what.equals("ping") ? body.trim() : body;
            }
        } catch (IOException e) {
            if (what.equals("ping"))
                return null;
            throw new UncheckedIOException(e);
        }
    }
}
