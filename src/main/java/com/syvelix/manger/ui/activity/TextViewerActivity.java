/*
 * Shows a plain-text file whose path arrives as the "text" intent extra, reading it line by line
 * into one string that is placed in a TextView.
 */
package com.syvelix.manger.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

public class TextViewerActivity extends AppCompatActivity {
    public TextView contentText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textview_activity);
        contentText = findViewById(R.id.text);

        StringBuilder output = new StringBuilder();
        // try-with-resources closes the reader. An IOException, including a missing file, ends the
        // read, and the view shows whatever lines were read before it, possibly none.
        try (BufferedReader buffer = new BufferedReader(new FileReader(getIntent().getStringExtra("text")))) {
            String line = "";
            while ((line = buffer.readLine()) != null) {
                // readLine strips line endings, so this adds exactly one '\n' per line. A "\r\n"
                // file becomes "\n", and the text always ends with a newline when at least one
                // line was read.
                output.append(line).append('\n');
            }
        } catch (IOException e) {
        }
        contentText.setText(output.toString());
    }
}
