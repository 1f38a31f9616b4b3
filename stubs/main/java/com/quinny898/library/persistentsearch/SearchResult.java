/*
 * Stand-in for com.quinny898.library.persistentsearch.SearchResult (the persistentsearch library
 * is not served): one suggestion of the stand-in SearchBox, a title and an icon. Two results with
 * the same title are equal. Only what the app calls.
 */
package com.quinny898.library.persistentsearch;

import android.graphics.drawable.Drawable;

public class SearchResult {
    public final String title;
    public final Drawable icon;

    public SearchResult(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchResult && title.equals(((SearchResult) o).title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }

    @Override
    public String toString() {
        return title;
    }
}
