/*
 * Stand-in for the NextBus public XML feed, which can't be reached from here. It serves
 * routeList, routeConfig and predictions at /service/publicXMLFeed for the one agency of
 * stubs/feed.txt, over the stops the app ships (src/main/assets/stops.txt: stop_id is the feed's
 * stop tag, stop_code its stopId). Predictions are worked out from each route's service hours,
 * headway and minutes between stops, against the clock. Run from the project root:
 *   java stubs/NextBusFeed.java PORT
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NextBusFeed {
    record Dir(String tag, String title, List<String> stops) {}

    record Route(String tag, String title, int first, int last, int headway, int gap, List<Dir> dirs) {}

    static String agency;
    /** stop tag -> stop_id, stop_code, stop_name, stop_lat, stop_lon */
    static final Map<String, String[]> stops = new LinkedHashMap<>();
    static final Map<String, Route> routes = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        List<String> stopLines = Files.readAllLines(Paths.get("src/main/assets/stops.txt"));
        for (String line : stopLines.subList(1, stopLines.size())) {
            String[] fields = line.split(",");
            stops.put(fields[0], fields);
        }
        Route route = null;
        for (String line : Files.readAllLines(Paths.get("stubs/feed.txt"))) {
            String[] f = line.substring(line.indexOf(' ') + 1).split("\\|");
            if (line.startsWith("agency ")) {
                agency = f[0];
            } else if (line.startsWith("route ")) {
                route = new Route(f[0], f[1], minutes(f[2]), minutes(f[3]), Integer.parseInt(f[4]),
                        Integer.parseInt(f[5]), new ArrayList<>());
                routes.put(route.tag(), route);
            } else if (line.startsWith("dir ")) {
                route.dirs().add(new Dir(f[0], f[1], Arrays.asList(f[2].split(" "))));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/service/publicXMLFeed", NextBusFeed::handle);
        server.start();
        System.out.println("NextBus stand-in feed for agency " + agency + " on port " + args[0]);
    }

    static int minutes(String hhmm) {
        return LocalTime.parse(hhmm).toSecondOfDay() / 60;
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<body>\n" + reply(query) + "</body>\n")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String reply(Map<String, String> query) {
        if (!agency.equals(query.get("a"))) {
            return error("Agency parameter \"a=" + query.get("a") + "\" is not valid.");
        }
        String command = String.valueOf(query.get("command"));
        StringBuilder xml = new StringBuilder();
        if (command.equals("routeList")) {
            for (Route route : routes.values()) {
                xml.append("<route tag=\"").append(esc(route.tag())).append("\" title=\"").append(esc(route.title())).append("\"/>\n");
            }
        } else if (command.equals("routeConfig")) {
            // A missing r gives an error here; NextBus routeConfig without a route tag returns the
            // configuration of the agency's routes, up to 100 of them.
            Route route = routes.get(query.get("r"));
            if (route == null) {
                return error("Could not get route \"r=" + query.get("r") + "\" for agency " + agency + ".");
            }
            // The route element carries only tag and title, whereas NextBus routeConfig also gives
            // color, oppositeColor and the latMin, latMax, lonMin and lonMax bounds.
            xml.append("<route tag=\"").append(esc(route.tag())).append("\" title=\"").append(esc(route.title())).append("\">\n");
            Set<String> routeStops = new LinkedHashSet<>();
            route.dirs().forEach(dir -> routeStops.addAll(dir.stops()));
            for (String tag : routeStops) {
                String[] stop = stops.get(tag);
                xml.append("<stop tag=\"").append(esc(tag)).append("\" title=\"").append(esc(stop[2])).append("\" lat=\"")
                        .append(stop[3]).append("\" lon=\"").append(stop[4]).append("\" stopId=\"").append(esc(stop[1])).append("\"/>\n");
            }
            for (Dir dir : route.dirs()) {
                xml.append("<direction tag=\"").append(esc(dir.tag())).append("\" title=\"").append(esc(dir.title()))
                        .append("\" name=\"").append(esc(dir.title())).append("\">\n");
                dir.stops().forEach(tag -> xml.append("<stop tag=\"").append(esc(tag)).append("\"/>\n"));
                xml.append("</direction>\n");
            }
            xml.append("</route>\n");
        } else if (command.equals("predictions")) {
            String[] stop = stops.values().stream().filter(s -> s[1].equals(query.get("stopId"))).findFirst().orElse(null);
            if (stop == null) {
                return error("Could not get stop for stopId=" + query.get("stopId") + ".");
            }
            // Any routeTag parameter is ignored, so every route through the stop is returned;
            // NextBus limits predictions to that route when routeTag is given with stopId.
            routes.values().forEach(route -> predictions(xml, route, stop));
        } else {
            return error("Command \"" + command + "\" is not valid.");
        }
        return xml.toString();
    }

    /**
     * Appends the route's predictions at the stop: for each direction through it, the next
     * arrivals of the trips that leave the direction's first stop every headway minutes within
     * service hours. With none, the direction's title and a message tell why.
     */
    static void predictions(StringBuilder xml, Route route, String[] stop) {
        double now = LocalTime.now().toSecondOfDay() / 60.0;
        StringBuilder dirs = new StringBuilder();
        String noPredictionsDir = null;
        for (Dir dir : route.dirs()) {
            int index = dir.stops().indexOf(stop[0]);
            if (index < 0) {
                continue;
            }
            noPredictionsDir = noPredictionsDir == null ? dir.title() : noPredictionsDir;
            StringBuilder list = new StringBuilder();
            int count = 0;
            for (int start = route.first(); start <= route.last() && count < 3; start += route.headway()) {
                int arrival = start + index * route.gap();
                if (arrival >= now) {
                    // Each prediction carries only minutes and isDeparture, while NextBus
                    // predictions also give seconds, epochTime, dirTag, tripTag and vehicle.
                    list.append("<prediction minutes=\"").append((int) (arrival - now)).append("\" isDeparture=\"")
                            .append(index == 0).append("\"/>\n");
                    count++;
                }
            }
            if (count > 0) {
                dirs.append("<direction title=\"").append(esc(dir.title())).append("\">\n").append(list).append("</direction>\n");
            }
        }
        if (noPredictionsDir == null) {
            return;
        }
        xml.append("<predictions routeTag=\"").append(esc(route.tag()))
                .append("\" routeTitle=\"").append(esc(route.title())).append("\" stopTitle=\"").append(esc(stop[2]))
                .append("\" stopTag=\"").append(esc(stop[0])).append('"');
        if (dirs.length() == 0) {
            xml.append(" dirTitleBecauseNoPredictions=\"").append(esc(noPredictionsDir)).append("\">\n")
                    .append("<message text=\"No service at this time; service runs ").append(LocalTime.ofSecondOfDay(route.first() * 60L))
                    .append(" to ").append(LocalTime.ofSecondOfDay(route.last() * 60L)).append("\"/>\n");
        } else {
            xml.append(">\n").append(dirs);
        }
        xml.append("</predictions>\n");
    }

    static String error(String text) {
        return "<Error shouldRetry=\"false\">" + esc(text) + "</Error>\n";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
