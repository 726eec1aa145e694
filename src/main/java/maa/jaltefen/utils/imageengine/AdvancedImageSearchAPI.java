/*
 * Runs an image search by loading a results page in one hidden WebView and pulling image URLs out
 * of it with a script. The two public searches set filter fields on the caller's SearchOption,
 * build the URL, and pass it to fetchViaWebView. That method posts loadPage to the main thread and
 * blocks on a latch for up to 30 seconds. A WebViewClient installed for each load waits for the
 * page to finish, runs the extraction script, parses the JSON into GoogleImageOutput items and
 * releases the latch; page errors and the timeout release it too. The shared static WebView and a
 * busy flag guarded by the class lock allow one search at a time, and cleanup destroys the view.
 */
package maa.jaltefen.utils.imageengine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.HttpUrl;
import decoding.StringDecoder;

public class AdvancedImageSearchAPI {

    /**
     * Created lazily on the main thread by loadPage and reused for every search until
     * releaseWebView destroys it.
     */
    private static WebView sharedWebView;
    /**
     * Set under the class lock when a fetch starts and cleared by whichever of success, page
     * error, timeout or release ends it; a second fetch while it is set fails at once.
     */
    private static volatile boolean isCurrentlyLoading;


    /**
     * Mutates the caller's option (safe filter on, any color, the given size) before the URL is
     * built from it.
     */
    public static ArrayList<GoogleImageOutput> searchForBackground(Context ctx, SearchOption option, int page, SearchSize size) throws Exception {
        option.isSafe = true;
        option.color = SearchColor.ANY;
        option.size = size;
        String url = buildUrl(option, page);
        return fetchViaWebView(ctx, url);
    }

    /**
     * Same flow as searchForBackground, but color is fixed to transparent and size to medium.
     */
    public static ArrayList<GoogleImageOutput> searchForSticker(Context ctx, SearchOption option, int page) throws Exception {
        option.isSafe = true;
        option.color = SearchColor.TRANSPARENT;
        option.size = SearchSize.MEDIUM_SIZE;
        String url = buildUrl(option, page);
        return fetchViaWebView(ctx, url);
    }

    private static ArrayList<GoogleImageOutput> fetchViaWebView(Context ctx, String url) throws Exception {
        synchronized (AdvancedImageSearchAPI.class) {
            if (isCurrentlyLoading) {
                throw new Exception(StringDecoder.decode(-799153925753410L));
            }
            isCurrentlyLoading = true;
        }

        final CountDownLatch latch = new CountDownLatch(1);
        final ArrayList<GoogleImageOutput> results = new ArrayList<>();
        final AtomicReference<Exception> thrown = new AtomicReference<>();

        // WebView work must run on the main thread, so the load is posted there while this thread
        // waits; called from the main thread, the await below would block that looper and always
        // time out.
        new Handler(Looper.getMainLooper()).post(() ->
                loadPage(ctx, results, thrown, latch, url));

        // The latch is released by the extraction callback, a main-page error, or the timeout
        // branch below, each of which also clears the busy flag.
        boolean reached = latch.await(30, TimeUnit.SECONDS);
        if (!reached) {
            synchronized (AdvancedImageSearchAPI.class) {
                // Rechecking the count under the lock the extraction callback also takes means
                // only one of them counts down and clears the flag; a result arriving later sees
                // zero and is dropped.
                if (latch.getCount() > 0) {
                    latch.countDown();
                    isCurrentlyLoading = false;
                }
            }
            throw new Exception(StringDecoder.decode(-799304249608770L));
        }
        // An error captured on the main thread, from parsing or a page error, is rethrown to the
        // caller instead of returning partial results.
        if (thrown.get() != null) {
            throw thrown.get();
        }
        return results;
    }

