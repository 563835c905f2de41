/*
 * Takes a signed-in user through the travel-plan screens under Robolectric: publishing a photo
 * plan and a video plan, listing their own plans, reaching buyers that follow a plan, and liking a
 * plan. Each test builds its data with MissionFlow and the API classes, then drives activities by
 * view id. Each following screen is obtained by handing the current activity to next, so the order
 * of clicks fixes the order of screens. Outcomes are checked both on screen and by reading the
 * plan back from the backend through TravelPlanApi2 or planOf.
 */
package xyz.norrenix.globalbuy.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.BackendTestSupport;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.backend.MissionFlow.Party;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.BindMissionWithTravelPathReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi2;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.activity.task.TravelerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.PersonalLikeTravelPlanListFragment;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.PersonalTravelPlanListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.*;

/** The travel-plan jobs through their screens: publish a photo or video plan, my plans, the buyers following a plan, likes. */
@RunWith(RobolectricTestRunner.class)
public class TravelScreensTest {

    @Before
    public void setUp() {
        backend();
    }

    /** Panel "旅行计划" → picker → upload → step 1 → step 2 (home next year) → success → a request there. */
    @Test
    public void publishPhotoPlan() {
        // Another party's request, published before the plan exists; its id is what the success
        // screen's list must offer and what the last click must open.
        String wanted = MissionFlow.publish(MissionFlow.party()).getMissionId();
        signedIn();
        // gallery is prepared before the picker opens, so the picker has images to return (the
        // video test takes a.png from it).
        gallery();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.travelPlanBtnTv);
        answer(main);
        Activity step1 = next(main);
        type(step1, R.id.contentEt, "东京购物之旅");
        // rightItemTv moves from step 1 to step 2.
        click(step1, R.id.rightItemTv);
        Activity step2 = next(step1);
        click(step2, R.id.travelAreaLl);
        pick("日本");
        click(step2, R.id.destinationLl);
        pick("东京");
        click(step2, R.id.beginDateLl);
        // The begin date is accepted as the picker shows it; only the end date's year is changed
        // below.
        clickOk();
        click(step2, R.id.endDateLl);
        // the picker offers the coming years
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((NumberPicker) views(dialog(Dialog.class).getWindow().getDecorView(), v -> v instanceof NumberPicker).get(0)).setValue(nextYear);
        // Only the year is set; the final check compares only the end date's year with nextYear.
        clickOk();
        click(step2, R.id.rightItemTv);

        Activity success = next(step2);
        // The toast is read right after step 2 opens the success screen, with no wait in between.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // get(0) expects the new plan to come first among the user's plans.
        TravelPlanEntity plan = myPlans().get(0);
        assertEquals("日本", plan.getDestination().getCountry());
        assertEquals(Collections.singletonList("东京"), plan.getDestination().getCities());
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(plan.getEndAt());
        assertEquals(nextYear, end.get(Calendar.YEAR));
        // The picked image is uploaded to the shared backend, whose /files/{name} route serves it,
        // so the stored URL starts with the server URL plus /files/.
        assertTrue(plan.getImages().get(0).startsWith(BackendTestSupport.server().url() + "/files/"));
        RecyclerView recommended = success.findViewById(R.id.recyclerView);
        idleUntil(() -> indexOfMission(items(recommended), wanted) >= 0);
        // The index is looked up again after the wait, because the list may have changed since the
        // earlier lookup.
        click(row(recommended, indexOfMission(items(recommended), wanted)));
        Intent help = started(success);
        assertEquals(TravelerTaskDetailActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(wanted, help.getStringExtra("MISSION_ID"));
    }

    /** Panel "视频" → recorder stand-in → PublishTravelVideoActivity → upload stand-in → POST v1/trip type 2. */
    @Test
    public void publishVideoPlan() throws Exception {
        // The recorded video is a four-byte file in a new temporary folder, handed to the app
        // through globalbuy.video.path; its cover is a.png from gallery.
        File video = new File(Files.createTempDirectory("video").toFile(), "trip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        System.setProperty("globalbuy.video.path", video.getPath());
        System.setProperty("globalbuy.video.cover", new File(gallery(), "a.png").getPath());
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.videoBtnTv);
        // The first next is the recording step and the second is the publish form.
        Activity publish = next(next(main));
        type(publish, R.id.contentEt, "街头小吃");
        click(publish, R.id.rightItemTv);
        // The publish screen finishing marks the end of the upload and the post.
        idleUntil(publish::isFinishing);
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        TravelPlanEntity plan = myPlans().get(0);
        assertEquals(2, plan.getType());
        // Both expected URLs end in the local file names, so renaming trip.mp4 or a.png changes
        // them.
        assertEquals("https://vod.example/ugc/trip.mp4", plan.getVideoUrl());
        assertEquals("https://vod.example/ugc/a.png", plan.getImages().get(0));
    }

