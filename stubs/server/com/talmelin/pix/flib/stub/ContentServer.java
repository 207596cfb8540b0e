/*
 * Stand-in for the app's content server. The real server is not reachable from the build or the
 * tests, so this small HTTPS server on localhost serves the sample files in stubs/content as plain
 * files, under the same URLs the app builds from its api_url ("<api_url>resource/...").
 */
package com.talmelin.pix.flib.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the folder stubs/content of the project (the working directory) over HTTPS on
 * localhost:{@value #PORT}. The key comes from the keystore named by the system property
 * "stub.keystore", or target/stub-key.jks when it is unset. A missing file answers 404.
 */
public class ContentServer {

    public static final int PORT = 18443;

    private static final String PASSWORD = "changeit";
    private static final String ALIAS = "stub";

    private static HttpsServer server;

    /**
     * Starts the server once per class loader. Returns quietly when it already runs here, or when
     * the port is already bound (another JVM serving the same folder).
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        Path root = Paths.get(System.getProperty("user.dir"), "stubs", "content").toAbsolutePath().normalize();
        String keystore = System.getProperty("stub.keystore",
                Paths.get(System.getProperty("user.dir"), "target", "stub-key.jks").toString());
        HttpsServer s;
        try {
            s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException e) {
            return;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
        } catch (IOException | GeneralSecurityException e) {
            s.stop(0);
            throw new IllegalStateException("Cannot read the key store " + keystore, e);
        }
        s.createContext("/", exchange -> serve(root, exchange));
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-stub");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
    }

    private static SSLContext sslContext(String keystore) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        if (!ks.isKeyEntry(ALIAS)) {
            throw new GeneralSecurityException("No key \"" + ALIAS + "\" in " + keystore);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /**
     * Sends the file at the request path below root, or 404 when there is none (paths leading
     * outside root included).
     */
    private static void serve(Path root, HttpExchange exchange) throws IOException {
        try (exchange) {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * Runs the server from the project directory until the process is stopped.
     */
    public static void main(String[] args) throws InterruptedException {
        start();
        if (server == null) {
            System.out.println("Port " + PORT + " is already in use.");
            return;
        }
        System.out.println("Serving stubs/content on https://localhost:" + PORT + "/");
        Thread.currentThread().join();
    }
}
