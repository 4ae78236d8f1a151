package in.gov.dalvirix.e_sampark;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.util.concurrent.Callable;

import portal.PortalServer;

/**
 * Starts and stops the portal stand-in at the address the build's settings name, and waits for
 * replies on the main looper.
 */
public class Portal {
    private static PortalServer server;

    public static void up() throws IOException {
        // This is a no-op once up, so every test may call it before use.
        if (server != null)
            return;
        try {
            server = new PortalServer(URI.create(System.getProperty("esampark.portal")).getPort(), new File("stubs/portal/data"));
        } catch (BindException alreadyUp) {
            // another test sandbox's server answers at this address
        }
    }

    public static void down() {
        if (server != null)
            server.stop();
        server = null;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // This is a ten-second deadline from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs callbacks posted to the main thread, so a condition they satisfy
            // is seen on this pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            // The deadline is checked only after the condition, so a condition met at the last
            // moment still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep lets background replies reach the looper before the next pass.
            Thread.sleep(20);
        }
    }
}
