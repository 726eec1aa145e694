/*
 * Presents a full-height bottom sheet for picking stickers from fixed key tables or from files in
 * a folder named by FilePaths. It also has a text field whose content is sent on as a sticker
 * pick. onCreateView inflates the editor panel, switches its ViewAnimator to the sheet child and
 * calls setupViews, which builds a four-column grid adapter over the stickers list and wires two
 * rows of category labels. Most second-row clicks hide the first row, while textNine shows it
 * again. Every pick and gallery request goes to the MediaLoadListener if one is set, and is
 * dropped otherwise.
 */
package app.dialogs;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;

import app.ui.binding.EditorPanelBinding;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.adapters.MediaPathAdapter;
import maa.jaltefen.R;
import app.jaltefen.utils.FilePaths;
import app.jaltefen.utils.Fonts;
import app.jaltefen.utils.StringKeyTables;
import app.jaltefen.utils.ViewAnimations;
import listeners.MediaLoadListener;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class StickersChooserDialog extends BottomSheetDialogFragment {
    
    private MediaPathAdapter adapter;
    private EditorPanelBinding binding;
    /**
     * Assigned only inside the show listener, from the sheet view found there; it stays null
     * before the dialog is shown or if that view is missing.
     */
    private BottomSheetBehavior behavior = null;
    /**
     * Application context stored in onAttach, or in onCreateView if still unset; isShowing and
     * dismissIfShowing treat non-null as attached.
     */
    private Context context;
    /**
     * Receiver for picks, gallery requests and typed text; every use checks for null, so with none
     * set these events are dropped without logging.
     */
    private MediaLoadListener stickerListener;
    /**
     * Refilled in place by showStickers; the adapter receives this list once, when setupViews
     * builds it.
     */
    private final List stickers = new ArrayList<>();

    /**
     * Returns the absolute paths of existing, non-empty files in the sticker folder, in the
     * reverse of the order FileUtils lists them. A null path, a missing or non-directory folder,
     * or a failed listing each logs an error and yields an empty array, never null, so callers can
     * test length directly. Each call reads the folder again.
     */
    private String[] stickerFiles() {
        String folderPath = FilePaths.getStickersMadeByUserDir(context);
        
        if (folderPath == null) {
            Log.e("StickersChooserDialog", "Sticker folder path is null");
            return new String[0];
        }
        
        File stickerFolder = new File(folderPath);
        
        if (!stickerFolder.exists() || !stickerFolder.isDirectory()) {
            Log.e("StickersChooserDialog", "Sticker folder does not exist or is not a directory: " + folderPath);
            return new String[0];
        }
        
        List<File> files = FileUtils.listFilesInDir(stickerFolder);
        
        if (files == null) {
            Log.e("StickersChooserDialog", "Failed to list files in: " + folderPath);
            return new String[0];
        }
        
        ArrayList<String> stickers = new ArrayList<>();
        
        for (File file : files) {
            // A file of length 0 is left out, as is any entry that no longer exists when it is
            // checked.
            if (FileUtils.isFileExists(file) && FileUtils.getLength(file) > 0) {
                stickers.add(file.getAbsolutePath());
            }
        }
        
        // Puts the entries the listing returned last at the front.
        Collections.reverse(stickers);
        return stickers.toArray(new String[0]);
    }

    /**
     * mutate() gives the drawable its own state instead of sharing it with every other drawable
     * loaded from the same resource; each highlight call loads fresh instances.
     */
    private Drawable getAccentDrawable() {
        return ResourceUtils.getDrawable(R.drawable.bg_editor_tab).mutate();
    }

    private Drawable getDefaultDrawable() {
        return ResourceUtils.getDrawable(R.drawable.bg_relevant_tab).mutate();
    }

    /**
     * Replaces the list contents and sets the same adapter again so the grid rebinds from the
     * refilled list, since no change notification is sent; then fades the grid in. setupViews must
     * have created the adapter first.
     */
    private void showStickers(String[] strArr) {
        if (!stickers.isEmpty()) {
            stickers.clear();
        }
        stickers.addAll(Arrays.asList(strArr));
        binding.recyclerView.setAdapter(adapter);
        YoYo.with(Techniques.FadeIn).playOn(binding.recyclerView);
    }

    public static StickersChooserDialog newInstance() {
        return new StickersChooserDialog();
    }

    /**
     * Resets the five first-row labels to the default background and accents only v; the second
     * row is left as it is.
     */
    private void highlightCategory(TextView v) {
        binding.textFour.setBackground(getDefaultDrawable());
        binding.textOne.setBackground(getDefaultDrawable());
        binding.textThree.setBackground(getDefaultDrawable());
        binding.textFive.setBackground(getDefaultDrawable());
        binding.textTwo.setBackground(getDefaultDrawable());
        v.setBackground(getAccentDrawable());
    }

    /**
     * Resets all seventeen second-row labels, including textFifteen even while it is hidden, and
     * accents only v.
     */
    private void highlightCategoryAlt(TextView v) {
        binding.textFifteen.setBackground(getDefaultDrawable());
        binding.textTwentyTwo.setBackground(getDefaultDrawable());
        binding.textNineteen.setBackground(getDefaultDrawable());
        binding.textNine.setBackground(getDefaultDrawable());
        binding.textTen.setBackground(getDefaultDrawable());
        binding.textEleven.setBackground(getDefaultDrawable());
        binding.textTwelve.setBackground(getDefaultDrawable());
        binding.textEighteen.setBackground(getDefaultDrawable());
        binding.textTwentyThree.setBackground(getDefaultDrawable());
        binding.textSeventeen.setBackground(getDefaultDrawable());
        binding.textSixteen.setBackground(getDefaultDrawable());
        binding.textSix.setBackground(getDefaultDrawable());
        binding.textTwentyOne.setBackground(getDefaultDrawable());
        binding.textSeven.setBackground(getDefaultDrawable());
        binding.textEight.setBackground(getDefaultDrawable());
        binding.textFourteen.setBackground(getDefaultDrawable());
        binding.textThirteen.setBackground(getDefaultDrawable());
        v.setBackground(getAccentDrawable());
    }

    /**
     * Reads getTag(), stickerListener and context, and creates the adapter, so it must run before
     * any showStickers call.
     */
    private void setupViews(View view) {
        // Hidden first and revealed at the end only when the sticker folder yields at least one
        // file.
        binding.textFifteen.setVisibility(View.GONE);
        
        // With the tag stickersChooserDialogNoGIF, textThirteen, the label that loads keyTable4,
        // is hidden; with any other tag or none it is shown.
        if (getTag() != null && !getTag().isEmpty() && getTag().equals("stickersChooserDialogNoGIF")) {
            binding.textThirteen.setVisibility(View.GONE);
        } else {
            binding.textThirteen.setVisibility(View.VISIBLE);
        }
        
        // The flag is saved at once, before the delayed 250 ms hint runs, so the scroll hint plays
        // at most once per stored preferences.
        if (!SPUtils.getInstance().getBoolean("isStickerAnimationDone", false)) {
            new Handler().postDelayed(() -> ViewAnimations.playScrollIntro(binding.scrollTwo), 250L);
            SPUtils.getInstance().put("isStickerAnimationDone", true);
        }
        
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Each callback reads stickerListener when it fires and is dropped when none is set.
        adapter = new MediaPathAdapter(context, stickers, new MediaLoadListener() {
            @Override
            public void onStickerSelected(String str) {
                if (stickerListener != null) {
                    stickerListener.onStickerSelected(str);
                }
            }

            @Override
            public void onGalleryRequested(boolean z) {
                if (stickerListener != null) {
                    stickerListener.onGalleryRequested(z);
                }
            }

            @Override
            public void onStaticStickerSelected(String str, Bitmap bitmap) {
                if (stickerListener != null) {
                    stickerListener.onStaticStickerSelected(str, bitmap);
                }
            }

            @Override
            public void onAnimatedStickerSelected(GifDrawable fileSelectResult) {
                if (stickerListener != null) {
                    stickerListener.onAnimatedStickerSelected(fileSelectResult);
                }
            }
        });
        
        // Shows the first row again and loads keyTable19 with textFour highlighted, which is what
        // a textFour click shows, while also marking textNine in the second row.
        binding.textNine.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.VISIBLE);
            showStickers(StringKeyTables.keyTable19);
            highlightCategory(binding.textFour);
            highlightCategoryAlt(binding.textNine);
        });
        
        // Unlike the other second-row labels, this one leaves the first row's visibility as it is.
        binding.textThirteen.setOnClickListener(view1 -> {
            showStickers(StringKeyTables.keyTable4);
            highlightCategoryAlt(binding.textThirteen);
        });
        
        binding.textFour.setOnClickListener(view1 -> {
            showStickers(StringKeyTables.keyTable19);
            highlightCategory(binding.textFour);
        });
        
        binding.textOne.setOnClickListener(view1 -> {
            showStickers(StringKeyTables.keyTable20);
            highlightCategory(binding.textOne);
        });
        
        binding.textThree.setOnClickListener(view1 -> {
            showStickers(StringKeyTables.keyTable21);
            highlightCategory(binding.textThree);
        });
        
        binding.textFive.setOnClickListener(view1 -> {
            showStickers(StringKeyTables.keyTable22);
            highlightCategory(binding.textFive);
        });
        
        binding.textTwo.setOnClickListener(view1 -> {
            showStickers(StringKeyTables.keyTable23);
            highlightCategory(binding.textTwo);
        });
        
        // This and every later label click hides the first row before loading its table.
        binding.textFourteen.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.GONE);
            showStickers(StringKeyTables.keyTable5);
            highlightCategoryAlt(binding.textFourteen);
        });
        
        // Dismisses first, then asks the listener for the gallery, passing true.
        binding.imageOne.setOnClickListener(view1 -> {
            dismiss();
            if (stickerListener != null) {
                stickerListener.onGalleryRequested(true);
            }
        });
        
        binding.textEight.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.GONE);
            showStickers(StringKeyTables.keyTable8);
            highlightCategoryAlt(binding.textEight);
        });
        
        binding.textTwentyTwo.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.GONE);
            showStickers(StringKeyTables.keyTable6);
            highlightCategoryAlt(binding.textTwentyTwo);
        });
        
        binding.textNineteen.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.GONE);
            showStickers(StringKeyTables.keyTable7);
            highlightCategoryAlt(binding.textNineteen);
        });
        
        binding.textSeven.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.GONE);
            showStickers(StringKeyTables.keyTable17);
            highlightCategoryAlt(binding.textSeven);
        });
        
        binding.textTen.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.GONE);
            showStickers(StringKeyTables.keyTable9);
            highlightCategoryAlt(binding.textTen);
        });
        
        binding.textEleven.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.GONE);
            showStickers(StringKeyTables.keyTable10);
            highlightCategoryAlt(binding.textEleven);
        });
        
        binding.textTwelve.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.GONE);
            showStickers(StringKeyTables.keyTable11);
            highlightCategoryAlt(binding.textTwelve);
        });
        
        binding.textEighteen.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.GONE);
            showStickers(StringKeyTables.keyTable16);
            highlightCategoryAlt(binding.textEighteen);
        });
        
        binding.textTwentyThree.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.GONE);
            showStickers(StringKeyTables.keyTable15);
            highlightCategoryAlt(binding.textTwentyThree);
        });
        
        binding.textSeventeen.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.GONE);
            showStickers(StringKeyTables.keyTable13);
            highlightCategoryAlt(binding.textSeventeen);
        });
        
        binding.textTwentyOne.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.GONE);
            showStickers(StringKeyTables.keyTable18);
            highlightCategoryAlt(binding.textTwentyOne);
        });
        
        binding.textSix.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.GONE);
            showStickers(StringKeyTables.keyTable12);
            highlightCategoryAlt(binding.textSix);
        });
        
        binding.textSixteen.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.GONE);
            showStickers(StringKeyTables.keyTable14);
            highlightCategoryAlt(binding.textSixteen);
        });
        
        // Highlights before loading, and reads the folder again on each click, so files added
        // since the sheet opened are listed.
        binding.textFifteen.setOnClickListener(view1 -> {
            binding.scrollOne.setVisibility(View.GONE);
            highlightCategoryAlt(binding.textFifteen);
            showStickers(stickerFiles());
        });
        
        // Reads the folder once more only to decide visibility; the label appears only if at least
        // one non-empty file is found.
        if (stickerFiles().length > 0) {
            binding.textFifteen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses only when the fragment has been attached and is visible; on a sheet that was never
     * shown it does nothing.
     */
    public void dismissIfShowing() {
        if (context != null && isShowing()) {
            dismiss();
        }
    }

    /**
     * False until a context has been stored; after that it mirrors Fragment.isVisible(), since
     * nothing here sets context back to null.
     */
    public boolean isShowing() {
        if (context != null) {
            return isVisible();
        }
        return false;
    }

    public void setStickerListener(MediaLoadListener listener) {
        stickerListener = listener;
    }

    @Override
    public void onAttach(Context context2) {
        super.onAttach(context2);
        // Stores the application context, which the folder lookup, font loader, grid layout
        // manager and adapter later receive.
        context = context2.getApplicationContext();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        // Open the sheet fully expanded once it is shown
        dialog.setOnShowListener(dialog1 -> {
            FrameLayout bottomSheet = ((BottomSheetDialog) dialog1).findViewById(R.id.design_bottom_sheet);
            // If the sheet container is not found, the dialog keeps the default sheet behaviour
            // and behavior stays null.
            if (bottomSheet != null) {
                behavior = BottomSheetBehavior.from(bottomSheet);
                // With peek height equal to the screen height, the collapsed state is as tall as
                // the screen.
                behavior.setPeekHeight(ScreenUtils.getScreenHeight());
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        binding = EditorPanelBinding.inflate(layoutInflater, viewGroup, false);
        // editor_panel also holds the popup screen's views; its second child is this sheet.
        ((android.widget.ViewAnimator) binding.getRoot().findViewById(R.id.editorPanelSwitcher)).setDisplayedChild(1);
        
        if (getActivity() != null && isAdded()) {
            // Keeps the context set by onAttach and falls back to the activity's application
            // context only while it is still null.
            context = context == null ? getActivity().getApplicationContext() : context;
        }
        
        // Runs after the fallback above, so the font loader receives the context chosen there.
        binding.textTwenty.setTypeface(Fonts.loadTahomaBoldFont(context));
        
        // Builds the adapter that the first showStickers call below needs.
        setupViews(binding.getRoot());
        
        // Opens on keyTable6, the table textTwentyTwo loads, without highlighting any label.
        showStickers(StringKeyTables.keyTable6);
        // Only the search action is handled and consumed. Non-empty text is passed to
        // onStickerSelected as if it were a picked sticker, and empty text shows a toast. Either
        // way the keyboard is hidden, the field cleared and the sheet dismissed; other actions
        // return false.
        binding.inputText.setOnEditorActionListener((textView, actionIdButton, keyEvent) -> {
            if (actionIdButton == EditorInfo.IME_ACTION_SEARCH) {
                if (!binding.inputText.getText().toString().isEmpty()) {
                    if (stickerListener != null) {
                        stickerListener.onStickerSelected(binding.inputText.getText().toString());
                    }
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.no_query));
                }
                KeyboardUtils.hideSoftInput(binding.getRoot());
                binding.inputText.getText().clear();
                dismiss();
                return true;
            }
            return false;
        });
        
        // Same submit path as the keyboard search action, started from imageFour.
        binding.imageFour.setOnClickListener(l -> {
            if (!binding.inputText.getText().toString().isEmpty()) {
                if (stickerListener != null) {
                    stickerListener.onStickerSelected(binding.inputText.getText().toString());
                }
            } else {
                ToastUtils.showShort(getResources().getString(R.string.no_query));
            }
            KeyboardUtils.hideSoftInput(binding.getRoot());
            binding.inputText.getText().clear();
            dismiss();
        });
        
        binding.inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            // imageTwo is visible only while the field holds text; its click clears the field,
            // which runs this again and hides it.
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (!binding.inputText.getText().toString().isEmpty()) {
                    binding.imageTwo.setVisibility(View.VISIBLE);
                } else {
                    binding.imageTwo.setVisibility(View.GONE);
                }
            }
        });
        
        binding.imageTwo.setOnClickListener(view -> binding.inputText.getText().clear());
        
        return binding.getRoot();
    }
}
