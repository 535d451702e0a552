/*
 * Makes sure something accepts TCP connections on port 443 of ADDRESS. If nothing does, it starts
 * stubs/server.py with python3 and polls until the port answers or the process dies.
 */
package testsupport;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts stubs/server.py once for this test JVM, unless one already answers on port 443 of the
 * address that -Dstandin.address names (127.0.0.1 unless set).
 */
public final class StandInServer {

    private static final String ADDRESS = System.getProperty("standin.address", "127.0.0.1");

    /**
     * Set only when this JVM started the server itself. The shutdown hook destroys that process
     * when the JVM exits.
     */
    private static Process process;

    /**
     * synchronized, so two callers cannot both find the port silent and start two servers.
     */
    public static synchronized void ensureStarted() {
        if (answers()) {
            return;
        }
        try {
            // Output and errors both go to target/stubs/server.log, so that directory must exist
            // for start to succeed.
            process = new ProcessBuilder("python3", "stubs/server.py", "target/stubs", ADDRESS)
                    .redirectErrorStream(true)
                    .redirectOutput(new File("target/stubs/server.log"))
                    .start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls at most 100 rounds of a 100 ms sleep plus up to 200 ms per connect, about 30 s in
        // all. A process that exits fails at once; when the rounds run out the method simply
        // returns.
        for (int i = 0; i < 100 && !answers(); i++) {
            if (!process.isAlive()) {
                throw new IllegalStateException("the stand-in server stopped: see target/stubs/server.log");
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller while polling goes on.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            // A connect that completes within 200 ms counts as answering; nothing is sent.
            socket.connect(new InetSocketAddress(ADDRESS, 443), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
