/*
 * Lists the files saved in the app's folder on external storage in a vertical list, or shows a
 * placeholder layout when there is nothing to show. The views are bound once in onCreateView.
 * onResume rebuilds the whole list each time the fragment returns to the front, so files added or
 * removed in the meantime appear.
 */
package com.elreza.rajputanavideostatus.Fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elreza.rajputanavideostatus.Adapter.SavedListAdapter;
import com.elreza.rajputanavideostatus.R;
import com.elreza.rajputanavideostatus.Utils.Album;
import com.elreza.rajputanavideostatus.Utils.UtilsFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentDownload extends Fragment {
    List<Album> albumList;
    RecyclerView recyclerView;
    RelativeLayout layoutDownload;

    public FragmentDownload() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_download, container, false);
        recyclerView = v.findViewById(R.id.listDownload);
        // Despite its id, layoutConnection serves here as the placeholder shown when no file is
        // found.
        layoutDownload = v.findViewById(R.id.layoutConnection);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so both view fields are already bound when getList uses them.
        getList();
    }

    void getList() {
        // A fresh list on every call, so repeated resumes never append duplicate entries.
        albumList = new ArrayList<Album>();
        File downloadFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + UtilsFile.appFolder);
        // list() returns null when the folder does not exist or cannot be read; the length check
        // then throws, and the catch below shows the placeholder.
        String[] fileNames = downloadFolder.list();
        try {
            if (fileNames.length == 0) {
                recyclerView.setAdapter(null);
                layoutDownload.setVisibility(View.VISIBLE);
            } else {
                layoutDownload.setVisibility(View.GONE);
                for (String s : fileNames) {
                    // Each entry gets the bare file name and its full path, e.g. "a.mp4" gives a
                    // path ending in "/RajputanaVideoStatus/a.mp4".
                    Album album = new Album(s, 1, "", downloadFolder.getPath() + "/" + s, "1");
                    albumList.add(album);
                }
                SavedListAdapter adapter = new SavedListAdapter(getActivity(), albumList);
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {
            layoutDownload.setVisibility(View.VISIBLE);
        }
    }
}
