/*
 * Starts a JDK HttpServer on a free port and checks that AsyncHttp.getAsyncWithParams sends a GET
 * with its parameters form-encoded in the query string. The handler records the method and raw
 * query into a one-slot queue, which the test polls for up to five seconds because the request
 * runs asynchronously.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AsyncHttpTest {

    @Test
    public void aGetSendsItsParametersInTheQuery() throws Exception {
        // The bind address comes from the standin.address system property, or loopback when it is
        // unset.
        String address = System.getProperty("standin.address", "127.0.0.1");
        // Port 0 lets the system pick a free port, read back through getAddress when building the
        // request.
        HttpServer server = HttpServer.create(new InetSocketAddress(address, 0), 0);
        ArrayBlockingQueue<String> seen = new ArrayBlockingQueue<>(1);
        server.createContext("/api", exchange -> {
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery());
            // A length of -1 sends no body, and close ends the exchange so the client's request
            // completes.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("sAction", "get list");
            AsyncHttp.getAsyncWithParams("http://" + address + ":" + server.getAddress().getPort() + "/api", params, null);
            // The space in the value must arrive as a plus sign, as form encoding writes it.
            assertEquals("GET sAction=get+list", seen.poll(5, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}
