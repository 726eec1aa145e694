/*
 * Searches images for the keyword passed in the keywordToSearch extra and lists them page by page
 * in a three-column grid. loadBackgrounds runs the search on an io thread, and
 * BackgroundLoadCallback feeds the results into showBackgrounds. The scroll listener asks for the
 * next page at the end of the list, guarded by isLoading and hasMore. Tapping an item runs
 * downloadImage, which checks the full image URL with a HEAD request and passes the chosen URL to
 * BackgroundDownloadCallback. The download classes then close the dialog and finish with the
 * result in searchedItemPath.
 */
package maa.jaltefen.ui.activities.search;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.ui.binding.RecyclerPanelBinding;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;

import app.dialogs.LoadingDialog;

import java.util.ArrayList;

import app.adapters.SearchedBgAdapter;

import maa.jaltefen.R;
import maa.jaltefen.utils.imageengine.GoogleImageSearchApi;
import maa.jaltefen.utils.imageengine.SearchColor;
import maa.jaltefen.utils.imageengine.SearchOption;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.FilePaths;
import app.jaltefen.utils.Fonts;

import async.AsyncTask2;
import schedulers.Schedulers;

import downloader.Downloader;
import downloader.DownloaderConfig;

public class BackgroundSearchActivity extends AppCompatActivity {

    /**
     * Package-private so the load and download callbacks can reach the views.
     */
    RecyclerPanelBinding binding;
    /**
     * Created in initViews. The download callback and listener update its message and dismiss it.
     */
    LoadingDialog progressDialog;
    private SearchedBgAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Replaced in onCreate by the intent extra before the first search.
     */
    private String keyword = "vaporwave";
    /**
     * Zero-based page index sent to searchForBackground. The scroll listener increments it before
     * each further load.
     */
    private int page = 0;
    boolean isFirstPage = true, hasMore = true;
    /**
     * True while a page request is in flight, so scrolling does not start another one.
     */
    private volatile boolean isLoading = false;


