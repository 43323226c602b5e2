package com.selrenia.selrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest extends WithBackend {

    private static void assertShown(Activity activity, int small, int big, int apps) {
        assertEquals(small, activity.findViewById(R.id.linearLayoutTopSmall).getVisibility());
        assertEquals(big, activity.findViewById(R.id.linearLayoutTopBig).getVisibility());
        assertEquals(apps, activity.findViewById(R.id.linearLayoutApps).getVisibility());
    }

    @Test
    public void titleAndTextShowInTheBigLayoutWithTheAppsButton() throws Exception {
        serve("info.show_a=1", "info.title=<b>New app</b>", "info.text=Try it", "info.image_url=http://app-server.example/none.png");
        Activity activity = Host.launch();
        assertShown(activity, View.GONE, View.VISIBLE, View.VISIBLE);
        assertEquals("New app", MainActivityTest.text(activity.getWindow().getDecorView(), R.id.textViewInfoTitleBig));
        assertEquals("Try it", MainActivityTest.text(activity.getWindow().getDecorView(), R.id.textViewInfoTextBig));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewInfoBig).getVisibility());
    }

    @Test
    public void aTitleAloneShowsInTheSmallLayout() throws Exception {
        serve("info.show_a=0", "info.title=New app");
        Activity activity = Host.launch();
        assertShown(activity, View.VISIBLE, View.GONE, View.GONE);
        assertEquals("New app", MainActivityTest.text(activity.getWindow().getDecorView(), R.id.textViewInfoTitleSmall));
        assertEquals(View.GONE, activity.findViewById(R.id.imageViewInfoSmall).getVisibility());
    }

    @Test
    public void nothingShowsWhileThePromotedPackageIsInstalled() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.promoted";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        serve("info.show_a=1", "info.title=New app", "info.package_name=com.example.promoted");
        assertShown(Host.launch(), View.GONE, View.GONE, View.VISIBLE);
    }

    @Test
    public void nothingShowsWithoutAPromotion() throws Exception {
        serve("app.1.title=An app");
        assertShown(Host.launch(), View.GONE, View.GONE, View.GONE);
    }

    @Test
    public void aTapOnThePromotionOpensItsUrlAndRecordsTheClick() throws Exception {
        serve("info.title=New app", "info.text=Try it", "info.url=http://app-server.example/new-app");
        Activity activity = Host.launch();
        activity.findViewById(R.id.textViewInfoTextBig).performClick();
        assertOpenedAndRecorded(activity, "http://app-server.example/new-app", "New app", "0");
    }

    @Test
    public void aPromotionWithoutUrlOpensAndRecordsNothing() throws Exception {
        serve("info.title=New app");
        Activity activity = Host.launch();
        activity.findViewById(R.id.textViewInfoTitleSmall).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Host.settle();
        assertEquals(0, clicks().size());
    }
}
