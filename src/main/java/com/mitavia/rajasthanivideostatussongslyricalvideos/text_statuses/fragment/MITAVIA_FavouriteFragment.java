/*
 * Shows the favourites saved in the local database as a list and reloads them each time the
 * fragment resumes. onResume starts LoadFavourites, which reads all rows off the main thread into
 * the static favList. Back on the main thread, it either fills the ListView with an adapter over
 * that list or shows the empty-state text. A row tap opens the favourite description screen with
 * only the tapped position, which indexes the same favList the adapter was built from.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.activity.MITAVIA_Fav_Description;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.adapter.MITAVIA_FavouriteAdapter;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.model.MITAVIA_Desc;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_DatabaseHelper;

import java.util.ArrayList;

public class MITAVIA_FavouriteFragment extends Fragment {

    MITAVIA_FavouriteAdapter adapter;
    MITAVIA_DatabaseHelper db;
    /**
     * Static and replaced as a whole by each load, so it holds whatever the latest LoadFavourites
     * read, and other classes can reach it.
     */
    public static ArrayList<MITAVIA_Desc> favList = new ArrayList<>();
    Context mContext;
    ListView lv;
    TextView noData;
    RelativeLayout progressBar;
    String name, description, img;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mitavia_fragment_ststus_favourite, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept before any load runs, since doInBackground builds the database helper from this
        // context.
        mContext = getActivity();
        initViews(view);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MITAVIA_FavouriteFragment.this.mContext, MITAVIA_Fav_Description.class);
                i.putExtra("position", position);
                startActivity(i);
            }
        });
    }

    private void initViews(View view) {
        lv = view.findViewById(R.id.list);
        noData = view.findViewById(R.id.noData);
        progressBar = view.findViewById(R.id.progresBar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so rows added or removed while the fragment was
        // paused show up without recreating the view.
        new LoadFavourites().execute();

    }

    public class LoadFavourites extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            db = new MITAVIA_DatabaseHelper(mContext);
            // getFavourites returns a new list, so an empty table gives size 0 and the empty view
            // rather than null.
            favList = db.getFavourites();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            if (favList.size() > 0) {
                lv.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);
                adapter = new MITAVIA_FavouriteAdapter(mContext, favList);
                lv.setAdapter(adapter);
            } else {
                noData.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            }
        }
    }

}
