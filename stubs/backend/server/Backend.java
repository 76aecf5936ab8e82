// Stand-in for the app's backend, which can't be had here: a local HTTPS server. A tunnel on the port of
// the https.proxyPort setting lets the app's https://backend.example/... requests reach it unchanged.
// Its certificate for backend.example is made by keytool at start, and this JVM, the device here, trusts it.
// It answers CategoriesList.php from data.json and any other path with the file under stubs/backend.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class Backend {
    static final String ROOT = "stubs/backend";
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null)
            return;
        char[] password = "backend".toCharArray();
        File keys = new File(Files.createTempDirectory("backend").toFile(), "backend.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storepass", new String(password), "-alias", "backend", "-keyalg", "RSA",
                "-dname", "CN=backend.example", "-ext", "san=dns:backend.example").inheritIO().start();
        if (keytool.waitFor() != 0)
            throw new IOException("keytool failed");
        KeyStore store = KeyStore.getInstance(keys, password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        SSLContext.setDefault(tls);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", Backend::handle);
        server.start();
        ServerSocket proxy = new ServerSocket(Integer.getInteger("https.proxyPort"), 50, server.getAddress().getAddress());
        daemon(() -> {
            while (true)
                tunnel(proxy.accept());
        });
    }

    static void daemon(Run run) {
        Thread thread = new Thread(() -> {
            try {
                run.run();
            } catch (IOException e) {
                // the connection is gone
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    interface Run {
        void run() throws IOException;
    }

    // Answers the client's CONNECT and then passes the bytes both ways between it and the server.
    static void tunnel(Socket client) {
        daemon(() -> {
            InputStream in = client.getInputStream();
            for (int newlines = 0; newlines < 2; ) { // the request's head ends with an empty line
                int b = in.read();
                if (b < 0)
                    throw new IOException("no CONNECT");
                if (b == '\n')
                    newlines++;
                else if (b != '\r')
                    newlines = 0;
            }
            Socket target = new Socket(server.getAddress().getAddress(), server.getAddress().getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            daemon(() -> in.transferTo(target.getOutputStream()));
            target.getInputStream().transferTo(client.getOutputStream());
            client.close();
        });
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
