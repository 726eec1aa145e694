package app.jaltefen.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;

public abstract class ViewAnimations {

    /**
     * Plays a one-time scroll hint. The stored flag stays false until the hint has finished once.
     * After that, calls just jump to the start.
     */
    public static void playScrollIntro(HorizontalScrollView scrollView) {
        boolean animate = SPUtils.getInstance().getBoolean("shouldAnimateScrollView", false);

        if (!animate) {
            // Scrolling is disabled while the hint plays and is enabled again when it ends.
            scrollView.setEnabled(false);
            scrollView.setActivated(false);

            // Scrolls one screen width to the right. HorizontalScrollView clamps scrollX to its
            // content, so shorter content stops at its end.
            int horizontalScroll = ScreenUtils.getScreenWidth();

            // Animate the ScrollView using ObjectAnimator
            ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollX", horizontalScroll);
            animator.setDuration(1500);  // Animation duration (1.5 seconds)

            // Delay animation start by 500ms using Handler
            new Handler().postDelayed(() -> {
                // Run the animation after the delay
                animator.start();
            }, 500); // Delay of 500ms

            // After the animation ends, scroll to 0 and store the value
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The flag is stored only here. If the animation never ends, the hint plays
                    // again on the next call.
                    super.onAnimationEnd(animation);
                    scrollView.fullScroll(View.FOCUS_LEFT);  // Scroll to 0
                    // Store the preference to indicate the animation has completed
                    SPUtils.getInstance().put("shouldAnimateScrollView", true);
                    scrollView.setEnabled(true);
                    scrollView.setActivated(true);
                }
            });

        } else {
            // If animation was already done, just scroll to 0 instantly
            scrollView.fullScroll(View.FOCUS_LEFT);
        }
    }

    /**
     * The slide starts the view's current height below its resting place. Before layout that
     * height is 0, so no slide is visible.
     */
    public static void slideInFromBottom(View view) {
        // Use the view's height so it slides in from below
        int screenHeight = view.getHeight();
        float halfHeight = com.blankj.utilcode.util.ConvertUtils.dp2px(0.0F);

        // Set the initial translation value to start off-screen at the bottom
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, screenHeight, halfHeight);
        animator.setDuration(400);

        animator.start(); // Start the animation
    }

}