    private static void loadPage(Context ctx, ArrayList<GoogleImageOutput> results,
                                 AtomicReference<Exception> thrown, CountDownLatch latch, String url) {
        if (sharedWebView == null) {
            // The application context keeps this long-lived view from holding on to an activity.
            sharedWebView = new WebView(ctx.getApplicationContext());
            WebSettings s = sharedWebView.getSettings();
            s.setJavaScriptEnabled(true);
            s.setDomStorageEnabled(true);
            String ua;
            try {
                String chromeVersion = ctx.getPackageManager()
                        .getPackageInfo("com.google.android.webview", 0).versionName;
                String chromeMajor = chromeVersion != null ? chromeVersion.split("\\.")[0] : "124";
                ua = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/"
                        + chromeMajor
                        + ".0.0.0 Safari/537.36";
            } catch (PackageManager.NameNotFoundException e) {
                // When that package is absent, the default agent is rewritten instead: the Android
                // platform token becomes a Windows one, and the wv, Mobile and Version tokens are
                // removed.
                ua = WebSettings.getDefaultUserAgent(ctx)
                        .replaceAll("\\(Linux; Android [^)]+\\)", "(Windows NT 10.0; Win64; x64)")
                        .replace(" wv", "")
                        .replace("Mobile ", "")
                        .replaceAll("Version/[\\d.]+ ", "");
            }
            s.setUserAgentString(ua);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(sharedWebView, true);
        }

        // A fresh client per load binds the callbacks to this call's latch, results and error
        // holder, replacing the previous search's client.
        sharedWebView.setWebViewClient(new WebViewClient() {

            private boolean done = false;

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // onPageFinished can fire more than once for one navigation, so this flag
                // schedules extraction only once per client.
                if (done) return;
                done = true;
                // Give the page's scripts a moment to settle before extracting
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // Skips extraction if the wait has already ended, for example by timeout.
                    if (latch.getCount() == 0) return;
                    view.evaluateJavascript(buildExtractionJs(), js -> {
                        synchronized (AdvancedImageSearchAPI.class) {
                            // Checked again under the lock because the timeout branch may have
                            // released the latch while the script ran.
                            if (latch.getCount() == 0) return;
                            try {
                                parseResults(js, results);
                            } catch (Exception e) {
                                thrown.set(e);
                            } finally {
                                // Runs even when parsing throws, so the waiting thread always
                                // wakes and the next search is not blocked.
                                isCurrentlyLoading = false;
                                latch.countDown();
                            }
                        }
                    });
                }, 3500); // 3.5 s settle buffer
            }

