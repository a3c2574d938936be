/*
 * Inflates activity_one, looks up its two buttons by id and gives each a click listener that
 * starts another activity on top of this one, which stays on the back stack.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Home screen: one button opens the frame picker, the other the saved files.
 */
public class ActivityOne extends Activity {
    Button frames, files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);

        // The lookups must follow setContentView; before it findViewById returns null and
        // setOnClickListener would throw.
        frames = findViewById(R.id.frames);
        files = findViewById(R.id.files);
        frames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityOne.this, FramesActivity.class));
            }
        });
        files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityOne.this, ViewFilesActivity.class));
            }
        });
    }
}
