/*
 * Stand-in (stubs/): the operator's servers that CommonApplication names (update, licence,
 * redirect, portal page, update file), on 127.0.0.1:80; stubs/hosts sends their host names here.
 * It answers from the request. It stands for a licence server, so every licence question is refused.
 */
package operator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class OperatorServer {
    public static final String PORTAL_URL = "http://redirect.tvportal.example/portal/index.htm";
    public static final String UPDATE_FILE_URL = "http://auth.tvportal.example/files/Mancare.apk";
    public static final String UPDATE_FILE_NAME = "Mancare.apk";
    /**
     * These 4096 zero bytes are no APK archive, so Android's installer cannot parse them.
     */
    static final byte[] UPDATE_FILE = new byte[4096];

    private static HttpServer server;
    private static int newestVersionCode;

    /** newestVersionCode: the newest version it offers; one that is not newer than the box's offers none. */
    public static void start(int newestVersionCode) throws IOException {
        OperatorServer.newestVersionCode = newestVersionCode;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", OperatorServer::answer);
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String type = "application/json; charset=UTF-8";
        String text = null;
        byte[] body;
        switch (exchange.getRequestURI().getPath()) {
            case "/Client/update":
                int vercode = Integer.parseInt(param(query, "vercode"));
                text = vercode >= newestVersionCode ? "{\"flag\":\"1\"}"
                        : "{\"flag\":\"0\",\"result\":{\"appname\":\"" + UPDATE_FILE_NAME + "\",\"apkname\":\""
                        + UPDATE_FILE_NAME + "\",\"packagename\":\"" + param(query, "pg") + "\",\"vercode\":\""
                        + newestVersionCode + "\",\"oldver\":\"" + vercode + "\",\"path\":\"" + UPDATE_FILE_URL + "\"}}";
                break;
            case "/Client/mac":
                text = "{\"flag\":\"1\",\"result\":\"设备 " + param(query, "mac") + " 未获授权，请联系运营商。\"}";
                break;
            case "/app/url":
                type = "text/plain; charset=UTF-8";
                text = PORTAL_URL;
                break;
            case "/portal/index.htm":
                type = "text/html; charset=UTF-8";
                text = "<html><body>portal</body></html>";
                break;
            case "/files/" + UPDATE_FILE_NAME:
                type = "application/vnd.android.package-archive";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        body = text == null ? UPDATE_FILE : text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(200, head ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    private static String param(String query, String name) {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
