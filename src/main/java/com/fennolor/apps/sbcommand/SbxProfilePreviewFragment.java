/*
 * Lists one text row per preview item in a plain ListView. The rows are rebuilt from
 * SbxCardsManager every time the fragment resumes, so changes made elsewhere show up on return.
 * For a row that isCard reports as a card, the value string at the selected main-card position is
 * appended to the title.
 */
package com.fennolor.apps.sbcommand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Preview pane beside the profile list (tablet landscape): the SbxProfilePreviewCards rows, the
 * header with its title and the card with the sound profile selected now.
 */
@Deprecated
public class SbxProfilePreviewFragment extends Fragment {

    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        // Both sources are reloaded before the loop reads ITEMS_STR and VALUES_STR.
        SbxCardsManager.SbxProfilePreviewCards.loadItems(getContext());
        SbxCardsManager.SbxProfileMainCards.loadValues(getContext());
        // A negative result leaves card rows with their bare title; a result of 2 appends ": " and
        // VALUES_STR entry 2.
        int selected = SbxCardsManager.SbxProfileMainCards.getSelectedPosition(getContext(), -1);
        mAdapter.clear();
        for (int i = 0; i < SbxCardsManager.SbxProfilePreviewCards.getCount(); i++) {
            String title = SbxCardsManager.SbxProfilePreviewCards.ITEMS_STR.get(i);
            if (SbxCardsManager.SbxProfilePreviewCards.isCard(i) && selected >= 0) {
                title = title + ": " + SbxCardsManager.SbxProfileMainCards.VALUES_STR.get(selected);
            }
            mAdapter.add(title);
        }
        mAdapter.notifyDataSetChanged();
    }
}
