/*
 * Drives the app's activities in Robolectric as a user would, from launch through home, a
 * category's documents, the viewer and the app links, with Backend answering the requests. Helpers
 * build activities, pull the intent each screen started, and idle the main looper until Volley's
 * responses arrive. Tests therefore call waitFor before reading anything that comes over the
 * network. The tests assert on intents, extras, adapters and view shadows.
 */
package com.melmeno.myies.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melmeno.myies.R;
import com.android.volley.toolbox.NetworkImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// What each screen does, through the activities as the app joins them, against the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Runs once before all tests; Backend.start returns at once when already started, so RunApp
     * and this class may both call it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    // Idles the main looper, a bounded while, until Volley has delivered what is waited for.
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of 25 ms real sleep, which lets Volley's network threads finish, plus
        // 25 ms of looper idling, which runs the deliveries they posted; that is about 5 seconds
        // of sleep before giving up.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // Checked once more after the loop, so a timeout fails the test instead of passing
        // unnoticed.
        assertTrue(done.call());
    }

    static Intent next() {
        // Each call takes the next recorded intent off the shadow's queue, or null when none is
        // left, which withoutNetworkTheStartSaysSo relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent launch() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The test waits for LaunchActivity to finish and treats that as the sign it has started
        // the next screen; only then is next read.
        waitFor(launch::isFinishing);
        return next();
    }

    public static MainActivity home() throws Exception {
        // Home is built from the intent LaunchActivity started, so it receives the CatName, CatId
        // and CatImage extras.
        return Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
    }

    static <T extends android.app.Activity> T open(Class<T> activity, String extra, String value) {
        // Opens a screen directly with one string extra, skipping the screens that would lead to
        // it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity).putExtra(extra, value);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add((String) list.getAdapter().getItem(i));
        return names;
    }

    static Intent tap(AdapterView<?> list, int row) {
        // A null convertView inflates a fresh row, and its click runs the listener MainAdopter
        // set, whose startActivity the shadow records.
        list.getAdapter().getView(row, null, list).performClick();
        return next();
    }

    @Test
    public void startOpensHomeWithTheFourCategories() throws Exception {
        Intent home = launch();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Arrays.asList("Syllabus", "Notifications", "Previous Papers", "Study Material"),
                home.getSerializableExtra("CatName"));
        // Ids line up with the names by position, so "Notifications" pairs with "130", which the
        // home test then sees on a tap.
        assertEquals(Arrays.asList("132", "130", "134", "133"), home.getSerializableExtra("CatId"));
        assertEquals("https://backend.example/app/admin/images/categories/icons/syllabus.png",
                ((List<?>) home.getSerializableExtra("CatImage")).get(0));
    }

    @Test
    public void withoutNetworkTheStartSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the start shows only a toast and starts no activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals("No internet Connectivity", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void homeListsTheCategoriesAndOpensOne() throws Exception {
        AdapterView<?> list = home().findViewById(R.id.Catagory);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Notifications", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("https://backend.example/app/admin/images/categories/icons/notifications.png",
                ((NetworkImageView) row.findViewById(R.id.image)).getImageURL());
        row.performClick();
        Intent sub = next();
        assertEquals(SubCatogery.class.getName(), sub.getComponent().getClassName());
        assertEquals("130", sub.getStringExtra("id"));
    }

    @Test
    public void moreOpensThePrivacyPolicy() throws Exception {
        home().findViewById(R.id.more).performClick();
        Intent policy = next();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The space in the policy path arrives encoded as %20.
        assertEquals("https://backend.example/privacy%20policy", policy.getDataString());
    }

    @Test
    public void categoryListsItsDocumentsByNameWithoutTheAct() throws Exception {
        SubCatogery sub = open(SubCatogery.class, "id", "130");
        AdapterView<?> list = sub.findViewById(R.id.NewsList);
        // The adapter is set only after the response arrives, so its presence marks that the data
        // is loaded.
        waitFor(() -> list.getAdapter() != null);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(loading).getMessage());
        // The loading dialog was shown and has been dismissed by the time the list is filled.
        assertFalse(loading.isShowing());
        assertEquals(Arrays.asList("Application Form", "Exam Calendar", "Notice 2026"), names(list));
        // the list came over TLS from the stand-in, and so do its images
        assertEquals("https://backend.example/app/admin/images/restaurant/pdf.png",
                ((NetworkImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.image)).getImageURL());
        sub.findViewById(R.id.back).performClick();
        assertTrue(sub.isFinishing());
    }

    @Test
    public void viewerLoadsTheDocumentAndGoesBack() throws Exception {
        SubCatogery sub = open(SubCatogery.class, "id", "130");
        AdapterView<?> list = sub.findViewById(R.id.NewsList);
        waitFor(() -> list.getAdapter() != null);
        Intent document = tap(list, 0);
        assertEquals(NewsView.class.getName(), document.getComponent().getClassName());
        NewsView pdf = Robolectric.buildActivity(NewsView.class, document).setup().get();
        assertEquals("https://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fbackend.example%2Fdocs%2Fform.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.News_web)).getLastLoadedUrl());

        NewsView page = open(NewsView.class, "NewsWebsite", "backend.example/docs/notice.html");
        WebView web = page.findViewById(R.id.News_web);
        assertEquals("https://backend.example/docs/notice.html", shadowOf(web).getLastLoadedUrl());
        // With two history entries the first back press goes back in the page and does not finish;
        // the second, with one entry left, finishes.
        shadowOf(web).pushEntryToHistory("https://backend.example/docs/notice.html");
        shadowOf(web).pushEntryToHistory("https://backend.example/docs/next.html");
        page.findViewById(R.id.back).performClick();
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backOnHomeOpensTheAppLinks() throws Exception {
        MainActivity home = home();
        // Home fetches the app links on its own, and the back press hands newsName on, so the test
        // waits for both entries first.
        waitFor(() -> home.newsName.size() == 2);
        home.onBackPressed();
        Intent links = next();
        assertEquals(Arrays.asList("Bank Exams", "Rail Jobs"), links.getSerializableExtra("name"));
        ApplicationLinks apps = Robolectric.buildActivity(ApplicationLinks.class, links).setup().get();
        AdapterView<?> grid = apps.findViewById(R.id.Appliation);
        assertEquals(Arrays.asList("Bank Exams", "Rail Jobs"), names(grid));
        assertEquals(3, ((android.widget.GridView) grid).getNumColumns()); // 320dp wide, 104dp a column
        Intent app = tap(grid, 0);
        assertEquals(NewsView.class.getName(), app.getComponent().getClassName());
        // The extra is the website exactly as given, without a scheme, because
        // ApplicationListAdopter routes it through NewsAdapter's website list.
        assertEquals("backend.example/apps/bank.html", app.getStringExtra("NewsWebsite"));
        apps.onBackPressed();
        assertTrue(apps.isFinishing());
    }
}
