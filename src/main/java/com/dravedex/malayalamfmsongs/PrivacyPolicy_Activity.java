package com.dravedex.malayalamfmsongs;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one of the drawer's pages, named by the "from" extra: terms, privacy, privacya, contacts
 * or contacta.
 */
public class PrivacyPolicy_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        String from = getIntent().getStringExtra("from");
        // String.valueOf turns a missing extra into "null", which matches no string, so the page
        // finishes.
        int title = getResources().getIdentifier(String.valueOf(from), "string", getPackageName());
        // e.g. from "terms" takes R.string.terms as the title and R.string.page_terms as the text.
        int text = getResources().getIdentifier("page_" + from, "string", getPackageName());
        // getIdentifier gives 0 for an unknown name, so an unknown page closes at once.
        if (title == 0 || text == 0) {
            finish();
            return;
        }
        setTitle(title);
        ((TextView) findViewById(R.id.page_text)).setText(text);
    }
}
