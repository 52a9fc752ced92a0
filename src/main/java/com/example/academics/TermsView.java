/*
 * Shows the terms and conditions page from a remote address in a WebView with JavaScript enabled;
 * unlike TermsandConditions, it offers no way to accept.
 */
package com.example.academics;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class TermsView extends AppCompatActivity {
        WebView termsview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_view);
        termsview=findViewById(R.id.termsview);
        termsview.getSettings().setJavaScriptEnabled(true);
        termsview.loadUrl("https://www.termsportal.example/foredpanel/androidsoft/TermsnConditions.html");
    }
}
