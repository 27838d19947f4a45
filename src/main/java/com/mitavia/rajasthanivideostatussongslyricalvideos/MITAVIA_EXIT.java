/*
 * Confirmation screen for quitting. "yes" finishes the main screen through its static
 * MITAVIA_MainActivity.mActivity reference, when that is set, and then finishes itself. "no"
 * finishes only itself, so the main screen stays underneath.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Asks before leaving: yes closes the main screen and this one, no only this one.
 */
public class MITAVIA_EXIT extends Activity {

    Button yes, no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitavia_exit);

        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no main screen reference kept, yes still closes this screen.
                if (MITAVIA_MainActivity.mActivity != null) {
                    MITAVIA_MainActivity.mActivity.finish();
                }
                finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
