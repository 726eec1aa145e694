/*
 * Serves a fixed result page from a loopback HttpServer and points imageSearchUrl at it. It then
 * calls searchForSticker and checks both the parsed results and the query string the search sent.
 * The handler stores the last query in an AtomicReference because it runs on the server's thread
 * while the test reads it afterwards.
 */
package maa.jaltefen.utils.imageengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The search parses a result page served on loopback (the search site is a setting). */
@RunWith(RobolectricTestRunner.class)
public class GoogleImageSearchApiTest {
    private HttpServer server;
    private final AtomicReference<String> query = new AtomicReference<>();

    @Before
    public void serve() throws Exception {
        // Three result blocks, where only the first and third hold a g-img image, plus a script
        // with two link entries, the first of which contains "encrypted".
        String page = "<html><body>"
                + "<div class=\"H8Rx8c\"><g-img><img src=\"http://127.0.0.1/t1.png\"></g-img></div>"
                + "<div class=\"H8Rx8c\"><span>no picture</span></div>"
                + "<div class=\"H8Rx8c\"><g-img><img src=\"http://127.0.0.1/t2.png\"></g-img></div>"
                + "<script>var d=[\"https://encrypted-tbn0.example/x\",10,10],"
                + "[\"http://127.0.0.1/full1.png\",640,480],</script>"
                + "</body></html>";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request overwrites the stored query, so the test sees the last one sent.
        server.createContext("/search", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        SPUtils.getInstance().put("imageSearchUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void pairsFullSizeLinksWithResultsByPositionSkippingEncryptedOnes() throws Exception {
        SearchOption option = new SearchOption(RuntimeEnvironment.getApplication());
        option.keyword = "palm tree";
        option.color = SearchColor.TRANSPARENT;

        // Asked for page 2, the search must send start=20, as checked below.
        ArrayList<GoogleImageOutput> results = GoogleImageSearchApi.searchForSticker(option, 2);

        // Only blocks holding a g-img img count; the one script link left after dropping the
        // "encrypted" one goes to the first result, the second keeps its thumbnail.
        assertEquals(2, results.size());
        // Results keep page order: the first image block becomes result 0 and the block without an
        // image is skipped.
        assertEquals("http://127.0.0.1/t1.png", results.get(0).getThumbnailImageURL());
        assertEquals("http://127.0.0.1/full1.png", results.get(0).getFullImageURL());
        // No script link is left for the second result, so its full-size URL falls back to its
        // thumbnail.
        assertEquals("http://127.0.0.1/t2.png", results.get(1).getFullImageURL());
        String sent = query.get();
        // getQuery returns the decoded query, so the keyword's space reads as a space here.
        // TRANSPARENT colour must appear as tbs=ic:trans.
        assertTrue(sent, sent.contains("q=palm tree") && sent.contains("start=20") && sent.contains("tbs=ic:trans"));
    }
}
