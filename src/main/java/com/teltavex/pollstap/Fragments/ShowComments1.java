/*
 * Lists the comments posted on one post under its first option. The fragment must be hosted by
 * CommentsExplorer, which supplies the option labels and the post id. onCreateView binds the views
 * and resets the shared static list and adapter. onViewCreated then fills the label and calls
 * getAllComments, which fetches the post and then its comments, newest first. Each result becomes
 * a Comment, and setComments shows the list through a new CommentsAdapter. recyclerView,
 * localComments, noComments and adapter are static, so they always point at the most recently
 * created view.
 */
package com.teltavex.pollstap.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.teltavex.pollstap.Comments.Comment;
import com.teltavex.pollstap.Comments.CommentsAdapter;
import com.teltavex.pollstap.Comments.CommentsExplorer;
import com.teltavex.pollstap.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShowComments1 extends Fragment {

    TextView selectedOption;
    private  String postId;
    /**
     * Static, so it is overwritten by each onCreateView and refers to the latest view.
     */
    public static RecyclerView recyclerView;

    ProgressBar progressView;
    /**
     * Replaced rather than cleared, both here and in setComments. Anyone holding the old reference
     * keeps the old list.
     */
    public static List<Comment> localComments = new ArrayList<Comment>();

    private int optionNo;
    public static LinearLayout noComments;

    /**
     * Stays null until a load returns at least one comment.
     */
    public static CommentsAdapter adapter;

    public ShowComments1() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.comment_now,container,false);

        selectedOption = (TextView) v.findViewById(R.id.selectedOption);
        recyclerView = (RecyclerView) v.findViewById(R.id.main_list_view_comments);
        progressView = (ProgressBar) v.findViewById(R.id.ProgressBarComment);
        noComments = (LinearLayout)v.findViewById(R.id.noComments);
        // A new screen starts with an empty list and no adapter, not the previous post's.
        adapter = null;
        localComments = new ArrayList<Comment>();
        // A RecyclerView needs a layout manager before it can lay out any rows.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);



        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Index 0 of the host's options is the first option's label. The cast throws if the
        // fragment is hosted by any other activity.
        selectedOption.setText(((CommentsExplorer)getActivity()).options[0]);
        postId= ((CommentsExplorer)getActivity()).object_id;
        // Starts only after the views are bound, because both callbacks use progressView and
        // noComments.
        getAllComments();

    }

    private void getAllComments(){
        // The load has two steps: fetch the post by id, then run the query on its Comments
        // relation.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        query.getInBackground(postId, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                // In every outcome the progress bar is hidden; only some outcomes also show the
                // empty-state view.
                if(e == null){
                    if(object != null) {

                        // The relation query only sees comments linked to this post.
                        ParseRelation<ParseObject> relation = object.getRelation("Comments");
                        ParseQuery<ParseObject> query1 = relation.getQuery();
                        // Configure the Query object

                        query1.whereEqualTo("whichOptionComment", 1);
                        // Fetching UserProfile with each comment lets getParseObject below read
                        // the profile without another request.
                        query1.include("UserProfile");
                        query1.orderByDescending("createdAt");

                        query1.findInBackground(new FindCallback<ParseObject>() {
                            public void done(List<ParseObject> objects, ParseException e) {
                                // The result can arrive after the view is destroyed; returning
                                // early avoids touching views that no longer exist.
                                if (getView() == null) return;
                                if (e == null) {
                                    // The query was successful.

                                    if(objects.size()>0 ){

                                        List<Comment> commentItems = new ArrayList<Comment>();

                                        for(int i=0; i<objects.size();i++) {

                                            // One Comment per result, kept in query order, so the
                                            // newest comment comes first.
                                            Comment commentItem = new Comment();
                                                String user = objects.get(i).getString("user");
                                                String comment = objects.get(i).getString("comment");
                                                // The creation time is kept as the Date.toString()
                                                // text.
                                                String time =  objects.get(i).getCreatedAt().toString();
                                                String objectId =  objects.get(i).getObjectId();

                                                boolean hasMentions = objects.get(i).getBoolean("HasMentions");
                                                JSONArray mentionsJsArray = objects.get(i).getJSONArray("Mentions");
                                                // Stays null when there is no Mentions array, and in
                                                // that case setMentions is never called.
                                                String [] mentions = null;
                                                ParseObject user_pro = objects.get(i).getParseObject("UserProfile");

                                            // Fallback used when the comment has no profile or the
                                            // profile has no ImageFile.
                                            String imageUrl= "https://www.sample-studio.example";

                                            if(user_pro!=null){
                                                ParseFile parseFile = user_pro.getParseFile("ImageFile");
                                                if(parseFile !=null)
                                                    imageUrl = parseFile.getUrl();

                                            }

                                                if (mentionsJsArray != null) {
                                                    // Sized to the JSON array. An entry that getString
                                                    // cannot read stays null and the loop carries on.
                                                    mentions = new String[mentionsJsArray.length()];

                                                    for (int ii = 0; ii < mentions.length; ii++) {
                                                        try {
                                                            mentions[ii] = mentionsJsArray.getString(ii);
                                                        } catch (JSONException e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    }
                                                    commentItem.setMentions(mentions);
                                                }


                                                commentItem.setName(user);
                                                commentItem.setComment(comment);
                                                commentItem.setTime(time);

                                                commentItem.setCommentId(objectId);

                                                commentItem.setHasMentions(hasMentions);

                                                commentItem.setImageUrl(imageUrl);

                                                commentItems.add(commentItem);
                                            }
                                        // Reached only with at least one comment, so the list
                                        // handed over is never empty.
                                        setComments(commentItems);
                                    }else{
                                        // An empty result shows the empty state. No adapter is
                                        // set, so the list area stays blank.
                                        noComments.setVisibility(View.VISIBLE);
                                        progressView.setVisibility(View.GONE);

                                    }

                                } else {
                                    // Something went wrong.
                                    Log.d("Webi",String.valueOf(e.getMessage()));

                                    // A "no result" error is treated like an empty list. Any other
                                    // error only hides the spinner and leaves the empty-state view
                                    // untouched.
                                    if(e.getMessage() != null &&  e.getMessage().contains("no result")){
                                        noComments.setVisibility(View.VISIBLE);
                                        progressView.setVisibility(View.GONE);
                                    }else{
                                        progressView.setVisibility(View.GONE);
                                    }

                                }
                            }

                        });

                }else{
                    // no post found
                        progressView.setVisibility(View.GONE);
                }

                }else{
                    // we cant fetch posts
                    progressView.setVisibility(View.GONE);

                }



            }
        });
    }


    /**
     * Swaps the spinner for the list and installs a fresh adapter over the given comments.
     */
    private void setComments(List<Comment> commentItems) {

        progressView.setVisibility(View.GONE);
        // INVISIBLE keeps the view's layout space, unlike GONE.
        noComments.setVisibility(View.INVISIBLE);

        // The static list and the adapter share this same list object.
        localComments = commentItems;


        // Each load builds a new adapter rather than updating the old one.
        adapter = new CommentsAdapter(getActivity(),localComments);

        recyclerView.setAdapter(adapter);

                        }

}
