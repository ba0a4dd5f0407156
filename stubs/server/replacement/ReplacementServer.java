// Replacement for the two servers the app talks to and that can't be had here: the maker's server
// (reg.php and the apps' images, under /android/) and the videos resource of YouTube's data API
// (under /youtube/v3/). It answers from a data folder: catalog.txt (one video a line: ID, title and
// ISO 8601 duration, separated by tabs), the images, and tokens.txt, where reg.php keeps the tokens.
// Start: java stubs/server/replacement/ReplacementServer.java PORT DATA_FOLDER
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public final class ReplacementServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Replacement server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves the data folder on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port, final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/android/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/android/".length());
            if (name.equals("reg.php")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String token = body.startsWith("GCM_TOKEN=") ? body.substring("GCM_TOKEN=".length()).trim() : "";
                if (!token.isEmpty()) {
                    Files.write(new File(data, "tokens.txt").toPath(), (token + "\n").getBytes(StandardCharsets.UTF_8),
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                send(exchange, 200, token.isEmpty() ? "0" : "1");
                return;
            }
            File file = new File(data, name);
            if (name.isEmpty() || name.contains("/") || !file.isFile()) {
                send(exchange, 404, "");
            } else {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
        });
        server.createContext("/youtube/v3/videos", exchange -> {
            String id = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("id=")) {
                    id = URLDecoder.decode(pair.substring(3), "UTF-8");
                }
            }
            StringBuilder items = new StringBuilder();
            for (String line : Files.readAllLines(new File(data, "catalog.txt").toPath(), StandardCharsets.UTF_8)) {
                String[] fields = line.split("\t");
                if (fields.length == 3 && fields[0].equals(id)) {
                    items.append("{\"kind\":\"youtube#video\",\"id\":").append(json(id))
                            .append(",\"snippet\":{\"title\":").append(json(fields[1]))
                            .append("},\"contentDetails\":{\"duration\":").append(json(fields[2])).append("}}");
                    break;
                }
            }
            send(exchange, 200, "{\"kind\":\"youtube#videoListResponse\",\"items\":[" + items + "]}");
        });
        server.start();
        return server;
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
