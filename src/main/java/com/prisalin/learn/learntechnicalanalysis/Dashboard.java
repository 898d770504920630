/*
 * Shows the dashboard layout, and its start button stores the start URL in myVariables and then
 * opens Content.
 */
package com.prisalin.learn.learntechnicalanalysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class Dashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is stored before Content starts, because Content loads the last URL set,
                // as the tests check.
                myVariables.setURL(getString(R.string.start_url));
                startActivity(new Intent(Dashboard.this, Content.class));
            }
        });
    }
}
