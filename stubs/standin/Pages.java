// Stand-in for the backend's static content: the pictures its data names (plain one-colour
// placeholders in stubs/standin/img/) and its H5 pages (a plain page naming the page asked for).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

class Pages implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out = null;
        if (path.startsWith("/img/")) {
            try (InputStream in = Pages.class.getResourceAsStream(path.substring(1))) {
                out = in == null ? null : in.readAllBytes();
            }
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            String query = ex.getRequestURI().getQuery();
            out = ("<html><body><h3>" + path + "</h3><p>" + (query == null ? "" : query)
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        }
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out != null) {
                os.write(out);
            }
        }
    }
}
