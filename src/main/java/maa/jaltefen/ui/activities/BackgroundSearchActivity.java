/*
 * Lets the user browse image search results for a keyword in a three-column grid and pick one,
 * which is downloaded to a local file and returned to the calling activity. onCreate reads the
 * keyword and calls loadBackgrounds, which runs GoogleImageSearchApi on an io scheduler and passes
 * results to showBackgrounds on the main thread; reaching the end of the list increments page and
 * searches again. The page, loading, hasMore and firstLoad fields are shared between the scroll
 * listener and the search callbacks. Picking an item runs downloadToFile off the main thread with
 * percentage progress in the dialog, then sets RESULT_OK with a "searchedItemPath" extra and
 * finishes.
 */
package maa.jaltefen.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.l_2;

import adapters.BackgroundAdapter;

import dialogs.LoadingDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import maa.jaltefen.R;
import maa.jaltefen.utils.AppHelper;
import maa.jaltefen.utils.FileUtils;
import maa.jaltefen.utils.FontUtils;
import maa.jaltefen.utils.imageengine.GoogleImageOutput;
import maa.jaltefen.utils.imageengine.GoogleImageSearchApi;
import maa.jaltefen.utils.imageengine.SearchColor;
import maa.jaltefen.utils.imageengine.SearchOption;

import pl.droidsonroids.gif.GifImageView;

import resources.ResourceStrings;

import wrapper.AppContextWrapper;

public class BackgroundSearchActivity extends AppCompatActivity {
    private TextView titleView, resultStateView, licenseView;
    private RecyclerView searchResultView;
    private GifImageView topProgressBar, loadingBar;
    private BackgroundAdapter adapter;
    private GridLayoutManager layoutManager;
    private LoadingDialog progressDialog;
    /**
     * Replaced in onCreate by the "keywordToSearch" intent extra before any search runs.
     */
    private String keyword = "vaporwave";
    /**
     * Zero-based page index read by searchBackgrounds at request time; only the scroll listener
     * increments it.
     */
    private int page = 0;
    /**
     * firstLoad picks which progress indicator is used and whether an empty result shows
     * resultStateView; hasMore turns false after an empty page; loading is true while a search
     * request is pending.
     */
    private boolean firstLoad = true, hasMore = true, loading = false;

    /**
     * Incremented by downloadToFile's read loop on the io thread and read by
     * updateDownloadProgress on the UI thread.
     */
    private int downloadedBytes = 0;

