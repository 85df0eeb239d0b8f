// Small replacement for the MaterialSearchView library, written for this project.
package com.miguelcatalan.materialsearchview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.support.v7.widget.AppCompatImageButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

// A search box laid over the toolbar: back arrow, text field, voice and clear buttons. Hidden until shown.
public class MaterialSearchView extends FrameLayout {

    public static final int REQUEST_VOICE = 9999;

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText input;
    private final ImageButton voice;
    private final ImageButton clear;
    private boolean voiceSearch;
    private OnQueryTextListener queryListener;
    private SearchViewListener viewListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        // Only FrameLayout sees attrs in this stub. The library also reads its own styled
        // attributes, such as hint, text colour and background; here they are ignored in favour of
        // a fixed white bar with black text.
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        setVisibility(GONE);
        input = new EditText(context);
        input.setBackground(null);
        input.setSingleLine(true);
        input.setTextColor(Color.BLACK);
        input.setHint(android.R.string.search_go);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit();
                return true;
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtons();
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ImageButton back = button(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        voice = button(android.support.v7.appcompat.R.drawable.abc_ic_voice_search_api_material);
        voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                ((Activity) getContext()).startActivityForResult(intent, REQUEST_VOICE);
            }
        });
        clear = button(android.support.v7.appcompat.R.drawable.abc_ic_clear_material);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText(null);
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.WHITE);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setClickable(true);
        int side = (int) (48 * dp);
        bar.addView(back, new LinearLayout.LayoutParams(side, side));
        bar.addView(input, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(voice, new LinearLayout.LayoutParams(side, side));
        bar.addView(clear, new LinearLayout.LayoutParams(side, side));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (56 * dp)));
        updateButtons();
    }

    private ImageButton button(int drawable) {
        ImageButton button = new AppCompatImageButton(getContext());
        button.setImageResource(drawable);
        button.setColorFilter(0xFF757575);
        button.setBackground(null);
        return button;
    }

    private void updateButtons() {
        boolean empty = input.length() == 0;
        voice.setVisibility(empty && voiceSearch ? VISIBLE : GONE);
        clear.setVisibility(empty ? GONE : VISIBLE);
    }

    // The box closes after a submit unless the listener returns true.
    private void submit() {
        String query = input.getText().toString();
        if (query.trim().length() > 0 && (queryListener == null || !queryListener.onQueryTextSubmit(query))) {
            closeSearch();
        }
    }

    // The voice button shows only where a speech recognizer is installed.
    public void setVoiceSearch(boolean voiceSearch) {
        this.voiceSearch = voiceSearch && !getContext().getPackageManager()
                .queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
        updateButtons();
    }

    // Needs Android 10 or later; before it the default cursor stays.
    public void setCursorDrawable(int drawable) {
        if (Build.VERSION.SDK_INT >= 29) {
            input.setTextCursorDrawable(drawable);
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        viewListener = listener;
    }

    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    public void setQuery(CharSequence query, boolean submit) {
        input.setText(query);
        input.setSelection(input.length());
        if (submit) {
            submit();
        }
    }

    public boolean isSearchOpen() {
        return getVisibility() == VISIBLE;
    }

    public void showSearch() {
        // The bar appears at once here, while the library's showSearch animates it in by default.
        setVisibility(VISIBLE);
        input.requestFocus();
        input.post(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        if (viewListener != null) {
            viewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        input.setText(null);
        input.clearFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(input.getWindowToken(), 0);
        setVisibility(GONE);
        if (viewListener != null) {
            viewListener.onSearchViewClosed();
        }
    }
}
