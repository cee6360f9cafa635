/*
 * Search screen that posts the typed text, UtilsFile.category and the secure token to the
 * searchvideo API, and lists the matches in a RecyclerView through LatestListAdapter. A search
 * starts when the query is submitted, or as soon as it has more than three characters. Each search
 * first hides the no-record and placeholder layouts, then ends in one outcome: the result list,
 * the no-record layout for an empty result, or the connection layout. The connection layout covers
 * being offline, a network error and unreadable JSON. A progress dialog that cannot be cancelled
 * covers the screen while a request is running.
 */
package com.elreza.rajputanavideostatus.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class SearchActivity extends AppCompatActivity {

    SearchView mSearchView;
    ProgressDialog dialog;
    RecyclerView listLatest;
    ArrayList<HashMap<String, String>> videoData;
    RelativeLayout layoutConnection,layoutNorecord,searchVideo;
    TextView txtRetry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        layoutConnection = (RelativeLayout) findViewById(R.id.layoutConnection);
        layoutNorecord = (RelativeLayout) findViewById(R.id.layoutNorecord);
        searchVideo = (RelativeLayout) findViewById(R.id.searchVideo);
        listLatest = (RecyclerView) findViewById(R.id.listLatest);
        txtRetry = (TextView) findViewById(R.id.txtRetry);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading Data");
        // Because it cannot be cancelled, the dialog stays up until onResponse or onErrorResponse
        // dismisses it.
        dialog.setCancelable(false);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        listLatest.setLayoutManager(llm);
        listLatest.setItemAnimator(new DefaultItemAnimator());

        mSearchView = (SearchView) findViewById(R.id.searchView);
        // Expands the search field at once so the user can type straight away.
        mSearchView.onActionViewExpanded();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getLatestList(query);
                // Returning false leaves the SearchView's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query must be longer than three characters: "abc" sends nothing, while
                // "abcd" and every longer edit each send a new request.
                if (newText.length()>3)
                    getLatestList(newText);
                return false;
            }
        });
    }
    /**
     * Closes the search screen.
     */
    public void backClick(View view) {
        finish();
    }
    /**
     * Runs one search for str_search and shows the outcome in one of the layouts described above.
     */
    private void getLatestList(String str_search) {
        layoutNorecord.setVisibility(View.GONE);
        // Hides the no-record and placeholder layouts so that only this search's outcome is
        // visible.
        searchVideo.setVisibility(View.GONE);
        if (UtilsFile.hasConnection(SearchActivity.this)) {
            layoutConnection.setVisibility(View.GONE);
            dialog.show();
            String url = Api.baseurl + Api.searchvideo;

            Map<String, String> params = new HashMap<String, String>();
            params.put("category_name", UtilsFile.category);
            params.put("search_name", str_search);
            params.put("secure_token_key", UtilsFile.token);

            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // A new list is built for each response, so the results of an earlier
                        // search are replaced, not merged.
                        videoData = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            // Copies each video's fields under the keys that LatestListAdapter
                            // receives.
                            map.put("videoId", jsonObject.getString("video_id"));
                            map.put("VideoName", jsonObject.getString("video_disp_name"));
                            map.put("VideoImage", jsonObject.getString("video_thumbnail"));
                            map.put("VideoLink", jsonObject.getString("video_name"));
                            map.put("view", jsonObject.getString("user_view"));
                            map.put("download", jsonObject.getString("user_download"));
                            videoData.add(map);
                        }
                        // An empty data array clears the adapter, so no stale rows stay behind the
                        // no-record layout.
                        if (videoData.size() > 0) {
                            listLatest.setAdapter(new LatestListAdapter(SearchActivity.this, videoData));
                        }else{
                            listLatest.setAdapter(null);
                            layoutNorecord.setVisibility(View.VISIBLE);
                        }
                        dialog.dismiss();
                    } catch (JSONException ex) {
                        // Malformed JSON is shown to the user the same way as a network failure.
                        ex.printStackTrace();
                        dialog.dismiss();
                        layoutConnection.setVisibility(View.VISIBLE);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    layoutConnection.setVisibility(View.VISIBLE);
                }
            }) {
            };
            // Turns off Volley's response cache, so repeating a search term still goes to the
            // server.
            jsObjRequest.setShouldCache(false);
            RequestQueue requestQueue = UtilsFile.getRequestQueue(SearchActivity.this);
            requestQueue.add(jsObjRequest);

        } else {
            // When offline no request is sent and the dialog is never shown.
            layoutConnection.setVisibility(View.VISIBLE);
        }
    }
}
