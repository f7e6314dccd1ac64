package com.evsaza.httpvolly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrirex.dimension.TestSupport;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.request.get.CookieUtils;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts through HttpService to a local server on the configured base that answers with the
 * envelope the request carries in "reply", sets a SESSION cookie and records what it received.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {

    private static HttpServer server;
    private static final List<String> received = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8010), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (received) {
                received.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Cookie") + " " + body);
            }
            byte[] out;
            try {
                out = new JSONObject(body).getJSONObject("reply").toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            exchange.getResponseHeaders().add("Set-Cookie", "SESSION=s1; Path=/");
            exchange.getResponseHeaders().add("Set-Cookie", "OTHER=o1; Path=/");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Posts {"reply": reply} to /login and waits for the request to end; returns what the callback saw. */
    private static List<Object> post(String reply) throws Exception {
        final List<Object> seen = new ArrayList<>();
        JSONObject body = new JSONObject().put("uid", "7").put("reply", new JSONObject(reply));
        HttpService.doPost(URLManager.getRequestURL(URLManager.Method_Login), body,
                new HttpRequestCallback(LPApplicationLike.getContext()) {
                    @Override
                    public void onFinished(JSONObject result) {
                        seen.add(result);
                    }

                    @Override
                    public void onFailed(RequestError error) {
                        seen.add(error);
                    }

                    @Override
                    public void onQuitApp(String message) {
                        seen.add("quit " + message);
                    }

                    @Override
                    public void onLoadFinish() {
                        seen.add("end");
                    }
                }, true, true, true);
        TestSupport.await(() -> seen.contains("end"));
        assertEquals(2, seen.size());
        return seen;
    }

    private static String lastReceived() {
        synchronized (received) {
            return received.get(received.size() - 1);
        }
    }

    @Test
    public void successHandsOnTheWholeEnvelopeAndKeepsTheSessionCookie() throws Exception {
        CookieUtils.removeAllCookie(LPApplicationLike.getContext());
        JSONObject result = (JSONObject) post("{\"code\":200,\"message\":\"ok\",\"data\":{\"id\":\"7\"}}").get(0);
        assertEquals("7", result.getJSONObject("data").getString("id"));
        assertTrue(lastReceived(), lastReceived().startsWith("/login null {"));
        assertTrue(lastReceived().contains("\"uid\":\"7\""));

        post("{\"code\":200,\"data\":null}");
        assertTrue(lastReceived(), lastReceived().startsWith("/login SESSION=s1 {"));

        CookieUtils.removeAllCookie(LPApplicationLike.getContext());
        post("{\"code\":200,\"data\":null}");
        assertTrue(lastReceived(), lastReceived().startsWith("/login null {"));
    }

    @Test
    public void otherCodesFailWithCodeReasonAndData() throws Exception {
        RequestError error = (RequestError) post("{\"code\":400,\"message\":\"wrong password\",\"data\":null}").get(0);
        assertEquals(400, error.getErrorCode());
        assertEquals("wrong password", error.getErrorReason());
        assertNull(error.getData());

        error = (RequestError) post("{\"code\":0,\"message\":\"\",\"data\":{\"roomnum\":5}}").get(0);
        assertEquals(0, error.getErrorCode());
        assertEquals(5, new JSONObject(error.getData()).getInt("roomnum"));
    }

    @Test
    public void code401EndsTheSession() throws Exception {
        assertEquals("quit token expired", post("{\"code\":401,\"message\":\"token expired\"}").get(0));
    }
}
