package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the frames CDN (frames-cdn.example over HTTPS, cdn.example over HTTP), which can't
 * be reached here. It serves the files of one folder on 127.0.0.1, port 80 and port 443, and
 * answers 404 for anything else. The hosts file of the build points both names at 127.0.0.1, and
 * the HTTPS side uses the self-made certificate that the build makes with keytool.
 * Run alone: java -cp target/test-classes stubs.FramesCdnServer stubs/cdn/files target/cdn/cdn.p12
 */
public class FramesCdnServer implements HttpHandler {

    private final File root;
    private HttpServer http;
    private HttpsServer https;

    public FramesCdnServer(File root) {
        this.root = root;
    }

    /** Starts both servers; the keystore is a PKCS12 file with the password changeit. */
    public FramesCdnServer start(File keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", this);
        https.createContext("/", this);
        http.start();
        https.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        boolean inside = file.getPath().startsWith(root.getCanonicalPath() + File.separator);
        if (!inside || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        new FramesCdnServer(new File(args[0])).start(new File(args[1]));
        System.out.println("frames CDN stand-in serving " + args[0] + " on 127.0.0.1:80 and :443");
    }
}
