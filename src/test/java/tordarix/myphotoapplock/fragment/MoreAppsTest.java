/*
 * Exercises the More apps tabs of the main screen against a local MoreAppsServer started per test
 * over a data folder. setUp reads the expected JSON and clears the Glob links and the static name,
 * url and icon lists of all four tab fragments; because those lists are static, rows would
 * otherwise carry over between tests. mainScreen starts the server, points Glob.base_url at it and
 * waits; grid switches the pager and waits again. awaitRequests polls thread stacks and idles the
 * main looper until no app code runs. Tests check request counts, the cached exit_json and its
 * save time, and what each tab holds. tearDown stops the server and clears base_url.
 */
package tordarix.myphotoapplock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import moreapps.MoreAppsServer;
import tordarix.myphotoapplock.R;
import tordarix.myphotoapplock.Screens;
import tordarix.myphotoapplock.TokanData.Glob;
import tordarix.myphotoapplock.WhatsAppFakeMainActivity;

/**
 * The More apps tabs of the main screen, asking the stub server (stubs/moreapps) on this
 * machine. Icons point at an outside host; the tests never wait for them.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Resolved against the working directory; setUp reads <Glob.appID>.json from it as the body
     * the server is expected to send.
     */
    private static final File DATA = new File("stubs/moreapps/data");
    /**
     * The pattern the cached time is parsed and written with; it keeps whole seconds, so
     * comparisons round to the second.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit builds a new instance for each test, so this is read once per test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private String json;
    private MoreAppsServer server;

    @Before
    public void setUp() throws Exception {
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Read as UTF-8 so it can be compared string-for-string with the cached exit_json.
        json = new String(Files.readAllBytes(new File(DATA, Glob.appID + ".json").toPath()), StandardCharsets.UTF_8);
        // Reset to "" so the acc_link assertion shows the value came from the fetched answer.
        Glob.acc_link = "";
        Glob.privacy_link = "";
        for (List<String> list : Arrays.asList(TrendingApps.listName, TrendingApps.listUrl, TrendingApps.listIcon,
                NewApps.listName, NewApps.listUrl, NewApps.listIcon, ToolsApps.listName, ToolsApps.listUrl,
                ToolsApps.listIcon, HotApps.listName, HotApps.listUrl, HotApps.listIcon))
            list.clear();
    }

    @After
    public void tearDown() {
        // server stays null in a test that never calls mainScreen, such as the slow-server test.
        if (server != null)
            server.stop();
        Glob.base_url = null;
    }

    @Test
    public void tabsFetchOnceCacheTheAnswerAndShowTheirSlices() throws Exception {
        // Truncated to whole seconds because the saved time has no milliseconds: 12 345 ms becomes
        // 12 000, so a save in the same second does not parse as earlier than before.
        long before = System.currentTimeMillis() / 1000 * 1000;
        Activity main = mainScreen(DATA);

        // The pager builds Trending and New at once; with nothing cached each asks once.
        assertEquals(2, server.getRequestCount());
        assertEquals(json, prefs.getString("exit_json", null));
        // An empty or missing time makes parse throw ParseException, failing the test.
        long saved = TIME.parse(prefs.getString("time_of_get_app_EXIT", "")).getTime();
        assertTrue(saved >= before && saved <= System.currentTimeMillis());
        assertEquals("market://search?q=pub:Tordarix", Glob.acc_link);

        // names("Trending app ", 1, 12) builds the twelve expected names in order.
        assertEquals(names("Trending app ", 1, 12), shown(main, 0, TrendingApps.listName));
        assertEquals(names("New app ", 1, 9), shown(main, 1, NewApps.listName));
        // Tools and Hot, built on swiping, read the fresh cache.
        assertEquals(names("Tools app ", 1, 9), shown(main, 2, ToolsApps.listName));
        assertEquals(names("Hot app ", 1, 6), shown(main, 3, HotApps.listName));
        // Still two requests after all four tabs are shown.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void freshCacheIsReadWithoutTheServerAndAStaleOneIsFetchedAgain() throws Exception {
        // A cache stamped now counts as fresh.
        prefs.edit().putString("exit_json", json).putString("time_of_get_app_EXIT", TIME.format(new Date())).commit();
        Activity main = mainScreen(DATA);
        assertEquals(names("Trending app ", 1, 12), shown(main, 0, TrendingApps.listName));
        assertEquals(0, server.getRequestCount());

        // Six hours and more is stale: the tabs ask again and save the new time.
        String stale = TIME.format(new Date(System.currentTimeMillis() - 6 * 3600 * 1000L - 60000));
        prefs.edit().putString("time_of_get_app_EXIT", stale).commit();
        // A new main-screen instance, so the tabs are built again and read the stale stamp.
        main = Screens.follow(new Intent(app, WhatsAppFakeMainActivity.class));
        awaitRequests();
        assertEquals(2, server.getRequestCount());
        // The stamp must have been replaced by the fetch.
        assertFalse(stale.equals(prefs.getString("time_of_get_app_EXIT", "")));
        assertEquals(names("Trending app ", 1, 12), shown(main, 0, TrendingApps.listName));
    }

    @Test
    public void tapOnAnAppOpensItsLink() throws Exception {
        Activity main = mainScreen(DATA);
        // Page 2 is the Tools tab; its first row must be laid out before it can be clicked.
        RecyclerView grid = grid(main, 2);
        assertTrue(grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The expected link comes from the data file for the first Tools entry.
        assertEquals(Uri.parse("market://details?id=com.example.moreapps.app22"), open.getData());
    }

    @Test
    public void serverAnswering404LeavesTheTabsEmpty() throws Exception {
        // An empty folder gives the server no file to answer with.
        Activity main = mainScreen(tmp.newFolder());
        for (int page = 0; page < 4; page++)
            assertNull(grid(main, page).getAdapter());
        // Nothing was cached, so each tab asked as it was built.
        assertEquals(4, server.getRequestCount());
        // Nothing is cached, neither body nor time.
        assertEquals("", prefs.getString("exit_json", ""));
        assertEquals("", prefs.getString("time_of_get_app_EXIT", ""));
        assertFalse(main.isFinishing());
    }

    @Test
    public void serverAnsweringAnEmptyBodyIsAskedOncePerTab() throws Exception {
        File data = tmp.newFolder();
        // An empty file, so the server answers with an empty body.
        assertTrue(new File(data, Glob.appID + ".json").createNewFile());
        Activity main = mainScreen(data);
        for (int page = 0; page < 4; page++)
            assertNull(grid(main, page).getAdapter());
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void leavingTheMainScreenBeforeTheAnswerDropsItButCachesIt() throws Exception {
        // Holds the server's answer until the main screen has been destroyed.
        final CountDownLatch left = new CountDownLatch(1);
        // Port 0 asks the system for a free port, bound to the loopback address only.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/exit_19/", exchange -> {
            try {
                // Waits at most 10 s, then answers anyway, so a missed countDown cannot hang the
                // test.
                left.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            }
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            // Content length is the exact byte count of the body, not the string length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.start();
        try {
            Glob.base_url = "http://localhost:" + slow.getAddress().getPort() + "/";
            // Runs the whole lifecycle to destroy before the server is allowed to answer.
            Robolectric.buildActivity(WhatsAppFakeMainActivity.class).setup().pause().stop().destroy();
            // Only now the held request is answered; awaitRequests then waits for the fetch
            // threads to finish.
            left.countDown();
            awaitRequests();
        } finally {
            // stop(0) closes at once, without waiting for open exchanges.
            slow.stop(0);
        }
        // Although the screen is gone, the answer is expected to be cached.
        assertEquals(json, prefs.getString("exit_json", null));
    }

    /** Starts the stub server over dataDir, points the app at it and opens the main screen. */
    private Activity mainScreen(File dataDir) throws Exception {
        // Port 0 lets the server pick a free port, read back with getPort.
        server = MoreAppsServer.start(0, dataDir);
        // The trailing slash is part of the base URL the app appends its request path to.
        Glob.base_url = "http://localhost:" + server.getPort() + "/";
        Activity main = Screens.follow(new Intent(app, WhatsAppFakeMainActivity.class));
        awaitRequests();
        return main;
    }

    /** Shows the tab at page and returns its grid, once the fetches its showing started are over. */
    private RecyclerView grid(Activity main, int page) throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(page, false);
        awaitRequests();
        // The tag a FragmentPagerAdapter gives its fragments, "android:switcher:<pager
        // id>:<position>", used here to find the tab's fragment.
        String tag = "android:switcher:" + R.id.main_pager + ":" + page;
        return (RecyclerView) ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(tag)
                .getView().findViewById(R.id.grid_More_Apps);
    }

    /**
     * The app names the tab at page shows: the list its adapter holds (binding each row here would
     * cost a System.gc() a row), after checking the adapter's count and the first row on screen.
     */
    private List<String> shown(Activity main, int page, List<String> tabNames) throws InterruptedException {
        RecyclerView grid = grid(main, page);
        // The adapter count must match the static list, and its first row must show the first
        // name.
        assertEquals(tabNames.size(), grid.getAdapter().getItemCount());
        assertEquals(tabNames.get(0), ((TextView) grid.getChildAt(0).findViewById(R.id.txtname)).getText().toString());
        return tabNames;
    }

    /**
     * Both ends are inclusive: names("Hot app ", 1, 6) gives six names.
     */
    private static List<String> names(String prefix, int from, int to) {
        List<String> names = new ArrayList<>();
        for (int i = from; i <= to; i++)
            names.add(prefix + i);
        return names;
    }

    /**
     * Idles the main looper until no thread runs the app's code (the tabs' fetch threads and
     * CallAPI's) and their reports are handled; at most 10 seconds.
     */
    private static void awaitRequests() throws InterruptedException {
        // The deadline is 10 s from now.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Busy is sampled before idling so that a thread finishing during the idle still gets
            // one more idle for its posted result; the loop returns only when both checks find no
            // app thread.
            boolean busy = appThreadsRunning();
            shadowOf(Looper.getMainLooper()).idle();
            if (!busy && !appThreadsRunning())
                return;
            // Short pause between polls so the fetch threads can progress.
            Thread.sleep(10);
        }
        fail("the More apps requests did not end within 10 s");
    }

    private static boolean appThreadsRunning() {
        // Any thread other than this one with a frame from the app's package counts as busy.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread())
                continue;
            for (StackTraceElement frame : e.getValue())
                if (frame.getClassName().startsWith("tordarix.myphotoapplock."))
                    return true;
        }
        return false;
    }
}
