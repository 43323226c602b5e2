package com.selrenia.selrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppsTest extends WithBackend {

    private static final String[] TWO_APPS = {"info.show_a=1",
            "app.1.title=First", "app.1.description=One", "app.1.url=http://backend.example/first",
            "app.1.url_image=http://backend.example/none.png",
            "app.2.title=Second", "app.2.description=Two", "app.2.url=http://backend.example/second",
            "app.2.url_image=http://backend.example/none.png"};

    /** Opens the apps screen as the app does: with the Apps button of the cheats screen. */
    private static Activity openApps() throws Exception {
        Activity cheats = Host.launch();
        cheats.findViewById(R.id.buttonApps).performClick();
        return Host.open(shadowOf(cheats).getNextStartedActivity());
    }

    @Test
    public void theAppsButtonOpensTheAppsScreenAndClosesTheCheats() throws Exception {
        serve(TWO_APPS);
        Activity cheats = Host.launch();
        assertEquals(View.VISIBLE, cheats.findViewById(R.id.linearLayoutApps).getVisibility());
        cheats.findViewById(R.id.buttonApps).performClick();
        assertEquals(Apps.class.getName(), shadowOf(cheats).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cheats.isFinishing());
    }

    @Test
    public void theAppsFromTheBackendFillTheListAndTheLoadingDotsHide() throws Exception {
        serve(TWO_APPS);
        Activity apps = openApps();
        ListView list = apps.findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Second", MainActivityTest.text(row, R.id.textViewTitle));
        assertEquals("Two", MainActivityTest.text(row, R.id.textViewDescription));
        assertEquals(View.GONE, apps.findViewById(R.id.linearLayoutLoading).getVisibility());
    }

    @Test
    public void withoutANetworkAToastSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity apps = openApps();
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) apps.findViewById(android.R.id.list)).getAdapter());
    }

    @Test
    public void aFailedFetchStopsTheLoadingDotsAndSaysSo() throws Exception {
        Files.deleteIfExists(FOLDER.getRoot().toPath().resolve("backend.properties"));
        Activity apps = openApps();
        assertEquals("Could not load the apps.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, apps.findViewById(R.id.linearLayoutLoading).getVisibility());
    }

    @Test
    public void aTapOnAnAppOpensItsUrlAndRecordsTheClick() throws Exception {
        serve(TWO_APPS);
        Activity apps = openApps();
        ListView list = apps.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertOpenedAndRecorded(apps, "http://backend.example/second", "Second", "1");
    }

    @Test
    public void thePlatformButtonsOpenTheCheatsOnThatPlatform() throws Exception {
        serve(TWO_APPS);
        Activity apps = openApps();
        apps.findViewById(R.id.buttonPS3PS4).performClick();
        assertTrue(apps.isFinishing());
        Activity cheats = Host.open(shadowOf(apps).getNextStartedActivity());
        MainActivityTest.assertCheats(cheats, 36, MainActivityTest.CONSOLE_HEADER, R.id.viewPS3PS4);
    }
}