    private void downloadImage(String fullImageURL) {
        progressDialog.show(R.string.downloading, R.string.loading_3dots);
        reactive.Single.create(emitter -> downloadToFile(fullImageURL, emitter))
                .subscribeOn(schedulers.Schedulers.io()).observeOn(schedulers.Schedulers.mainThread()).subscribe(new reactive.SingleObserver<String>() {
            @Override
            public void onSuccess(String path) {
                progressDialog.dismiss();
                Intent intent = new Intent();
                // An empty path falls back to the remote URL; downloadToFile emits the generated
                // file path on success.
                intent.putExtra("searchedItemPath", path.equals("") ? fullImageURL : path);
                setResult(AppCompatActivity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                progressDialog.dismiss();
                ToastUtils.t(R.string.toast_something_went_wrong);
                l_2.i("VAPORGRAM", "loadStickers throw error : " + throwable.getMessage());
                // On failure the caller still receives RESULT_OK, carrying the remote URL in place
                // of a local file path.
                Intent intent = new Intent();
                intent.putExtra("searchedItemPath", fullImageURL);
                setResult(AppCompatActivity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initViews() {
        titleView = findViewById(R.id.title);
        titleView.setTypeface(FontUtils.getTypeface(getApplicationContext()));
        resultStateView = findViewById(R.id.resultState);
        searchResultView = findViewById(R.id.searchResult);
        loadingBar = findViewById(R.id.loadingBar);
        licenseView = findViewById(R.id.license);
        topProgressBar = findViewById(R.id.topIndeterminateProgressBar);

        layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        searchResultView.setLayoutManager(layoutManager);
        progressDialog = new LoadingDialog(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_search);
        initViews();
        // The extra is shown in the title as received, but trimmed before it becomes the search
        // term.
        keyword = getIntent().getStringExtra("keywordToSearch");
        titleView.setText(ResourceStrings.getString(R.string.search).concat(": ").concat(AppHelper.formatText(keyword)));
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setSelected(true);
        titleView.setSingleLine(true);
        keyword = keyword.trim();
        loadBackgrounds();
        searchResultView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the end of the list is reached
                if ((layoutManager.t() + 1) == adapter.e() && hasMore && !loading) {
                    page++;
                    loadBackgrounds();
                }
            }
        });


    }

    private void updateDownloadProgress(int contentLength) {
        // getContentLength returns -1 when the server sends no length; returning here avoids
        // dividing by zero and leaves the message unchanged.
        if (contentLength <= 0) return;
        // Replaces the ellipsis in the loading text with a percentage, e.g. 4096 bytes read of
        // 16384 gives 4096*100/16384 = 25, so the text gets " (25%)…".
        progressDialog.setMessage(ResourceStrings.getString(R.string.loading_3dots).replace("…", " (" + downloadedBytes * 100 / contentLength + "%)…"));
    }

    private void downloadToFile(String url, reactive.SingleEmitter<String> emitter) {
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            URL myUrl = new URL(url);
            connection = (HttpURLConnection) myUrl.openConnection();
            connection.connect();
            int contentLength = connection.getContentLength();
            input = new BufferedInputStream(connection.getInputStream(), 8192);
            // Only URLs ending in ".gif" keep that extension; anything else, such as a ".png" URL,
            // is saved with ".jpg".
            String outputFile = FileUtils.generateFilePath(getApplicationContext(), url.endsWith(".gif") ? ".gif" : ".jpg");
            output = new FileOutputStream(outputFile);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int byteCount;
            byte[] buffer = new byte[8192];

            while ((byteCount = input.read(buffer)) != -1) {
                downloadedBytes += byteCount;
                byteArrayOutputStream.write(buffer, 0, byteCount);
                // Posts one progress update per chunk read, at most 8192 bytes each.
                runOnUiThread(() -> updateDownloadProgress(contentLength));
                output.write(buffer, 0, byteCount);
            }
            // Streams are flushed and closed before success is emitted so the file is complete
            // when the caller gets its path; the second close in finally has no effect on already
            // closed streams.
            output.flush();
            output.close();
            input.close();

            emitter.onSuccess(outputFile);
        } catch (Exception e) {
            emitter.onError(e);
        } finally {
            closeQuietly(output);
            closeQuietly(input);
            // Runs on both the success and error paths.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Swallows IOException so cleanup in a finally block cannot throw after the emitter has
     * already been signalled; null streams, left when opening failed early, are skipped.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private void searchBackgrounds(SearchOption searchOption, reactive.SingleEmitter<ArrayList<GoogleImageOutput>> emitter) {
        try {
            // Any exception, including network failure, goes to onError instead of escaping the io
            // thread.
            emitter.onSuccess(GoogleImageSearchApi.searchForBackground(searchOption, page));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private void onImageSelected(GoogleImageOutput imageOutput) {
        downloadImage(imageOutput.getFullImageURL());
    }

    private void loadBackgrounds() {
        // The first load relies on loadingBar; later pages show the top progress bar instead.
        if (!firstLoad) {
            topProgressBar.setFreezesAnimation(true);
            topProgressBar.setVisibility(View.VISIBLE);
        }

        loading = true;
        // A fresh SearchOption is built per request with the trimmed keyword and no colour filter.
        SearchOption searchOption = new SearchOption(getApplicationContext());
        searchOption.keyword = keyword;
        searchOption.color = SearchColor.ANY;

        reactive.Single.create(emitter -> searchBackgrounds(searchOption, emitter))
                .subscribeOn(schedulers.Schedulers.io()).observeOn(schedulers.Schedulers.mainThread()).subscribe(new reactive.SingleObserver<ArrayList<GoogleImageOutput>>() {
            @Override
            public void onSuccess(ArrayList<GoogleImageOutput> googleImageOutputs) {
                loading = false;
                hideLoadingBar();
                // An empty page ends paging; only on the first load does it also show
                // resultStateView.
                if (googleImageOutputs.size() == 0) {
                    hasMore = false;
                    if (firstLoad) {
                        resultStateView.setVisibility(View.VISIBLE);
                        topProgressBar.setFreezesAnimation(true);
                        topProgressBar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    runOnUiThread(() -> showBackgrounds(googleImageOutputs, googleImageOutputs.size()));
                }
                topProgressBar.setVisibility(View.INVISIBLE);
                loadingBar.setVisibility(View.GONE);
                // Cleared after the first successful response whether or not it had results.
                firstLoad = false;
            }

            @Override
            public void onError(Throwable throwable) {
                // Resetting loading lets a later scroll trigger another request; resultStateView
                // is shown here on any page, not only the first.
                loading = false;
                loadingBar.setVisibility(View.GONE);
                resultStateView.setVisibility(View.VISIBLE);
                topProgressBar.setFreezesAnimation(true);
                topProgressBar.setVisibility(View.INVISIBLE);
                l_2.i("VAPORGRAM", "loadBackgrounds throw error : " + throwable.getMessage());
            }
        });
    }

    /**
     * Also reveals licenseView, so it appears once the first successful response arrives.
     */
    public void hideLoadingBar() {
        licenseView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        loadingBar.setFreezesAnimation(true);
    }

    public void showBackgrounds(ArrayList<GoogleImageOutput> googleImageOutputs, int size) {
        if (size > 0) {
            // The first non-empty batch creates the adapter around that list and the selection
            // callback, and makes the grid visible.
            if (adapter == null) {
                adapter = new BackgroundAdapter(googleImageOutputs, getApplicationContext(), output -> onImageSelected(output));
                searchResultView.setAdapter(adapter);
                if (searchResultView.getVisibility() != View.VISIBLE)
                    searchResultView.setVisibility(View.VISIBLE);
            } else {
                // The item count before appending is taken first so adapter.m receives the old and
                // new counts, e.g. 20 and 40 after a 20-item page.
                int lastSize = adapter.e();
                adapter.getItems().addAll(googleImageOutputs);
                adapter.m(lastSize, lastSize + size);
            }
        }
        topProgressBar.setFreezesAnimation(true);
        topProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-showing dialog here keeps it from outliving the activity window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
