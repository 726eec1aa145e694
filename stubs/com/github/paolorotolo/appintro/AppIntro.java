// Stands in for AppIntro (com.github.paolorotolo:appintro): Maven Central serves it only up to
// 4.1.0, which is built on the old support library, while the app passes AndroidX fragments.
// Only the members that IntroActivity calls: the slides page in a ViewPager, with skip, next and
// done buttons and a dot indicator under them.
package com.github.paolorotolo.appintro;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {

    /** A fixed id, so that the pager's fragments find their container again after a restart. */
    private static final int PAGER_ID = 0x00a1b001;

    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private Button skipButton;
    private Button nextButton;
    private Button doneButton;
    private View separator;
    private LinearLayout indicator;
    private int selectedIndicatorColor = 0xFF000000;
    private int unselectedIndicatorColor = 0x66000000;
    private boolean vibrate;
    private int current;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float dp = getResources().getDisplayMetrics().density;

        pager = new ViewPager(this);
        pager.setId(PAGER_ID);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment old = slides.get(current);
                current = position;
                updateBar();
                onSlideChanged(old, slides.get(position));
            }
        });

        separator = new View(this);
        separator.setBackgroundColor(0x33000000);

        RelativeLayout bar = new RelativeLayout(this);
        // The labels are fixed English text here, where the library takes them from its own string
        // resources.
        skipButton = barButton("SKIP", RelativeLayout.ALIGN_PARENT_START);
        nextButton = barButton("NEXT", RelativeLayout.ALIGN_PARENT_END);
        doneButton = barButton("DONE", RelativeLayout.ALIGN_PARENT_END);
        indicator = new LinearLayout(this);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(skipButton);
        bar.addView(indicator, indicatorParams);
        bar.addView(nextButton);
        bar.addView(doneButton);
        skipButton.setOnClickListener(v -> {
            buzz();
            onSkipPressed(slides.get(current));
        });
        nextButton.setOnClickListener(v -> {
            buzz();
            pager.setCurrentItem(current + 1);
        });
        doneButton.setOnClickListener(v -> {
            buzz();
            onDonePressed(slides.get(current));
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(dp)));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(56 * dp)));
        setContentView(root);
        updateBar();
    }

    private Button barButton(String text, int rule) {
        Button button = new Button(this);
        button.setText(text);
        button.setBackground(null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        button.setLayoutParams(params);
        return button;
    }

    private void buzz() {
        if (vibrate) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
        }
    }

    /** Next on every slide but the last, done on the last; one dot a slide, the current one marked. */
    private void updateBar() {
        boolean last = current >= slides.size() - 1;
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
        indicator.removeAllViews();
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < slides.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? selectedIndicatorColor : unselectedIndicatorColor);
            View view = new View(this);
            view.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            indicator.addView(view, params);
        }
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        adapter.notifyDataSetChanged();
        updateBar();
    }

    public void setDepthAnimation() {
        setCustomTransformer((page, position) -> {
            // The page leaving to the right fades and shrinks in place; the others slide.
            if (position > 0 && position <= 1) {
                float scale = 0.75f + 0.25f * (1 - position);
                page.setAlpha(1 - position);
                page.setTranslationX(page.getWidth() * -position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            } else {
                page.setAlpha(position < -1 || position > 1 ? 0 : 1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            }
        });
    }

    public void setCustomTransformer(ViewPager.PageTransformer transformer) {
        pager.setPageTransformer(true, transformer);
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setColorSkipButton(int color) {
        skipButton.setTextColor(color);
    }

    public void setColorDoneText(int color) {
        doneButton.setTextColor(color);
    }

    /**
     * Here this colours the "NEXT" text of a plain button, where the library's next button is an
     * arrow image that it tints.
     */
    public void setNextArrowColor(int color) {
        nextButton.setTextColor(color);
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }

    public void setIndicatorColor(int selectedIndicatorColor, int unselectedIndicatorColor) {
        this.selectedIndicatorColor = selectedIndicatorColor;
        this.unselectedIndicatorColor = unselectedIndicatorColor;
        updateBar();
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }
}
