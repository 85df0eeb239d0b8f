/*
 * Builds one intro page. newInstance stores color and position in the fragment arguments, and
 * onCreateView reads them back to pick the layout, tag the root and paint the background.
 */
package com.teltavex.pollstap.Intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.pollstap.R;

/**
 * One intro page: the layout of IntroFragmentA..D for its position, on the given background
 * color, its root tagged with the position for IntroPageTransformer.
 */
public class IntroFragment extends Fragment {

    private static final int[] LAYOUTS = {R.layout.intro_fragment_a, R.layout.intro_fragment_b,
            R.layout.intro_fragment_c, R.layout.intro_fragment_d};

    /**
     * Arguments, unlike constructor parameters, are restored when the system recreates the
     * fragment.
     */
    public static IntroFragment newInstance(int color, int position) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt("color", color);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int position = getArguments().getInt("position");
        // Position wraps over the four layouts, so position 5 shows intro_fragment_b.
        View view = inflater.inflate(LAYOUTS[position % LAYOUTS.length], container, false);
        view.setTag(position);
        view.setBackgroundColor(getArguments().getInt("color"));
        return view;
    }
}
