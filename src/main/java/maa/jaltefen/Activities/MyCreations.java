package maa.jaltefen.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import common.app.ui.fragments.CreationsFragment;

import e.a.k.m_2;
import e.l.a.n_2;

import k.a.a.a.g_2;

import maa.jaltefen.R;
import maa.jaltefen.Utils.Fragments.MyFrameFragment;

/**
 * Switches between two lists in frameLayoutCreations, showing the creations list first.
 */
public class MyCreations extends m_2 {

    public ImageButton closeButton;
    public Button MyCreations;
    public Button MyFrames;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(g_2.a(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creations);
        closeButton = findViewById(R.id.close);
        closeButton.setVisibility(View.VISIBLE);
        showFragment(new CreationsFragment());
        MyCreations = findViewById(R.id.mycreations);
        MyFrames = findViewById(R.id.myframes);

        // Every tap builds a new fragment instance, so nothing is kept when switching between the
        // two lists.
        MyCreations.setOnClickListener(v -> showFragment(new CreationsFragment()));
        MyFrames.setOnClickListener(v -> showFragment(new MyFrameFragment()));
        closeButton.setOnClickListener(v -> finish());

    }

    public void showFragment(Fragment fragment) {
        n_2 fragmentTransaction = getSupportFragmentManager().a();
        // operation 2 replaces the fragment shown in the container
        ((e.l.a.a) fragmentTransaction).a(R.id.frameLayoutCreations, fragment, fragment.getTag(), 2);
        fragmentTransaction.a();
    }

}
