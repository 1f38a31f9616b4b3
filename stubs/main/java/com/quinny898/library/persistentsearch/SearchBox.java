/*
 * Stand-in for com.quinny898.library.persistentsearch.SearchBox (the persistentsearch library is
 * not served). A plain search bar: a menu button, a text field, a voice button and a clear button,
 * with the suggestions listed below. Typed text goes to the app's SearchListener
 * (onSearchTermChanged on each change, onSearch on the keyboard's search/enter key), a tapped
 * suggestion to onResultClick. Voice input starts the recognizer for the enabling activity with
 * request code 1234, whose result the activity puts back with setSearchString. Only what the app
 * calls. It is drawn as a white card over the action bar, as tall as the bar at least.
 */
package com.quinny898.library.persistentsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SearchBox extends LinearLayout {
    public static final int VOICE_RECOGNITION_CODE = 1234;

    public interface MenuListener {
        void onMenuClick();
    }

    public interface SearchListener {
        void onSearchOpened();

        void onSearchClosed();

        void onSearchTermChanged(String term);

        void onSearch(String term);

        void onResultClick(SearchResult result);

        void onSearchCleared();
    }

    private final EditText input;
    private final Button voiceButton;
    private final LinearLayout resultsView;
    private final List<SearchResult> searchables = new ArrayList<>();
    private MenuListener menuListener;
    private SearchListener searchListener;
    private Activity voiceActivity;
    private boolean searchOpen;

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // a white card laid over the action bar: at least the bar's height, so its title doesn't show through
        setBackgroundColor(0xFFFFFFFF);
        setElevation(8 * context.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TypedValue barSize = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, barSize, true)) {
            bar.setMinimumHeight(TypedValue.complexToDimensionPixelSize(barSize.data, context.getResources().getDisplayMetrics()));
        }
        Button menu = new Button(context);
        menu.setText("\u2630");
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onMenuClick();
                }
            }
        });
        input = new EditText(context);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchListener != null) {
                    searchListener.onSearchTermChanged(s.toString());
                }
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    if (searchListener != null) {
                        searchListener.onSearch(getSearchText());
                    }
                    return true;
                }
                return false;
            }
        });
        voiceButton = new Button(context);
        voiceButton.setText("\uD83C\uDFA4");
        voiceButton.setVisibility(GONE);
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceActivity != null) {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    voiceActivity.startActivityForResult(intent, VOICE_RECOGNITION_CODE);
                }
            }
        });
        Button clear = new Button(context);
        clear.setText("\u2715");
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText("");
                clearResults();
                if (searchListener != null) {
                    searchListener.onSearchCleared();
                }
            }
        });
        for (Button button : new Button[]{menu, voiceButton, clear}) {
            // as narrow as their sign, leaving the width to the text field
            button.setMinWidth(0);
            button.setMinimumWidth(0);
        }
        bar.addView(menu);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(voiceButton);
        bar.addView(clear);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        resultsView = new LinearLayout(context);
        resultsView.setOrientation(VERTICAL);
        addView(resultsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setMenuListener(MenuListener listener) {
        menuListener = listener;
    }

    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    /** Shows the voice button; its recognizer result comes back to this activity. */
    public void enableVoiceRecognition(Activity activity) {
        voiceActivity = activity;
        voiceButton.setVisibility(VISIBLE);
    }

    public String getSearchText() {
        return input.getText().toString();
    }

    /** Puts text in the field; the listener hears it as a changed term. */
    public void setSearchString(String text) {
        input.setText(text);
        input.setSelection(input.getText().length());
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    /**
     * Opens the box where the menu item was, once its reveal has run (after this call, so a
     * listener set next still hears onSearchOpened).
     */
    public void revealFromMenuItem(int menuItemId, Activity activity) {
        post(this::openSearch);
    }

    /** true opens the box, false closes it (keeping the text). */
    public void toggleSearch(boolean open) {
        if (open) {
            openSearch();
        } else {
            closeSearch(false);
        }
    }

    /** Closes the box, emptying the field when clearText is set; the listener hears onSearchClosed. */
    public void closeSearch(boolean clearText) {
        toggleSoftKeyboard(false);
        if (clearText) {
            input.setText("");
        }
        clearResults();
        boolean wasOpen = searchOpen;
        searchOpen = false;
        if (wasOpen && searchListener != null) {
            searchListener.onSearchClosed();
        }
    }

    /** Hides the box without telling the listener (the app calls it from onSearchClosed). */
    public void hideCircularly(Activity activity) {
        searchOpen = false;
        setVisibility(GONE);
    }

    public void toggleSoftKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            input.requestFocus();
            imm.showSoftInput(input, 0);
        } else {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public void addAllSearchables(ArrayList<SearchResult> results) {
        searchables.addAll(results);
    }

    public void setSearchables(ArrayList<SearchResult> results) {
        searchables.clear();
        searchables.addAll(results);
    }

    public void clearSearchable() {
        searchables.clear();
    }

    /** Lists the current suggestions below the field; tapping one goes to onResultClick. */
    public void updateResults() {
        resultsView.removeAllViews();
        for (final SearchResult result : searchables) {
            TextView row = new TextView(getContext());
            row.setText(result.title);
            row.setCompoundDrawablesWithIntrinsicBounds(result.icon, null, null, null);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchListener != null) {
                        searchListener.onResultClick(result);
                    }
                }
            });
            resultsView.addView(row);
        }
    }

    public void clearResults() {
        resultsView.removeAllViews();
    }

    private void openSearch() {
        setVisibility(VISIBLE);
        searchOpen = true;
        toggleSoftKeyboard(true);
        if (searchListener != null) {
            searchListener.onSearchOpened();
        }
    }
}
