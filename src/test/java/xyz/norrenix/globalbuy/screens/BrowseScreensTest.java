/*
 * Drives MainActivity's browsing paths with Robolectric against the test backend. Data is seeded
 * through MissionFlow and API calls, and then the screens are opened, clicked and read back
 * through their adapters. Private helpers find the travel page, the plan ids in its grids, and the
 * "全部" link of a home section by its title. The nearby test sets globalbuy.location to fix the
 * device position and clears it in finally.
 */
package xyz.norrenix.globalbuy.screens;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.BackendTestSupport;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.HotCountryEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.RecommendEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.request.FollowReq;
import xyz.norrenix.globalbuy.data.request.PublishTaskReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.FollowApi;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.activity.OtherPersonalActivity;
import xyz.norrenix.globalbuy.ui.activity.login.LoginAndRegisterActivity;
import xyz.norrenix.globalbuy.ui.base.FragmentHolderActivity;
import xyz.norrenix.globalbuy.ui.widget.EditTextLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.*;

/** The browsing jobs from the home tab: requests by hot country and nearby, travel plans, recommended travellers, the followed users' feed. */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest {

    @Before
    public void setUp() {
        backend();
    }

    /** Home "热门求购" → all hot countries → one country's requests. */
    @Test
    public void requestsByHotCountry() {
        MissionFlow.Party consumer = MissionFlow.party();
        // Publishes a request to 泰国 with the consumer acting and keeps its id for the lookup
        // below.
        String thai = publish(consumer, "泰国");
        MissionFlow.publish(consumer);

        Activity main = home();
        // Waits for the home sections to load before looking up a link by its title.
        idleUntil(() -> texts(main, R.id.titleTv).contains("热门求购"));
        click(sectionLink(main, "热门求购"));
        Activity countries = next(main);
        List<HotCountryEntity> grid = loaded(countries);
        int position = 0;
        // Finds the grid position of 泰国; if the country is missing, get runs past the end and
        // throws, which fails the test.
        while (!"泰国".equals(grid.get(position).getCountry())) {
            position++;
        }
        click(row(countries.findViewById(R.id.recyclerView), position));
        List<MissionEntity> missions = loaded(next(countries));
        boolean found = false;
        // Every request shown has to be for 泰国, and the one published above has to be among them.
        for (MissionEntity m : missions) {
            assertEquals("泰国", m.getMissionContent().getDestination().getCountry());
            // |= keeps found true once any id matches.
            found |= thai.equals(m.getMissionId());
        }
        assertTrue(found);
    }

    /** The device position goes to the backend and the nearest requests come first, on home and on the nearby list. */
    @Test
    public void nearbyRequestsNearestFirst() {
        // The device position: latitude and longitude, then the address parts from country down to
        // street.
        System.setProperty("globalbuy.location", "30.6570,104.0660,中国,四川省,成都市,锦江区,春熙路");
        try {
            MissionFlow.Party neighbour = MissionFlow.party();
            // About 0.003° north and 0.004° east of the device, roughly 500 m away.
            sendPosition("30.6600", "104.0700");
            String near = MissionFlow.publish(neighbour).getMissionId();
            MissionFlow.Party viewer = signedIn();
            MissionFlow.publish(viewer); // newer, and from no known place

            Activity main = home();
            idleUntil(() -> !texts(main, R.id.userNameTv).isEmpty());
            // The neighbour's request is older yet comes first, so the list is ordered by
            // distance.
            assertEquals(neighbour.user.getName(), texts(main, R.id.userNameTv).get(0));
            // At about 500 m the distance is shown in metres, 米.
            assertTrue(texts(main, R.id.distanceTv).get(0).endsWith("米"));
            // the position goes out beside the nearby request
            idleUntil(() -> BackendTestSupport.server().store().user(viewer.uuid()).latitude != 0);
            // The viewer's stored latitude is the device's 30.657; 1e-6 allows for floating-point
            // error.
            assertEquals(30.657, BackendTestSupport.server().store().user(viewer.uuid()).latitude, 1e-6);

            // The home screen hides this link (setMoreVisible(false)); clicked here for the intent it builds.
            click(sectionLink(main, "附近的"));
            List<MissionEntity> nearby = loaded(next(main));
            // Nearest first on the nearby list as well.
            assertEquals(near, nearby.get(0).getMissionId());
        } finally {
            System.clearProperty("globalbuy.location");
        }
    }

    /** A guest browses the "旅行" tab's plans, searches them by keyword, and the keyword is kept. */
    @Test
    public void travelPlansBrowseAndSearch() {
        MissionFlow.Party owner = MissionFlow.party();
        String sapporo = plan(owner, "日本", "札幌雪祭代购", 1).getTripId();
        // Published after sapporo, so tokyo is the newer plan.
        String tokyo = plan(owner, "日本", "东京购物之旅", 1).getTripId();

        Activity main = travelTab();
        idleUntil(() -> !planIds(main).isEmpty());
        // Newest plan first: tokyo, then sapporo.
        assertEquals(Arrays.asList(tokyo, sapporo), planIds(main).subList(0, 2));
        // A guest who presses the recommend button is sent to login instead.
        click(main, R.id.recommendBtnTv);
        assertEquals(LoginAndRegisterActivity.class.getName(), started(main).getComponent().getClassName());

        click(main, R.id.searchTv);
        // The search page is a FragmentHolderActivity built from the intent that the search button
        // started.
        ActivityController<FragmentHolderActivity> screen = Robolectric.buildActivity(FragmentHolderActivity.class, started(main)).setup();
        Activity search = screen.get();
        EditText box = ((EditTextLayout) search.findViewById(R.id.searchEt)).getEditText();
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        box.setText("札幌雪祭");
        // The search runs through the IME search action, as it would from a keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<TravelPlanEntity> found = loaded(search);
        assertEquals(sapporo, found.get(0).getTripId());
        for (TravelPlanEntity plan : found) {
            // Every result contains the keyword, not just the first one.
            assertTrue(plan.getDescription().contains("札幌雪祭"));
        }
        // The history is read after pause, which is when the screen has saved the keyword.
        screen.pause();
        assertEquals(Collections.singletonList("札幌雪祭"), AppCache.getInstance().getSearchHistory());
    }

    /** A signed-in user opens the recommended travellers from the "旅行" tab and one's profile. */
    @Test
    public void recommendedTravellers() {
        MissionFlow.Party traveller = MissionFlow.party();
        for (String text : Arrays.asList("首尔美妆", "釜山海鲜", "济州岛")) {
            plan(traveller, "日本", text, 1);
        }
        signedIn();

        Activity main = travelTab();
        click(main, R.id.recommendBtnTv);
        Activity recommends = next(main);
        List<RecommendEntity> list = loaded(recommends);
        int position = 0;
        // Searches the list for the traveller by uuid; running past the end throws and fails the
        // test.
        while (!traveller.uuid().equals(list.get(position).getTraveller().getUserUuid())) {
            position++;
        }
        click(row(recommends.findViewById(R.id.recyclerView), position));
        Intent profile = started(recommends);
        assertEquals(OtherPersonalActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened with the user's uuid in the UUID extra.
        assertEquals(traveller.uuid(), profile.getStringExtra("UUID"));
    }

    /** The "旅行" page's second tab "关注" lists the plans of the users I follow (a picture opens full screen). */
    @Test
    public void followedUsersPlansFeed() {
        MissionFlow.Party owner = MissionFlow.party();
        plan(owner, "日本", "大阪美食之旅", 1);
        signedIn();
        FollowReq follow = new FollowReq();
        follow.setUuid(owner.uuid());
        // The signed-in user follows owner through the API, so the feed has plans to show.
        ok((ApiCallback<Result<Object>> c) -> new FollowApi().follow(follow, c));

        Activity main = travelTab();
        // views walks the whole decor tree; the first titleTabPs is the home tab strip and the
        // second is the travel page's own strip.
        View strip = views(main.getWindow().getDecorView(), v -> v.getId() == R.id.titleTabPs).get(1);
        // The strip's first child holds the tab views, and index 1 is the second tab.
        click(((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(1));
        // The feed is the swipe_target that shares a parent with noLoginRl.
        RecyclerView feed = ((View) main.findViewById(R.id.noLoginRl).getParent()).findViewById(R.id.swipe_target);
        // the plans follow the recommended travellers
        idleUntil(() -> !views(row(feed, feed.getAdapter().getItemCount() - 1), v -> v instanceof TextView
                && "大阪美食之旅".contentEquals(((TextView) v).getText())).isEmpty());
        // a plan's picture opens full screen
        ViewGroup pictures = row(feed, feed.getAdapter().getItemCount() - 1).findViewById(R.id.imagesLl);
        // Pictures load asynchronously, so the test waits until exactly one is shown.
        idleUntil(() -> pictures.getChildCount() == 1);
        // Reset so that getLatestDialog can only return a dialog opened by this click.
        ShadowDialog.reset();
        click(pictures.getChildAt(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String publish(MissionFlow.Party consumer, String country) {
        // The consumer is made the acting user before the API call.
        consumer.act();
        final PublishTaskReq req = MissionFlow.request(country, "深圳", "300", "0.1");
        return ok((ApiCallback<Result<MissionEntity>> c) -> new MissionApi().publishTask(req, c)).getData().getMissionId();
    }

    private static Activity home() {
        // Permissions are granted before MainActivity is built.
        grantHomePermissions();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** MainActivity with the home tab's "旅行" page selected. */
    private static Activity travelTab() {
        Activity main = home();
        // The strip's first child holds the tab views, and child 1 is 旅行.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.titleTabPs)).getChildAt(0);
        click(tabs.getChildAt(1));
        // searchTv exists only once the travel page has been inflated.
        idleUntil(() -> main.findViewById(R.id.searchTv) != null);
        return main;
    }

    /** The trip ids in the "旅行" page's grid. */
    private static List<String> planIds(Activity main) {
        List<String> ids = new ArrayList<>();
        for (View list : views(main.getWindow().getDecorView(), v -> v.getId() == R.id.swipe_target)) {
            // Only lists with a BaseQuickAdapter are read as plan lists; any other swipe_target
            // list is skipped.
            if (((RecyclerView) list).getAdapter() instanceof BaseQuickAdapter) {
                for (Object plan : items((RecyclerView) list)) {
                    ids.add(((TravelPlanEntity) plan).getTripId());
                }
            }
        }
        return ids;
    }

    /** The "全部" link of the home section with this title. */
    private static View sectionLink(Activity main, String title) {
        for (View row : views(main.getWindow().getDecorView(), v -> v.getId() == R.id.titleTv)) {
            if (title.equals(((TextView) row).getText().toString())) {
                // The link is the moreTv in the same row as the title.
                return ((View) row.getParent()).findViewById(R.id.moreTv);
            }
        }
        // Fails the test when no section shows this title, for example before the home data has
        // loaded.
        throw new AssertionError("no section " + title);
    }
}
