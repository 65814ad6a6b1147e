// Stand-in for the server the app downloads its images, templates, filters and fonts from (it
// can't be had here): serves a folder of files over HTTP on a loopback port of this machine.
package cdn;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FileServer {
    private static final Map<String, String> started = new HashMap<>();

    /** The URL of a file below folder; the folder's server starts on first use. */
    public static synchronized String url(File folder, String relativePath) throws IOException {
        String base = started.get(folder.getCanonicalPath());
        if (base == null) {
            File root = folder.getCanonicalFile();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
                if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, file.length());
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(file.toPath(), out);
                    }
                }
                exchange.close();
            });
            server.setExecutor(null);
            server.start();
            base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
            started.put(folder.getCanonicalPath(), base);
        }
        return base + relativePath;
    }
}
