/*
 * Presents a full-height bottom sheet where the user picks a background from fixed key tables or
 * types a search query. onCreateView inflates the search panel and binds the label strip onto its
 * search container. It then calls setupViews, which builds a three-column grid adapter over the
 * backgrounds list and wires each label to refill that list from one StringKeyTables array. Grid
 * picks, the gallery button and search submissions are passed on to the BackgroundChooserListener
 * given through setBackgroundListener. Both that listener and the keepVisible flag are read while
 * the view is built.
 */
package app.dialogs;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;

import app.ui.binding.SearchPanelBinding;
import app.ui.binding.TimelineLabelsBinding;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.blankj.utilcode.util.KeyboardUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapters.ImageListAdapter;
import maa.jaltefen.R;
import app.jaltefen.utils.Fonts;
import app.jaltefen.utils.StringKeyTables;
import app.jaltefen.utils.ViewAnimations;
import listeners.BackgroundChooserListener;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class BackgroundsChooserDialog extends BottomSheetDialogFragment {
    
    private ImageListAdapter adapter;
    private SearchPanelBinding binding;
    private TimelineLabelsBinding backgroundBinding;
    /**
     * Refilled in place by showBackgrounds and handed to the adapter once, when setupViews builds
     * it; it holds the keys of whichever label was chosen last.
     */
    private final List backgrounds = new ArrayList<>();
    /**
     * Receiver for every pick and search; may be null, in which case grid callbacks are only
     * logged and typed queries are not delivered.
     */
    private BackgroundChooserListener backgroundListener;
    /**
     * Assigned only inside the show listener, from the sheet view found there; it stays null
     * before the dialog is shown or if that view is missing.
     */
    private BottomSheetBehavior behavior = null;
    /**
     * Application context stored in onAttach, or in onCreateView if still unset; isShowing and
     * dismissIfShowing treat non-null as attached, and nothing here sets it back to null.
     */
    private Context context;
    /**
     * When true, setupViews forces labelTwo visible; when false, the label keeps the visibility
     * the layout gives it.
     */
    private boolean keepVisible = false;

    /**
     * Replaces the list contents with the given keys and sets the same adapter again so the grid
     * rebinds from the refilled list, since no change notification is sent; then fades the grid
     * in. The adapter must already exist, so setupViews has to run first.
     */
    private void showBackgrounds(String[] backgroundNames) {
        if (!backgrounds.isEmpty()) {
            backgrounds.clear();
        }
        backgrounds.addAll(Arrays.asList(backgroundNames));
        binding.resultList.setAdapter(adapter);
        YoYo.with(Techniques.FadeIn).playOn(binding.resultList);
    }

    public static BackgroundsChooserDialog newInstance() {
        return new BackgroundsChooserDialog();
    }

    /**
     * Resets all nine labels to bg_relevant_tab and then gives only v the bg_editor_tab
     * background, so exactly one label looks selected as long as v is one of the nine.
     */
    private void highlightSelected(TextView v) {
        backgroundBinding.labelTwo.setBackground(ResourceUtils.getDrawable(R.drawable.bg_relevant_tab));
        backgroundBinding.labelFour.setBackground(ResourceUtils.getDrawable(R.drawable.bg_relevant_tab));
        backgroundBinding.labelEight.setBackground(ResourceUtils.getDrawable(R.drawable.bg_relevant_tab));
        backgroundBinding.labelFive.setBackground(ResourceUtils.getDrawable(R.drawable.bg_relevant_tab));
        backgroundBinding.labelSeven.setBackground(ResourceUtils.getDrawable(R.drawable.bg_relevant_tab));
        backgroundBinding.labelNine.setBackground(ResourceUtils.getDrawable(R.drawable.bg_relevant_tab));
        backgroundBinding.labelOne.setBackground(ResourceUtils.getDrawable(R.drawable.bg_relevant_tab));
        backgroundBinding.labelSix.setBackground(ResourceUtils.getDrawable(R.drawable.bg_relevant_tab));
        backgroundBinding.labelThree.setBackground(ResourceUtils.getDrawable(R.drawable.bg_relevant_tab));
        v.setBackground(ResourceUtils.getDrawable(R.drawable.bg_editor_tab));
    }

    /**
     * Wires the gallery button, the one-time scroll hint, the grid adapter and the nine label
     * clicks; it reads backgroundBinding and context, so onCreateView must set both before calling
     * it.
     */
    private void setupViews() {
        // The handler is attached only if a listener already exists at this point; a listener set
        // later leaves this button without a click handler.
        if (backgroundListener != null) {
            binding.clearButton.setOnClickListener(l -> {
                if (backgroundListener != null) {
                    backgroundListener.onGallerySelected();
                }
            });
        }

        // The flag is saved at once, before the delayed 250 ms hint runs, so the hint plays at
        // most once per stored preferences even if the sheet closes before it fires.
        if (!SPUtils.getInstance().getBoolean("isBGAnimationDone", false)) {
            new Handler().postDelayed(() -> ViewAnimations.playScrollIntro(backgroundBinding.labelScroll), 250L);
            SPUtils.getInstance().put("isBGAnimationDone", true);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        binding.resultList.setLayoutManager(layoutManager);
        // Each callback reads backgroundListener when it fires, so a listener replaced after the
        // adapter was built still receives picks; with none set the event is only logged.
        adapter = new ImageListAdapter(context, backgrounds, new BackgroundChooserListener() {
            @Override
            public void onSearchButtonClicked(String str) {
                if (backgroundListener != null) {
                    backgroundListener.onSearchButtonClicked(str);
                } else {
                    Log.e("BackgroundsChooserDialog", "backgroundListener is null when onSearchButtonClicked called");
                }
            }

            @Override
            public void onStaticBackgroundSelected(String str, Bitmap bitmap) {
                if (backgroundListener != null) {
                    backgroundListener.onStaticBackgroundSelected(str, bitmap);
                } else {
                    Log.e("BackgroundsChooserDialog", "backgroundListener is null when onStaticBackgroundSelected called");
                }
            }

            @Override
            public void onAnimateBackgroundSelected(GifDrawable error) {
                if (backgroundListener != null) {
                    backgroundListener.onAnimateBackgroundSelected(error);
                } else {
                    Log.e("BackgroundsChooserDialog", "backgroundListener is null when onAnimateBackgroundSelected called");
                }
            }

            @Override
            public void onGallerySelected() {
                if (backgroundListener != null) {
                    backgroundListener.onGallerySelected();
                } else {
                    Log.e("BackgroundsChooserDialog", "backgroundListener is null when onGallerySelected called");
                }
            }
        });

        // Every label follows the same pattern: mark itself selected, then refill the grid from
        // its own key table.
        backgroundBinding.labelTwo.setOnClickListener(v -> {
            highlightSelected(backgroundBinding.labelTwo);
            showBackgrounds(StringKeyTables.keyTable30);
        });
        // Checked once during setup; changing keepVisible afterwards does not affect the label.
        if (isKeepVisible()) {
            backgroundBinding.labelTwo.setVisibility(View.VISIBLE);
        }

        backgroundBinding.labelFour.setOnClickListener(v -> {
            highlightSelected(backgroundBinding.labelFour);
            showBackgrounds(StringKeyTables.keyTable26);
        });

        backgroundBinding.labelEight.setOnClickListener(v -> {
            highlightSelected(backgroundBinding.labelEight);
            showBackgrounds(StringKeyTables.keyTable29);
        });

        backgroundBinding.labelThree.setOnClickListener(v -> {
            highlightSelected(backgroundBinding.labelThree);
            showBackgrounds(StringKeyTables.keyTable25);
        });

        backgroundBinding.labelSix.setOnClickListener(v -> {
            highlightSelected(backgroundBinding.labelSix);
            showBackgrounds(StringKeyTables.keyTable24);
        });

        backgroundBinding.labelOne.setOnClickListener(v -> {
            highlightSelected(backgroundBinding.labelOne);
            showBackgrounds(StringKeyTables.keyTable33);
        });

        backgroundBinding.labelSeven.setOnClickListener(v -> {
            highlightSelected(backgroundBinding.labelSeven);
            showBackgrounds(StringKeyTables.keyTable27);
        });

        backgroundBinding.labelFive.setOnClickListener(v -> {
            highlightSelected(backgroundBinding.labelFive);
            showBackgrounds(StringKeyTables.keyTable32);
        });

        backgroundBinding.labelNine.setOnClickListener(v -> {
            highlightSelected(backgroundBinding.labelNine);
            showBackgrounds(StringKeyTables.keyTable28);
        });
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

    public boolean isKeepVisible() {
        return keepVisible;
    }

    /**
     * False until a context has been stored; after that it mirrors Fragment.isVisible().
     */
    public boolean isShowing() {
        if (context != null) {
            return isVisible();
        }
        return false;
    }

    public void setBackgroundListener(BackgroundChooserListener listener) {
        backgroundListener = listener;
    }

    public void setKeepVisible(boolean bool) {
        keepVisible = bool;
    }

    @Override
    public void onAttach(Context context2) {
        super.onAttach(context2);
        // Stores the application context, which the font loader, grid layout manager and adapter
        // later receive.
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
        binding = SearchPanelBinding.inflate(layoutInflater, viewGroup, false);

        // onAttach normally sets context first; this keeps that value and falls back to the
        // activity's application context only while it is still null.
        if (getActivity() != null && isAdded()) {
            context = context == null ? getActivity().getApplicationContext() : context;
        }
        // The label strip must be bound before setupViews, because the label handlers and the
        // scroll hint use it.
        backgroundBinding = TimelineLabelsBinding.bind(binding.searchContainer);

        binding.emptyText.setTypeface(Fonts.loadTahomaBoldFont(context));
        // setupViews creates the adapter, so it has to run before the first showBackgrounds call
        // below.
        setupViews();
        
        // Opens on the same table that labelFour loads, without changing which label is
        // highlighted.
        showBackgrounds(StringKeyTables.keyTable26);
        // Only the search action is handled and consumed. Non-empty text goes to the listener and
        // empty text shows a toast; either way the keyboard is hidden, the field cleared and the
        // sheet dismissed. Any other action returns false, so default handling goes on.
        binding.queryField.setOnEditorActionListener((textView, actionIdButton, keyEvent) -> {
            if (actionIdButton == EditorInfo.IME_ACTION_SEARCH) {
                if (!binding.queryField.getText().toString().isEmpty()) {
                    if (backgroundListener != null) {
                        backgroundListener.onSearchButtonClicked(binding.queryField.getText().toString());
                    }
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.no_query));
                }
                KeyboardUtils.hideSoftInput(binding.getRoot());
                binding.queryField.getText().clear();
                dismiss();
                return true;
            }
            return false;
        });
        
        // Same submit path as the keyboard search action, started from the right icon.
        binding.rightIcon.setOnClickListener(l -> {
            if (!binding.queryField.getText().toString().isEmpty()) {
                if (backgroundListener != null) {
                    backgroundListener.onSearchButtonClicked(binding.queryField.getText().toString());
                }
            } else {
                ToastUtils.showShort(getResources().getString(R.string.no_query));
            }
            KeyboardUtils.hideSoftInput(binding.getRoot());
            binding.queryField.getText().clear();
            dismiss();
        });
        
        binding.queryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            // searchIcon is visible only while the field holds text; its click clears the field,
            // which runs this again and hides it.
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (!binding.queryField.getText().toString().isEmpty()) {
                    binding.searchIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.searchIcon.setVisibility(View.GONE);
                }
            }
        });
        binding.searchIcon.setOnClickListener(view -> binding.queryField.getText().clear());
        return binding.getRoot();
    }
}
