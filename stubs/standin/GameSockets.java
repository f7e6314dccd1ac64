// Stand-in backend (see StandInServer): the game WebSockets on 127.0.0.1:8011, speaking the
// app's Draft_10 handshake. ws://localhost:8011 is the lobby (connection info, room status);
// ws://localhost:8011/room/<mac> is a room's socket (see Room). Every socket gets a heartbeat.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import static standin.State.str;

class GameSockets extends WebSocketServer {
    final Timer timer = new Timer("stand-in game clock", true);

    final State state;
    final Set<WebSocket> lobby = new LinkedHashSet<>();
    final Map<WebSocket, Integer> fds = new HashMap<>();
    /** Room sockets' player ids, from identify. */
    final Map<WebSocket, String> players = new HashMap<>();
    private int nextFd = 1;

    GameSockets(State state) {
        super(new InetSocketAddress("127.0.0.1", StandInServer.SOCKET_PORT),
                Arrays.<Draft>asList(new Draft_10(), new Draft_17()));
        this.state = state;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (GameSockets.this.state) {
                    for (Map.Entry<WebSocket, Integer> e : fds.entrySet()) {
                        JsonObject o = new JsonObject();
                        o.addProperty("type", "2cy_doll");
                        o.addProperty("action", "heartbeat");
                        o.addProperty("user_fd", "" + e.getValue());
                        e.getKey().send(o.toString());
                    }
                }
            }
        }, 25000, 25000);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        synchronized (state) {
            fds.put(conn, nextFd++);
            if (!handshake.getResourceDescriptor().startsWith("/room/")) {
                lobby.add(conn);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (state) {
            lobby.remove(conn);
            fds.remove(conn);
            String id = players.remove(conn);
            for (Room r : state.rooms.values()) {
                r.leave(conn, id == null ? "" : id);
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject m = JsonParser.parseString(message).getAsJsonObject();
        String action = str(m, "action");
        synchronized (state) {
            if (action.equals("getConnectInfo")) {
                JsonObject o = new JsonObject();
                o.addProperty("code", 721);
                o.addProperty("fd", fds.get(conn));
                conn.send(o.toString());
            } else if (action.equals("getRoomInfo")) {
                conn.send(common().toString());
            } else if (action.equals("identify")) {
                players.put(conn, str(m, "player_id"));
            } else {
                Room r = state.rooms.get(m.has("room_mac") ? str(m, "room_mac") : str(m, "mac"));
                if (r != null) {
                    r.act(conn, action, m);
                }
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("stand-in socket error: " + ex);
    }

    /** {"common":{<mac>:<status>,...}}, as the lobby reads room status. */
    private JsonObject common() {
        JsonObject status = new JsonObject();
        for (Room r : state.rooms.values()) {
            status.addProperty(r.mac, r.status());
        }
        JsonObject o = new JsonObject();
        o.add("common", status);
        return o;
    }

    void lobbyStatus() {
        for (WebSocket c : lobby) {
            c.send(common().toString());
        }
    }

    /** A code with no data to the lobby (707/708: reload the room list). */
    void toLobby(int code) {
        for (WebSocket c : lobby) {
            send(c, code, null);
        }
    }

    static void send(WebSocket c, int code, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (data != null) {
            o.add("data", data);
        }
        if (c.isOpen()) {
            c.send(o.toString());
        }
    }
}
