/*
 * Shows a results screen whose only text is the string passed in the RESULTS extra.
 */
package com.wellaro.tesla;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

public class ResultsActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        // The score text handed on by the quiz screen
        ((TextView) findViewById(R.id.results)).setText(getIntent().getStringExtra("RESULTS"));
    }
}
