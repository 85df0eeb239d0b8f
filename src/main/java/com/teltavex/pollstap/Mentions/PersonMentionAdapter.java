/*
 * Fills the mention suggestion list in the comment screen and inserts the chosen person into the
 * comment box. Only Peoples items are bound and made tappable; other Suggestible types leave their
 * row untouched. A tap reaches CommentsExplorer's static comment field and its suggestion list. It
 * swaps in an empty adapter and hides the suggestions, so the adapter's Context must be a
 * CommentsExplorer.
 */
package com.teltavex.pollstap.Mentions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.pkmmte.view.CircularImageView;
import com.teltavex.pollstap.Comments.CommentsExplorer;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.Peoples;

import java.util.ArrayList;
import java.util.List;

public class PersonMentionAdapter extends RecyclerView.Adapter<PersonMentionAdapter.ViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument, so item count and binding
     * follow the caller's list.
     */
    private List<? extends Suggestible> suggestions = new ArrayList<>();
    private Context con;

    public PersonMentionAdapter(Context con, List<? extends Suggestible> people) {
        this.suggestions = people;
        this.con = con;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView username;
        public TextView name;
        public CircularImageView picture;

        public ViewHolder(View itemView) {
            super(itemView);

            username = (TextView) itemView.findViewById(R.id.text_view_username);
            picture = (CircularImageView) itemView.findViewById(R.id.image_view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fancy_list_item_for_mention, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final Suggestible s = suggestions.get(i);

        if (s instanceof Peoples) {
            final Peoples person = (Peoples) s;

            // The person's name, not the username, is written into the view held in the username
            // field.
            holder.username.setText(person.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentsExplorer.etComment.insertMention(person);
                    // Swapping in an adapter over an empty list clears the suggestions; passing
                    // true lets RecyclerView remove and recycle the current rows.
                    CommentsExplorer.mentionRecyclerView.swapAdapter(new PersonMentionAdapter(con, new ArrayList<Peoples>()), true);
                    ((CommentsExplorer)con).displaySuggestions(false);
                    CommentsExplorer.etComment.requestFocus();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }
}
