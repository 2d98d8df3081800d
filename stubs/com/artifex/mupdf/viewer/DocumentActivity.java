/*
 * Stand-in for MuPDF's document viewer, a renderer that is not rebuilt here: it opens the PDF
 * file given as the intent's data and shows its name and size, or an error when the file is
 * missing or empty.
 */
package com.artifex.mupdf.viewer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class DocumentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        Uri uri = getIntent().getData();
        File file = uri == null || uri.getPath() == null ? null : new File(uri.getPath());
        if (file == null || !file.isFile() || file.length() == 0) {
            textView.setText("Cannot open document: " + (uri == null ? "no file given" : uri.getPath()));
        } else {
            textView.setText(file.getName() + "\n" + file.length() + " bytes");
        }
        setContentView(textView);
    }
}
