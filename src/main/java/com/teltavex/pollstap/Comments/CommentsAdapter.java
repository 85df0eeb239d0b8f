/*
 * Binds a list of comments into RecyclerView rows, showing the author, a posted time, the comment
 * text with mentions highlighted, and an avatar. Each row's holder sends long presses to the
 * hosting CommentsExplorer for deletion and avatar taps to a profile screen, chosen by whether the
 * comment's author is the signed-in user. Binding and both click handlers read the shared public
 * comments list by adapter position, so the list must match what the RecyclerView was last told
 * about.
 */
package com.teltavex.pollstap.Comments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.ParseUser;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.Dashboard;
import com.teltavex.pollstap.DateUtils.TimeAgo;
import com.teltavex.pollstap.DrawerActions.Profile_Activity;
import com.teltavex.pollstap.Profile.UniversalProfileView;
import com.teltavex.pollstap.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder> {
    public List<Comment> comments;
    private Context con;

    public CommentsAdapter(Context context, List<Comment> comments){
        con = context;
        this.comments = comments;
    }
    /**
     * Serves as both the long-click listener for the row body and the click listener for the
     * avatar, so both handlers can look up the comment at this holder's current position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        TextView tvUser,commentedOn,tvComment,userTime;
        CircularImageView userImage;
        private final RelativeLayout rlMain;

        MyViewHolder(View itemView) {
            super(itemView);
            tvUser = (TextView) itemView.findViewById(R.id.userName);
            userImage = (CircularImageView) itemView.findViewById(R.id.userImage);
            rlMain = (RelativeLayout)itemView.findViewById(R.id.main_content_notification);
            commentedOn = (TextView)itemView.findViewById(R.id.userUpdatedAt);
            tvComment = (TextView)itemView.findViewById(R.id.tvComment);
            userTime = (TextView)itemView.findViewById(R.id.userTime);
            rlMain.setOnLongClickListener(this);
            userImage.setOnClickListener(this);
            userImage.setTag(this);
        }

        @Override
        public boolean onLongClick(View view) {
            int pos = getPosition();
            // Only the comment's author can delete it: the comment name must equal the signed-in
            // username. The context must be a CommentsExplorer here or the cast throws.
            if(comments.get(pos).getName().equals(ParseUser.getCurrentUser().getUsername())){
                ((CommentsExplorer)con).deleteComment(comments.get(pos).getCommentId(),pos);
            }
            // Returning true consumes the long press even when nothing is deleted, so no further
            // click handling follows it.
            return true;
        }

        @Override
        public void onClick(View view) {
            final MyViewHolder holder = (MyViewHolder) view.getTag();
            final int pos = getPosition();
            String USERNAME = ParseUser.getCurrentUser().getUsername();
            // The author's own comment opens the editable profile screen; anyone else's opens the
            // read-only profile view keyed by their username.
            if(USERNAME.equals(comments.get(pos).getName())) {
                Intent profile_intent = new Intent(con, Profile_Activity.class);
                profile_intent.putExtra("called_by_signup",Dashboard.CALLED_BY_SIGN_UP);
                // The extras depend on the sign-up flag: after sign-up the image URI is added only
                // when a profile picture was uploaded, otherwise only username and full name are
                // sent.
                if (Dashboard.CALLED_BY_SIGN_UP) {
                    profile_intent.putExtra("username", USERNAME);
                    profile_intent.putExtra("full_name", Dashboard.FULL_NAME);
                    profile_intent.putExtra("profile_uploaded", Dashboard.PROFILE_UPLOADED);
                    if (Dashboard.PROFILE_UPLOADED) {
                        profile_intent.putExtra("image_uri", Dashboard.PROFILE_URI);
                    }
                } else {
                    profile_intent.putExtra("username", USERNAME);
                    profile_intent.putExtra("full_name", Dashboard.FULL_NAME);
                }
                // The new-task flag lets startActivity succeed when the adapter was given a
                // context that is not an Activity.
                profile_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(profile_intent);
            } else {
                Intent intent = new Intent(con, UniversalProfileView.class);
                intent.putExtra("username",comments.get(pos).getName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent);
            }
        }
    }



    /*I N H E R I T E N CODE FROM RECYCLEVIEW ADAPTER*/
    @Override
    public CommentsAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_comments_ui, viewGroup, false);
        CommentsAdapter.MyViewHolder mvh = new CommentsAdapter.MyViewHolder(v);

        return mvh;
    }

    @Override
    public void onBindViewHolder(CommentsAdapter.MyViewHolder myViewHolder, int position) {
        myViewHolder.tvUser.setText(comments.get(position).getName());
        String date = comments.get(position).getTime();
        Log.d("Webi", date);
        // The time string is split on single spaces and token 3 is expected to hold a
        // colon-separated clock time. For a token "14:32:10", hours and minutes are joined into
        // "1432" and passed to postedOnCorrectTime. A string with fewer than four tokens, or no
        // colon in token 3, throws before the try below.
        String[] final_date = date.split(" ");
        String[] timeFormatter = final_date[3].split(":");
        TimeAgo ta = new TimeAgo();
        String time = ta.postedOnCorrectTime(timeFormatter[0] + timeFormatter[1]);
        try {
            // Tokens 1, 2 and 5 form the shown date, so the string needs at least six tokens; a
            // shorter one is caught and the row keeps whatever text it last had.
            myViewHolder.commentedOn.setText(String.format(final_date[1] + " " + final_date[2] + " " + final_date[5]));
        } catch (Exception e) {
            e.printStackTrace();
        }

        myViewHolder.userTime.setText(time);
        String commentText = comments.get(position).getComment();
        // Plain text is set first so rows without mentions still show the comment; the spanned
        // copy replaces it only when mentions exist.
        myViewHolder.tvComment.setText(commentText);

        SpannableStringBuilder sb = new SpannableStringBuilder(commentText);
        if(comments.get(position).isHasMentions()){
            String[] mentions =  comments.get(position).getMentions();
            for (int i= 0;i<mentions.length;i++){
                String mention = mentions[i];
                // Each mention is quoted before compiling, so characters such as "." or "+" in a
                // name are matched literally.
                Pattern p = Pattern.compile(Pattern.quote(mention));
                Matcher m = p.matcher(commentText);
                // Every occurrence of each mention is coloured, and overlapping mentions simply
                // get stacked spans.
                while (m.find())
                    sb.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#07b6b6"))
                            , m.start(), m.end()
                            , Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    );
            }
            myViewHolder.tvComment.setText(sb);
        }

        try{
            // The default avatar shows while loading and again if the load fails.
            Picasso.with(con).load(comments.get(position).getImageUrl())
                    .placeholder(R.drawable.final_avatar)
                    .error(R.drawable.final_avatar)
                    .into(myViewHolder.userImage);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
