/*
 * Stand-in for the speed test host 2.testdebit.info, for runs and tests on this machine: an HTTP
 * server on 127.0.0.1 and a free port that answers every GET with a 1 MB body and takes any
 * upload body, counting its bytes.
 */
package info.testdebit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class LocalSpeedTestServer {

    private static final int FILE_SIZE = 1024 * 1024;

    private final HttpServer server;
    private volatile long uploadedBytes;

    public LocalSpeedTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if ("GET".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(200, FILE_SIZE);
                    exchange.getResponseBody().write(new byte[FILE_SIZE]);
                } else {
                    InputStream body = exchange.getRequestBody();
                    byte[] buffer = new byte[65536];
                    int read;
                    while ((read = body.read(buffer)) != -1) {
                        uploadedBytes += read;
                    }
                    exchange.sendResponseHeaders(200, -1);
                }
                exchange.close();
            }
        });
        server.start();
    }

    /**
     * The address of the 1 MB file, in the form of the app's default address.
     */
    public String getFileUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/fichiers/1Mo.dat";
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public void stop() {
        server.stop(0);
    }
}
