/*
 * Lists the users who picked the second option of a poll, above which it shows the option's label
 * and its share of votes, reusing the first option's layout. onCreateView binds the views.
 * onViewCreated starts getTappers with the post id held by the hosting TappersExplorer activity,
 * and onActivityCreated, which runs after it in the fragment lifecycle, fills the header.
 * getTappers fetches the Polls rows for that post with Option2Polled set, turns each into a
 * Tappers item and hands them to showTappers. No rows shows the no-tappers image, and a failed
 * query shows a Snackbar.
 */
package com.teltavex.pollstap.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

public class ShowTappers2 extends Fragment {

    TextView optionTitle;
    private TextView perOf;
    RecyclerView main_list;
    private RelativeLayout rlTappers;
    private ProgressBar progressTappers;
    TextView pollsDoneBy;
    ImageView no_tappers;
    private Toolbar toolbar;
    String object_id;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout as the first-option screen is inflated, so every view id looked up below
        // must exist in it.
        View view = inflater.inflate(R.layout.fragment_show_tappers1, container, false);
        optionTitle = (TextView) view.findViewById(R.id.optionTitle);
        perOf = (TextView) view.findViewById(R.id.percentageOf);
        main_list = (RecyclerView) view.findViewById(R.id.main_list_view_tappers);
        rlTappers = (RelativeLayout) view.findViewById(R.id.rlTappers);
        progressTappers = (ProgressBar) view.findViewById(R.id.ProgressBarTapper);
        pollsDoneBy = (TextView) view.findViewById(R.id.pollsDoneBy);
        no_tappers = (ImageView) view.findViewById(R.id.noTappers);

        // A layout manager is set now because the RecyclerView lays out nothing until it has one.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        main_list.setLayoutManager(llm);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Index 1 selects the second option in the activity's parallel options, percentage and
        // hits arrays.
        optionTitle.setText(((TappersExplorer) getActivity()).options[1]);

        // With percentage[1] at 25 and hits[1] at 5, this reads "25 % (5)".
        perOf.setText((((TappersExplorer) getActivity()).percentage[1] + " % ") + "(" + ((TappersExplorer) getActivity()).hits[1] +")");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException unless the host activity is a TappersExplorer.
        getTappers(((TappersExplorer) getActivity()).object_id);
    }


    private void getTappers(String objectId) {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Polls");
        // The query keeps Polls rows for this post with Option2Polled true, one per user who chose
        // the second option. UserProfile is included for the avatar, and the results are not
        // sorted.
        parseQuery.whereEqualTo("objectIdPolled", objectId);
        parseQuery.whereEqualTo("Option2Polled", true);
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
                            // This default image URL remains unless the row's UserProfile has an
                            // ImageFile.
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
                        // An empty result hides the spinner and shows the no-tappers image; no
                        // adapter is attached.
                        progressTappers.setVisibility(View.INVISIBLE);
                        no_tappers.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressTappers.setVisibility(View.INVISIBLE);
                    // Exceptions from building or showing the Snackbar are logged so they do not
                    // escape the callback; the spinner is already hidden by this point.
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
     * A new adapter is created on each call. The spinner is hidden and the pollsDoneBy heading
     * shown only here, never on the empty or failure paths.
     */
    private void showTappers(List<Tappers> data) {

        TappersAdapter adapter = new TappersAdapter(getActivity(), data);
        main_list.setAdapter(adapter);

        progressTappers.setVisibility(View.INVISIBLE);
        pollsDoneBy.setVisibility(View.VISIBLE);


    }

}
