package com.selrenia.selrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String PC_HEADER = "To activate a cheat, access the console by pressing the tilde key";

    static final String CONSOLE_HEADER = "Cheats are entered during normal gameplay.";

    /** Checks the list (header and 35 rows from firstId on), the header text and the marker shown. */
    static void assertCheats(Activity activity, int firstId, String header, int marker) {
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(36, list.getCount());
        View firstRow = list.getAdapter().getView(1, null, list);
        assertEquals(String.valueOf(firstId), text(firstRow, R.id.textViewCheatId));
        assertEquals(String.valueOf(firstId + 34), text(list.getAdapter().getView(35, null, list), R.id.textViewCheatId));
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.textViewText).startsWith(header));
        for (int view : new int[] {R.id.viewPC, R.id.viewPS3PS4, R.id.viewXbox360XboxOne}) {
            assertEquals(view == marker ? View.VISIBLE : View.GONE, activity.findViewById(view).getVisibility());
        }
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnThePcCheats() throws Exception {
        Activity activity = Host.launch();
        assertTrue(activity instanceof MainActivity);
        assertCheats(activity, 1, PC_HEADER, R.id.viewPC);
    }

    @Test
    public void platformButtonsShowTheirCheatsHeaderAndMarker() throws Exception {
        Activity activity = Host.launch();
        activity.findViewById(R.id.buttonPS3PS4).performClick();
        assertCheats(activity, 36, CONSOLE_HEADER, R.id.viewPS3PS4);
        activity.findViewById(R.id.buttonXbox360XboxOne).performClick();
        assertCheats(activity, 71, CONSOLE_HEADER, R.id.viewXbox360XboxOne);
        activity.findViewById(R.id.buttonPC).performClick();
        assertCheats(activity, 1, PC_HEADER, R.id.viewPC);
    }

    @Test
    public void anEmptyDescriptionHidesTheDescriptionLine() throws Exception {
        ListView list = Host.launch().findViewById(android.R.id.list);
        // Cheat 1 has no description, cheat 14 has one; the second reuses the first one's row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.textViewDescription).getVisibility());
        row = list.getAdapter().getView(14, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.textViewDescription).getVisibility());
        assertEquals("(Enter 3 times for full effect)", text(row, R.id.textViewDescription));
    }

    @Test
    public void theBannerAdShowsOnceLoaded() throws Exception {
        assertEquals(View.VISIBLE, Host.launch().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void theInterstitialShowsOnTheFirstPlatformSwitchOnly() throws Exception {
        Activity activity = Host.launch();
        assertEquals(0, ShadowToast.shownToastCount());
        activity.findViewById(R.id.buttonPS3PS4).performClick();
        assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.buttonXbox360XboxOne).performClick();
        activity.findViewById(R.id.buttonPC).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void anUpgradeResetsTheTableToTheSeed() {
        CheatDatabase database = new CheatDatabase(RuntimeEnvironment.getApplication());
        database.getWritableDatabase().execSQL("INSERT INTO cheat VALUES (106, 'game', 'PC', 'title', '', 'code')");
        database.onUpgrade(database.getWritableDatabase(), 1, 2);
        Cursor cursor = database.query("SELECT COUNT(*), COUNT(DISTINCT cheatId), MAX(cheatId) FROM cheat");
        cursor.moveToFirst();
        assertEquals(105, cursor.getInt(0));
        assertEquals(105, cursor.getInt(1));
        assertEquals(105, cursor.getInt(2));
        cursor.close();
    }
}