            @Override
            public void onReceivedError(WebView view, int code, String desc, String failingUrl) {
                //noinspection deprecation
                if (failingUrl != null && failingUrl.equals(url) && latch.getCount() > 0) {
                    // Only a failure of the requested URL itself ends the wait; errors from
                    // sub-resources are ignored and the page can still finish.
                    thrown.set(new Exception(StringDecoder.decode(-798733018958402L) + code + StringDecoder.decode(-798797443467842L) + desc));
                    isCurrentlyLoading = false;
                    latch.countDown();
                }
            }
        });

        // Loaded after the client is installed so that this load's callbacks reach it.
        sharedWebView.loadUrl(url);
    }

    private static String buildExtractionJs() {
        return StringDecoder.decode(-799729451371074L);
    }

    private static void parseResults(String rawResult, ArrayList<GoogleImageOutput> results) throws Exception {
        // A null, too-short or sentinel result returns with no items and no error, so the caller
        // gets an empty list.
        if (rawResult == null || rawResult.equals(StringDecoder.decode(-799381559020098L)) || rawResult.length() < 2) return;
        // evaluateJavascript returns the script's value JSON-encoded, so a string arrives quoted;
        // the first and last characters are dropped and three fixed replacements run before
        // parsing.
        String json = rawResult.substring(1, rawResult.length() - 1)
                .replace(StringDecoder.decode(-799403033856578L), StringDecoder.decode(-799415918758466L))
                .replace(StringDecoder.decode(-799424508693058L),   StringDecoder.decode(-799437393594946L))
                .replace(StringDecoder.decode(-799445983529538L), StringDecoder.decode(-799458868431426L));

        JSONObject root = new JSONObject(json);

        // If this key is present, parsing ends quietly with an empty result.
        if (root.has(StringDecoder.decode(-799467458366018L))) return;

        // A missing array is logged and also yields an empty list rather than an exception.
        JSONArray results_data = root.optJSONArray(StringDecoder.decode(-799493228169794L));
        if (results_data == null) {
            Log.e(StringDecoder.decode(-799527587908162L), StringDecoder.decode(-799574832548418L));
            return;
        }

        for (int i = 0; i < results_data.length(); i++) {
            JSONObject obj = results_data.getJSONObject(i);
            String fullUrl = obj.optString(StringDecoder.decode(-799673616796226L), StringDecoder.decode(-799695091632706L));
            String thumbUrl = obj.optString(StringDecoder.decode(-799699386600002L), StringDecoder.decode(-799725156403778L));
            // Entries without a full-size URL are skipped, and a missing thumbnail falls back to
            // the full URL.
            if (!fullUrl.isEmpty()) {
                if (thumbUrl.isEmpty()) thumbUrl = fullUrl;
                GoogleImageOutput out = new GoogleImageOutput();
                out.setFullImageURL(fullUrl);
                out.setThumbnailImageURL(thumbUrl);
                results.add(out);
            }
        }
    }


    /**
     * A WebView must be destroyed on the main thread, which is why cleanup posts this instead of
     * calling it; a later search builds a new view.
     */
    private static void releaseWebView() {
        if (sharedWebView != null) {
            sharedWebView.destroy();
            sharedWebView = null;
        }
        isCurrentlyLoading = false;
    }

    public static void cleanup() {

        new Handler(Looper.getMainLooper()).post(AdvancedImageSearchAPI::releaseWebView);
    }

    private static String buildUrl(SearchOption option, int page) {
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        urlBuilder.scheme(StringDecoder.decode(-798810328369730L));
        urlBuilder.host(StringDecoder.decode(-798836098173506L));
        String BASE_PATH = StringDecoder.decode(-798900522682946L);
        urlBuilder.addPathSegments(BASE_PATH);

        urlBuilder.addQueryParameter(StringDecoder.decode(-798930587454018L), option.keyword);

        urlBuilder.addQueryParameter(StringDecoder.decode(-798939177388610L), StringDecoder.decode(-798956357257794L));
        urlBuilder.addQueryParameter(StringDecoder.decode(-798964947192386L), StringDecoder.decode(-798977832094274L));

        urlBuilder.addQueryParameter(StringDecoder.decode(-798990716996162L), String.valueOf(page));
        // The offset is twenty per page, so page 0 starts at 0 and page 3 at 60.
        urlBuilder.addQueryParameter(StringDecoder.decode(-799007896865346L), String.valueOf(page * 20));

        if(option.isSafe) {
            urlBuilder.addQueryParameter(StringDecoder.decode(-799033666669122L), StringDecoder.decode(-799055141505602L));
        }


        if (option.similarSearchHint != null && !option.similarSearchHint.isEmpty()) {
            String rawName = StringDecoder.decode(-799085206276674L);
            String rawValue = StringDecoder.decode(-799102386145858L) + option.similarSearchHint;
            // The encoded variant adds the hint without percent-encoding it again, so it must
            // already be URL-safe.
            urlBuilder.addEncodedQueryParameter(rawName, rawValue);
        }

        // Only non-empty filter values are collected. For example, a size and a color with the
        // rest empty become two values joined by the separator into one parameter; with none set,
        // the parameter is omitted.
        ArrayList<String> params = new ArrayList<>();
            if(!option.size.getSize().isEmpty()) {
                params.add(option.size.getSize());
            }

            if(!option.color.getColor().isEmpty()) {
                params.add(option.color.getColor());
            }

            if(!option.type.getType().isEmpty()) {
                params.add(option.type.getType());
            }

            if(!option.time.getTime().isEmpty()) {
                params.add(option.time.getTime());
            }

            if(!option.license.getLicense().isEmpty()) {
                params.add(option.license.getLicense());
            }

        if (!params.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                sb.append(params.get(i));
                if (i < params.size() - 1) sb.append(StringDecoder.decode(-799128155949634L));
            }

            urlBuilder.addQueryParameter(StringDecoder.decode(-799136745884226L),sb.toString());
        }
        return urlBuilder.build().toString();
    }
}
