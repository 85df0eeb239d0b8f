/*
 * Runs one search text against three Parse classes at once (Profiles, Posts and Groups) and merges
 * their hits into one list shown in a RecyclerView, with a spinner in the toolbar that filters
 * that list by position. A typed submit or a "hash_tag" extra raises searchGeneration, empties the
 * shared resultList and the adapter's lists, and starts three background finds. Each find captures
 * the generation it started under and returns early if a newer query has been submitted meanwhile.
 * Accepted replies go through onSearchComeback, which appends hits, or counts empty and failed
 * replies to decide when to show the no-result view.
 */
package com.teltavex.pollstap.Search;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.teltavex.pollstap.R;

import java.util.ArrayList;
import java.util.List;

public class SearchableActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Toolbar toolbar;
    MaterialSearchView searchView;
    RecyclerView recyclerView;
    SearchAdapter searchAdapter;
    TextView suggestText;
    Spinner spinner;
    ProgressBar materialProgressBar;
    LinearLayout noResult;

    /**
     * Shared between the three search callbacks and the adapter it is handed to in onCreate;
     * onSearchComeback appends each reply to it and notifies the adapter, and only a new submit
     * clears it.
     */
    List<SearchResult> resultList = new ArrayList<>();

    /**
     * Number of empty or failed replies for the current query, reset on each submit. Every submit
     * starts three finds, and replies from older queries are dropped before reaching
     * onSearchComeback, so this reaches 3 only when all three searches found nothing.
     */
    int nothingFoundCount = 0;

    /**
     * Raised on every submitted query; replies carrying an older value belong to a previous query
     * and are dropped.
     */
    int searchGeneration = 0;

    //define the voice search code
    private static int VOICE_SEARCH_CODE = 9999;

    /**
     * Order matters here: the toolbar must be the support action bar before setupSpinner reads its
     * themed context, and the query listener must be installed before a "hash_tag" extra is
     * submitted at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);

        //get the toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        suggestText = (TextView) findViewById(R.id.suggestSearch);
        recyclerView = (RecyclerView) findViewById(R.id.main_list_view);
        materialProgressBar = (ProgressBar) findViewById(R.id.materialProgress);
        noResult = (LinearLayout) findViewById(R.id.noSearch);

        //setup the recycler view
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        // The adapter is built over resultList itself, so appending to that list and calling
        // notifyDataSetChanged is how new hits reach the screen.
        searchAdapter = new SearchAdapter(SearchableActivity.this, resultList);
        recyclerView.setAdapter(searchAdapter);

        //enable the search voice with default behavior
        searchView.setVoiceSearch(true);

        searchView.setCursorDrawable(R.drawable.custom_cursor);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The counter and generation change before any find starts, so all three new
                // callbacks capture the new value. For example, with searchGeneration at 4 a
                // submit raises it to 5, and a late Posts reply from the query started under 4
                // then fails its generation check and is dropped.
                nothingFoundCount = 0;
                searchGeneration++;
                // Both of the adapter's lists are emptied as well as resultList, so no hit from
                // the previous query stays visible or filterable.
                resultList.clear();
                if (searchAdapter != null) {
                    searchAdapter.searchResults.clear();
                    searchAdapter.searchResultsOriginal.clear();
                    searchAdapter.notifyDataSetChanged();
                }
                suggestText.setVisibility(View.INVISIBLE);
                noResult.setVisibility(View.GONE);
                materialProgressBar.setVisibility(View.VISIBLE);
                // The three finds run concurrently and each reply is appended as it arrives, so
                // the order of posts, profiles and groups in the list follows reply order, not
                // this call order.
                searchUser(query);
                searchPost(query);
                searchBooth(query);
                return false;
            }

            // Typing alone starts nothing; searches run only on submit.
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                //do nothing

            }

            @Override
            public void onSearchViewClosed() {
                //do nothing

            }
        });

        //display the search view
        searchView.showSearch();

        //setup the spinner
        setupSpinner();

        // A "hash_tag" extra is placed in the search box and submitted at once, which runs the
        // listener above and its three searches.
        Intent intent = getIntent();
        if (intent != null) {
            String hastag = intent.getStringExtra("hash_tag");
            if (hastag != null) {
                searchView.setQuery(hastag, true);
            }
        }

    }

    /**
     * Builds the filter spinner from R.array.spinner_titles and adds it to the toolbar. It uses
     * the action bar's themed context, so setSupportActionBar must already have run, and it
     * registers this activity as its listener, so selections reach onItemSelected.
     */
    private void setupSpinner() {

        //create custom spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.spinner_titles, R.layout.layout_drop_title);
        adapter.setDropDownViewResource(R.layout.layout_drop_list);

        Spinner mNavigationSpinner = new Spinner(getSupportActionBar().getThemedContext());
        mNavigationSpinner.setAdapter(adapter);
        mNavigationSpinner.setOnItemSelectedListener(this);
        toolbar.addView(mNavigationSpinner);
        // Kept so onSearchComeback can move the selection back to the first entry when new hits
        // arrive.
        spinner = mNavigationSpinner;
    }

    /**
     * Binding the action_search item to the search view lets that menu item reopen the search
     * after it has been closed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the search menu action bar above
        getMenuInflater().inflate(R.menu.search_menu_main, menu);
        //reference the menu item
        MenuItem item = menu.findItem(R.id.action_search);
        //set it to the searchview
        searchView.setMenuItem(item);
        return true;
    }

    /**
     * Only a successful result with VOICE_SEARCH_CODE is handled here. The first recognized phrase
     * is put in the search box without submitting, so the user still has to submit it. An empty
     * match list or empty phrase leaves the box as it was, and every other request goes to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VOICE_SEARCH_CODE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    searchView.setQuery(searchWrd, false);
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back first closes an open search view; only a second back, with the search closed, leaves
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            //close the search view
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    //called from the different search result
    private void onSearchComeback(List<SearchResult> resultList) {

        // Called once per accepted reply from each search, with null standing for an empty or
        // failed reply. The progress bar is hidden on the first reply of a query, even while the
        // other two are still pending.
        materialProgressBar.setVisibility(View.INVISIBLE);

        // A non-null reply is appended to the shared list and never replaces earlier hits from the
        // same query.
        if (resultList != null && searchAdapter != null) {
            this.resultList.addAll(resultList);
            searchAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            if (spinner != null) {
                // Resets the filter to position 0 ("All") after new results arrive.
                spinner.setSelection(0);
            }
        } else {
            // Example: Posts comes back empty, Profiles fails and Groups is empty, so the count
            // goes 1, 2, 3 and the no-result view appears on the third. If any one search returns
            // hits, the count stops at 2 and the view stays hidden.
            nothingFoundCount++;
            if (nothingFoundCount >= 3) {
                recyclerView.setVisibility(View.INVISIBLE);
                noResult.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Finds Posts whose Question contains the text. Each hit becomes a result with label "poll",
     * number 1, the post author as subtitle and its object id as post id; no image is read, so
     * every post gets the fixed placeholder URL.
     */
    private void searchPost(String question) {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        query.whereContains("Question", question);
        // Captured before the find starts; the callback compares it with the live field to tell
        // whether a newer query replaced this one.
        final int generation = searchGeneration;
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> users, ParseException e) {
                if (generation != searchGeneration) return;
                // The error is checked first so the list is read only when the find succeeded; a
                // failure and an empty list both report null to onSearchComeback.
                if (e == null && users.size() != 0) {

                    List<SearchResult> results = new ArrayList<>();

                    for (int i = 0; i < users.size(); i++) {

                        String imageUrl = "http://www.placeholder.example";
                        String name = users.get(i).getString("Question");
                        String admin = users.get(i).getString("User");
                        String posst_id = users.get(i).getObjectId();

                        SearchResult result = new SearchResult();
                        result.setTitle(name);
                        result.setSubtitle(admin);
                        result.setLabel(" poll ");
                        result.setNumber(1);
                        result.setImageUrl(imageUrl);
                        result.setPostId(posst_id);
                        results.add(result);

                    }
                    onSearchComeback(results);
                } else {
                    onSearchComeback(null);
                }
            }
        });

    }

    /**
     * Finds Profiles whose User or FullName contains the text, by OR-ing two queries over the same
     * class. Each hit becomes a result with label "pollster", number 2, the full name as title and
     * the username as subtitle.
     */
    private void searchUser(String searchUser) {
        ParseQuery<ParseObject> queryUsername = ParseQuery.getQuery("Profiles");
        // The query will search for a ParseObject, given its username.
        queryUsername.whereContains("User", searchUser);

        ParseQuery<ParseObject> queryFullName = ParseQuery.getQuery("Profiles");
        // The query will search for a ParseObject, given its full name.
        queryFullName.whereContains("FullName", searchUser);

        List<ParseQuery<ParseObject>> queries = new ArrayList<>();
        queries.add(queryUsername);
        queries.add(queryFullName);

        ParseQuery<ParseObject> query3 = ParseQuery.or(queries);

        final int generation = searchGeneration;
        query3.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> users, ParseException e) {
                if (generation != searchGeneration) return;

                if (e == null && users.size() != 0) {
                    List<SearchResult> results = new ArrayList<>();

                    for (int i = 0; i < users.size(); i++) {

                        String imageUrl = "http://www.placeholder.example";
                        ParseFile profileImage = (ParseFile) users.get(i).get("ImageFile");
                        String fullName = users.get(i).getString("FullName");
                        String real_user_name = users.get(i).getString("User");

                        SearchResult result = new SearchResult();
                        // The placeholder URL is replaced only when the profile has an ImageFile.
                        if (profileImage != null) {
                            imageUrl = profileImage.getUrl().toString();
                        }

                        result.setTitle(fullName);
                        result.setSubtitle(real_user_name);
                        result.setLabel(" pollster ");
                        result.setNumber(2);
                        result.setImageUrl(imageUrl);
                        results.add(result);
                    }
                    onSearchComeback(results);

                } else {
                    onSearchComeback(null);
                }
            }
        });

    }

    /**
     * Finds Groups whose GroupName contains the text, excluding those whose secret field equals
     * true. Each hit becomes a result with label "booth", number 3, the admin as subtitle, and its
     * member count, object id and description carried along.
     */
    private void searchBooth(String boothName) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Groups");
        query.whereContains("GroupName", boothName);
        query.whereNotEqualTo("secret", true);
        final int generation = searchGeneration;
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> users, ParseException e) {
                if (generation != searchGeneration) return;
                if (e == null && users.size() != 0) {

                    List<SearchResult> results = new ArrayList<>();

                    for (int i = 0; i < users.size(); i++) {

                        String imageUrl = "http://www.placeholder.example";
                        ParseFile image = (ParseFile) users.get(i).get("GroupPic");
                        String name = users.get(i).getString("GroupName");
                        String admin = users.get(i).getString("Admin");
                        int boothCount = users.get(i).getInt("TotalMembers");
                        String boothId = users.get(i).getObjectId();
                        String boothDisc = users.get(i).getString("Description");
                        SearchResult result = new SearchResult();

                        if (image != null) {
                            imageUrl = image.getUrl().toString();
                        }

                        result.setTitle(name);
                        result.setSubtitle(admin);
                        result.setLabel(" booth ");
                        result.setNumber(3);
                        result.setImageUrl(imageUrl);
                        result.setBoothCount(boothCount);
                        result.setBoothId(boothId);
                        result.setBoothDisc(boothDisc);
                        results.add(result);
                    }
                    onSearchComeback(results);
                } else {
                    onSearchComeback(null);
                }
            }
        });
    }

    /**
     * Called when the toolbar spinner changes. The selected position is passed to the adapter's
     * filter as text, so position 2 filters with "2"; nothing is filtered while there are no hits
     * yet.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        String itemAtPosition = (String) adapterView.getItemAtPosition(position);

        if (resultList != null && resultList.size() > 0) {
            searchAdapter.getFilter().filter(Integer.toString(position));
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The Up button closes the activity; every item, handled or not, is reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


}
