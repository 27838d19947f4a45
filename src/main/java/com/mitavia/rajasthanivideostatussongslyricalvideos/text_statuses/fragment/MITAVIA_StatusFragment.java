/*
 * Lists text statuses read line by line from a bundled asset file. onViewCreated clears the static
 * statusList, and LoadAllCategory then reads the asset on a background thread, adding one entry
 * per line. Back on the main thread, it attaches an adapter over that list. A row tap sends the
 * tapped line's text and its position to the description screen.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.activity.MITAVIA_Description;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.adapter.MITAVIA_StatusAdapter;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.model.MITAVIA_ListData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MITAVIA_StatusFragment extends Fragment {

    MITAVIA_StatusAdapter adapter;
    /**
     * Static and shared, and readTxt only appends to it, so each view creation has to reset it
     * before loading.
     */
    public static ArrayList<MITAVIA_ListData> statusList = new ArrayList<>();
    Context mContext;
    ListView lv;
    RelativeLayout progressBar;
    String name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mitavia_fragment_statuses, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getActivity();
        initViews(view);

        // Reset before loading because readTxt appends; without this, a recreated view would list
        // every line twice.
        statusList = new ArrayList<MITAVIA_ListData>();

        new LoadAllCategory().execute();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position maps straight into statusList because the adapter was built over
                // this same list, in file order.
                name = statusList.get(position).getSub_cat_name();

                Intent i = new Intent(mContext, MITAVIA_Description.class);
                i.putExtra("fname", name);
                i.putExtra("position", position);
                startActivity(i);

            }
        });
    }

    private void initViews(View view) {
        lv = view.findViewById(R.id.list);
        progressBar = view.findViewById(R.id.progresBar);
    }

    /**
     * Appends one MITAVIA_ListData per line of text_status/Status.txt, decoded as UTF-8, in file
     * order; a blank line becomes an entry with empty text. A read error ends reading silently and
     * keeps the lines already added, and the finally block still closes the reader.
     */
    private void readTxt() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(mContext.getAssets().open("text_status/Status.txt"), "UTF-8"));

            String mLine;
            // readLine strips the line terminator and returns null at end of file, which ends the
            // loop.
            while ((mLine = reader.readLine()) != null) {
            MITAVIA_ListData d = new MITAVIA_ListData();
                d.setSub_cat_name(mLine);
                statusList.add(d);
            }
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    class LoadAllCategory extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            readTxt();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread after readTxt has finished, so the adapter sees the complete
            // list; a missing or empty file gives an empty list with no message.
            progressBar.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            adapter = new MITAVIA_StatusAdapter(mContext, statusList);
            lv.setAdapter(adapter);
        }
    }

}
