/*
 * Lists the voters who chose one poll option: the option in slot 3 of the hosting
 * TappersExplorer's arrays, which is flagged on the server by Option4Polled. onCreateView inflates
 * the layout and stores its views in fields. onViewCreated then starts an asynchronous Parse query
 * on the Polls class with the activity's object_id, and onActivityCreated fills the header with
 * the option text and its share. When the query returns, each vote row becomes a Tappers entry,
 * and showTappers hands the list to a TappersAdapter; no rows shows the empty image, and an error
 * shows a Snackbar. onViewCreated and onActivityCreated both cast getActivity() to
 * TappersExplorer, so the fragment only works inside that activity.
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

public class ShowTappers4 extends Fragment {

    TextView optionTitle;
    private TextView perOf;
    private Toolbar toolbar;
    RecyclerView main_list;
    String object_id;
    TextView pollsDoneBy;
    ImageView no_tappers;
    private RelativeLayout rlTappers;
    /**
     * Visible while the query runs; each branch of the query callback hides it.
     */
    private ProgressBar progressTappers;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view=inflater.inflate(R.layout.fragment_show_tappers1,container,false);

        optionTitle=(TextView)view.findViewById(R.id.optionTitle);
        perOf=(TextView)view.findViewById(R.id.percentageOf);
        main_list=(RecyclerView) view.findViewById(R.id.main_list_view_tappers);
        rlTappers=(RelativeLayout) view.findViewById(R.id.rlTappers);
        progressTappers=(ProgressBar)view.findViewById(R.id.ProgressBarTapper);
        pollsDoneBy=(TextView)view.findViewById(R.id.pollsDoneBy);
        no_tappers=(ImageView)view.findViewById(R.id.noTappers);

        // A RecyclerView draws nothing without a layout manager; this one gives a vertical
        // scrolling list.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        main_list.setLayoutManager(llm);

        return view;

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the header may be filled after the query has already
        // started.
        optionTitle.setText(((TappersExplorer)getActivity()).options[3]);
        // For example, percentage[3] = 25 and hits[3] = 5 give "25 % (5)".
        perOf.setText(((TappersExplorer)getActivity()).percentage[3]+" % ("+((TappersExplorer)getActivity()).hits[3]+")");

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parameter object_id shadows the field of the same name inside getTappers.
        getTappers(((TappersExplorer)getActivity()).object_id);


    }

    private void getTappers(String object_id)
    {
        // Matches Polls rows whose objectIdPolled is this poll and whose Option4Polled flag is
        // true, so only voters for this option come back.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Polls");
        query.whereEqualTo("objectIdPolled",object_id);
        query.whereEqualTo("Option4Polled",true);
        // include brings each row's UserProfile object along, so getParseObject below reads its
        // fields without another request.
        query.include("UserProfile");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> votesList,ParseException e) {
                if (e == null) {

                    // With zero matching votes, the noTappers image replaces the list and
                    // pollsDoneBy keeps its visibility from the layout.
                    if(votesList.size()>0)
                    {
                        List<Tappers> tappers=new ArrayList<>();

                        for(int i=0; i < votesList.size(); i++)
                        {
                            Tappers tapper=new Tappers();

                            // The shown name comes from the vote row's polledUser column, not from
                            // the profile.
                            String User_name = votesList.get(i).getString("polledUser");
                            tapper.setName(User_name);
                            // Uses the vote row's last update time, in Date.toString format.
                            final String time = votesList.get(i).getUpdatedAt().toString();
                            tapper.setDate(time);


                            ParseObject profileObject=votesList.get(i).getParseObject("UserProfile");


                            // fallback used when the voter has no profile image
                            String downloadUrl="https://www.pollsite.example";
                            // A missing profile and a profile without an ImageFile both keep the
                            // fallback URL.
                            if(profileObject!=null) {
                                ParseFile imageFile=profileObject.getParseFile("ImageFile");
                                if(imageFile!=null) {
                                    downloadUrl = imageFile.getUrl();
                                }
                            }
                            tapper.setImageUrl(downloadUrl);


                            tappers.add(tapper);


                        }
                        // The adapter is built once, after every row is converted, and keeps the
                        // query's result order.
                        showTappers(tappers);

                    }
                    else
                    {
                        progressTappers.setVisibility(View.INVISIBLE);
                        no_tappers.setVisibility(View.VISIBLE);
                    }

                } else {
                    progressTappers.setVisibility(View.INVISIBLE);
                    // Snackbar.make can throw when it finds no suitable parent above rlTappers;
                    // the catch logs this so the callback does not crash.
                    try {
                        Snackbar.make(rlTappers, "Unable to get info.", Snackbar.LENGTH_LONG)
                                .show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Called only from the success branch with a non-empty list; it replaces any earlier adapter
     * and reveals the pollsDoneBy label.
     */
    private void showTappers(List<Tappers> tappers) {

        TappersAdapter adapter=new TappersAdapter(getActivity(),tappers);
        main_list.setAdapter(adapter);
        progressTappers.setVisibility(View.INVISIBLE);
        pollsDoneBy.setVisibility(View.VISIBLE);
    }



}
