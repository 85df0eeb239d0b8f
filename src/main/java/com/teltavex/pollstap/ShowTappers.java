/*
 * Fragment that shows an option title above a tapper list layout. onCreateView inflates the layout
 * and finds the title view, and onActivityCreated fills the title in once the host activity
 * exists.
 */
package com.teltavex.pollstap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rey.material.widget.ProgressView;

public class ShowTappers extends Fragment {
    RecyclerView main_list;
    TextView optionTitle;
    private Toolbar toolbar;
    String object_id;
    private ProgressView progressTappers;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view=inflater.inflate(R.layout.activity_show_tappers,container,false);

        optionTitle=(TextView)view.findViewById(R.id.optionTitle);






        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be TappersExplorer, and its options array must have at least two entries;
        // the entry at index 1 becomes the title.
        optionTitle.setText(((TappersExplorer)getActivity()).options[1]);

    }

}
