/*
 * Shows a list of cheats for one platform, read from a local CheatDatabase, with platform buttons
 * that swap the instruction panel and reload the list, plus banner and interstitial ads and an
 * optional promotional block fetched from a server. onCreate binds the views, starts the ads,
 * calls refreshCheats for the platform named in the launching intent or the "PC" default, and
 * starts InfoFetchTask only when a network is reported. That task fills the shared promo fields on
 * a background thread and then has refreshInfoViews pick a layout from them. Tapping any promo
 * view opens infoUrl and posts the same fields back through ClickTrackTask. CheatAdapter renders
 * the rows that refreshCheats builds as maps keyed by column name.
 */
package com.selrenia.selrenia;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ListActivity whose list adapter is replaced on every platform change; the list also carries
 * one header view holding the platform instructions.
 */
public class MainActivity extends ListActivity {

    private AdView adView;

    private InterstitialAd interstitialAd;

    /**
     * Created in onCreate before the first refreshCheats, which queries it on every platform
     * switch.
     */
    private CheatDatabase database;

    private CheatAdapter adapter;

    private Typeface lightTypeface;

    private TextView headerText;

    private ImageView infoImageSmall;

    private ImageView infoImageBig;

    private TextView infoTitleSmall;

    private TextView infoTitleBig;

    private TextView infoTextBig;

    /**
     * Selects both the visible panel and the rows queried; the three values the buttons set are
     * "PC", "PS3/PS4" and "Xbox 360/Xbox One".
     */
    private String platform = "PC";

    /**
     * Cleared after the first interstitial is shown, so each activity instance shows it at most
     * once.
     */
    private boolean interstitialPending = true;

    /**
     * Set from the server's "show_a" value; refreshInfoViews shows the apps layout for 1, hides it
     * for 0 and leaves it unchanged for any other number.
     */
    private int showAd = 0;

    private int showAdRate = 0;

    /**
     * The promo fields use "" for "nothing received"; InfoFetchTask overwrites them only when the
     * server answers with result 1.
     */
    private String imageUrl = "";

    private String infoTitle = "";

    private String infoText = "";

    private String infoUrl = "";

    /**
     * When non-empty, the promo is shown only if no installed package has this name.
     */
    private String packageName = "";

