/*
 * Stand-in for the two skin services that SkinsActivity calls, which can't be reached here: a small
 * HTTPS server on 127.0.0.1:443 that serves <name>.png from a folder, both as the render service's
 * preview (/api/v1/skin/render/fullbody/<name>) and as minotar's skin (/skin/<name>), and answers
 * 404 for a name it doesn't hold. The tests map both host names to this machine and trust its
 * certificate (target/skins.p12, made by build/resources.sh).
 */
package skinserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SkinServer implements AutoCloseable {
    private static final String[] PATHS = {"/api/v1/skin/render/fullbody/", "/skin/"};

    private final HttpsServer server;

    public SkinServer(final File folder, File keyStore, char[] password) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (final String path : PATHS) {
            server.createContext(path, exchange -> {
                String name = exchange.getRequestURI().getPath().substring(path.length());
                File skin = new File(folder, name + ".png");
                boolean found = name.matches("\\w+") && skin.isFile();
                byte[] body = found ? Files.readAllBytes(skin.toPath())
                        : ("No skin for " + name).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", found ? "image/png" : "text/plain");
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
