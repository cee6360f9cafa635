/*
 * Loads videos from the random-video endpoint with the most_download flag and shows them in a
 * vertical list, reusing the fragment_latest layout and LatestListAdapter. onCreateView binds the
 * views, builds a non-cancelable progress dialog and starts the first load; tapping the retry text
 * repeats it. getPopularList posts category, flag and token through the shared Volley queue. On
 * success each item of "data" becomes a six-key string map and the adapter is set. A network, JSON
 * or request failure dismisses the dialog and shows the connection layout.
 */
package com.elreza.rajputanavideostatus.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elreza.rajputanavideostatus.Adapter.LatestListAdapter;
import com.elreza.rajputanavideostatus.R;
import com.elreza.rajputanavideostatus.Utils.Api;
import com.elreza.rajputanavideostatus.Utils.CustomRequest;
import com.elreza.rajputanavideostatus.Utils.UtilsFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPopular extends Fragment {

    /**
     * Set to the host activity in onCreateView; it is null before that, so getPopularList must not
     * run earlier.
     */
    Context con;
    RelativeLayout layoutConnection;
    /**
     * Bound to the listLatest id because this screen shares its layout with the latest-videos
     * screen.
     */
    RecyclerView listPopular;
    ProgressDialog dialog;
    TextView txtRetry;
    ArrayList<HashMap<String, String>> videoData;

    public FragmentPopular() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_latest, container, false);
        con = getActivity();
        layoutConnection = v.findViewById(R.id.layoutConnection);
        listPopular = v.findViewById(R.id.listLatest);
        txtRetry = v.findViewById(R.id.txtRetry);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        listPopular.setLayoutManager(mLayoutManager);
        listPopular.setItemAnimator(new DefaultItemAnimator());
        // Built with the host activity, so the dialog shows over that activity's window.
        dialog = new ProgressDialog(con);
        dialog.setMessage("Loading Data");
        dialog.setCancelable(false);

        txtRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPopularList();
            }
        });
        // The first load runs during view creation, so the dialog appears as soon as the screen
        // opens.
        getPopularList();
        return v;
    }

    private void getPopularList() {
        if (UtilsFile.hasConnection(con)) {
            // Clears the retry layout from an earlier failure before trying again.
            layoutConnection.setVisibility(View.GONE);
            dialog.show();
            String url = Api.baseurl + Api.randomVideo;

            Map<String, String> params = new HashMap<>();
            params.put("category_name", UtilsFile.category);
            // Besides the endpoint, this flag is the only request value that differs from the
            // latest-videos request.
            params.put("most_download", "1");
            params.put("secure_token_key", UtilsFile.token);
            CustomRequest videoRequest = new CustomRequest(Request.Method.POST, url, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A missing or non-array "data" throws JSONException and is
                                // handled by the catch below.
                                JSONArray result = response.getJSONArray("data");
                                videoData = new ArrayList<>();
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject object = result.getJSONObject(i);
                                    HashMap<String, String> vidData = new HashMap<>();
                                    // Same keys as the latest-videos screen, since the same
                                    // adapter renders these maps.
                                    vidData.put("videoId", object.getString("video_id"));
                                    vidData.put("VideoName", object.getString("video_disp_name"));
                                    vidData.put("VideoImage", object.getString("video_thumbnail"));
                                    vidData.put("VideoLink", object.getString("video_name"));
                                    vidData.put("view", object.getString("user_view"));
                                    vidData.put("download", object.getString("user_download"));
                                    videoData.add(vidData);
                                    // The adapter is built once all items are added; e.g. with 5
                                    // items that is at i == 4.
                                    if (i == result.length() - 1) {
                                        listPopular.setAdapter(new LatestListAdapter(con, videoData));
                                        dialog.dismiss();
                                    }
                                }
                                // An empty list never reaches the dismiss inside the loop
                                if (result.length() == 0) {
                                    // With no items the loop body never runs, so only the dialog
                                    // is closed and the old list stays on screen.
                                    dialog.dismiss();
                                }
                            } catch (JSONException e) {
                                // Any missing field in any item ends here, discarding the items
                                // already mapped.
                                dialog.dismiss();
                                layoutConnection.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A timeout, server error or failed connection ends the request the
                            // same way as bad JSON.
                            dialog.dismiss();
                            layoutConnection.setVisibility(View.VISIBLE);
                        }
                    }) {
            };
            // Each call asks the server again instead of reusing a cached reply.
            videoRequest.setShouldCache(false);
            // The queue is created once from the application context and shared with the other
            // screens.
            UtilsFile.getRequestQueue(con).add(videoRequest);
        } else {
            layoutConnection.setVisibility(View.VISIBLE);
        }
    }
}
