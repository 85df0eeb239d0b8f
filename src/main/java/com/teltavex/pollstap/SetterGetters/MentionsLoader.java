/*
 * Keeps an array of suggestibles built once by the subclass's loadData and filters it for each
 * query by a case-insensitive prefix match.
 */
package com.teltavex.pollstap.SetterGetters;

import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.ArrayList;
import java.util.List;

/** Holds the suggestibles made by loadData and returns those whose primary text starts with a query. */
public abstract class MentionsLoader<T extends Suggestible> {

    protected T[] mData;

    public MentionsLoader(List<T> list) {
        // loadData runs inside this constructor, before any subclass field initializers, so it can
        // rely only on the list it is given.
        mData = loadData(list);
    }

    public abstract T[] loadData(List<T> list);

    public List<T> getSuggestions(QueryToken queryToken) {
        String prefix = queryToken.getKeywords().toLowerCase();
        List<T> suggestions = new ArrayList<>();
        // Empty keywords match every item, and results keep mData's order in a new list.
        for (T suggestion : mData) {
            if (suggestion.getSuggestiblePrimaryText().toLowerCase().startsWith(prefix))
                suggestions.add(suggestion);
        }
        return suggestions;
    }
}