    /**
     * Switches the visible platform panel and header text, then rebuilds the list from the
     * database. Views are only toggled when their state differs. Example: platform "PS3/PS4" hides
     * the PC and Xbox panels, shows the PS3PS4 panel and sets the gameplay hint. A platform string
     * matching none of the three branches changes no view or header text, but the query still runs
     * with it.
     */
    private void refreshCheats() {
        if(platform.equalsIgnoreCase("PC")) {
            if(findViewById(R.id.viewPS3PS4).getVisibility() == View.VISIBLE) {
                findViewById(R.id.viewPS3PS4).setVisibility(View.GONE);
            }
            if(findViewById(R.id.viewXbox360XboxOne).getVisibility() == View.VISIBLE) {
                findViewById(R.id.viewXbox360XboxOne).setVisibility(View.GONE);
            }
            if(findViewById(R.id.viewPC).getVisibility() == View.GONE) {
                findViewById(R.id.viewPC).setVisibility(View.VISIBLE);
            }
            headerText.setText("To activate a cheat, access the console by pressing the tilde key \"~\", type the word shown below and press enter.\n" +
                               "Cheats can also be activated on your smartphone by entering the numbers shown below.");
        }
        else if(platform.equalsIgnoreCase("PS3/PS4")) {
            if(findViewById(R.id.viewPC).getVisibility() == View.VISIBLE) {
                findViewById(R.id.viewPC).setVisibility(View.GONE);
            }
            if(findViewById(R.id.viewXbox360XboxOne).getVisibility() == View.VISIBLE) {
                findViewById(R.id.viewXbox360XboxOne).setVisibility(View.GONE);
            }
            if(findViewById(R.id.viewPS3PS4).getVisibility() == View.GONE) {
                findViewById(R.id.viewPS3PS4).setVisibility(View.VISIBLE);
            }
            headerText.setText("Cheats are entered during normal gameplay.");
        }
        else if(platform.equalsIgnoreCase("Xbox 360/Xbox One")) {
            if(findViewById(R.id.viewPC).getVisibility() == View.VISIBLE) {
                findViewById(R.id.viewPC).setVisibility(View.GONE);
            }
            if(findViewById(R.id.viewPS3PS4).getVisibility() == View.VISIBLE) {
                findViewById(R.id.viewPS3PS4).setVisibility(View.GONE);
            }
            if(findViewById(R.id.viewXbox360XboxOne).getVisibility() == View.GONE) {
                findViewById(R.id.viewXbox360XboxOne).setVisibility(View.VISIBLE);
            }
            headerText.setText("Cheats are entered during normal gameplay.");
        }

        // Each row becomes a map with keys cheatId, title, description and code, which
        // CheatAdapter.getView reads back by the same names.
        ArrayList<HashMap<String, String>> cheats = new ArrayList<>();
        // The match is exact here, while the panel switch above ignores case, so a differently
        // cased intent value can show a panel and still return no rows.
        Cursor cursor = database.query("SELECT cheatId, title, description, code FROM cheat WHERE platform = '" + this.platform + "'");
        // moveToFirst returns false on an empty result, leaving the list empty but still replacing
        // the adapter below.
        if(cursor.moveToFirst()) {
            while(!cursor.isAfterLast()) {
                HashMap<String, String> cheat = new HashMap<>();
                cheat.put("cheatId", cursor.getString(cursor.getColumnIndex("cheatId")));
                cheat.put("title", cursor.getString(cursor.getColumnIndex("title")));
                cheat.put("description", cursor.getString(cursor.getColumnIndex("description")));
                cheat.put("code", cursor.getString(cursor.getColumnIndex("code")));
                cheats.add(cheat);
                cursor.moveToNext();
            }
        }
        cursor.close();
        // A fresh adapter is set every time, so the ListView drops the previous rows rather than
        // merging them.
        adapter = null;
        adapter = new CheatAdapter(this, cheats);
        setListAdapter(adapter);
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package with that name is installed;
     * that is the only path that yields false.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {

        boolean found = true;

        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch(PackageManager.NameNotFoundException e) {
            found =  false;
        }
        return found;
    }

    /**
     * Called after every platform button tap; nothing happens until the ad has finished loading,
     * and once shown the pending flag stays false for this activity.
     */
    private void showInterstitial() {
        if(this.interstitialPending && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
            this.interstitialPending = false;
        }
    }

    /**
     * Chooses and fills the small or big promo layout from the fields InfoFetchTask set, then
     * shows or hides the apps layout from showAd. It only ever makes promo views visible and never
     * hides them, so it relies on the layouts starting hidden. Example: title "New", text "" gives
     * the small layout; title "", text "Hi" or an image alone gives the big one.
     */
    private void refreshInfoViews() {
        // With all three of image, title and text empty, no promo layout is touched and only the
        // showAd check below runs.
        if(!this.imageUrl.equalsIgnoreCase("") || !this.infoTitle.equalsIgnoreCase("") || !this.infoText.equalsIgnoreCase("")) {
            // A title without text uses the small layout, everything else the big one
            if(!this.infoTitle.equalsIgnoreCase("") && this.infoText.equalsIgnoreCase("")) {

                // Looked up only to test packageName; an empty packageName skips the installed
                // check entirely.
                PackageManager packageManager = getApplicationContext().getPackageManager();

                // Only shown when the promoted package is not installed yet
                if(this.packageName.equalsIgnoreCase("") || (!this.packageName.equalsIgnoreCase("") && !this.isPackageInstalled(this.packageName, packageManager))) {
                    // Picasso loads the image asynchronously and scales it to fit the view, so the
                    // view is made visible before the bitmap arrives.
                    if(!this.imageUrl.equalsIgnoreCase("")) {
                        Picasso.with(getApplicationContext()).load(this.imageUrl).fit().centerInside().into(infoImageSmall);
                        if(this.infoImageSmall.getVisibility() == View.GONE) {
                            this.infoImageSmall.setVisibility(View.VISIBLE);
                        }
                    }
                    if(!this.infoTitle.equalsIgnoreCase("")) {
                        this.infoTitleSmall.setText(Html.fromHtml(this.infoTitle));
                        if(this.infoTitleSmall.getVisibility() == View.GONE) {
                            this.infoTitleSmall.setVisibility(View.VISIBLE);
                        }
                    }
                    // The container is revealed even when only the title filled it, since an image
                    // is optional in this layout.
                    if(findViewById(R.id.linearLayoutTopSmall).getVisibility() == View.GONE) {
                        findViewById(R.id.linearLayoutTopSmall).setVisibility(View.VISIBLE);
                    }
                }
            }
            else {

                // Same package rule as the small branch: the big layout stays hidden when the
                // named package is installed.
                PackageManager packageManager = getApplicationContext().getPackageManager();

                // The big layout also covers the image-only case, because the branch above needs a
                // non-empty title.
                if(this.packageName.equalsIgnoreCase("") || (!this.packageName.equalsIgnoreCase("") && !this.isPackageInstalled(this.packageName, packageManager))) {
                    if(!this.imageUrl.equalsIgnoreCase("")) {
                        Picasso.with(getApplicationContext()).load(this.imageUrl).fit().centerInside().into(infoImageBig);
                        if(this.infoImageBig.getVisibility() == View.GONE) {
                            this.infoImageBig.setVisibility(View.VISIBLE);
                        }
                    }
                    if(!this.infoTitle.equalsIgnoreCase("")) {
                        this.infoTitleBig.setText(Html.fromHtml(this.infoTitle));
                        if(this.infoTitleBig.getVisibility() == View.GONE) {
                            this.infoTitleBig.setVisibility(View.VISIBLE);
                        }
                    }
                    if(!this.infoText.equalsIgnoreCase("")) {
                        this.infoTextBig.setText(Html.fromHtml(this.infoText));
                        if(this.infoTextBig.getVisibility() == View.GONE) {
                            this.infoTextBig.setVisibility(View.VISIBLE);
                        }
                    }
                    // Each child was revealed only if its field is non-empty, so the container can
                    // show with any subset of image, title and text.
                    if(findViewById(R.id.linearLayoutTopBig).getVisibility() == View.GONE) {
                        findViewById(R.id.linearLayoutTopBig).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Runs even when no promo fields arrived; with the default showAd of 0 this hides the apps
        // layout if it was visible.
        if(this.showAd == 1) {
            if(findViewById(R.id.linearLayoutApps).getVisibility() == View.GONE) {
                findViewById(R.id.linearLayoutApps).setVisibility(View.VISIBLE);
            }
        }
        else if(this.showAd == 0) {
            if(findViewById(R.id.linearLayoutApps).getVisibility() == View.VISIBLE) {
                findViewById(R.id.linearLayoutApps).setVisibility(View.GONE);
            }
        }
    }

    /**
     * True whenever the system reports an active network, whatever its connection state; it does
     * not test whether the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The same extras limit the content rating for both the banner and the interstitial
        // requests.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        this.adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        this.adView.loadAd(adRequest);

        // The banner view is only made visible once an ad has loaded, so a failed load leaves it
        // in its layout state.
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(adView.getVisibility() == View.GONE) {
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Loaded once here; showInterstitial checks isLoaded, so taps made before loading finishes
        // do not show it and do not clear the pending flag.
        this.interstitialAd = new InterstitialAd(getApplicationContext());
        this.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest interstitialRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        this.interstitialAd.loadAd(interstitialRequest);

        // Inflated before refreshCheats because refreshCheats writes headerText, which lives in
        // this header view.
        View header = getLayoutInflater().inflate(R.layout.header_cheats, null);

        Button pcButton = (Button)findViewById(R.id.buttonPC);
        Button ps34Button = (Button)findViewById(R.id.buttonPS3PS4);
        Button xboxButton = (Button)findViewById(R.id.buttonXbox360XboxOne);
        Button appsButton = (Button)findViewById(R.id.buttonApps);

        TextView topText = (TextView)findViewById(R.id.textViewTop);
        this.infoImageSmall = (ImageView)findViewById(R.id.imageViewInfoSmall);
        this.infoImageBig = (ImageView)findViewById(R.id.imageViewInfoBig);
        this.infoTitleSmall = (TextView)findViewById(R.id.textViewInfoTitleSmall);
        this.infoTitleBig = (TextView)findViewById(R.id.textViewInfoTitleBig);
        this.infoTextBig = (TextView)findViewById(R.id.textViewInfoTextBig);
        this.headerText = (TextView) header.findViewById(R.id.textViewText);

        this.lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        pcButton.setTypeface(lightTypeface);
        ps34Button.setTypeface(lightTypeface);
        xboxButton.setTypeface(lightTypeface);
        appsButton.setTypeface(lightTypeface);
        topText.setTypeface(lightTypeface);
        this.headerText.setTypeface(lightTypeface);
        this.infoTitleSmall.setTypeface(lightTypeface);
        this.infoTitleBig.setTypeface(regularTypeface);
        this.infoTextBig.setTypeface(lightTypeface);

        // Added before refreshCheats sets the first adapter; ListView on older platform versions
        // rejects header views added after an adapter is set.
        this.getListView().addHeaderView(header);

        this.database = new CheatDatabase(this);
        // A launching intent may preselect the platform; otherwise the "PC" default from the field
        // stays.
        if(getIntent().hasExtra("platform")) {
            this.platform = getIntent().getStringExtra("platform");
        }
        this.refreshCheats();

        // Without an active network no fetch runs, the promo fields stay "", and refreshInfoViews
        // is never called in this instance.
        if(this.isNetworkAvailable()) {
            new InfoFetchTask().execute(new String[0]);
        }

        // Each platform button sets the platform, rebuilds the list, then tries the one-time
        // interstitial.
        pcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                platform = "PC";
                refreshCheats();
                showInterstitial();
            }
        });

        ps34Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                platform = "PS3/PS4";
                refreshCheats();
                showInterstitial();
            }
        });

        xboxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                platform = "Xbox 360/Xbox One";
                refreshCheats();
                showInterstitial();
            }
        });

        // Opens the Apps activity with a fade and finishes this one, so going back does not return
        // to this list.
        appsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), Apps.class);
                startActivity(i);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        });

        // The five promo views share one behaviour: with a non-empty infoUrl, a tap fades the
        // view, opens the URL with ACTION_VIEW and records the click; with an empty infoUrl the
        // tap does nothing.
        this.infoImageSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!infoUrl.equalsIgnoreCase("")) {
                    Animation clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_in);
                    infoImageSmall.startAnimation(clickAnimation);
                    Uri uri = Uri.parse(infoUrl);
                    Intent goToUrl = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToUrl);
                    new ClickTrackTask().execute(new String[0]);
                }
            }
        });

        this.infoTitleSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!infoUrl.equalsIgnoreCase("")) {
                    Animation clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_in);
                    infoTitleSmall.startAnimation(clickAnimation);
                    Uri uri = Uri.parse(infoUrl);
                    Intent goToUrl = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToUrl);
                    new ClickTrackTask().execute(new String[0]);
                }
            }
        });

        this.infoImageBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!infoUrl.equalsIgnoreCase("")) {
                    Animation clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_in);
                    infoImageBig.startAnimation(clickAnimation);
                    Uri uri = Uri.parse(infoUrl);
                    Intent goToUrl = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToUrl);
                    new ClickTrackTask().execute(new String[0]);
                }
            }
        });

        this.infoTitleBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!infoUrl.equalsIgnoreCase("")) {
                    Animation clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_in);
                    infoTitleBig.startAnimation(clickAnimation);
                    Uri uri = Uri.parse(infoUrl);
                    Intent goToUrl = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToUrl);
                    new ClickTrackTask().execute(new String[0]);
                }
            }
        });

        this.infoTextBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!infoUrl.equalsIgnoreCase("")) {
                    Animation clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_in);
                    infoTextBig.startAnimation(clickAnimation);
                    Uri uri = Uri.parse(infoUrl);
                    Intent goToUrl = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToUrl);
                    new ClickTrackTask().execute(new String[0]);
                }
            }
        });
    }

    /**
     * Posts the current promo fields as a JSON body so the server can count the click; the
     * response is never read.
     */
    class ClickTrackTask extends AsyncTask {
        /**
         * Reads the outer activity's fields at the moment it runs on the background thread, so it
         * sends whatever InfoFetchTask stored last. Any JSON, encoding or network error is
         * swallowed and the method returns null either way.
         */
        protected String sendClick(String... params) {
            try {
                JSONObject json = new JSONObject();
                json.accumulate("image_url", imageUrl);
                json.accumulate("title", infoTitle);
                json.accumulate("text", infoText);
                json.accumulate("url", infoUrl);
                // app_page is always "0" from this screen.
                json.accumulate("app_page", "0");
                String jsonString = json.toString();
                HttpClient defaultHttpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("http://app-server.example/cheats_for_gta_5/a_add_click.php");
                StringEntity stringEntity = new StringEntity(jsonString, "utf-8");
                httpPost.setEntity(stringEntity);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                defaultHttpClient.execute(httpPost);
                // Shutting the connection manager releases the connection; it is skipped when
                // execute throws, because the catch blocks follow directly.
                defaultHttpClient.getConnectionManager().shutdown();
            }
            catch(JSONException | UnsupportedEncodingException e) {}
            catch(IOException ex) {}
            return null;
        }
        @Override
        protected Object doInBackground(Object[] params) {
            return this.sendClick((String[])params);
        }
    }

    /**
     * Posts a fixed user_id, reads the JSON reply and copies its promo fields into the activity,
     * then refreshes the promo views once the task completes.
     */
    class InfoFetchTask extends AsyncTask {
        /**
         * Stays 0 unless the reply parses and carries a "result" value; only 1 leads to any field
         * being copied.
         */
        int result = 0;
        protected String fetchInfo(String... params) {
            try {
                JSONObject json = new JSONObject();
                json.accumulate("user_id", "12345");
                String jsonString = json.toString();
                HttpClient defaultHttpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("http://app-server.example/cheats_for_gta_5/a_get_info.php");
                StringEntity stringEntity = new StringEntity(jsonString, "utf-8");
                httpPost.setEntity(stringEntity);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // The whole body is read line by line and joined without separators before
                // parsing, so line breaks in the reply are dropped.
                InputStream inputStream = defaultHttpClient.execute(httpPost).getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("utf-8")), 8);
                StringBuilder stringBuilder = new StringBuilder();
                String responseString = "";
                String line = null;
                try {
                    while((line = reader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                } finally {
                    // Runs even if reading fails, closing the stream and releasing the connection
                    // before the parse.
                    inputStream.close();
                    defaultHttpClient.getConnectionManager().shutdown();
                }
                responseString = stringBuilder.toString();
                JSONObject jsonResult = new JSONObject(responseString);
                result = jsonResult.getInt("result");
                // Fields are assigned one at a time, so a reply missing a later key throws partway
                // and keeps the values already copied; for example a missing "title" leaves the
                // new showAd and imageUrl but the old title, text, url and package name.
                if(result == 1) {
                    showAd = jsonResult.getInt("show_a");
                    showAdRate = jsonResult.getInt("show_a_r");
                    imageUrl = jsonResult.getString("image_url");
                    infoTitle = jsonResult.getString("title");
                    infoText = jsonResult.getString("text");
                    infoUrl = jsonResult.getString("url");
                    packageName = jsonResult.getString("package_name");
                }
            } catch (JSONException | UnsupportedEncodingException e) {
            } catch (IOException ex) {}
            // Always null, whether the fetch worked or failed, so onPostExecute runs in both
            // cases.
            return null;
        }
        /**
         * The result is ignored; this only schedules refreshInfoViews on the UI thread, which
         * reads the shared fields the fetch left behind.
         */
        protected void applyInfo(String infoResult) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshInfoViews();
                }
            });
        }
        @Override
        protected Object doInBackground(Object[] params) {
            return this.fetchInfo((String[]) params);
        }
        @Override
        protected void onPostExecute(Object fetchResult) {
            // Called after doInBackground even when the fetch failed, so refreshInfoViews then
            // works from the default or partly updated fields.
            this.applyInfo((String) fetchResult);
        }
    }

    /**
     * Adapts the row maps from refreshCheats to list rows; it keeps a reference to the list it is
     * given, and refreshCheats replaces the whole adapter rather than changing that list.
     */
    private class CheatAdapter extends BaseAdapter {
        private Activity activity;
        private ArrayList<HashMap<String, String>> cheats;

        private CheatAdapter(Activity a, ArrayList<HashMap<String, String>> c) {
            activity = a;
            cheats = c;
        }

        @Override
        public int getCount() {
            return cheats.size();
        }

        @Override
        public Object getItem(int position) {
            return cheats.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; no id is taken from the cheatId column.
            return 0;
        }

        private class CheatViewHolder {
            TextView cheatIdView;
            TextView titleView;
            TextView descriptionView;
            TextView codeView;
        }

        /**
         * Reuses a recycled row when the ListView passes one, with the four text views cached in a
         * holder stored as the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CheatViewHolder holder;

            LayoutInflater inflater = activity.getLayoutInflater();

            // A null convertView means no recycled row exists, so the row is inflated and its
            // holder created once; later calls take the holder from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.single_cheat, null);
                holder = new CheatViewHolder();
                holder.cheatIdView = (TextView)convertView.findViewById(R.id.textViewCheatId);
                holder.titleView = (TextView)convertView.findViewById(R.id.textViewTitle);
                holder.descriptionView = (TextView)convertView.findViewById(R.id.textViewDescription);
                holder.codeView = (TextView)convertView.findViewById(R.id.textViewCode);
                convertView.setTag(holder);
            } else {
                holder = (CheatViewHolder) convertView.getTag();
            }

            // Visibility is set both ways because a recycled row may still carry the state of an
            // earlier item; for example a row that showed a description and is reused for an item
            // with an empty one must hide it.
            String description = cheats.get(position).get("description");
            if(description.equalsIgnoreCase("")) {
                if(holder.descriptionView.getVisibility() == View.VISIBLE) {
                    holder.descriptionView.setVisibility(View.GONE);
                }
            }
            else {
                if(holder.descriptionView.getVisibility() == View.GONE) {
                    holder.descriptionView.setVisibility(View.VISIBLE);
                }
            }

            // Loaded from assets on every call, separate from the light typeface cached by the
            // activity.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

            holder.titleView.setTypeface(typeface);
            holder.descriptionView.setTypeface(lightTypeface);
            holder.codeView.setTypeface(lightTypeface);

            holder.titleView.setText(cheats.get(position).get("title"));
            holder.descriptionView.setText(description);
            holder.codeView.setText(cheats.get(position).get("code"));
            // All four text fields are set on every call so a recycled row never keeps text from
            // its previous item.
            holder.cheatIdView.setText(cheats.get(position).get("cheatId"));

            return convertView;
        }
    }
}
