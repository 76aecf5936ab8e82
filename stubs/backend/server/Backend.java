// Stand-in for the app's backend, which can't be had here: a local HTTP server on the port of the
// http.proxyPort setting, so that the app's http://backend.example/... requests reach it unchanged.
// It answers CategoriesList.php from data.json and any other path with the file under stubs/backend.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Backend {
    static final String ROOT = "stubs/backend";
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/", Backend::handle);
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getQuery();
        int status = 200;
        byte[] body;
        if (path.equals("/app/CategoriesList.php")) {
            String method = null, id = null;
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals("method")) method = kv[1];
                if (kv[0].equals("id")) id = kv[1];
            }
            if ("getSubCategoriesList".equals(method)) {
                body = select("categories", "parent", id, "data");
            } else if ("getSubCategoryDetails".equals(method)) {
                body = select("entries", "category", id, "details");
            } else {
                status = 400;
                body = "unknown method".getBytes();
            }
        } else {
            File file = new File(ROOT, path);
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = "not found".getBytes();
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    // The rows of the data's list whose key holds the value, under the answer's name, without that key.
    static byte[] select(String list, String key, String value, String answer) throws IOException {
        try {
            JSONArray rows = new JSONObject(new String(Files.readAllBytes(Paths.get(ROOT, "data.json")), "UTF-8"))
                    .getJSONArray(list), found = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getString(key).equals(value)) {
                    row.remove(key);
                    found.put(row);
                }
            }
            return new JSONObject().put(answer, found).toString().getBytes("UTF-8");
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }
}
