/*
 * Searches images with the TRANSPARENT colour option for the keywordToSearch extra and shows them
 * page by page in a three-column grid. loadStickers runs the search on an io thread, and
 * StickerLoadCallback passes the results to showStickers. The scroll listener requests the next
 * page when the end of the list is visible, once per item count as recorded in
 * pageRequestedAtCount. Tapping an item runs downloadImage, which checks the full URL with a HEAD
 * request. StickerDownloadCallback and StickerDownloadListener then download the file and finish
 * with its path in searchedItemPath.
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

import app.adapters.BackgroundAdapter;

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

public class StickersSearchActivity extends AppCompatActivity {

    /**
     * Package-private so the load and download callbacks can reach the views.
     */
    RecyclerPanelBinding binding;
    /**
     * Created in initViews. The download callback and listener update its message and dismiss it.
     */
    LoadingDialog progressDialog;
    private BackgroundAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Replaced in onCreate by the intent extra before the first search.
     */
    private String keyword = "vaporwave";
    /**
     * Zero-based page index sent to searchForSticker. The scroll listener increments it before
     * each further load.
     */
    private int page = 0;
    /**
     * Item count at which the last further page was requested, so one count requests one page.
     */
    private volatile int pageRequestedAtCount = -1;
    boolean isFirstPage = true, hasMore = true;


    /**
     * Shows the dialog and creates the target sticker file name. On an io thread it then sends a
     * HEAD request for the full URL and passes that URL or the thumbnail URL to
     * StickerDownloadCallback on the main thread.
     */
    private void downloadImage(String fullImageURL, String thumbnailImageURL) {
        // To avoid blocked image (Files which contain HTML code instead of image content in it)
        // We must check fullImageURL before download
        String fileName                 = FilePaths.createStickerByUserFile(getApplicationContext(), !fullImageURL.endsWith(".gif") ? ".png" : ".gif");
        String fileFolder               = FilePaths.getStickersByUserDir(getApplicationContext());
        // Only the last path segment is passed as the download name. The full path becomes the
        // callback's filePath.
        String fileNameOnly             = FileUtils.getFileName(fileName);
        if (progressDialog != null) {
            progressDialog.show(R.string.please_wait, R.string.downloading_image);
        }

        AsyncTask2.create(emitter -> {
            try {
                // HEAD fetches headers only, and redirects are followed. The outer catch receives
                // failures from the request and from closing the response.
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
                }
            } catch (Exception e) {
                // onError of the callback returns the fixed URL without downloading.
                emitter.onError(e);
            }}).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new StickerDownloadCallback(this, fileFolder, fileNameOnly, fileName));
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
     * Has no in-flight flag of its own. Repeated requests are held back by pageRequestedAtCount,
     * which the scroll listener sets before it calls this.
     */
    private void loadStickers() {
        if (!isFirstPage) {
            binding.animationGif.setFreezesAnimation(true);
            binding.animationGif.setVisibility(View.VISIBLE);
        }

        SearchOption option = new SearchOption(getApplicationContext());
        option.keyword      =  keyword;
        option.color        =  SearchColor.TRANSPARENT;

        AsyncTask2.create(emitter -> {
            try {
                emitter.onSuccess(GoogleImageSearchApi.searchForSticker(option, page));
            } catch (Exception e) {
                // Resetting to -1 makes the count check in the scroll listener pass again, so the
                // end of the list can trigger another request.
                pageRequestedAtCount = -1;
                emitter.onError(e);
            }}).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new StickerLoadCallback(this));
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
     * extend its list. Example: 30 items and then 20 more passes 30 and 20 to notifyItemRangeInserted.
     */
    public void showStickers(ArrayList list, int size) {
        if (size > 0) {

            if (adapter == null) {

                // The first list becomes the adapter's items. Tapping an item starts downloadImage
                // with its full and thumbnail URLs.
                adapter = new BackgroundAdapter(list, getApplicationContext(), item -> downloadImage(item.getFullImageURL(), item.getThumbnailImageURL()));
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
        // No paging flag is cleared here, because the next request depends on a larger item count.
        binding.animationGif.setVisibility(View.INVISIBLE);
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
        // Must run before loadStickers and the scroll listener, which use layoutManager,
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
        loadStickers();

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dw, int dy) {
                super.onScrolled(recyclerView, dw, dy);
                // Loads the next page when the last visible position + 1 equals the item count and no
                // empty page has been seen yet.
                if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() && hasMore
                        && adapter.getItemCount() != pageRequestedAtCount) {
                    // Example: at 30 items, reaching the end triggers one request and records 30.
                    // Further scroll events at 30 items are skipped until the next page raises the
                    // count, say to 50.
                    pageRequestedAtCount = adapter.getItemCount();
                    page++;
                    loadStickers();
                }
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isDialogShowing())
            progressDialog.dismissDialog();

        // Downloader is shut down when the activity is destroyed, and initViews initializes it
        // again on the next onCreate.
        Downloader.shutDown();
    }
}
