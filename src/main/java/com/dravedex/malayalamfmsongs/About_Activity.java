/*
 * Shows the about text in the shared activity_page layout, filling the same page_text view that
 * PrivacyPolicy_Activity uses.
 */
package com.dravedex.malayalamfmsongs;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The drawer's about page.
 */
public class About_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        setTitle(R.string.about);
        ((TextView) findViewById(R.id.page_text)).setText(R.string.about_text);
    }
}
