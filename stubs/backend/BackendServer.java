// Stand-in for the app's backend (categories, effects, sticker packs, app/ad config, location,
// upload, create and the files it stores). JDK only: com.sun.net.httpserver, java.awt and ImageIO.
// Data files come from stubs/backend/data (or the system property backend.data); file paths
// "files/..." in them are answered as absolute URLs on this server.
//
//   in-process: BackendServer server = BackendServer.start(port);
//   command line: java -cp <classes> backend.BackendServer [port] [dataDir]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class BackendServer {
    /** Effects per page of every effect list. */
    public static final int PAGE_SIZE = 12;

    private final HttpServer server;
    private final File dataDir;
    private final File storeDir;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final AtomicInteger counter = new AtomicInteger();
    private volatile int maxUploadBytes = 4 * 1024 * 1024;
    private boolean verbose;

    private BackendServer(HttpServer server, File dataDir, File storeDir) {
        this.server = server;
        this.dataDir = dataDir;
        this.storeDir = storeDir;
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("backend.data", "stubs/backend/data")));
    }

    public static BackendServer start(int port, File dataDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        if (!new File(dataDir, "effects.json").isFile()) {
            throw new FileNotFoundException("no backend data in " + dataDir.getAbsolutePath());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        BackendServer backend = new BackendServer(server, dataDir, Files.createTempDirectory("backend-store").toFile());
        server.createContext("/", backend::handle);
        server.setExecutor(backend.executor);
        server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Uploads larger than this many bytes are refused (success false). */
    public void setMaxUploadBytes(int maxUploadBytes) {
        this.maxUploadBytes = maxUploadBytes;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer backend = args.length > 1 ? start(port, new File(args[1])) : start(port);
        backend.verbose = true;
        System.out.println("backend stand-in on http://127.0.0.1:" + backend.getPort() + "/ data "
                + backend.dataDir.getAbsolutePath() + ", store " + backend.storeDir);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, List<String>> params = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            if (path.startsWith("/files/")) {
                sendFile(ex, path.substring("/files/".length()));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
            if (path.equals("/api/create_test")) {
                // answers the made image's URL alone, as a JSON string
                Map<String, Object> made = create(params, base);
                sendJson(ex, Boolean.TRUE.equals(made.get("success")) ? 200 : 400,
                        Boolean.TRUE.equals(made.get("success")) ? made.get("image") : made);
                return;
            }
            Object answer = answer(path, params, base, ex.getRemoteAddress().getAddress().getHostAddress());
            if (answer == null) sendJson(ex, 404, result(false, null, "not found: " + path));
            else sendJson(ex, 200, answer);
        } catch (Exception e) {
            sendJson(ex, 500, result(false, null, e.toString()));
        } finally {
            ex.close();
        }
    }

    private Object answer(String path, Map<String, List<String>> params, String base, String remote) throws IOException {
        String categoryId = first(params, "category_id");
        String effectId = first(params, "effect_id");
        int page = Math.max(1, parseInt(first(params, "page"), 1));
        switch (path) {
            case "/api/category":
                return resolve(load("categories.json"), base);
            case "/api/sticker":
                return resolve(load("stickers.json"), base);
            case "/api/config":
                return resolve(load("config.json"), base);
            case "/location/json": {
                @SuppressWarnings("unchecked")
                Map<String, Object> location = (Map<String, Object>) load("location.json");
                location.put("query", remote);
                return location;
            }
            case "/api/effect": {
                List<Map<String, Object>> list = effects();
                list.removeIf(e -> !String.valueOf(categoryId).equals(e.get("category_id")));
                return effectPage(list, page, base);
            }
            case "/api/effect/other_apps": {
                // effects of the category that are not kept to the main app
                List<Map<String, Object>> list = effects();
                list.removeIf(e -> !String.valueOf(categoryId).equals(e.get("category_id"))
                        || Boolean.TRUE.equals(e.get("main_only")));
                return effectPage(list, page, base);
            }
            case "/api/effect/new": {
                List<Map<String, Object>> list = effects();
                if (categoryId != null && !categoryId.isEmpty()) {
                    list.removeIf(e -> !categoryId.equals(e.get("category_id")));
                }
                list.sort(byNumber("created"));
                return effectPage(list, page, base);
            }
            case "/api/effect/popular": {
                List<Map<String, Object>> list = effects();
                list.sort(byNumber("views"));
                return effectPage(list, page, base);
            }
            case "/api/effect/event": {
                List<Map<String, Object>> list = effects();
                list.removeIf(e -> !Boolean.TRUE.equals(e.get("event")));
                list.sort(byNumber("created"));
                return effectPage(list, page, base);
            }
            case "/api/effect/related": {
                // the other effects of the effect's category
                Map<String, Object> effect = findEffect(effectId);
                List<Map<String, Object>> list = effects();
                list.removeIf(e -> effect == null || !e.get("category_id").equals(effect.get("category_id"))
                        || e.get("id").equals(effectId));
                return effectPage(list, page, base);
            }
            case "/api/effect/popup": {
                // the pushed effect first, then the effects marked for the popup
                List<Map<String, Object>> list = new ArrayList<>();
                Map<String, Object> pushed = findEffect(effectId);
                if (pushed != null) list.add(pushed);
                for (Map<String, Object> e : effects()) {
                    if (Boolean.TRUE.equals(e.get("popup")) && !e.get("id").equals(effectId)) list.add(e);
                }
                return effectPage(list, 1, base);
            }
            case "/api/upload":
                return upload(params, base);
            case "/api/create":
                return create(params, base);
            default:
                return null;
        }
    }

    private Map<String, Object> effectPage(List<Map<String, Object>> list, int page, String base) {
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(list.size(), from + PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("effect_list", resolve(new ArrayList<>(list.subList(from, to)), base));
        return data;
    }

    /** Stores a base64 image and answers its URL. */
    private Map<String, Object> upload(Map<String, List<String>> params, String base) throws IOException {
        byte[] bytes;
        try {
            String image = first(params, "image");
            bytes = Base64.getMimeDecoder().decode(image == null ? "" : image);
        } catch (IllegalArgumentException e) {
            return result(false, null, "The image is not base64");
        }
        if (bytes.length > maxUploadBytes) return result(false, null, "The image is too large");
        String format = imageFormat(bytes);
        if (format == null) return result(false, null, "The file is not an image");
        String name = "upload_" + counter.incrementAndGet() + "." + format;
        Files.write(new File(storeDir, name).toPath(), bytes);
        return result(true, base + "files/" + name, "Uploaded");
    }

    /**
     * Makes the effect's image: the first uploaded image (or the effect's own picture when none
     * is sent) scaled to the width, tinted and framed in the effect's colour, the other uploads
     * as insets, the first image's face contours as dots and the texts as lines at the bottom.
     * A blank text is refused.
     */
    private Map<String, Object> create(Map<String, List<String>> params, String base) throws IOException {
        String id = String.valueOf(first(params, "id"));
        for (String text : list(params, "text")) {
            if (text.trim().isEmpty()) return result(false, null, "Enter a text");
        }
        List<BufferedImage> pictures = new ArrayList<>();
        for (String url : list(params, "image")) {
            BufferedImage picture = readStored(url);
            if (picture == null) return result(false, null, "Image not found: " + url);
            pictures.add(picture);
        }
        BufferedImage source = pictures.isEmpty() ? null : pictures.get(0);
        Map<String, Object> effect = findEffect(id);
        if (source == null && effect != null) source = readStored(String.valueOf(effect.get("image")));
        if (source == null) source = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
        int width = parseInt(first(params, "width"), 0);
        int outW = width > 0 ? Math.min(width, 2048) : source.getWidth();
        int outH = Math.max(1, Math.round(source.getHeight() * (float) outW / source.getWidth()));

        BufferedImage out = new BufferedImage(outW, outH, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, outW, outH, null);
        Color tint = Color.getHSBColor((id.hashCode() & 0xffff) / 65535f, 0.7f, 0.9f);
        g.setColor(new Color(tint.getRed(), tint.getGreen(), tint.getBlue(), 90));
        g.fillRect(0, 0, outW, outH);
        int border = Math.max(2, outW / 40);
        g.setColor(tint);
        g.setStroke(new BasicStroke(border));
        g.drawRect(border / 2, border / 2, outW - border, outH - border);

        int inset = Math.max(1, outW / 4);
        for (int i = 1; i < pictures.size(); i++) {
            BufferedImage p = pictures.get(i);
            int h = Math.max(1, p.getHeight() * inset / p.getWidth());
            g.drawImage(p, outW - i * (inset + border), border * 2, inset, h, null);
        }

        double scale = (double) outW / source.getWidth();
        g.setColor(Color.WHITE);
        for (String face : list(params, "face_detect")) {
            Map<?, ?> detect = (Map<?, ?>) Json.parse(face);
            if (parseInt(String.valueOf(detect.get("image_index")), 0) != 0) continue;
            for (Object f : listOf(detect.get("face_list"))) {
                for (Object contour : listOf(((Map<?, ?>) f).get("contour_list"))) {
                    for (Object point : listOf(((Map<?, ?>) contour).get("point_list"))) {
                        double x = ((Number) ((Map<?, ?>) point).get("x")).doubleValue() * scale;
                        double y = ((Number) ((Map<?, ?>) point).get("y")).doubleValue() * scale;
                        g.fillOval((int) x - 2, (int) y - 2, 4, 4);
                    }
                }
            }
        }

        List<String> texts = list(params, "text");
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, outW / 12)));
        FontMetrics fm = g.getFontMetrics();
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i);
            int y = outH - border * 2 - fm.getDescent() - (texts.size() - 1 - i) * fm.getHeight();
            int x = (outW - fm.stringWidth(text)) / 2;
            g.setColor(Color.BLACK);
            g.drawString(text, x + 2, y + 2);
            g.setColor(Color.WHITE);
            g.drawString(text, x, y);
        }
        g.dispose();

        String name = "result_" + counter.incrementAndGet() + ".png";
        ImageIO.write(out, "png", new File(storeDir, name));
        return result(true, base + "files/" + name, "Created");
    }

    private static Map<String, Object> result(boolean success, String image, String info) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", success);
        map.put("image", image);
        map.put("info", info);
        return map;
    }

    /** The stored or served file a URL of this server names, or null. */
    private File fileOf(String url) {
        int at = url == null ? -1 : url.lastIndexOf("files/");
        if (at < 0) return null;
        String name = url.substring(at + "files/".length());
        if (name.isEmpty() || !new File(name).getName().equals(name)) return null;
        File stored = new File(storeDir, name);
        if (stored.isFile()) return stored;
        File served = new File(new File(dataDir, "files"), name);
        return served.isFile() ? served : null;
    }

    private BufferedImage readStored(String url) throws IOException {
        File file = fileOf(url);
        return file == null ? null : ImageIO.read(file);
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        File file = fileOf("files/" + name);
        if (file == null) {
            sendJson(ex, 404, result(false, null, "not found: " + name));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void sendJson(HttpExchange ex, int code, Object value) throws IOException {
        byte[] bytes = Json.write(value).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** "png", "jpg", ... when ImageIO can read the bytes as an image, else null. */
    private static String imageFormat(byte[] bytes) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) return null;
            String format = readers.next().getFormatName().toLowerCase();
            if (ImageIO.read(new ByteArrayInputStream(bytes)) == null) return null;
            return format.equals("jpeg") ? "jpg" : format;
        }
    }

    private Object load(String name) throws IOException {
        return Json.parse(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> effects() throws IOException {
        return new ArrayList<>((List<Map<String, Object>>) ((Map<String, Object>) load("effects.json")).get("effect_list"));
    }

    private Map<String, Object> findEffect(String id) throws IOException {
        for (Map<String, Object> e : effects()) {
            if (e.get("id").equals(id)) return e;
        }
        return null;
    }

    /** Highest value first. */
    private static Comparator<Map<String, Object>> byNumber(String key) {
        return (a, b) -> Double.compare(((Number) b.get(key)).doubleValue(), ((Number) a.get(key)).doubleValue());
    }

    /** A copy of the JSON tree whose "files/..." strings are URLs on base. */
    private static Object resolve(Object value, String base) {
        if (value instanceof String && ((String) value).startsWith("files/")) return base + value;
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) map.put((String) e.getKey(), resolve(e.getValue(), base));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) list.add(resolve(o, base));
            return list;
        }
        return value;
    }

    private static List<?> listOf(Object value) {
        return value instanceof List ? (List<?>) value : new ArrayList<>();
    }

    private static Map<String, List<String>> parseForm(String raw) {
        Map<String, List<String>> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return map;
    }

    private static String first(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static List<String> list(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null ? new ArrayList<>() : values;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return (int) Double.parseDouble(s);
        } catch (Exception e) {
            return fallback;
        }
    }
}
