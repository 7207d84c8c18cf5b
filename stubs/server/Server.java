/*
 * Stand-in for the two web services the app calls, which can't be had here:
 * - the rates service, https://rates-api.example (port 443):
 *   /api/historical?dateStart&dateEnd&currencyTarget&currencyBase answers [{"date","rate"}...], one
 *   entry a day, the rate being units of the target for one unit of the base;
 *   /api/latest[?codes=A,B] answers {"data":[{"updateTime","countryCode","currencyRate"}...]}, each
 *   rate being units of that currency for one unit of the data file's base;
 *   both computed from rates.csv, interpolated per day between its anchor days;
 * - the promo links service, http://www.links.appmaker.example/api/link (port 80): a POST of
 *   {"package","lang"} answers title1..3 and link1..3 from links.csv for that language, leaving out
 *   the asking package.
 * Both listen on 127.0.0.1; a hosts file points the two names here.
 * Run: java Server.java DATA_DIR KEYSTORE.p12 PASSWORD   (prints "ready" once it listens)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {

    /** Anchor days before today, from the header of rates.csv, oldest first. */
    private static int[] anchorDays;
    /** Per code, its rate at each anchor. */
    private static final Map<String, double[]> RATES = new LinkedHashMap<>();
    /** Rows of links.csv: language, package, title. */
    private static final List<String[]> LINKS = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args[0]);
        for (String line : Files.readAllLines(dir.resolve("rates.csv"))) {
            if (line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split(",");
            if (cells[0].equals("code")) {
                anchorDays = Arrays.stream(cells, 1, cells.length).mapToInt(Integer::parseInt).toArray();
            } else {
                RATES.put(cells[0], Arrays.stream(cells, 1, cells.length).mapToDouble(Double::parseDouble).toArray());
            }
        }
        for (String line : Files.readAllLines(dir.resolve("links.csv"))) {
            if (!line.startsWith("#") && !line.startsWith("lang,")) {
                LINKS.add(line.split(",", 3));
            }
        }

        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer rates = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        rates.setHttpsConfigurator(new HttpsConfigurator(ssl));
        rates.createContext("/api/historical", exchange -> answer(exchange, () -> historical(query(exchange))));
        rates.createContext("/api/latest", exchange -> answer(exchange, () -> latest(query(exchange))));
        HttpServer links = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        links.createContext("/api/link", exchange -> answer(exchange,
                () -> links(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
        rates.start();
        links.start();
        System.out.println("ready");
    }

    /** The rate of a code on the day that many days before today, interpolated between anchors. */
    static double rate(String code, long daysBefore) {
        double[] anchors = RATES.get(code);
        if (anchors == null) {
            throw new IllegalArgumentException("unknown currency " + code);
        }
        if (daysBefore >= anchorDays[0]) {
            return anchors[0];
        }
        for (int i = 1; i < anchorDays.length; i++) {
            if (daysBefore >= anchorDays[i]) {
                double share = (double) (anchorDays[i - 1] - daysBefore) / (anchorDays[i - 1] - anchorDays[i]);
                return anchors[i - 1] + share * (anchors[i] - anchors[i - 1]);
            }
        }
        return anchors[anchors.length - 1];
    }

    static String historical(Map<String, String> query) {
        LocalDate today = LocalDate.now();
        LocalDate end = LocalDate.parse(query.get("dateEnd"));
        String target = query.get("currencyTarget");
        String base = query.get("currencyBase");
        StringBuilder json = new StringBuilder("[");
        for (LocalDate day = LocalDate.parse(query.get("dateStart")); !day.isAfter(end); day = day.plusDays(1)) {
            long daysBefore = ChronoUnit.DAYS.between(day, today);
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"date\":\"").append(day).append("\",\"rate\":")
                    .append(rate(target, daysBefore) / rate(base, daysBefore)).append('}');
        }
        return json.append(']').toString();
    }

    static String latest(Map<String, String> query) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        List<String> codes = query.containsKey("codes")
                ? Arrays.asList(query.get("codes").split(",")) : new ArrayList<>(RATES.keySet());
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (String code : codes) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"updateTime\":\"").append(now)
                    .append("\",\"countryCode\":\"").append(code)
                    .append("\",\"currencyRate\":\"").append(rate(code, 0)).append("\"}");
        }
        return json.append("]}").toString();
    }

    static String links(String body) {
        String asking = field(body, "package");
        String language = field(body, "lang").split("_")[0];
        StringBuilder json = new StringBuilder("{");
        int n = 0;
        for (String[] link : LINKS) {
            if (n < 3 && link[0].equals(language) && !link[1].equals(asking)) {
                n++;
                json.append(n > 1 ? "," : "")
                        .append("\"title").append(n).append("\":\"").append(link[2].replace("\"", "\\\""))
                        .append("\",\"link").append(n).append("\":\"").append(link[1]).append('"');
            }
        }
        return json.append('}').toString();
    }

    /** A string field of a flat JSON object, or "" when it is missing. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    interface Body {
        String get() throws Exception;
    }

    /** Sends the body, or a 400 answer with the error when the request can't be answered. */
    static void answer(HttpExchange exchange, Body body) throws IOException {
        int status = 200;
        String text;
        try {
            text = body.get();
        } catch (Exception e) {
            status = 400;
            text = "{\"error\":\"" + e + "\"}";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
