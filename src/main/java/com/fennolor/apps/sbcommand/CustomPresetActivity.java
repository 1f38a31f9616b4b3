/*
 * Shows a CustomPresetListFragment in main_container, passing the launching intent's "type" string
 * extra through as the fragment's "type" argument, so a missing extra arrives there as null.
 */
package com.fennolor.apps.sbcommand;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CustomPresetActivity extends AppCompatActivity {
    public static final String TAG = CustomPresetActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_preset);

        String type = getIntent().getStringExtra("type");

        CustomPresetListFragment listFragment = new CustomPresetListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("type", type);

        listFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.main_container, listFragment).commit();

    }
}
