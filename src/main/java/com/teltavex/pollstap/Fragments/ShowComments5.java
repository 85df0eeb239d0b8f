/*
 * Shows the comments left on one post for its fifth option, taking the post id and the option
 * labels from the hosting CommentsExplorer activity. onCreateView binds the views and clears the
 * shared static list and adapter. onViewCreated then sets the label and calls getAllComments,
 * which chains two background Parse queries: the post by id, then the comments in its Comments
 * relation that carry option number 5, newest first. Matching rows become Comment items that
 * setComments shows through a new adapter. The empty and failure paths only stop the spinner and
 * may reveal the no-comments panel.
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

public class ShowComments5 extends Fragment{

    /**
     * These static fields are shared by every instance of this class, so they always refer to the
     * most recently created view and its items.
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
     * The panel shown when the option has no comments; it is static like the list fields.
     */
    public static LinearLayout noComments;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must contain each view looked up below; a missing id leaves a null field, and
        // the later calls on it throw.
        View view = inflater.inflate(R.layout.comment_now,container, false);

        selectedOption = (TextView) view.findViewById(R.id.selectedOption);
        recyclerView = (RecyclerView) view.findViewById(R.id.main_list_view_comments);
        progressView = (ProgressBar) view.findViewById(R.id.ProgressBarComment);
        noComments = (LinearLayout) view.findViewById(R.id.noComments);
        // A new screen starts with an empty list and no adapter, not the previous post's.
        adapter = null;
        localComments = new ArrayList<>();


        // The layout manager is attached before any adapter, since a RecyclerView lays out nothing
        // without one.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Index 4 of the zero-based options array is the fifth option, matching optionNo 5; the
        // cast throws ClassCastException unless the host is a CommentsExplorer.
        selectedOption.setText(((CommentsExplorer) getActivity()).options[4]);

        postId = ((CommentsExplorer) getActivity()).object_id;
        // This has to be set before getAllComments runs, because the relation query filters on it.
        optionNo = 5;
        getAllComments();
    }

    private void getAllComments() {
        // First step: load the post by postId; its comments are reached only through the Comments
        // relation on that post.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        query.getInBackground(postId, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null)
                {
                    if(object != null)
                    {

                        // The comment query keeps rows whose whichOptionComment equals optionNo
                        // and includes each row's UserProfile so the image file is present without
                        // another fetch. It returns the newest first.
                        ParseRelation relation = object.getRelation("Comments");
                        ParseQuery<ParseObject> query1= relation.getQuery();
                        query1.whereEqualTo("whichOptionComment",optionNo);
                        query1.include("UserProfile");
                        query1.orderByDescending("createdAt");
                        query1.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> objects, ParseException e) {
                                // The view can be destroyed while the query is in flight; if so,
                                // the results are dropped instead of updating detached views.
                                if (getView() == null) return;
                                if(e==null) {
                                    // No matching comments shows the no-comments panel rather than
                                    // an empty list.
                                    if (objects.size() > 0) {
                                        List<Comment> data = new ArrayList<Comment>();
                                        for (int i = 0; i < objects.size(); i++) {
                                            Comment comment = new Comment();
                                            String name = objects.get(i).getString("user");
                                            String commentData = objects.get(i).getString("comment");
                                            // The time shown is the creation Date in its default
                                            // string form.
                                            String time = objects.get(i).getCreatedAt().toString();

                                            String commentId = objects.get(i).getObjectId();
                                            // getBoolean gives false when HasMentions is missing.
                                            boolean hasMentions = objects.get(i).getBoolean("HasMentions");

                                            JSONArray mentionsArray = objects.get(i).getJSONArray("Mentions");
                                            ParseObject imgFile = objects.get(i).getParseObject("UserProfile");
                                            // This default image URL stays unless the comment has
                                            // a UserProfile with an ImageFile.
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
                                            // Mentions are set only when the field is an array. An
                                            // element whose read throws JSONException is left null
                                            // while the others are still copied: three entries
                                            // with the second read failing give {first, null,
                                            // third}.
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
                                        // Only a non-empty list is passed on.
                                        setComments(data);

                                    } else {
                                        noComments.setVisibility(View.VISIBLE);
                                        progressView.setVisibility(View.GONE);

                                    }
                                }
                                //------------------------------------end of inner if
                                else
                                {

                                    // A message containing "no result" is shown as no comments.
                                    // Any other error, or one with no message, just stops the
                                    // spinner, and no message is shown.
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
                        // The post was not found, so only the spinner is stopped.
                        progressView.setVisibility(View.GONE);
                    }
                }

                else
                {
                    // The post lookup failed; this path never shows the no-comments panel.
                    progressView.setVisibility(View.GONE);

                }
            }
        });

    }


    /**
     * Called with a non-empty list from the inner callback. It replaces the shared static list and
     * attaches a new adapter over it, so any earlier adapter is dropped. The no-comments panel is
     * hidden with INVISIBLE, which keeps its layout space, unlike GONE.
     */
    private void setComments(List<Comment> data) {

        progressView.setVisibility(View.GONE);
        noComments.setVisibility(View.INVISIBLE);

        localComments = data;
        adapter = new CommentsAdapter(getActivity(), localComments);
        recyclerView.setAdapter(adapter);

    }


}
