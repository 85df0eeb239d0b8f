/*
 * A fragment whose view is just the inflated intro_fragment_c layout; onActivityCreated adds
 * nothing beyond the superclass.
 */
package com.teltavex.pollstap.IntroFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavex.pollstap.R;

public class IntroFragmentC extends Fragment {

    TextView welcomeText3;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View introView = inflater.inflate(R.layout.intro_fragment_c, container, false);

        return introView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }
}
