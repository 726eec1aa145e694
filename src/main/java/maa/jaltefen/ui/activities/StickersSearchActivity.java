/*
 * An activity that searches for sticker images by a keyword from its launching intent and shows
 * them in a three-column grid. It loads the next page when the list is scrolled to its end, and
 * when an image is tapped it downloads it to a local file and returns the file's path to the
 * caller. Both the search and the download run on the io scheduler, and their observers run on the
 * main thread. The fields page, hasMore, isLoading and firstLoad coordinate paging between the
 * scroll listener and the search callbacks. downloadPercent carries progress from the background
 * download loop to the dialog message.
 */
package maa.jaltefen.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;

import dialogs.ProgressDialogHelper;

import adapters.StickersSearchAdapter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import maa.jaltefen.R;
import maa.jaltefen.utils.FileUtils;
import maa.jaltefen.utils.AppHelper;
import maa.jaltefen.utils.FontUtils;
import maa.jaltefen.utils.imageengine.GoogleImageOutput;
import maa.jaltefen.utils.imageengine.GoogleImageSearchApi;
import maa.jaltefen.utils.imageengine.SearchColor;
import maa.jaltefen.utils.imageengine.SearchOption;

import pl.droidsonroids.gif.GifImageView;

import resources.StringResources;

public class StickersSearchActivity extends androidx.appcompat.app.AppCompatActivity {

    private TextView titleView, resultStateView, licenseView;
    private RecyclerView resultRecyclerView;
    private GifImageView loadingBar, topProgressBar;
    /**
     * This default is always overwritten in onCreate by the intent extra "keywordToSearch".
     */
    private String searchKeyword = "vaporwave";
    private StickersSearchAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Zero-based page index passed to searchForSticker; the scroll listener increments it before
     * each further load.
     */
    private int page = 0, unusedCount = 0;
    /**
     * Written on the download thread inside the read loop and read on the UI thread by
     * showDownloadPercent.
     */
    private int downloadPercent = 0;
    /**
     * firstLoad picks the full loading bar or the top bar, hasMore turns false after an empty page
     * and stops paging, and isLoading blocks overlapping requests.
     */
    private boolean firstLoad = true, hasMore = true, isLoading = false;
    private ProgressDialogHelper progressDialog;

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before it reaches super, so everything the activity inherits
        // uses the wrapped context.
        super.attachBaseContext(wrappers.ContextWrappers.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_search);

        // Views must be bound first, because setting the title and loadStickers both touch them.
        initViews();

        searchKeyword = getIntent().getStringExtra("keywordToSearch");
        titleView.setText(StringResources.getString(R.string.search).concat(": ").concat(AppHelper.formatKeyword(searchKeyword)));
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setSelected(true);
        titleView.setSingleLine(true);
        // The title shows the keyword as given, while only the trimmed keyword is sent to the
        // search.
        searchKeyword = searchKeyword.trim();

        loadStickers();

        // The listener is added after the first load has started, so isLoading is already true and
        // scrolling during that first fetch starts nothing.
        resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page once the last item is reached
                if (gridLayoutManager.t() + 1 == adapter.getItemCount() && hasMore && !isLoading) {
                    page++;
                    loadStickers();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-showing dialog from outliving the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setTypeface(FontUtils.getTypeface(getApplicationContext()));
        resultStateView = (TextView) findViewById(R.id.resultState);
        resultRecyclerView = (RecyclerView) findViewById(R.id.searchResult);
        loadingBar = (GifImageView) findViewById(R.id.loadingBar);
        licenseView = (TextView) findViewById(R.id.license);
        topProgressBar = (GifImageView) findViewById(R.id.topIndeterminateProgressBar);
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        resultRecyclerView.setLayoutManager(gridLayoutManager);
        progressDialog = new ProgressDialogHelper(this);
    }

