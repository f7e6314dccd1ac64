// Stand-in for the app's backend, the game server that commands the claw machines. It is not that
// server: it answers the app's HTTP endpoints (127.0.0.1:8010) and its game WebSockets
// (127.0.0.1:8011) from in-memory state computed from the requests. Started by the README command
// or in-process by tests (start() is idempotent).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class StandInServer {

    /**
     * One area's endpoints, in its own file, listed once in AREAS. answer runs with the state
     * locked, returns the envelope's data (any object Gson maps), throws a Refusal, or returns
     * UNKNOWN for a path that is not its own. Paths follow URLManager: "/" + the constant's name
     * without its Method_ prefix, lower-cased ("/login").
     */
    public interface Api {
        Object answer(String path, JsonObject body, State state);
    }

    /** A refused request: {"code":code,"message":reason,"data":null}; code 401 ends the session. */
    public static class Refusal extends RuntimeException {
        public final int code;

        public Refusal(String reason) {
            this(400, reason);
        }

        public Refusal(int code, String reason) {
            super(reason);
            this.code = code;
        }

        /** The Tencent live room answers (RestApi): code 0 with data, which the app reads in onFailed. */
        public Refusal(int code, String reason, Object data) {
            this(code, reason);
            this.data = data;
        }

        Object data;
    }

    public static final Object UNKNOWN = new Object();
    public static final int HTTP_PORT = 8010;
    public static final int SOCKET_PORT = 8011;

    /** Every area, one line each. */
    static final Api[] AREAS = {
            new AccountExtraApi(),
            new AccountApi(),
            new GameApi(),
            new RoomApi(),
            new RestApi(),
            new ShopApi(),
    };

    static final Gson GSON = new Gson();
    private static final Gson ENVELOPE = new GsonBuilder().serializeNulls().create();
    private static State state;
    private static GameSockets sockets;
    private static Runnable stopper;

    /**
     * Starts both servers once and returns the shared state. Robolectric loads this class again in
     * each new sandbox class loader: the JVM-wide stopper in the system properties lets the newest
     * start() stop another loader's servers and start its own.
     */
    public static synchronized State start() throws IOException {
        Object current = System.getProperties().get("standin.stop");
        if (state != null && current == stopper) {
            return state;
        }
        if (current instanceof Runnable) {
            ((Runnable) current).run();
        }
        final State s = new State();
        waitFree(HTTP_PORT);
        waitFree(SOCKET_PORT);
        final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, s);
            }
        });
        http.createContext("/upload", new AccountExtraApi.Upload(s));
        http.createContext("/img/", new Pages());
        http.createContext("/h5/", new Pages());
        http.start();
        final GameSockets ws = new GameSockets(s);
        ws.start();
        // The socket server binds on its own thread: wait until it accepts.
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket("127.0.0.1", SOCKET_PORT)) {
                break;
            } catch (IOException e) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                    break;
                }
            }
        }
        stopper = new Runnable() {
            @Override
            public void run() {
                http.stop(0);
                ws.timer.cancel();
                try {
                    ws.stop();
                } catch (IOException | InterruptedException e) {
                    System.out.println("stand-in socket stop: " + e);
                }
            }
        };
        System.getProperties().put("standin.stop", stopper);
        sockets = ws;
        state = s;
        return s;
    }

    /** Another run on this machine may hold the port (tests of another work tree): wait up to 10 min. */
    private static void waitFree(int port) throws IOException {
        for (int i = 0; ; i++) {
            try (ServerSocket probe = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
                return;
            } catch (BindException e) {
                if (i == 600) {
                    throw e;
                }
                if (i == 0) {
                    System.out.println("Stand-in server: port " + port + " is busy, waiting for it");
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    public static State state() {
        return state;
    }

    static GameSockets sockets() {
        return sockets;
    }

    private static void answer(HttpExchange exchange, State s) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject reply = new JsonObject();
        try {
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            Object data = UNKNOWN;
            synchronized (s) {
                for (int i = 0; i < AREAS.length && data == UNKNOWN; i++) {
                    data = AREAS[i].answer(path, body, s);
                }
            }
            if (data == UNKNOWN) {
                throw new Refusal(404, "No endpoint " + path);
            }
            reply.addProperty("code", 200);
            reply.addProperty("message", "ok");
            reply.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        } catch (Refusal r) {
            reply.addProperty("code", r.code);
            reply.addProperty("message", r.getMessage());
            if (r.code != 401) {
                reply.add("data", r.data == null ? JsonNull.INSTANCE : GSON.toJsonTree(r.data));
            }
        } catch (RuntimeException e) {
            reply.addProperty("code", 400);
            reply.addProperty("message", "Bad request: " + e);
            reply.add("data", JsonNull.INSTANCE);
        }
        byte[] out = ENVELOPE.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in server: HTTP on http://127.0.0.1:" + HTTP_PORT
                + ", WebSockets on ws://127.0.0.1:" + SOCKET_PORT + " (lobby /, rooms /room/<mac>)");
    }
}
