/*
 * Stand-in for the Places nearby-search web service (maps.googleapis.com is not reached from
 * here): a server on 127.0.0.1 that reads its places from a JSON data file, keeps those whose name
 * or types hold every word of the keyword and lie within 50 km of "location", and answers them
 * nearest first as {"status":"OK","results":[...]}, or {"status":"ZERO_RESULTS","results":[]}.
 */
package com.googleapis.maps.places;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves nearby searches on a local port from places read once out of a JSON file, keeping for
 * each request those that match every keyword word and lie within reach, listed nearest first.
 */
public class NearbySearchServer {

    private static final double REACH_METERS = 50000;
    private static final double EARTH_RADIUS_METERS = 6371000;

    private final JSONArray places;
    private HttpServer server;

    public NearbySearchServer(File data) throws IOException, JSONException {
        places = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("places");
    }

    /** Starts on a free port and returns the nearby-search address to store as the setting. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int code = 404;
                byte[] body = new byte[0];
                if (exchange.getRequestURI().getPath().endsWith("/nearbysearch/json")) {
                    try {
                        body = search(query(exchange.getRequestURI().getRawQuery())).toString()
                                .getBytes(StandardCharsets.UTF_8);
                        code = 200;
                    } catch (JSONException | RuntimeException e) {
                        code = 400;
                    }
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/maps/api/place/nearbysearch/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private JSONObject search(Map<String, String> params) throws JSONException {
        String[] location = params.get("location").split(",");
        final double lat = Double.parseDouble(location[0]);
        final double lng = Double.parseDouble(location[1]);
        String keyword = params.containsKey("keyword") ? params.get("keyword").toLowerCase(Locale.US) : "";

        final Map<JSONObject, Double> distances = new HashMap<>();
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            String text = (place.optString("name") + " " + place.optJSONArray("types")).toLowerCase(Locale.US);
            boolean matches = true;
            for (String word : keyword.trim().split("\\s+")) {
                matches &= text.contains(word);
            }
            JSONObject at = place.getJSONObject("geometry").getJSONObject("location");
            double distance = distanceMeters(lat, lng, at.getDouble("lat"), at.getDouble("lng"));
            // Uses a fixed 50 km reach and ignores any radius or key parameter, unlike the real
            // service, which checks the key and honours the radius up to 50 km.
            if (matches && distance <= REACH_METERS) {
                distances.put(place, distance);
                found.add(place);
            }
        }
        // Always sorts nearest first and returns every match, whereas the real service ranks by
        // prominence unless rankby=distance is sent, and pages its results 20 at a time.
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(distances.get(a), distances.get(b));
            }
        });
        return new JSONObject()
                .put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK")
                .put("results", new JSONArray(found));
    }

    private static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
