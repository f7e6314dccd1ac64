// Stand-in backend (see StandInServer): the profile edits of Method_Edit_User_Info (nickname,
// signature, avatar) and the picture upload host that the app's Qiniu upload classes post to
// (in place of Qiniu's storage): it stores each uploaded file and serves it back.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import static standin.State.str;

class AccountExtraApi implements StandInServer.Api {

    /** Uploaded files by key. */
    static final Map<String, byte[]> FILES = new HashMap<>();

    /**
     * Answers a profile edit (a body without is_push); a push switch edit is left to AccountApi,
     * so this area is listed before it.
     */
    @Override
    public Object answer(String path, JsonObject b, State st) {
        if (!"/edit_user_info".equals(path) || b.has("is_push")) {
            return StandInServer.UNKNOWN;
        }
        State.User u = st.user(b);
        if (b.has("user_nickname")) {
            u.nickname = str(b, "user_nickname");
        }
        if (b.has("user_avatar")) {
            u.avatar = str(b, "user_avatar");
        }
        if (b.has("user_sign")) {
            u.props.addProperty("user_sign", str(b, "user_sign"));
        }
        return new JsonObject();
    }

    /** The upload token of a session, in the form the upload classes parse: name:token:policy. */
    static String uploadToken(String token) {
        String policy = "{\"scope\":\"avatars\",\"deadline\":" + (State.now() + 86400) + "}";
        return "standin:" + token + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * /upload: POST a multipart form (token, key, file) stores the file under key; GET
     * /upload/KEY gives it back.
     */
    static class Upload implements HttpHandler {
        private final State state;

        Upload(State state) {
            this.state = state;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            byte[] body = ex.getRequestBody().readAllBytes();
            int status = 200;
            byte[] out;
            synchronized (state) {
                if ("GET".equals(ex.getRequestMethod())) {
                    out = FILES.get(ex.getRequestURI().getPath().substring("/upload/".length()));
                    if (out == null) {
                        status = 404;
                        out = new byte[0];
                    }
                } else {
                    Map<String, String> form = parts(ex.getRequestHeaders().getFirst("Content-Type"), body);
                    String[] t = form.getOrDefault("token", "").split(":");
                    boolean known = false;
                    for (State.User u : state.users.values()) {
                        known |= t.length == 3 && u.token.equals(t[1]);
                    }
                    String key = form.get("key");
                    if (!known || key == null || !form.containsKey("file")) {
                        status = 401;
                        out = "{\"error\":\"bad token or form\"}".getBytes(StandardCharsets.UTF_8);
                    } else {
                        byte[] file = form.get("file").getBytes(StandardCharsets.ISO_8859_1);
                        FILES.put(key, file);
                        out = ("{\"key\":\"" + key + "\",\"hash\":\"" + Integer.toHexString(Arrays.hashCode(file))
                                + "\"}").getBytes(StandardCharsets.UTF_8);
                    }
                    ex.getResponseHeaders().set("Content-Type", "application/json");
                }
            }
            ex.getResponseHeaders().set("X-Reqid", "standin-" + System.nanoTime());
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }

        /** The form's fields by name; values are the raw bytes as ISO-8859-1 text. */
        private static Map<String, String> parts(String type, byte[] body) {
            Map<String, String> form = new HashMap<>();
            if (type == null || !type.contains("boundary=")) {
                return form;
            }
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) {
                    continue;
                }
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                form.put(part.substring(name + 6, part.indexOf('"', name + 6)), value);
            }
            return form;
        }
    }
}
