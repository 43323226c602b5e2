package com.selrenia.selrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

import stubs.backend.BackendStub;

/** Tests that need the backend: the stand-in serves each test's own data from a folder of its own. */
public abstract class WithBackend {

    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = new BackendStub(80, FOLDER.getRoot().toPath());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void forgetClicks() throws IOException {
        Files.deleteIfExists(clicksFile());
    }

    /** Has the backend serve these lines of backend.properties. */
    static void serve(String... lines) throws IOException {
        Files.write(FOLDER.getRoot().toPath().resolve("backend.properties"), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
    }

    /** The clicks that the backend has recorded, a line each. */
    static List<String> clicks() throws IOException {
        return Files.exists(clicksFile()) ? Files.readAllLines(clicksFile()) : Collections.emptyList();
    }

    /** Checks that the tap just made opened this url and that the backend recorded its click. */
    static void assertOpenedAndRecorded(Activity activity, String url, String title, String appPage) throws Exception {
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
        Host.settle();
        assertEquals(1, clicks().size());
        assertTrue(clicks().get(0), clicks().get(0).contains("\"title\":\"" + title + "\""));
        assertTrue(clicks().get(0), clicks().get(0).contains("\"app_page\":\"" + appPage + "\""));
    }

    private static Path clicksFile() {
        return FOLDER.getRoot().toPath().resolve("clicks.txt");
    }
}