    /** "我的旅行" lists my plan (no city picked); its findMissionTv opens the requests for its country. */
    @Test
    public void findRequestsForMyPlan() {
        String wanted = MissionFlow.publish(MissionFlow.party()).getMissionId();
        // The plan belongs to the signed-in user, so it is the only row in my plans; only a
        // country is given, no city.
        String trip = plan(signedIn(), "日本", "日本购物之旅", 1).getTripId();
        Activity mine = hosted(PersonalTravelPlanListFragment.class, null);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        idleUntil(() -> items(list).size() == 1);
        assertEquals(trip, ((TravelPlanEntity) items(list).get(0)).getTripId());
        // findMissionTv inside the single row opens the requests for the plan's country.
        click(row(list, 0).findViewById(R.id.findMissionTv));
        Activity requests = next(mine);
        RecyclerView found = requests.findViewById(R.id.recyclerView);
        // The wait itself is the check: it holds once the earlier request appears in that list.
        idleUntil(() -> indexOfMission(items(found), wanted) >= 0);
    }

    /** My plan's "1人跟随" → the followers' requests → "帮他" opens the request. */
    @Test
    public void helpFollowersOfMyPlan() {
        Party buyer = MissionFlow.party();
        Party owner = signedIn();
        final String trip = plan(owner, "意大利", "意大利购物之旅", 1).getTripId();
        final String mission = MissionFlow.publish(buyer).getMissionId();
        final BindMissionWithTravelPathReq bind = new BindMissionWithTravelPathReq();
        bind.setMissionId(mission);
        bind.setTripId(trip);
        // Binding the buyer's request to the owner's plan is what gives the plan its one follower.
        ok((ApiCallback<Result<Object>> c) -> new MissionApi().bindMissionToTravelPath(bind, c));
        owner.act();
        Activity detail = planScreen(trip);
        // The follower count must read exactly one follower, matching the single bound request.
        idleUntil(() -> "1人跟随".equals(text(detail, R.id.findFollowerMissionTv)));
        click(detail, R.id.findFollowerMissionTv);
        Activity list = next(detail);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        idleUntil(() -> items(rows).size() == 1);
        click(row(rows, 0).findViewById(R.id.helpTv));
        // helpTv on the only follower row starts a screen carrying the buyer's request id.
        assertEquals(mission, started(list).getStringExtra("MISSION_ID"));
    }

    /** ♥ on a plan, then "我的喜欢" lists it; unliking it from there takes it off the list. */
    @Test
    public void likePlanAndSeeMyLikes() {
        // The plan belongs to another party, so the signed-in user likes someone else's plan and
        // starts from zero likes.
        String trip = plan(MissionFlow.party(), "韩国", "韩国购物之旅", 1).getTripId();
        signedIn();
        Activity detail = planScreen(trip);
        click(detail, R.id.likeTv);
        // The like count on screen goes to "1", and the backend also marks the plan as a
        // favourite.
        idleUntil(() -> "1".equals(text(detail, R.id.likeTv)));
        assertTrue(planOf(trip).isFavour());

        Activity mine = hosted(PersonalLikeTravelPlanListFragment.class, null);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        idleUntil(() -> items(list).size() == 1);
        click(row(list, 0));
        // The row opens the plan detail again, and planLoaded hands it back once loaded.
        Activity again = planLoaded(next(mine));
        click(again, R.id.likeTv);
        // The wait reads the likes list in the earlier activity, so unliking on the detail screen
        // must refresh that list without reopening it.
        idleUntil(() -> items(list).isEmpty());
        // After unliking, the backend's like count is back to 0.
        assertEquals(0, planOf(trip).getFavourCount());
    }

    /**
     * Reads plans through the API with a default Option, independently of what the screens show.
     */
    private static List<TravelPlanEntity> myPlans() {
        final Option option = new Option();
        return ok((ApiCallback<Result<List<TravelPlanEntity>>> c) -> new TravelPlanApi2().fetchMyTravelPlans(option, c)).getData();
    }

    /**
     * Linear search by mission id that returns -1 when absent; every item is cast to
     * MissionEntity, so any other item type throws ClassCastException.
     */
    private static int indexOfMission(List<?> missions, String missionId) {
        for (int i = 0; i < missions.size(); i++) {
            if (missionId.equals(((MissionEntity) missions.get(i)).getMissionId())) {
                return i;
            }
        }
        return -1;
    }

    /** Confirms the shown date picker. */
    private static void clickOk() {
        // Finds the first TextView in the latest Dialog's window whose text is exactly that word;
        // contentEquals compares characters, so a styled CharSequence still matches.
        click(views(dialog(Dialog.class).getWindow().getDecorView(),
                v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).get(0));
    }
}
