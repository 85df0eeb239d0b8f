/*
 * Shows the comments left on one post for its fourth option, taking the post id and the option
 * labels from the hosting CommentsExplorer activity. onCreateView binds the views and resets the
 * shared static list and adapter. onViewCreated then sets the option label and starts
 * getAllComments. That method chains two background Parse queries: it first fetches the post by
 * id, then fetches the comments in the post's Comments relation that carry option number 4, newest
 * first. Rows become Comment items and go to setComments, which attaches a new adapter; the empty
 * and failure paths only stop the spinner and may show the no-comments panel.
 */
package com.teltavex.pollstap.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class ShowComments4 extends Fragment{

    /**
     * These fields are static, so every instance of this class shares one list view, item list and
     * adapter, and the most recently created view is the one they refer to.
     */
    public static RecyclerView recyclerView;
    public static List<Comment> localComments = new ArrayList<>();
    public static CommentsAdapter adapter;
    private int optionNo;
    ProgressDialog dialog;
    private String postId;
    TextView selectedOption;
    ProgressBar progressView;
    /**
     * The panel shown when the option has no comments; it is static like the list fields above.
     */
    public static LinearLayout noComments;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must contain the four views looked up below; findViewById returns null for a
        // missing id, and the later calls on that view would throw.
        View view = inflater.inflate(R.layout.comment_now,container, false);

        selectedOption = (TextView) view.findViewById(R.id.selectedOption);
        // The static list view now points at this instance's view; the static list and adapter
        // start afresh below and are rebuilt in setComments.
        recyclerView = (RecyclerView) view.findViewById(R.id.main_list_view_comments);
        progressView = (ProgressBar) view.findViewById(R.id.ProgressBarComment);
        noComments = (LinearLayout) view.findViewById(R.id.noComments);
        // A new screen starts with an empty list and no adapter, not the previous post's.
        adapter = null;
        localComments = new ArrayList<>();


        // A RecyclerView shows no items without a layout manager, so one is attached here, before
        // setComments supplies the adapter.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // options is zero-based, so index 3 is the label of the fourth option, matching optionNo 4
        // below; the cast throws ClassCastException if the host activity is not a
        // CommentsExplorer.
        selectedOption.setText(((CommentsExplorer) getActivity()).options[3]);

        postId = ((CommentsExplorer) getActivity()).object_id;
        // optionNo must be set before getAllComments runs, because the inner query filters on it.
        optionNo = 4;
        getAllComments();
    }

    private void getAllComments() {
        // First step: fetch the post whose object id is postId; the comments are reached through
        // its Comments relation, not queried on their own.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        query.getInBackground(postId, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null)
                {
                    if(object != null)
                    {

                        // The relation query keeps only comments whose whichOptionComment equals
                        // optionNo. It includes each comment's UserProfile so the image file can
                        // be read without another fetch, and it sorts the results newest first.
                        ParseRelation relation = object.getRelation("Comments");
                        ParseQuery<ParseObject> query1= relation.getQuery();
                        query1.whereEqualTo("whichOptionComment",optionNo);
                        query1.include("UserProfile");
                        query1.orderByDescending("createdAt");
                        query1.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> objects, ParseException e) {
                                // The results arrive after an asynchronous round trip, and the
                                // fragment's view may have been destroyed by then; in that case
                                // nothing is updated.
                                if (getView() == null) {
                                    return;
                                }
                                if(e==null) {
                                    // An empty result is not an error here: it shows the
                                    // no-comments panel instead of attaching an empty list.
                                    if (objects.size() > 0) {
                                        List<Comment> data = new ArrayList<Comment>();
                                        for (int i = 0; i < objects.size(); i++) {
                                            Comment comment = new Comment();
                                            String name = objects.get(i).getString("user");
                                            String commentData = objects.get(i).getString("comment");
                                            // The time shown is the default Date string of the
                                            // creation time, with no formatting applied.
                                            String time = objects.get(i).getCreatedAt().toString();

                                            String commentId = objects.get(i).getObjectId();
                                            // getBoolean gives false when HasMentions is absent.
                                            boolean hasMentions = objects.get(i).getBoolean("HasMentions");

                                            JSONArray mentionsArray = objects.get(i).getJSONArray("Mentions");
                                            ParseObject imgFile = objects.get(i).getParseObject("UserProfile");
                                            // This default image URL is kept unless the comment's
                                            // UserProfile exists and has an ImageFile.
                                            String imgUrl = "https://www.placeholder.example";
                                            if (imgFile!=null)
                                            {
                                                ParseFile usersImage = imgFile.getParseFile("ImageFile");
                                                if (usersImage!=null)
                                                {
                                                    imgUrl = usersImage.getUrl();
                                                }
                                            }
                                            String[] arrayFeatures;
                                            // Mentions are copied only when the field holds an
                                            // array. If reading one element throws JSONException,
                                            // that slot stays null and the rest are still copied:
                                            // for three entries where the second read fails, the
                                            // result is {first, null, third}.
                                            if (mentionsArray != null) {
                                                arrayFeatures = new String[mentionsArray.length()];
                                                for (int j = 0; j < arrayFeatures.length; j++) {
                                                    try {
                                                        arrayFeatures[j] = mentionsArray.getString(j);
                                                    } catch (JSONException e1) {
                                                        e1.printStackTrace();
                                                    }
                                                }
                                                comment.setMentions(arrayFeatures);
                                            }

                                            comment.setName(name);
                                            comment.setComment(commentData);
                                            comment.setTime(time);

                                            comment.setCommentId(commentId);
                                            comment.setHasMentions(hasMentions);
                                            comment.setImageUrl(imgUrl);


                                            data.add(comment);

                                        }
                                        // Only a non-empty list ever reaches setComments.
                                        setComments(data);

                                    } else {
                                        noComments.setVisibility(View.VISIBLE);
                                        progressView.setVisibility(View.GONE);

                                    }
                                }
                                //------------------------------------end of inner if
                                else
                                {

                                    // An error whose message contains "no result" is shown as an
                                    // empty list. Any other error, or one with no message, only
                                    // stops the spinner, and the user sees no message.
                                    if(e.getMessage()!=null)
                                    {
                                        if (e.getMessage().contains("no result"))
                                        {
                                            noComments.setVisibility(View.VISIBLE);
                                            progressView.setVisibility(View.GONE);

                                        }
                                        else
                                        {
                                            progressView.setVisibility(View.GONE);

                                        }
                                    }
                                    else
                                    {

                                        progressView.setVisibility(View.GONE);

                                    }
                                }
                            }
                        });
                    }



                    else
                    {
                        // The post lookup returned no object, so the spinner stops and nothing
                        // else changes.
                        progressView.setVisibility(View.GONE);
                    }
                }

                else
                {
                    // The post lookup itself failed; unlike the inner query, this path never shows
                    // the no-comments panel.
                    progressView.setVisibility(View.GONE);

                }
            }
        });

    }


    /**
     * Called from the inner result callback with a non-empty list. It replaces the shared static
     * list, then attaches a fresh adapter over it, which drops any earlier adapter. INVISIBLE
     * hides the no-comments panel but keeps its layout space, unlike GONE.
     */
    private void setComments(List<Comment> data) {

        progressView.setVisibility(View.GONE);
        noComments.setVisibility(View.INVISIBLE);

        localComments = data;
        adapter = new CommentsAdapter(getActivity(), localComments);
        recyclerView.setAdapter(adapter);

    }


}
