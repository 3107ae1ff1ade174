/*
 * Stand-in for the card server: the API host api.cards.example that HxCardRequest calls, the image host
 * img3.cards.example (template, sticker, ad, font-preview, watermark and text images) and the ad pages on
 * www.cards.example. It runs in-process on 127.0.0.1; start() points the JVM's http.proxyHost/http.proxyPort
 * at it, so the app's host names reach it and requests arrive in absolute form (the handler answers by path).
 * Every answer is computed from the JSON data in stubs/server/data (fonts for text images in data/fonts, and
 * Noto Sans CJK from Robolectric's nativeruntime-dist-compat jar). stop() leaves the proxy on the closed port,
 * so the app's requests then fail at once, as offline.
 */
package cardserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CardServer {
    static final int PAGE_SIZE = 3;
    static final String WATERMARK = "http://img3.cards.example/card/shuiyinlogo.png";
    static final String TEXT_URL = "http://img3.cards.example/text/";
    static final int RECT = 0, OVAL = 1, FRAME = 2;
    private static Font cjk;

    private final HttpServer server;
    private final ExecutorService pool;
    private final File dataDir;
    private final List<JsonElement> types = new ArrayList<>(), colors = new ArrayList<>(), fonts = new ArrayList<>(),
            ads = new ArrayList<>(), home = new ArrayList<>();
    private final JsonObject version;
    /** Package data by id (with type, home, strlist, templates), and the reply beans built from it. */
    private final Map<Integer, JsonObject> pkgData = new LinkedHashMap<>(), pkgBeans = new HashMap<>();
    private final Map<Integer, List<JsonElement>> pkgTemplets = new HashMap<>(), eles = new HashMap<>();
    private final Map<Integer, JsonObject> templets = new LinkedHashMap<>(), elePkgBeans = new LinkedHashMap<>();
    private final Map<String, JsonObject> fontPlans = new HashMap<>();
    /** Image path -> {width, height, shape}; ad page path -> title. */
    private final Map<String, int[]> images = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
    private final Map<String, String[]> textSpecs = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();
    private final Map<String, Font> fontFiles = new ConcurrentHashMap<>();
    private final List<String[]> feedback = new CopyOnWriteArrayList<>();
    private final List<String> counts = new CopyOnWriteArrayList<>(), requests = new CopyOnWriteArrayList<>();

    CardServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        cjk(); // read before the first request, so text images answer as fast as the rest
        for (JsonElement e : read("types.json")) {
            types.add(e);
            image(str(e, "imgurl"), 120, 120, RECT);
        }
        read("colors.json").forEach(colors::add);
        for (JsonElement e : read("fonts.json")) {
            JsonObject plan = e.getAsJsonObject(), bean = plan.deepCopy();
            bean.remove("font_file");
            fontPlans.put(str(plan, "id"), plan);
            fonts.add(bean);
            image(str(plan, "gen_path"), 300, 80, RECT);
        }
        for (JsonElement e : read("elepkgs.json")) {
            JsonObject data = e.getAsJsonObject(), bean = data.deepCopy();
            int id = data.get("id").getAsInt();
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement el : data.getAsJsonArray("eles")) {
                JsonObject ele = el.getAsJsonObject().deepCopy();
                ele.addProperty("pkgid", id);
                list.add(ele);
                image(str(ele, "imgurl"), 150, 150, OVAL);
            }
            bean.remove("eles");
            bean.addProperty("num", list.size());
            eles.put(id, list);
            elePkgBeans.put(id, bean);
            image(str(bean, "imgurl"), 120, 120, RECT);
        }
        List<JsonObject> homePkgs = new ArrayList<>();
        for (JsonElement e : read("packages.json")) {
            JsonObject data = e.getAsJsonObject(), bean = data.deepCopy();
            int id = data.get("id").getAsInt();
            for (String key : new String[] {"type", "home", "strlist", "templates"}) {
                bean.remove(key);
            }
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement t : data.getAsJsonArray("templates")) {
                list.add(templet(t.getAsJsonObject(), id));
            }
            bean.addProperty("num", list.size());
            pkgData.put(id, data);
            pkgBeans.put(id, bean);
            pkgTemplets.put(id, list);
            if (data.get("home").getAsInt() > 0) {
                homePkgs.add(data);
            }
            for (String key : new String[] {"imgurl", "eleimgurl1", "eleimgurl2", "eleimgurl3"}) {
                image(str(bean, key), 150, 225, RECT);
            }
        }
        homePkgs.sort(Comparator.comparingInt(p -> p.get("home").getAsInt()));
        for (JsonObject p : homePkgs) {
            home.add(pkgBeans.get(p.get("id").getAsInt()));
        }
        for (JsonElement e : read("ads.json")) {
            JsonObject ad = e.getAsJsonObject().deepCopy();
            if (ad.has("templetId")) {
                ad.add("templet", templets.get(ad.remove("templetId").getAsInt()));
            }
            ads.add(ad);
            image(str(ad, "picurl"), 720, 300, RECT);
            if (!str(ad, "gotourl").isEmpty()) {
                pages.put(URI.create(str(ad, "gotourl")).getPath(), "Ad " + str(ad, "adid"));
            }
        }
        try (Reader r = Files.newBufferedReader(new File(dataDir, "version.json").toPath(), StandardCharsets.UTF_8)) {
            version = JsonParser.parseReader(r).getAsJsonObject();
        }
        image(WATERMARK, 160, 60, RECT);

        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "card-server");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Builds a TempletBean from the data: package id, defaults, and its default texts as text images. */
    private JsonObject templet(JsonObject data, int pkgId) {
        JsonObject t = data.deepCopy();
        t.addProperty("cpkgid", pkgId);
        t.addProperty("hasTop", true);
        t.addProperty("hasBottom", true);
        if (!t.has("isshow")) {
            t.addProperty("isshow", 1);
        }
        // Server plans render their own templates; templates with a local font get the first plan's images.
        String font = fontPlans.containsKey(str(t, "fontid")) ? str(t, "fontid") : str(fonts.get(0), "id");
        if (!str(t, "to_text").isEmpty()) {
            t.addProperty("img_to_url", textUrl("To：" + str(t, "to_text"), font, "3"));
        }
        if (!str(t, "from_text").isEmpty()) {
            t.addProperty("img_from_url", textUrl("From：" + str(t, "from_text"), font, "3"));
        }
        if (!str(t, "info").isEmpty()) {
            t.addProperty("img_info_url", textUrl(str(t, "info"), font, t.get("isshow").getAsInt() == 1 ? "0" : "1"));
        }
        image(str(t, "imgsurl"), 120, 180, RECT);
        image(str(t, "imgurl"), 150, 225, RECT);
        image(str(t, "img_ele_url"), 150, 150, OVAL);
        image(str(t, "img_border_url"), 600, 900, FRAME);
        templets.put(t.get("id").getAsInt(), t);
        return t;
    }

    /** Registers an image URL of the data, with its "150"→"720" or "_n" variant. */
    private void image(String url, int w, int h, int shape) {
        if (url.isEmpty()) {
            return;
        }
        String path = URI.create(url).getPath();
        images.put(path, new int[] {w, h, shape});
        if (shape == FRAME) {
            int dot = path.lastIndexOf('.');
            images.put(path.substring(0, dot) + "_n" + path.substring(dot), new int[] {w, h, shape});
        } else if (path.contains("150")) {
            images.put(path.replace("150", "720"), new int[] {720, 720 * h / w, shape});
        }
    }

    public static CardServer start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        CardServer s = new CardServer(new File(System.getProperty("cardserver.data", "stubs/server/data")), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Each feedback as {contact, kind}, decoded. */
    public List<String[]> feedback() {
        return new ArrayList<>(feedback);
    }

    public List<String> counts() {
        return new ArrayList<>(counts);
    }

    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        CardServer s = new CardServer(new File(System.getProperty("cardserver.data", "stubs/server/data")),
                args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("card server stand-in on 127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath(), query = uri.getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        try {
            if (path.startsWith("/api/")) {
                Map<String, String> args = form(query);
                boolean post = "POST".equals(ex.getRequestMethod());
                if (post) {
                    args.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                }
                JsonElement reply = api(path.substring(5), args, post);
                send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                        (reply == null ? "{}" : new Gson().toJson(reply)).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/text/\\w+\\.png")
                    && textSpecs.containsKey(path.substring(6, path.length() - 4))) {
                send(ex, 200, "image/png", textPng(path.substring(6, path.length() - 4)));
            } else if (images.containsKey(path)) {
                send(ex, 200, "image/png", pngs.computeIfAbsent(path, p -> placeholder(p, images.get(p))));
            } else if (pages.containsKey(path)) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + pages.get(path)
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement api(String call, Map<String, String> args, boolean post) {
        JsonObject o = new JsonObject();
        switch (call) {
            case "ads": return page(ads, null);
            case "colors": return page(colors, null);
            case "fonts": return page(fonts, null);
            case "types": return page(types, null);
            case "home": return page(home, args.get("page"));
            case "pkgs": {
                int type = Integer.parseInt(args.get("type"));
                List<JsonElement> list = new ArrayList<>();
                for (JsonObject p : pkgData.values()) {
                    if (p.get("type").getAsInt() == type) {
                        list.add(pkgBeans.get(p.get("id").getAsInt()));
                    }
                }
                return types.stream().anyMatch(t -> str(t, "id").equals(String.valueOf(type)))
                        ? page(list, args.get("page")) : null;
            }
            case "templets": {
                int id = Integer.parseInt(args.get("pkgId"));
                id = id == 0 ? pkgData.keySet().iterator().next() : id;
                if (!pkgData.containsKey(id)) {
                    return null;
                }
                o = page(pkgTemplets.get(id), null);
                o.add("cpkg", pkgBeans.get(id));
                o.add("strlist", pkgData.get(id).get("strlist"));
                return o;
            }
            case "search": {
                String keyword = b64(args, "keyword");
                List<JsonElement> list = new ArrayList<>();
                for (JsonObject t : templets.values()) {
                    if (str(pkgData.get(t.get("cpkgid").getAsInt()), "title").contains(keyword)
                            || str(t, "info").contains(keyword)) {
                        list.add(t);
                    }
                }
                return page(list, null);
            }
            case "version": {
                boolean newer = Integer.parseInt(args.get("code").trim()) < version.get("code").getAsInt();
                o.addProperty("nurl", newer ? str(version, "nurl") : "");
                o.addProperty("vname", str(version, "vname"));
                if (newer) {
                    o.addProperty("desc", str(version, "desc"));
                }
                return o;
            }
            case "textimage": {
                String font = args.get("font"), slot = args.get("slot");
                if (!fontPlans.containsKey(font)) {
                    return null;
                }
                String url = textUrl(b64(args, "text"), font, slot);
                textPng(url.substring(TEXT_URL.length(), url.length() - 4));
                o.addProperty("id", url);
                return o;
            }
            case "elepkg": {
                int id = Integer.parseInt(args.get("pkgId"));
                id = id == 0 ? elePkgBeans.keySet().iterator().next() : id;
                if (!elePkgBeans.containsKey(id)) {
                    return null;
                }
                o = page(eles.get(id), null);
                o.add("pkg", elePkgBeans.get(id));
                return o;
            }
            case "elepkgs/new":
            case "elepkgs/all": {
                List<JsonElement> list = new ArrayList<>(elePkgBeans.values());
                list.sort(Comparator.comparingInt(p -> p.getAsJsonObject().get("id").getAsInt()));
                if (call.endsWith("new")) {
                    Collections.reverse(list);
                }
                return page(list, args.get("page"));
            }
            case "feedback":
                if (!post) {
                    return null;
                }
                feedback.add(new String[] {b64(args, "contact"), b64(args, "kind")});
                return o;
            case "counts":
                if (!post) {
                    return null;
                }
                counts.add(args.get("summary"));
                return o;
            default:
                return null;
        }
    }

    /** A ListResponseBean: the given page of PAGE_SIZE items (page null = everything), hasNext, pageNo. */
    private static JsonObject page(List<JsonElement> all, String page) {
        int no = page == null ? 0 : Math.max(0, Integer.parseInt(page.trim()));
        int from = page == null ? 0 : Math.min(all.size(), no * PAGE_SIZE);
        int to = page == null ? all.size() : Math.min(all.size(), from + PAGE_SIZE);
        JsonArray list = new JsonArray();
        all.subList(from, to).forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("hasNext", to < all.size() ? 1 : 0);
        o.addProperty("pageNo", no);
        return o;
    }

    /** Registers the text image of (text, font plan, slot) under a name hashed from them and gives its URL. */
    private String textUrl(String text, String font, String slot) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest((text + "\u0000" + font + "\u0000" + slot)
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                name.append(String.format("%02x", d[i]));
            }
            textSpecs.put(name.toString(), new String[] {text, font, slot});
            return TEXT_URL + name + ".png";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] textPng(String name) {
        String[] spec = textSpecs.get(name);
        return spec == null ? null : pngs.computeIfAbsent("/text/" + name, n -> renderText(spec[0], spec[1], spec[2]));
    }

    /**
     * Renders the lines of text centred into a transparent box of the slot's size, in the plan's font and colour.
     * Characters the plan's font lacks are drawn in the CJK font that Robolectric's native runtime jar ships.
     */
    private byte[] renderText(String text, String fontId, String slot) {
        JsonObject plan = fontPlans.get(fontId);
        Font base = fontFiles.computeIfAbsent(str(plan, "font_file"), this::loadFont);
        int w = 440, h = "3".equals(slot) ? 80 : "1".equals(slot) ? 260 : 200;
        String[] lines = text.replaceAll("[\\r\\n]+$", "").split("\\r?\\n");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        List<TextLayout> layouts = new ArrayList<>();
        float height = 0;
        for (float size = (float) h / lines.length; size >= 6; size--) {
            layouts.clear();
            for (String line : lines) {
                layouts.add(layout(line.isEmpty() ? " " : line, base.deriveFont(size), g));
            }
            height = (float) layouts.stream().mapToDouble(l -> l.getAscent() + l.getDescent() + l.getLeading()).sum();
            if (height <= h && layouts.stream().allMatch(l -> l.getAdvance() <= w - 40)) {
                break;
            }
        }
        g.setColor(Color.decode(str(plan, "font_color")));
        float y = (h - height) / 2;
        for (TextLayout l : layouts) {
            y += l.getAscent();
            l.draw(g, (w - l.getAdvance()) / 2, y);
            y += l.getDescent() + l.getLeading();
        }
        g.dispose();
        return png(img);
    }

    /** One line, each character in the base font, or in the CJK font where the base font has no glyph for it. */
    private static TextLayout layout(String line, Font base, Graphics2D g) {
        AttributedString s = new AttributedString(line);
        for (int i = 0, next; i < line.length(); i = next) {
            next = line.offsetByCodePoints(i, 1);
            Font f = base.canDisplay(line.codePointAt(i)) ? base : cjk().deriveFont(base.getSize2D());
            s.addAttribute(TextAttribute.FONT, f, i, next);
        }
        return new TextLayout(s.getIterator(), g.getFontRenderContext());
    }

    private Font loadFont(String file) {
        try {
            return Font.createFont(Font.TRUETYPE_FONT, new File(new File(dataDir, "fonts"), file));
        } catch (IOException | FontFormatException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Noto Sans CJK from Robolectric's nativeruntime jar, read once in the JVM. */
    private static synchronized Font cjk() {
        if (cjk == null) {
            try (InputStream in = CardServer.class.getResourceAsStream("/fonts/NotoSansCJK-Regular.ttc")) {
                cjk = Font.createFonts(in)[0];
            } catch (IOException | FontFormatException e) {
                throw new IllegalStateException(e);
            }
        }
        return cjk;
    }

    /** One solid shape on transparent, coloured by the image's name (its size variants share the colour). */
    private static byte[] placeholder(String path, int[] spec) {
        int w = spec[0], h = spec[1];
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        String name = path.replace("720", "150").replace("_n.", ".");
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.9f));
        if (spec[2] == OVAL) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.fillOval(w / 20, h / 20, w - w / 10, h - h / 10);
        } else {
            g.fillRect(0, 0, w, h);
            if (spec[2] == FRAME) {
                int t = w / 15;
                g.setComposite(AlphaComposite.Clear);
                g.fillRect(t, t, w - 2 * t, h - 2 * t);
            }
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonArray read(String file) throws IOException {
        try (Reader r = Files.newBufferedReader(new File(dataDir, file).toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonArray();
        }
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Query or form pairs, URL-decoded. Values are kept raw under "raw:" + name too, for b64. */
    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                m.put(k, URLDecoder.decode(v, StandardCharsets.UTF_8));
                m.put("raw:" + k, v);
            }
        }
        return m;
    }

    /**
     * Decodes a Base64 argument as UTF-8 text. A URL-encoded value is decoded first; one that was sent without
     * encoding keeps its '+'. Whitespace (android.util.Base64 DEFAULT line breaks) is dropped.
     */
    private static String b64(Map<String, String> args, String name) {
        String raw = args.get("raw:" + name);
        String s = raw.contains("%") ? URLDecoder.decode(raw, StandardCharsets.UTF_8) : raw;
        return new String(Base64.getDecoder().decode(s.replaceAll("\\s", "")), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }
}
