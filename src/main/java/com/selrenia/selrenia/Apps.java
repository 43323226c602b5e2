/*
 * Shows a list of apps fetched from a server, with a banner ad and three platform buttons. Each
 * platform button stores its platform and hands it to MainActivity, then closes this screen. In
 * onCreate, a Handler runnable animates four loading dots, and FetchAppsTask posts the saved user
 * id and fills AppListAdapter. The task's UI-thread half sets dataLoaded, which stops the dot
 * runnable. Tapping a row opens its link and fires AddClickTask, which reports the tapped entry's
 * four values to the server in the background.
 */
package com.selrenia.selrenia;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Apps extends ListActivity
{
	private AdView adView;
    private Button pcButton;
    private Button ps3Button;
    private Button xboxButton;
    private Button appsButton;

    /**
     * Set to true by FetchAppsTask on both success and failure; the dot runnable checks it on
     * every tick and stops rescheduling itself once it is true.
     */
    private boolean dataLoaded = false;
    /**
     * Cycles 0..4: step 0 clears all four dots and steps 1 to 4 each fill one more dot.
     */
    private int loadingStep = 0;
    private final Handler handler = new Handler();

    /**
     * Read from the "u" key in onCreate before the fetch starts; when absent it stays empty and is
     * still sent as user_id.
     */
    private String userId = "";
    /**
     * Overwritten by the clicked button just before openMainActivity reads it, so the default only
     * matters if openMainActivity runs another way.
     */
    private String platform = "PC";
    private int pendingCount = 0;

    private int retryCount = 0;

    private Typeface typeface;
    private AppListAdapter adapter;
    private String lastTitle = "";
    private String lastDescription = "";
    private String lastUrl = "";
    private String lastImageUrl = "";
    private String lastText = "";

    /**
     * Sends the chosen platform as the "platform" extra and fades between screens; finish()
     * removes this activity, so Back from MainActivity does not return here.
     */
    private void openMainActivity()
    {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("platform", platform);
        startActivity(intent);
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        finish();
    }

    /**
     * The result depends only on whether an active network object exists; its connected state is
     * not consulted.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.apps);

        // These extras go to AdMob as network extras and cap ad content at the "G" rating.
        Bundle bundle = new Bundle();
        bundle.putString("max_ad_content_rating", "G");

        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
        adView.loadAd(adRequest);
        // The listener is attached right after loadAd and only reveals the banner when it is GONE
        // and an ad has loaded, so the layout controls whether the slot shows before that.
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                if (adView.getVisibility() == View.GONE)
                    adView.setVisibility(View.VISIBLE);
            }
        });

        pcButton = (Button) findViewById(R.id.buttonPC);
        ps3Button = (Button) findViewById(R.id.buttonPS3PS4);
        xboxButton = (Button) findViewById(R.id.buttonXbox360XboxOne);
        appsButton = (Button) findViewById(R.id.buttonApps);
        final TextView titleText = (TextView)findViewById(R.id.textViewTop);
        final TextView loadingText1 = (TextView)findViewById(R.id.textViewLoading1);
        final TextView loadingText2 = (TextView)findViewById(R.id.textViewLoading2);
        final TextView loadingText3 = (TextView)findViewById(R.id.textViewLoading3);
        final TextView loadingText4 = (TextView)findViewById(R.id.textViewLoading4);

        // This light face is kept in a field because AppListAdapter reuses it for row
        // descriptions.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        pcButton.setTypeface(typeface);
        ps3Button.setTypeface(typeface);
        xboxButton.setTypeface(typeface);
        appsButton.setTypeface(typeface);
        titleText.setTypeface(typeface);
        loadingText1.setTypeface(typeface);
        loadingText2.setTypeface(typeface);
        loadingText3.setTypeface(typeface);
        loadingText4.setTypeface(typeface);

        // Animate the loading dots until the app list has arrived or its fetch has failed
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Ticks every 400 ms: steps 1 to 4 show dots one by one and step 0 blanks them, so
                // one full cycle is 5 ticks, or 2 seconds; once dataLoaded is true nothing is
                // reposted and the chain ends.
                if (!dataLoaded)
                {
                    if (loadingStep == 0)
                    {
                        loadingText1.setText(""); loadingText2.setText(""); loadingText3.setText(""); loadingText4.setText("");
                    }
                    else if (loadingStep == 1)
                        loadingText1.setText("•");
                    else if (loadingStep == 2)
                        loadingText2.setText("•");
                    else if (loadingStep == 3)
                        loadingText3.setText("•");
                    else if (loadingStep == 4)
                        loadingText4.setText("•");

                    // Wraps after step 4, e.g. 4 becomes 5, which resets to 0 and clears the dots
                    // on the next tick.
                    loadingStep++;
                    if (loadingStep > 4)
                        loadingStep = 0;

                    // Reposting this same runnable is what keeps the animation going; onDestroy
                    // removes it.
                    handler.postDelayed(this, 400);
                }
            }
        }, 400L);

        SharedPreferences preferences = getSharedPreferences("Preferences", MODE_PRIVATE);
        userId = preferences.getString("u", "");

        // With no network the task never runs, so dataLoaded stays false and the dots keep cycling
        // until the activity is destroyed.
        if (isNetworkAvailable())
            new FetchAppsTask().execute(new String[0]);
        else
            Toast.makeText(getApplicationContext(), "No internet connection.", Toast.LENGTH_SHORT).show();

        pcButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                platform = "PC";
                openMainActivity();
            }
        });

        ps3Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                platform = "PS3/PS4";
                openMainActivity();
            }
        });

        xboxButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                platform = "Xbox 360/Xbox One";
                openMainActivity();
            }
        });

        // Row values are read back from the row's TextViews, including the hidden URL fields
        // filled in getView, rather than from the adapter's list.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String urlImageString = ((TextView) view.findViewById(R.id.textViewUrlImage)).getText().toString();
                String titleString = ((TextView) view.findViewById(R.id.textViewTitle)).getText().toString();
                String descriptionString = ((TextView) view.findViewById(R.id.textViewDescription)).getText().toString();
                String urlString = ((TextView) view.findViewById(R.id.textViewUrl)).getText().toString();

                // The browser or viewer is launched before the click report starts; the report
                // runs whatever happens to the launched screen.
                Uri url = Uri.parse(urlString);
                Intent intent = new Intent(Intent.ACTION_VIEW, url);

                startActivity(intent);

                // The description is sent to the server under the "text" key by AddClickTask.
                new AddClickTask(urlImageString, titleString, descriptionString, urlString).execute(new String[0]);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Drops the pending dot runnable so it cannot touch views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Holds rows as maps keyed "urlImage", "title", "description" and "url", the exact keys
     * FetchAppsTask writes.
     */
    private class AppListAdapter extends BaseAdapter
	{
		Activity activity;
        private ArrayList<HashMap<String, String>> items;

		private AppListAdapter(Activity a, ArrayList<HashMap<String, String>> i)
		{
			activity = a;
			items = i;
		}

		/**
		 * Appends to the current list, creating it first if needed, and notifies the ListView so
		 * it redraws.
		 */
		private void addItems(ArrayList<HashMap<String, String>> i)
		{
			if (items == null)
				items = new ArrayList<>();
			items.addAll(i);
			notifyDataSetChanged();
		}

		public int getCount()
		{
			return items.size();
		}

		public Object getItem(int position)
		{
			return items.get(position);
		}

		/**
		 * Every row reports id 0, so click handling relies on position and the row's views rather
		 * than ids.
		 */
		public long getItemId(int position)
		{
			return 0;
		}

		/**
		 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
		 */
		private class ViewHolder
		{
            ImageView image;
            TextView titleText;
            TextView descriptionText;
            TextView urlText;
            TextView urlImageText;
        }

		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			View v = convertView;
            ViewHolder holder;
			// Only a fresh row is inflated and gets a new holder; a recycled row brings its holder
			// back through getTag.
			if (convertView == null)
			{
				v = inflater.inflate(R.layout.single_app, null);
	            holder = new ViewHolder();
                holder.urlText = (TextView) v.findViewById(R.id.textViewUrl);
                holder.urlImageText = (TextView) v.findViewById(R.id.textViewUrlImage);
                holder.titleText = (TextView)v.findViewById(R.id.textViewTitle);
                holder.descriptionText = (TextView)v.findViewById(R.id.textViewDescription);
                holder.image = (ImageView)v.findViewById(R.id.imageView);
				v.setTag(holder);
			}
			else
				holder = (ViewHolder)v.getTag();


            // The placeholder drawable shows until the image at the row's "urlImage" arrives.
            Picasso.with(getApplicationContext())
                    .load(items.get(position).get("urlImage"))
                    .placeholder(R.drawable.placeholder_apps)
                    .into(holder.image);

            // Titles use the regular face; descriptions use the activity's light face.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
            holder.titleText.setTypeface(typeface);
            // Title and description are parsed as HTML, so markup from the server is rendered
            // rather than shown as text.
            holder.titleText.setText(Html.fromHtml(items.get(position).get("title")));

            holder.descriptionText.setTypeface(Apps.this.typeface);
            holder.descriptionText.setText(Html.fromHtml(items.get(position).get("description")));

            // These TextViews store the link and image URL for the item click listener to read
            // back.
            holder.urlText.setText(items.get(position).get("url"));
            holder.urlImageText.setText(items.get(position).get("urlImage"));

 			return v;
		}
	}

    /**
     * doInBackground runs fetchApps on a worker thread, which fills the result and apps fields;
     * onPostExecute then runs showApps on the UI thread, which reads those same fields.
     */
    class FetchAppsTask extends AsyncTask
    {
        /**
         * Stays 0 unless the response parses and has a "result"; any caught exception leaves it at
         * 0, which showApps treats as failure.
         */
        int result = 0;
        ArrayList<HashMap<String, String>> apps = new ArrayList<>();

        /**
         * Posts {"user_id": userId} as UTF-8 JSON, reads the whole reply and parses it into maps;
         * it always returns null, so its outcome travels only through the result and apps fields.
         */
        protected String fetchApps(String... urls)
        {
            try
            {
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("user_id", userId);

                String jsonString = jsonObject.toString();
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost("http://backend.example/cheats_for_gta_5/a_get_apps.php");
                post.setEntity(new StringEntity(jsonString, "utf-8"));
                post.setHeader("Accept", "application/json");
                post.setHeader("Content-type", "application/json");

                HttpResponse response = client.execute(post);
                InputStream responseStream = response.getEntity().getContent();

                // Lines are joined without separators; JSON strings cannot hold raw newlines, so
                // only whitespace between tokens is lost.
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, Charset.forName("utf-8")), 8);
                String responseString = "";
                String line = null;
                try
                {
                    while ((line = reader.readLine()) != null)
                        responseString += line;
                }
                finally
                {
                    // Runs even if reading throws, closing the stream and shutting down the
                    // client's connections before the exception reaches the catch blocks.
                    responseStream.close();
                    client.getConnectionManager().shutdown();
                }

                JSONObject responseJsonObject = new JSONObject(responseString);
                // getInt throws when "result" is missing or not numeric, which leaves result at 0.
                result = responseJsonObject.getInt("result");

                // Each entry must carry all four keys; if, say, the third lacks "url", getString
                // throws, the loop stops with two apps already added, and result is already 1, so
                // two rows are shown.
                if (result == 1)
                {
                    JSONArray jsonArray = responseJsonObject.getJSONArray("apps");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        String urlImageString = jsonObject2.getString("url_image");
                        String titleString = jsonObject2.getString("title");
                        String descriptionString = jsonObject2.getString("description");
                        String urlString = jsonObject2.getString("url");

                        HashMap<String, String> app = new HashMap<>();
                        // The server's "url_image" is stored as "urlImage" to match what the
                        // adapter reads.
                        app.put("urlImage", urlImageString);
                        app.put("title", titleString);
                        app.put("description", descriptionString);
                        app.put("url", urlString);
                        apps.add(app);
                    }
                }
            }
            catch(JSONException e1) {}
            catch (UnsupportedEncodingException e2) {}
            catch (IOException e3) {}

            return null;
        }

        protected void showApps(String s)
        {
            if (result == 1)
            {
                // Stopping the dots here and in the failure branch keeps the animation from
                // running forever.
                dataLoaded = true;
                if (findViewById(R.id.linearLayoutLoading).getVisibility() == View.VISIBLE)
                    findViewById(R.id.linearLayoutLoading).setVisibility(View.GONE);

                // The first successful load creates and attaches the adapter; a later successful
                // load would append to it instead.
                if (adapter == null)
                {
                    adapter = new AppListAdapter(Apps.this, apps);
                    setListAdapter(adapter);
                }
                else
                    adapter.addItems(apps);
            }
            else
            {
                // The loading area is hidden on failure as well, leaving only the toast.
                dataLoaded = true;
                findViewById(R.id.linearLayoutLoading).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Could not load the apps.", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The cast works because callers pass a String[], which becomes the varargs array itself.
         */
        @Override
        protected Object doInBackground(Object[] params) { return fetchApps((String[]) params); }

        @Override
        protected void onPostExecute(Object result) { showApps((String) result); }
    }

    /**
     * The response is read but discarded, and there is no onPostExecute, so the UI never learns
     * the outcome.
     */
    class AddClickTask extends AsyncTask
    {
        ArrayList<HashMap<String, String>> results = new ArrayList<>();
        String imageUrl = "";
        String title = "";
        String text = "";
        String url = "";

        /**
         * Arguments arrive in the order image URL, title, text, URL, matching the item click
         * listener's call.
         */
        AddClickTask(String i, String t, String txt, String u)
        {
            imageUrl = i; title = t; text = txt; url = u;
        }

        protected String postClick(String... urls)
        {
            try
            {
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("image_url", imageUrl);
                jsonObject.accumulate("title", title);
                jsonObject.accumulate("text", text);
                jsonObject.accumulate("url", url);
                // Every click report carries app_page "1" alongside the row's four values.
                jsonObject.accumulate("app_page", "1");

                String jsonString = jsonObject.toString();
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost("http://backend.example/cheats_for_gta_5/a_add_click.php");
                post.setEntity(new StringEntity(jsonString, "utf-8"));
                post.setHeader("Accept", "application/json");
                post.setHeader("Content-type", "application/json");

                HttpResponse response = client.execute(post);
                InputStream responseStream = response.getEntity().getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, Charset.forName("utf-8")), 8);
                String responseString = "";
                String line = null;
                try
                {
                    // The body is drained before the stream closes even though nothing reads it
                    // afterwards.
                    while ((line = reader.readLine()) != null)
                        responseString += line;
                }
                finally
                {
                    responseStream.close();
                    client.getConnectionManager().shutdown();
                }
            }
            catch(JSONException e1) {}
            catch (UnsupportedEncodingException e2) {}
            catch (IOException e3) {}

            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) { return postClick((String[]) params); }
    }
}
