package com.google.firebase.storage;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for Firebase Storage's download host (GET /v0/b/&lt;bucket&gt;/o/&lt;url-encoded path&gt;?alt=media)
 * on this machine: an HTTP server on 127.0.0.1, on a free port it picks, serving the files
 * of the storage stand-in's folder (see FirebaseStorage). start() gives its base URL, which the tests
 * and the start command put in the system property storage.url (TemplateDownloadManager.STORAGE_BASE_URL).
 */
public final class StorageServer {
    private static String url;

    private StorageServer() {
    }

    public static synchronized String start() throws IOException {
        if (url == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/v0/b/", exchange -> {
                String path = exchange.getRequestURI().getRawPath();
                int object = path.indexOf("/o/");
                File file = object < 0 ? null : new File(FirebaseStorage.getInstance().root,
                        URLDecoder.decode(path.substring(object + 3), StandardCharsets.UTF_8.name()));
                if (file == null || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, file.length());
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(file.toPath(), out);
                    }
                }
                exchange.close();
            });
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return url;
    }
}
