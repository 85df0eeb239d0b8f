/*
 * Shows mixed search results in a RecyclerView and sends a tap to the screen for that result's
 * kind. getNumber selects the kind: 1 opens a post, 2 a user profile, 3 a booth. Binding turns
 * #words in the title into Hashtag spans, linkifies the text, swaps link spans for underline-free
 * ones and loads a rounded image with Picasso. The Filter narrows the shown list by kind, always
 * working from searchResultsOriginal, so filters never stack and 0 restores the full set.
 */
package com.teltavex.pollstap.Search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.ParseUser;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.Booths.UniversalBoothView;
import com.teltavex.pollstap.Dashboard;
import com.teltavex.pollstap.DrawerActions.Profile_Activity;
import com.teltavex.pollstap.Hashtags.Hashtag;
import com.teltavex.pollstap.ImageUtils.RoundTransform;
import com.teltavex.pollstap.Links.URLSpanNoUnderline;
import com.teltavex.pollstap.Profile.UniversalProfileView;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SinglePostView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder>
        implements Filterable {


    /**
     * Used for Hashtag spans, Picasso and starting activities from click handlers.
     */
    private Context con;
    /**
     * Starts as the same list object as searchResultsOriginal; only publishResults later points it
     * elsewhere, so the original stays the source for every filter pass.
     */
    public List<SearchResult> searchResults;
    public List<SearchResult> searchResultsOriginal;

    public SearchAdapter(Context con, List<SearchResult> searchResults) {
        this.con = con;
        this.searchResults = searchResults;
        this.searchResultsOriginal = searchResults;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.single_search_item_ui, viewGroup, false);
        MyViewHolder mvh = new MyViewHolder(v);
        return mvh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {


        String title = searchResults.get(i).getTitle();

        myViewHolder.title.setText(title, TextView.BufferType.SPANNABLE);

        myViewHolder.subtitle.setText(searchResults.get(i).getSubtitle());
        myViewHolder.label.setText(searchResults.get(i).getLabel());

        // Offsets come from the raw title, so they line up with the SpannableString built from
        // that same string.
        ArrayList<int[]> hashtagSpans = getSpans(title, '#');
        SpannableString questionContent = new SpannableString(title);

        for (int spanIndex = 0; spanIndex < hashtagSpans.size(); spanIndex++) {

            int[] span = hashtagSpans.get(spanIndex);
            int hashTagStart = span[0];
            int hashTagEnd = span[1];


            questionContent.setSpan(new Hashtag(con), hashTagStart, hashTagEnd, 0);
        }

        // The movement method is set before setText so the TextView keeps its text as a Spannable.
        // That keeps link spans clickable and lets the cast in stripUnderlines succeed.
        myViewHolder.title.setMovementMethod(LinkMovementMethod.getInstance());
        myViewHolder.title.setText(questionContent);
        // Linkify.ALL adds URLSpans for web addresses, email addresses, phone numbers and map
        // addresses found in the title.
        Linkify.addLinks(myViewHolder.title, Linkify.ALL);


        stripUnderlines(myViewHolder.title);

        // The placeholder shows while loading and also stands in when the load fails;
        // RoundTransform shapes the image before it is displayed.
        Picasso.with(con)
                .load(searchResults.get(i).getImageUrl())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .transform(new RoundTransform())
                .into(myViewHolder.image);

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return searchResults.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, subtitle, label;
        CircularImageView image;
        private final RelativeLayout rlMain;

        MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            image = (CircularImageView) view.findViewById(R.id.image);
            rlMain = (RelativeLayout) view.findViewById(R.id.main_content_notification);
            subtitle = (TextView) view.findViewById(R.id.subTitle);
            label = (TextView) view.findViewById(R.id.label);
            // The click target is the row's main RelativeLayout, so taps anywhere on the row reach
            // onClick.
            rlMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            int pos = getPosition();

            // Kind 2 is a user result whose subtitle holds the username.
            if (searchResults.get(pos).getNumber() == 2) {
                // A result naming the signed-in user opens Profile_Activity; any other user opens
                // UniversalProfileView, which also gets the image URL.
                if (ParseUser.getCurrentUser().getUsername().equals(searchResults.get(pos).getSubtitle())) {
                    Intent profileIntent = new Intent(con, Profile_Activity.class);
                    profileIntent.putExtra("username", searchResults.get(pos).getSubtitle());
                    profileIntent.putExtra("full_name", searchResults.get(pos).getTitle());
                    profileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(profileIntent);
                } else {
                    Intent profileIntent = new Intent(con, UniversalProfileView.class);
                    profileIntent.putExtra("username", searchResults.get(pos).getSubtitle());
                    profileIntent.putExtra("full_name", searchResults.get(pos).getTitle());
                    profileIntent.putExtra("image_url", searchResults.get(pos).getImageUrl());
                    profileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(profileIntent);

                }
            } else if (searchResults.get(pos).getNumber() == 3) {
                Intent pollIntent = new Intent(con, UniversalBoothView.class);
                pollIntent.putExtra("booth_name", searchResults.get(pos).getTitle());
                pollIntent.putExtra("booth_admin", searchResults.get(pos).getSubtitle());
                pollIntent.putExtra("booth_pic", searchResults.get(pos).getImageUrl());
                pollIntent.putExtra("booth_count", searchResults.get(pos).getBoothCount());
                pollIntent.putExtra("booth_id", searchResults.get(pos).getBoothId());
                pollIntent.putExtra("booth_desc", searchResults.get(pos).getBoothDisc());
                // FLAG_ACTIVITY_NEW_TASK lets con start an activity even when it is not an
                // Activity context.
                pollIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(pollIntent);
            } else if (searchResults.get(pos).getNumber() == 1) {
                Intent postIntent = new Intent(con, SinglePostView.class);
                postIntent.putExtra("post_id", searchResults.get(pos).getPostId());
                postIntent.putExtra("friend_list", (Serializable) Dashboard.usersFriendList);
                postIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(postIntent);
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null && constraint.length() != 0) {
                    List<SearchResult> nResults = new ArrayList<SearchResult>();
                    // The constraint must be a decimal integer string; Integer.parseInt throws
                    // NumberFormatException otherwise.
                    int filterType = Integer.parseInt(constraint.toString());
                    // Type 0 copies every original result into a new list; any other value keeps
                    // only results whose getNumber equals it, so an unknown type yields an empty
                    // list.
                    if (filterType == 0) {
                        nResults.addAll(searchResultsOriginal);
                    } else {
                        for (int i = 0; i < searchResultsOriginal.size(); i++) {
                            SearchResult result = searchResultsOriginal.get(i);

                            if (result.getNumber() == Integer.parseInt(constraint.toString()))
                                nResults.add(result);
                        }
                    }
                    results.values = nResults;
                    results.count = nResults.size();
                } else {
                    // A null or empty constraint hands back the original list object itself rather
                    // than a copy.
                    results.values = searchResultsOriginal;
                    results.count = searchResultsOriginal.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only the visible list is swapped; notifyDataSetChanged redraws every row because
                // items have no stable identity here.
                searchResults = (List<SearchResult>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Each URLSpan is removed and replaced over the same start and end with a URLSpanNoUnderline
     * carrying the same URL. setText then applies the edited spans.
     */
    private void stripUnderlines(TextView textView) {
        Spannable s = (Spannable) textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * Returns start (inclusive) and end (exclusive) offsets of each prefix-plus-word match.
     * Example: for body "Vote #best today" and '#', "#best" matches at 5 and ends at 10, giving
     * [5, 10].
     */
    public ArrayList<int[]> getSpans(String body, char prefix) {
        ArrayList<int[]> spans = new ArrayList<>();

        // The char is concatenated into the pattern text, so '#' gives "#\w+": the prefix followed
        // by one or more letters, digits or underscores.
        Pattern pattern = Pattern.compile(prefix + "\\w+");
        Matcher matcher = pattern.matcher(body);

        // Check all occurrences
        while (matcher.find()) {
            int[] currentSpan = new int[2];
            currentSpan[0] = matcher.start();
            currentSpan[1] = matcher.end();
            spans.add(currentSpan);
        }
        return spans;
    }
}
