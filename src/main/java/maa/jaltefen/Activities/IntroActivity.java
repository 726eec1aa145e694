/*
 * Shows a two-slide introduction on first launch, then hands off to HomePageActivity. Pressing
 * Done or Skip stores skipIntro="yes" in the private "MyPrefsFileForIntro" preferences. On later
 * launches onCreate sees that flag, starts the home screen and closes this task at once.
 * ZoomOutPageTransformer shrinks and fades pages as they slide away from the center.
 */
package maa.jaltefen.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.paolorotolo.appintro.AppIntro;

import common.app.ui.fragments.IntroSlideFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import maa.jaltefen.ui.activities.main.HomePageActivity;
import maa.jaltefen.R;

public class IntroActivity extends AppIntro {
    public SharedPreferences preferences;
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        preferences = getSharedPreferences("MyPrefsFileForIntro", Context.MODE_PRIVATE);

        // Any value other than "yes", including a missing key that defaults to "no", shows the
        // intro. onCreate does not return after finishAffinity, so the slides are still built for
        // the finishing activity.
        if(preferences.getString("skipIntro", "no").equals("yes")) {
            startActivity(new Intent(getApplicationContext(), HomePageActivity.class));
            finishAffinity();
        }
        // Each slide is an IntroSlideFragment that receives the layout to inflate through the
        // "layoutResId" argument.
        Fragment firstScreen = new IntroSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("layoutResId", R.layout.intro_first);
        firstScreen.setArguments(bundle);
        addSlide(firstScreen);


        Fragment SecondScreen = new IntroSlideFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("layoutResId", R.layout.intro_second);
        SecondScreen.setArguments(bundle2);
        addSlide(SecondScreen);
        setDepthAnimation();


        setVibrate(false);
        setColorSkipButton(getResources().getColor(R.color.black));
        setColorDoneText(getResources().getColor(R.color.black));
        setNextArrowColor(getResources().getColor(R.color.black900));
        setSeparatorColor(getResources().getColor(R.color.transparent));
        setIndicatorColor(getResources().getColor(R.color.black900), getResources().getColor(R.color.black700));
        setCustomTransformer(new ZoomOutPageTransformer());

    }

    /**
     * Done and Skip do the same thing. apply() writes the flag asynchronously, and finishAffinity
     * closes this task's activities so Back cannot return to the intro.
     */
    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        Intent mainIntent = new Intent(getApplicationContext(), HomePageActivity.class);
        startActivity(mainIntent);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putString("skipIntro", "yes");
        prefsEditor.apply();
        finishAffinity();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        Intent mainIntent = new Intent(getApplicationContext(), HomePageActivity.class);
        startActivity(mainIntent);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putString("skipIntro", "yes");
        prefsEditor.apply();
        finishAffinity();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

    /**
     * position is the page's offset from the center: 0 means centered, and -1 or 1 means a full
     * page to either side. Pages within that range are scaled down to MIN_SCALE and faded down to
     * MIN_ALPHA as they move away.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            // Pages beyond one page to the left are fully transparent, as are pages beyond one
            // page to the right.
            if (position < -1) {
                view.setAlpha(0f);
            } else if (position <= 1) {
                // For example, position 0.1 gives a scale of 0.9 and an alpha of 0.5 +
                // 0.05/0.15*0.5 ≈ 0.67. Position 0.5 is clamped to a scale of 0.85, giving an
                // alpha of 0.5.
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // Pages to the left are pushed right and pages to the right are pushed left,
                // correcting the offset left by scaling. With width 1000, height 2000 and scale
                // 0.9, the margins are 50 and 100, so the translation is 50 - 50 = 0.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else {
                view.setAlpha(0f);
            }
        }
    }

}
