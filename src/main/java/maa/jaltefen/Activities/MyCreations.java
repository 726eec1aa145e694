/*
 * Holds a single container, frameLayoutCreations, and swaps between a CreationsFragment and a
 * MyFrameFragment when either button is tapped. The creations list is shown first, and the close
 * button finishes the activity.
 */
package maa.jaltefen.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import common.app.ui.fragments.CreationsFragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import maa.jaltefen.R;
import maa.jaltefen.Utils.Fragments.MyFrameFragment;

public class MyCreations extends AppCompatActivity {

    public ImageButton closeButton;
    public Button MyCreations;
    public Button MyFrames;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creations);
        closeButton = findViewById(R.id.close);
        closeButton.setVisibility(View.VISIBLE);
        // Every onCreate, including one after recreation, puts a fresh CreationsFragment in the
        // container.
        showFragment(new CreationsFragment());
        MyCreations = findViewById(R.id.mycreations);
        MyFrames = findViewById(R.id.myframes);

        MyCreations.setOnClickListener(v -> showFragment(new CreationsFragment()));
        MyFrames.setOnClickListener(v -> showFragment(new MyFrameFragment()));
        closeButton.setOnClickListener(v -> finish());

    }

    /**
     * Each tap passes a new instance, so tapping the current tab again rebuilds it. The
     * transaction is not added to the back stack, so Back leaves the activity rather than stepping
     * through the tabs. A new fragment has no tag yet, so it is added without one.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // operation 2 replaces the fragment shown in the container
        fragmentTransaction.replace(R.id.frameLayoutCreations, fragment, fragment.getTag());
        fragmentTransaction.commit();
    }

}