    /**
     * Shows the dialog and creates the target file name. On an io thread it then sends a HEAD
     * request for the full URL and passes either that URL or the thumbnail URL to
     * BackgroundDownloadCallback on the main thread.
     */
    private void downloadImage(String fullImageURL, String thumbnailImageURL) {
        // To avoid blocked image (Files which contain HTML code instead of image content in it)
        // We must check fullImageURL before download
        String fileName                 = FilePaths.createBackgroundFile(getApplicationContext(), !fullImageURL.endsWith(".gif") ? ".jpg" : ".gif");
        String fileFolder               = FilePaths.getBackgroundsDir(getApplicationContext());
        // Downloader takes the directory and the name separately, so only the last path segment is
        // kept here. The full path goes to the callback as filePath.
        String fileNameOnly             = FileUtils.getFileName(fileName);
        if (progressDialog != null) {
            progressDialog.show(R.string.please_wait, R.string.downloading_image);
        }

        AsyncTask2.create(emitter -> {
            // HEAD fetches headers only, and redirects are followed, so the Content-Type belongs
            // to the final location. try-with-resources closes the response.
            try (Response response = new OkHttpClient.Builder()
                        .followRedirects(true)
                        .build()
                        .newCall(new Request.Builder().url(fullImageURL).head().build())
                        .execute()) {
                String contentType = response.header("Content-Type", "");
                // A value such as "text/html; charset=UTF-8" selects the thumbnail. A missing
                // header yields "" and keeps the full URL.
                if (contentType != null && contentType.contains("text/html")) {
                    emitter.onSuccess(thumbnailImageURL);
                } else {
                    emitter.onSuccess(fullImageURL);
                }
            } catch (Exception e) {
                // Any failure, network errors included, reaches the callback's onError, which
                // returns the thumbnail URL without downloading.
                emitter.onError(e);
            }}).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new BackgroundDownloadCallback(this, fileFolder, fileNameOnly, fileName, thumbnailImageURL));
    }

    private void initViews() {
        binding.footerText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));

        layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        binding.recyclerView.setLayoutManager(layoutManager);

        progressDialog = new LoadingDialog(this);

        // Both timeouts are in milliseconds, so 30 * 1000 is 30 seconds.
        final int CONNECTION_TIMEOUT = 30 * 1000; // 30 seconds
        final int READ_TIMEOUT = 30 * 1000; // 30 seconds
        DownloaderConfig config = DownloaderConfig.newBuilder()
                .setConnectTimeout(CONNECTION_TIMEOUT)
                .setReadTimeout(READ_TIMEOUT)
                .setDatabaseEnabled(false)
                .setUserAgent("Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/66.0.3359.181 Mobile Safari/537.36")
                .build();
        // Initialized here so Downloader is ready before any item can be tapped.
        Downloader.initialize(getApplicationContext(), config);
    }



    /**
     * isLoading is set first so the scroll listener cannot start a second request meanwhile. A
     * failed search clears it on the worker thread, and showBackgrounds clears it after a
     * non-empty page. After an empty page it stays set, but hasMore is false by then.
     */
    private void loadBackgrounds() {
        isLoading = true;
        // Later pages show the bottom animation. The first page relies on loadingGif, which
        // showContent hides.
        if (!isFirstPage) {
            binding.animationGif.setFreezesAnimation(true);
            binding.animationGif.setVisibility(View.VISIBLE);
        }

        SearchOption option = new SearchOption(getApplicationContext());
        option.keyword      =  keyword;
        // ANY places no colour restriction on the search, unlike the TRANSPARENT option used for
        // stickers.
        option.color        =  SearchColor.ANY;

        AsyncTask2.create(emitter -> {
            try {
                emitter.onSuccess(GoogleImageSearchApi.searchForBackground(option, page));
            } catch (Exception e) {
                isLoading = false;
                emitter.onError(e);
            }}).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new BackgroundLoadCallback(this));
    }





    /**
     * Called for every result page. It reveals the title and stops the initial loading animation.
     */
    public void showContent()
    {
        binding.titleText.setVisibility(View.VISIBLE);
        binding.loadingGif.setVisibility(View.GONE);
        binding.loadingGif.setFreezesAnimation(true);
    }





    /**
     * Appends one page of results. The first non-empty page creates the adapter, and later pages
     * are added to its list. Example: 30 items and then 20 more passes 30 and 20 to notifyItemRangeInserted.
     */
    public void showBackgrounds(ArrayList list, int size) {
        if (size > 0) {

            if (adapter == null) {

                // The first list becomes the adapter's items. Tapping an item starts downloadImage
                // with that item's full and thumbnail URLs.
                adapter = new SearchedBgAdapter(list, getApplicationContext(), item -> downloadImage(item.getFullImageURL(), item.getThumbnailImageURL()));
                binding.recyclerView.setAdapter(adapter);
                if (binding.recyclerView.getVisibility() != View.VISIBLE)
                    binding.recyclerView.setVisibility(View.VISIBLE);

            } else {

                // Read before addAll, so it is the position of the first new item.
                int insertIndex = adapter.getItemCount();
                adapter.getItems().addAll(list);
                adapter.notifyItemRangeInserted(insertIndex, size);
            }
        }
        binding.animationGif.setFreezesAnimation(true);
        binding.animationGif.setVisibility(View.INVISIBLE);
        // Clearing this lets the scroll listener request the next page.
        isLoading = false;
    }





    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppHelper.configureSystemBars(this);
        super.onCreate(savedInstanceState);
        binding = RecyclerPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppHelper.applyWindowInsets(this);
        // Must run before loadBackgrounds and the scroll listener, which use layoutManager,
        // progressDialog and Downloader.
        initViews();
        // The extra must be present, because trim() is called on it below.
        keyword = getIntent().getStringExtra("keywordToSearch");
        // The footer shows the keyword before trimming, while the search uses the trimmed value.
        binding.footerText.setText(getResources().getString(R.string.search_for_your_favorite_these).concat(": ").concat(AppHelper.capitalize(keyword)));
        binding.footerText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A marquee only scrolls while the TextView is selected.
        binding.footerText.setSelected(true);
        binding.footerText.setSingleLine(true);
        keyword = keyword.trim();
        loadBackgrounds();

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dw, int dy) {
                super.onScrolled(recyclerView, dw, dy);
                // Loads the next page when the last visible position + 1 equals the item count and no
                // empty page has been seen yet, unless a page is still loading.
                if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() && hasMore && !isLoading) {
                    // Example: with 30 items, last visible position 29 gives 29 + 1 == 30, so page
                    // goes from 0 to 1 and that page is requested.
                    page++;
                    loadBackgrounds();
                }
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it does not outlive the activity.
        if (progressDialog != null && progressDialog.isDialogShowing())
            progressDialog.dismissDialog();
    }
}
