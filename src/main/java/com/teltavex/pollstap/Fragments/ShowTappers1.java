/*
 * Lists the users who picked the first option of a poll, with the option's label and its share of
 * the votes shown above the list. onCreateView binds the views and attaches a layout manager.
 * onViewCreated starts getTappers with the post id from the hosting TappersExplorer activity, and
 * onActivityCreated, which the fragment lifecycle calls after onViewCreated, fills in the header.
 * getTappers queries Polls rows for that post with Option1Polled set and builds one Tappers item
 * per row, which showTappers puts in the list. An empty result shows the no-tappers image, and a
 * failure shows a Snackbar.
 */
package com.teltavex.pollstap.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.TappersAdapter;
import com.teltavex.pollstap.TappersExplorer;

import java.util.ArrayList;
import java.util.List;

public class ShowTappers1 extends Fragment {


    TextView optionTitle, perOf;
    RecyclerView main_list;
    private RelativeLayout rlTappers;
    private ProgressBar progressTappers;
    TextView pollsDoneBy;
    ImageView no_tappers;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_tappers1, container, false);
        optionTitle = (TextView) view.findViewById(R.id.optionTitle);
        perOf = (TextView) view.findViewById(R.id.percentageOf);
        main_list = (RecyclerView) view.findViewById(R.id.main_list_view_tappers);
        rlTappers = (RelativeLayout) view.findViewById(R.id.rlTappers);
        progressTappers = (ProgressBar) view.findViewById(R.id.ProgressBarTapper);
        pollsDoneBy = (TextView) view.findViewById(R.id.pollsDoneBy);
        no_tappers = (ImageView) view.findViewById(R.id.noTappers);

        // The RecyclerView needs a layout manager before showTappers attaches the adapter, or it
        // shows no rows.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        main_list.setLayoutManager(llm);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Index 0 picks the first option from each of the activity's parallel arrays. With
        // percentage[0] at 40 and hits[0] at 8, the line reads "40 % (8)".
        optionTitle.setText(((TappersExplorer) getActivity()).options[0]);
        perOf.setText(((TappersExplorer) getActivity()).percentage[0] + " % " + "(" + ((TappersExplorer) getActivity()).hits[0] + ")");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast throws ClassCastException if the host activity is not a TappersExplorer.
        getTappers(((TappersExplorer) getActivity()).object_id);
    }


    private void getTappers(String objectId) {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Polls");
        // Each Polls row matching this post and Option1Polled true is one user who chose the first
        // option. UserProfile is included so the avatar file is read without another fetch, and no
        // sort order is set.
        parseQuery.whereEqualTo("objectIdPolled", objectId);
        parseQuery.whereEqualTo("Option1Polled", true);
        parseQuery.include("UserProfile");
        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    if (objects.size() > 0) {
                        List<Tappers> data = new ArrayList<Tappers>();

                        for (int i = 0; i < objects.size(); i++) {
                            Tappers tappers = new Tappers();
                            String name = objects.get(i).getString("polledUser");
                            // The date shown is the row's last-update Date in its default string
                            // form.
                            String updatedAt = objects.get(i).getUpdatedAt().toString();
                            ParseObject imgFile = objects.get(i).getParseObject("UserProfile");
                            // This default image URL is kept unless the row has a UserProfile with
                            // an ImageFile.
                            String imgUrl = "https://www.placeholder.example";
                            if (imgFile!=null)
                            {
                                ParseFile usersImage = imgFile.getParseFile("ImageFile");
                                if (usersImage!=null)
                                {
                                    imgUrl = usersImage.getUrl();
                                }
                            }
                            tappers.setImageUrl(imgUrl);
                            tappers.setName(name);
                            tappers.setDate(updatedAt);

                            data.add(tappers);

                        }
                        showTappers(data);
                    } else {
                        // No matching rows: the spinner is hidden and the no-tappers image is
                        // shown, and no adapter is attached.
                        progressTappers.setVisibility(View.INVISIBLE);
                        no_tappers.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressTappers.setVisibility(View.INVISIBLE);
                    // Any exception while building or showing the Snackbar is logged instead of
                    // escaping the callback; the spinner has already been hidden above.
                    try {
                        Snackbar.make
                                (rlTappers, "Unable to get info.", Snackbar.LENGTH_LONG)
                                .show();
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * Builds a new adapter over the list on every call. Only then does it hide the spinner and
     * reveal the pollsDoneBy heading, which the empty and failure paths never show.
     */
    private void showTappers(List<Tappers> data) {

        TappersAdapter adapter = new TappersAdapter(getActivity(), data);
        main_list.setAdapter(adapter);

        progressTappers.setVisibility(View.INVISIBLE);
        pollsDoneBy.setVisibility(View.VISIBLE);


    }

}