    private void loadStickers() {
        // Set before any async work and cleared only in handleResults or onError.
        isLoading = true;
        // Later pages show only the top bar; the first load relies on loadingBar, which starts
        // visible.
        if (!firstLoad) {
            topProgressBar.setFreezesAnimation(true);
            topProgressBar.setVisibility(View.VISIBLE); // VISIBLE
        }

        SearchOption option = new SearchOption(getApplicationContext());
        option.keyword = searchKeyword;
        // Results are filtered to transparent images, which suits stickers.
        option.color = SearchColor.TRANSPARENT;

        tasks.Task.create(emitter -> searchStickers(option, emitter))
                .subscribeOn(taskschedulers.TaskSchedulers.io())
                .observeOn(taskschedulers.TaskSchedulers.mainThread())
                .subscribe(new tasks.TaskObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResults((ArrayList) result);
                    }

                    private void appendResults(ArrayList result) {
                        appendStickers(result, result.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure, page stays incremented and hasMore stays true. The next
                        // scroll to the end therefore asks for the following page.
                        isLoading = false;
                        resultStateView.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.GONE);

                        topProgressBar.setFreezesAnimation(true);
                        topProgressBar.setVisibility(View.INVISIBLE); // INVISIBLE

                        com.blankj.utilcode.util.LogUtils.i("VAPORGRAM", "loadStickers throw error : " + e.getMessage());

                    }

                    public void handleResults(ArrayList result) {
                        showLicense();
                        // An empty page ends paging for good; the empty-state text appears only if
                        // nothing was loaded before.
                        if (result.isEmpty()) {
                            hasMore = false;
                            if (firstLoad) {
                                resultStateView.setVisibility(View.VISIBLE);
                                topProgressBar.setFreezesAnimation(true);
                                topProgressBar.setVisibility(View.INVISIBLE); // INVISIBLE
                            }
                        } else {
                            com.blankj.utilcode.util.LogUtils.i("VAPORGRAM", "loadStickers SIZE : " + result.size());

                            runOnUiThread(() -> {
                                appendResults(result);
                            });

                        }

                        topProgressBar.setVisibility(View.INVISIBLE); // INVISIBLE
                        loadingBar.setVisibility(View.GONE);
                        // After the first result, whether empty or not, later loads use the top
                        // bar instead of loadingBar.
                        firstLoad = false;
                        isLoading = false;
                    }
                });
    }

    private void searchStickers(SearchOption option, tasks.TaskEmitter emitter) {
        try {
            // The current page value is read on the io thread at the moment the task runs.
            ArrayList result = GoogleImageSearchApi.searchForSticker(option, page);
            com.blankj.utilcode.util.LogUtils.i("VAPORGRAM", "loadStickers SIZE : ana hna** : " + result.size());

            emitter.onSuccess(result);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * The first non-empty batch creates the adapter around that list. Later batches go into the
     * adapter's own list, and m is then called with the old count and the old count plus size, for
     * example 20 and 40 when 20 items are added to 20.
     */
    public void appendStickers(ArrayList results, int size) {
        // A batch of size 0 changes nothing except hiding the top bar.
        if (size > 0) {
            if (adapter == null) {
            adapter = new StickersSearchAdapter(results, getApplicationContext(), new listeners.OnStickerClickListener() {

                @Override
                public void onStickerClick(GoogleImageOutput image) {
                    // Only the full-size image URL is downloaded, not the thumbnail shown in the
                    // grid.
                    downloadStickerImage(image.getFullImageURL());
                }

            });

                resultRecyclerView.setAdapter(adapter);

                if (resultRecyclerView.getVisibility() != View.VISIBLE) {
                    resultRecyclerView.setVisibility(View.VISIBLE);
                }

            } else {
                int p = adapter.getItemCount();
                adapter.getItems().addAll(results);
                adapter.m(p, p + size);
            }
        }
        topProgressBar.setFreezesAnimation(true);
        topProgressBar.setVisibility(View.INVISIBLE); // INVISIBLE
    }

    public void showLicense() {
        licenseView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        loadingBar.setFreezesAnimation(true);
    }

    private void downloadStickerImage(String url) {
        // The dialog stays open for the whole download, and both observer paths dismiss it.
        progressDialog.show(R.string.downloading, R.string.loading_3dots);

        tasks.Task.create(emitter -> downloadToFile(url, emitter))
                .subscribeOn(taskschedulers.TaskSchedulers.io())
                .observeOn(taskschedulers.TaskSchedulers.mainThread())
                .subscribe(new tasks.TaskObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handlePath((String) result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();

                        ToastUtils.t(R.string.toast_something_went_wrong);

                        com.blankj.utilcode.util.LogUtils.i("VAPORGRAM", "loadStickers throw error : " + e.getMessage());

                        // On failure the activity still finishes with RESULT_OK, passing a fixed
                        // fallback link under "searchedItemPath".
                        Intent intent = new Intent();
                        intent.putExtra("searchedItemPath", "https://live.staticflickr.com/65535/51659878166_f2443cca7d_o.png");
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    public void handlePath(String path) {
                        progressDialog.dismiss();

                        Intent intent = new Intent();
                        // An empty path is replaced by the same fallback link used in onError.
                        intent.putExtra("searchedItemPath", (path.equals("")) ? "https://live.staticflickr.com/65535/51659878166_f2443cca7d_o.png" : path);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    private void downloadToFile(
            String imageLink,
            tasks.TaskEmitter emitter
    ) {
        try {
            // The extension is ".gif" only when the link ends with ".gif"; every other link is
            // saved as ".png".
            String pathToSave = FileUtils.createOutputPath(getApplicationContext(), (imageLink.endsWith(".gif")) ? ".gif" : ".png");
            Bitmap downloadedBitmap = null;
            byte[] downloadedBytes = null;
            HttpURLConnection connection = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            InputStream inputStream = null;

            try {
                connection = (HttpURLConnection) new URL(imageLink).openConnection();
                connection.connect();


                // This can be -1 when the server sends no length, which is why the percentage is
                // computed only when it is positive.
                int fileLength = connection.getContentLength();

                inputStream = new BufferedInputStream(connection.getInputStream(), 8192);

                byteArrayOutputStream = new ByteArrayOutputStream();

                byte[] bytes = new byte[8192];
                long total = 0;
                int count;

                // Each 8192-byte chunk posts one UI update, either the percentage or a generic
                // downloading message.
                while ((count = inputStream.read(bytes)) != -1) {
                    total += count;

                    byteArrayOutputStream.write(bytes, 0, count);

                    if (fileLength > 0) {
                        // total is a long, so total * 100 does not overflow; for example, 4096
                        // bytes of 16384 gives 409600 / 16384 = 25.
                        downloadPercent = (int) (total * 100 / fileLength);

                        runOnUiThread(() -> {
                            showDownloadPercent();

                        });
                    } else {
                        runOnUiThread(() -> {
                            showDownloading();

                        });
                    }

                }

                downloadedBytes = byteArrayOutputStream.toByteArray();
                downloadedBitmap = BitmapFactory.decodeByteArray(
                        downloadedBytes, 0,
                        downloadedBytes.length
                );

            } catch (Throwable e) {
                // Network and decoding errors are swallowed here, so they surface below as a null
                // bitmap.
                e.printStackTrace();
            } finally {
                // Cleanup runs whether or not the read succeeded. A failure while closing is only
                // printed and never reaches the emitter.
                try {
                    if (connection != null) {
                        connection.disconnect();
                    }

                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.flush();
                        byteArrayOutputStream.close();
                    }

                    if (inputStream != null) {
                        inputStream.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A null bitmap covers both a failed download and bytes that are not a decodable
            // image, and both are reported with the same message.
            if (downloadedBitmap == null) {
                emitter.onError(new Exception("Downloaded data is not an image"));
                return;
            }

            // GIFs are written as the raw downloaded bytes because the decoded Bitmap holds a
            // single frame, and re-encoding it would drop the animation.
            if (imageLink.endsWith(".gif")) {
                try (FileOutputStream outputStream = new FileOutputStream(pathToSave)) {
                    outputStream.write(downloadedBytes);
                }
            } else {
                // Non-GIF images are re-encoded from the decoded bitmap as PNG, whatever their
                // original format.
                ImageUtils.save(downloadedBitmap, pathToSave, Bitmap.CompressFormat.PNG);
            }

            emitter.onSuccess(pathToSave);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private void showDownloadPercent() {
        // If the loading string contains an ellipsis character, the percentage is placed before
        // it, so "Loading…" becomes "Loading (25%)…".
        progressDialog.setMessage(StringResources.getString(R.string.loading_3dots).replace("\u2026", " (" + downloadPercent + "%)\u2026"));
    }

    private void showDownloading() {
        // Used when the content length is unknown, so no percentage can be shown.
        progressDialog.setMessage(StringResources.getString(R.string.downloading).concat("\u2026"));
    }

}
