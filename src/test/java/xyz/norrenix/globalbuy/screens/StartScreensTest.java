/*
 * Drives the app from its launcher intent through SplashActivity into MainActivity under
 * Robolectric, and checks what a guest sees and where a guest is sent. The launch helper asserts
 * each hop, from launcher to splash to main. The version tests point the app at a separate
 * BackendServer through the globalbuy.backend.url system property. System properties are
 * process-wide, so each test that sets one clears or resets it in a finally block, even when an
 * assertion fails.
 */
package xyz.norrenix.globalbuy.screens;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.BackendTestSupport;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.HotCountryEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.activity.SplashActivity;
import xyz.norrenix.globalbuy.ui.activity.login.LoginAndRegisterActivity;
import xyz.norrenix.globalbuy.ui.dialog.VersionUpdateDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.*;

/**
 * The app as it starts from its launcher: SplashActivity, then MainActivity's home tab, against the
 * backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    @Before
    public void setUp() {
        backend();
    }

    /** A guest launches the app and the home tab shows the replacement's data. */
    @Test
    public void guestLaunchSeesHotCountriesAndNearbyRequests() {
        // The consumer's request is published from the same point the app is given below, and the
        // first userNameTv is later expected to carry this consumer's name.
        MissionFlow.Party consumer = MissionFlow.party();
        sendPosition("22.5431", "114.0579");
        MissionFlow.publish(consumer);
        // The first two fields repeat the coordinates sent above; the property is cleared in
        // finally so no later test starts with this location.
        System.setProperty("globalbuy.location", "22.5431,114.0579,中国,广东省,深圳市,福田区,深南大道");
        Activity main;
        try {
            main = launch();
            // The wait stays inside try, so the property is still set while the home tab fills in
            // its rows.
            idleUntil(() -> !texts(main, R.id.userNameTv).isEmpty());
        } finally {
            System.clearProperty("globalbuy.location");
        }
        assertEquals(consumer.user.getName(), texts(main, R.id.userNameTv).get(0));
        assertTrue(texts(main, R.id.titleTv).containsAll(Arrays.asList("热门求购", "附近的")));
        // The replacement's list (countries by published requests; the app caches it for 300 s), first 6.
        List<HotCountryEntity> served = BackendTestSupport.ok((ApiCallback<Result<List<HotCountryEntity>>> c)
                -> new GeneralApi().fetchHotCountries(new Option(), c)).getData();
        RecyclerView hot = (RecyclerView) views(main.getWindow().getDecorView(), v -> v.getId() == R.id.hotTaskRecyclerView).get(0);
        idleUntil(() -> !items(hot).isEmpty());
        // subList(0, 6) throws when the backend serves fewer than six countries; the names are
        // compared in order, so the first six rows must follow the backend's order exactly.
        assertEquals(countries(served.subList(0, 6)), countries(items(hot)));
    }

    /** Tabs 1-3 and the publish button send a guest to log in. */
    @Test
    public void guardedTabsSendGuestToLogin() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.tab1, R.id.tab2, R.id.tab3, R.id.publishTabLi}) {
            click(main.findViewById(id));
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass checks
            // the intent its own click started; a click that starts nothing gives null and fails
            // at getComponent.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /** A newer version announced by the operator is offered; the prompt can be closed. */
    @Test
    public void newerVersionOffersUpdate() throws Exception {
        // For the prompt to appear, 4200 must be above the installed version code.
        BackendServer released = announced("{\"notify_code\":4200,\"download\":\"https://dl.example/globalbuy.apk\"}");
        try {
            Activity main = launch();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof VersionUpdateDialog && dialog.isShowing());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.closeIv).getVisibility());
            click(dialog.findViewById(R.id.updateBtnTv));
            // The update button starts an intent whose data is the announced download link.
            assertEquals("https://dl.example/globalbuy.apk", shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            restore(released);
        }
    }

    /** Below the lowest version the backend announces, the app can only be updated. */
    @Test
    public void versionBelowLowestForcesUpdate() throws Exception {
        // No download field is sent, so the new server keeps its own download value; the test
        // expects that value to be the server's URL plus /download.
        BackendServer released = announced("{\"lowest_code\":4200}");
        try {
            Activity main = launch();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof VersionUpdateDialog && dialog.isShowing());
            assertEquals(View.GONE, dialog.findViewById(R.id.closeIv).getVisibility());
            click(dialog.findViewById(R.id.updateBtnTv));
            Intent browse = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browse.getAction());
            assertEquals(released.url() + "/download", browse.getDataString());
            // Once the forced update starts, MainActivity is finishing as well.
            assertTrue(main.isFinishing());
        } finally {
            restore(released);
        }
    }

    /**
     * A server of its own, set as the backend, with this release announced by its operator call
     * (the app caches app/version for 30 minutes by URL).
     */
    private static BackendServer announced(String release) throws Exception {
        // Each call gets a server of its own with a new URL, so a version answer cached by an
        // earlier test cannot hide this announcement.
        BackendServer server = BackendServer.start(0);
        assertEquals(0, MissionFlow.operator(server.url() + "/admin/app/version", release));
        // Points the app at this server; restore puts the shared server's URL back before stopping
        // it.
        System.setProperty("globalbuy.backend.url", server.url());
        return server;
    }

    private static void restore(BackendServer released) {
        System.setProperty("globalbuy.backend.url", BackendTestSupport.server().url());
        released.stop();
    }

    /** Starts the launcher activity the manifest names and follows it to MainActivity. */
    static Activity launch() {
        grantHomePermissions();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager, so the test follows whichever
        // activity the manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = started(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // MainActivity is built from the splash screen's own intent, so anything the splash put
        // into it reaches the home screen.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Keeps only the country names, in list order, so the assertion checks both the names and
     * their order.
     */
    private static List<String> countries(List<HotCountryEntity> list) {
        List<String> out = new ArrayList<>();
        for (HotCountryEntity e : list) {
            out.add(e.getCountry());
        }
        return out;
    }
}
