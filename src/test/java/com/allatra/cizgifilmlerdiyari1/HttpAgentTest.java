/*
 * Checks HttpAgent directly. url joins a path onto the feed.url property or onto a built-in base.
 * get returns a body or throws on an error status. download writes a file while calling back with
 * rising progress, and deletes the file when the transfer is cut short. toMb formats sizes in
 * binary megabytes.
 */
package com.allatra.cizgifilmlerdiyari1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.junit.Test;

public class HttpAgentTest {
    HttpAgent agent = new HttpAgent();

    @Test
    public void urlJoinsTheFeedBase() {
        System.clearProperty("feed.url");
        // With feed.url unset, the built-in base is used; the case below sets it and passes the
        // path without a leading slash.
        assertEquals("https://feed.example/app1/feed.json", agent.url("/feed.json"));
        System.setProperty("feed.url", "http://127.0.0.1:1/app1/");
        try {
            assertEquals("http://127.0.0.1:1/app1/feed.json", agent.url("feed.json"));
        } finally {
            System.clearProperty("feed.url");
        }
    }

    @Test
    public void getReadsAbsoluteUrlsAndThrowsOnErrorStatus() throws Exception {
        try (FeedServer server = new FeedServer()) {
            server.bodies.put("/a.json", "[1,2]".getBytes());
            assertEquals("[1,2]", agent.get(server.url("/a.json")));
            RuntimeException e = assertThrows(RuntimeException.class, () -> agent.get(server.url("/b.json")));
            assertTrue(e.getMessage(), e.getMessage().contains("HTTP error code : 404"));
        }
    }

    @Test
    public void downloadWritesTheFileAndReportsGrowingProgress() throws Exception {
        // A fixed seed gives the same 100,000 bytes on every run, enough for more than ten
        // progress callbacks.
        byte[] data = new byte[100_000];
        new Random(1).nextBytes(data);
        File file = File.createTempFile("download", ".bin");
        file.deleteOnExit();
        List<Float> seen = new ArrayList<>();
        try (FeedServer server = new FeedServer()) {
            server.bodies.put("/f.bin", data);
            agent.download(server.url("/f.bin"), file, () -> seen.add(agent.progress));
        }
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        // Progress is a percentage: the test expects more than ten reports, the last above 98,
        // each more than one point above the one before, and a reset to 0 once done.
        assertTrue(seen.toString(), seen.size() > 10 && seen.get(seen.size() - 1) > 98);
        for (int i = 1; i < seen.size(); i++) assertTrue(seen.toString(), seen.get(i) - seen.get(i - 1) > 1);
        assertEquals(0, agent.progress, 0);

        // the connection drops halfway: no cut-short file is left for the next sync to skip
        try (FeedServer server = new FeedServer()) {
            // This handler declares a chunked body, sends half of it and then throws, so the
            // client sees the connection end early.
            server.server.createContext("/cut", exchange -> {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(data, 0, 50_000);
                exchange.getResponseBody().flush();
                throw new IOException("dropped");
            });
            assertThrows(RuntimeException.class, () -> agent.download(server.url("/cut"), file, () -> {}));
        }
        assertFalse(file.exists());
    }

    @Test
    public void toMbUsesBinaryMegabytes() {
        // Fixes the locale so the decimal separator is a point; 1572864 is 1.5 × 1024 × 1024.
        Locale.setDefault(Locale.US);
        assertEquals("1.50MB", agent.toMb(1572864));
    }
}
