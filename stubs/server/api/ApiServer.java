/*
 * Serves the login, info and points paths over HTTP on localhost, with users keyed by email and
 * loaded from a CSV file whose header line is skipped. Each post body is parsed as a URL-encoded
 * form. The answer method is synchronized, so requests never change the shared user map at the
 * same time. Answers go out as JSON with status 200, and a wrong email or password gives an error
 * object.
 */
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's server, which can't be had here: answers the app's login, info and points posts
 * with JSON, from users read from a CSV file (email, password, name, points, status, refer code) and
 * changed in memory only. Run alone: java stubs/server/api/ApiServer.java [port] [users file]
 */
public class ApiServer {

    static class User {
        String[] row;
        int points;
        long cents;
        LocalDate checkedIn;
    }

    final Map<String, User> users = new HashMap<>();

    public static HttpServer start(int port, Path usersFile) throws IOException {
        ApiServer api = new ApiServer();
        List<String> lines = Files.readAllLines(usersFile);
        for (String line : lines.subList(1, lines.size())) {
            User user = new User();
            user.row = line.split(",");
            user.points = Integer.parseInt(user.row[3]);
            api.users.put(user.row[0], user);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        for (String path : new String[]{"login", "info", "points"}) {
            server.createContext("/" + path, exchange -> api.answer(exchange, path));
        }
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, Path.of(args.length > 1 ? args[1] : "stubs/server/users.csv"));
        System.out.println("API stand-in on http://localhost:" + port + "/");
    }

    synchronized void answer(HttpExchange exchange, String path) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        byte[] json = reply(path, form).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        exchange.getResponseBody().write(json);
        exchange.close();
    }

    String reply(String path, Map<String, String> form) {
        User user = users.get(form.get("email"));
        if (user == null || !user.row[1].equals(form.get("password"))) {
            return error("Wrong email or password");
        }
        if (path.equals("login")) {
            return "{\"error\":false}";
        }
        LocalDate today = LocalDate.now();
        if (path.equals("info")) {
            return String.format(Locale.ROOT, "{\"error\":false,\"poin\":%d,\"name\":%s,\"email\":%s,\"equal\":\"%d.%02d\","
                            + "\"User_Stat\":%s,\"checking\":\"%s\",\"refer_code\":%s}",
                    user.points, quote(user.row[2]), quote(user.row[0]), user.cents / 100, user.cents % 100,
                    quote(user.row[4]), today.equals(user.checkedIn) ? "Claimed" : "Claim", quote(user.row[5]));
        }
        String way = form.get("way");
        if ("checking".equals(way)) {
            if (today.equals(user.checkedIn)) {
                return error("Checking already taken today");
            }
            user.points += Integer.parseInt(form.get("points"));
            user.checkedIn = today;
        } else if ("coinconvert".equals(way)) {
            user.cents += user.points / 10;
            user.points = 0;
        } else {
            return error("Unknown way: " + way);
        }
        return "{\"error\":false}";
    }

    static String error(String message) {
        return "{\"error\":true,\"message\":" + quote(message) + "}";
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
