package xyz.norrenix.globalbuy.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.BackendTestSupport;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.backend.MissionFlow.Party;
import xyz.norrenix.globalbuy.commom.share.ShareDialog;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.BindMissionWithTravelPathReq;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanReq;
import xyz.norrenix.globalbuy.data.response.MultipleImageResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi2;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.activity.task.TravelerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.base.FragmentHolderActivity;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.PersonalLikeTravelPlanListFragment;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.PersonalTravelPlanListFragment;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.TravelPlanDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.idleUntil;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.signedIn;

/**
 * The travel-plan jobs through their screens: publish a photo or video plan, my plans, the buyers
 * following a plan, likes. The static helpers serve PlanDetailScreensTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelScreensTest {

    static final TravelPlanApi2 trips = new TravelPlanApi2();
    static final GeneralApi general = new GeneralApi();
    static File gallery;

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.backend();
        // A test that ended right after a ButterKnife click leaves its one-click-per-frame lock shut.
        Field lock = DebouncingOnClickListener.class.getDeclaredField("enabled");
        lock.setAccessible(true);
        lock.setBoolean(null, true);
        gallery = Files.createTempDirectory("gallery").toFile();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(gallery, "a.png"));
        System.setProperty("globalbuy.gallery.dir", gallery.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("globalbuy.gallery.dir");
        System.clearProperty("globalbuy.video.path");
        System.clearProperty("globalbuy.video.cover");
    }

    /** Job 28 (and 32's second way in): panel "旅行计划" → picker → upload → step 1 → step 2 → success → a request there. */
    @Test
    public void publishPhotoPlan() {
        String wanted = MissionFlow.publish(MissionFlow.party()).getMissionId();
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.travelPlanBtnTv);
        answer(main);
        Activity step1 = next();
        ((TextView) step1.findViewById(R.id.contentEt)).setText("东京购物之旅");
        tap(step1, R.id.rightItemTv);
        Activity step2 = next();
        tap(step2, R.id.travelAreaLl);
        pick("日本");
        tap(step2, R.id.destinationLl);
        pick("东京");
        tap(step2, R.id.beginDateLl);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        tap(step2, R.id.endDateLl);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        tap(step2, R.id.rightItemTv);

        Activity success = next();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        TravelPlanEntity plan = myPlans().get(0);
        assertEquals("日本", plan.getDestination().getCountry());
        assertEquals(Collections.singletonList("东京"), plan.getDestination().getCities());
        assertTrue(plan.getImages().get(0).startsWith(BackendTestSupport.server().url() + "/files/"));
        RecyclerView recommended = success.findViewById(R.id.recyclerView);
        idleUntil(() -> indexOfMission(items(recommended), wanted) >= 0);
        row(recommended, indexOfMission(items(recommended), wanted)).performClick();
        Intent help = started();
        assertEquals(TravelerTaskDetailActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(wanted, help.getStringExtra("MISSION_ID"));
    }

    /** Job 29: panel "视频" → recorder stand-in → PublishTravelVideoActivity → upload stand-in → POST v1/trip type 2. */
    @Test
    public void publishVideoPlan() throws Exception {
        File video = new File(gallery, "trip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        System.setProperty("globalbuy.video.path", video.getPath());
        System.setProperty("globalbuy.video.cover", new File(gallery, "a.png").getPath());
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.videoBtnTv);
        next();
        Activity publish = next();
        ((TextView) publish.findViewById(R.id.contentEt)).setText("街头小吃");
        tap(publish, R.id.rightItemTv);
        idleUntil(publish::isFinishing);
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        TravelPlanEntity plan = myPlans().get(0);
        assertEquals(2, plan.getType());
        assertEquals("https://vod.example/ugc/trip.mp4", plan.getVideoUrl());
        assertEquals("https://vod.example/ugc/a.png", plan.getImages().get(0));
    }

    /** Job 31: "我的旅行" lists my plan (no city picked); its findMissionTv opens the requests for its country. */
    @Test
    public void findRequestsForMyPlan() {
        String wanted = MissionFlow.publish(MissionFlow.party()).getMissionId();
        String trip = plan(signedIn(), "日本", 1).getTripId();
        Activity mine = open(PersonalTravelPlanListFragment.class, null);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        idleUntil(() -> items(list).size() == 1);
        assertEquals(trip, ((TravelPlanEntity) items(list).get(0)).getTripId());
        row(list, 0).findViewById(R.id.findMissionTv).performClick();
        Activity requests = next();
        RecyclerView found = requests.findViewById(R.id.recyclerView);
        idleUntil(() -> indexOfMission(items(found), wanted) >= 0);
    }

    /** Job 32: my plan's "1人跟随" → the followers' requests → "帮他" opens the request. */
    @Test
    public void helpFollowersOfMyPlan() {
        Party buyer = MissionFlow.party();
        Party owner = signedIn();
        final String trip = plan(owner, "意大利", 1).getTripId();
        final String mission = MissionFlow.publish(buyer).getMissionId();
        final BindMissionWithTravelPathReq bind = new BindMissionWithTravelPathReq();
        bind.setMissionId(mission);
        bind.setTripId(trip);
        ok((ApiCallback<Result<Object>> c) -> new MissionApi().bindMissionToTravelPath(bind, c));
        owner.act();
        Activity detail = open(TravelPlanDetailFragment.class, trip(trip));
        TextView followers = detail.findViewById(R.id.findFollowerMissionTv);
        idleUntil(() -> "1人跟随".contentEquals(followers.getText()));
        tap(detail, R.id.findFollowerMissionTv);
        Activity list = next();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        idleUntil(() -> items(rows).size() == 1);
        row(rows, 0).findViewById(R.id.helpTv).performClick();
        assertEquals(mission, started().getStringExtra("MISSION_ID"));
    }

    /** Job 35: ♥ on a plan, then "我的喜欢" lists it; unliking it from there takes it off the list. */
    @Test
    public void likePlanAndSeeMyLikes() {
        String trip = plan(MissionFlow.party(), "韩国", 1).getTripId();
        signedIn();
        Activity detail = open(TravelPlanDetailFragment.class, trip(trip));
        loaded(detail);
        tap(detail, R.id.likeTv);
        TextView likes = detail.findViewById(R.id.likeTv);
        idleUntil(() -> "1".contentEquals(likes.getText()));
        assertTrue(detail(trip).isFavour());

        Activity mine = open(PersonalLikeTravelPlanListFragment.class, null);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        idleUntil(() -> items(list).size() == 1);
        row(list, 0).performClick();
        Activity again = next();
        loaded(again);
        tap(again, R.id.likeTv);
        idleUntil(() -> items(list).isEmpty());
        assertEquals(0, detail(trip).getFavourCount());
    }

    // ---- helpers (also used by PlanDetailScreensTest) ----

    /** The party publishes a plan (1 photo, 2 video) to the country with an uploaded picture. */
    static TravelPlanEntity plan(Party owner, String country, int type) {
        owner.act();
        final List<String> file = Collections.singletonList(new File(gallery, "a.png").getPath());
        String image = ok((ApiCallback<Result<MultipleImageResp>> c) -> general.uploadImages(file, c)).getData().getUrls().get(0);
        final PublishTravelPlanReq req = new PublishTravelPlanReq();
        req.setType(type);
        req.setImages(Collections.singletonList(image));
        req.setVideoUrl(type == 2 ? "https://vod.example/ugc/trip.mp4" : null);
        req.setDescription(country + "购物之旅");
        req.setDestinationCountry(country);
        req.setBeginAt(System.currentTimeMillis() + 86400000L);
        req.setEndAt(System.currentTimeMillis() + 10 * 86400000L);
        return ok((ApiCallback<Result<TravelPlanEntity>> c) -> trips.publishTravelPlan(req, c)).getData();
    }

    static TravelPlanEntity detail(String tripId) {
        return ok((ApiCallback<Result<TravelPlanEntity>> c) -> general.fetchTravelPlan(tripId, c)).getData();
    }

    static List<TravelPlanEntity> myPlans() {
        final Option option = new Option();
        return ok((ApiCallback<Result<List<TravelPlanEntity>>> c) -> trips.fetchMyTravelPlans(option, c)).getData();
    }

    static Bundle trip(String tripId) {
        Bundle args = new Bundle();
        args.putString(TravelPlanDetailFragment.TRIP_ID, tripId);
        return args;
    }

    /** The fragment screen as UiControllerImpl starts it, created and shown. */
    static FragmentHolderActivity open(Class<?> fragment, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class);
        intent.putExtra(FragmentHolderActivity.EXTRA_FRAGMENT_TYPE, fragment);
        intent.putExtra(FragmentHolderActivity.EXTRA_FRAGMENT_DATA, args);
        return Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
    }

    /** The detail screen has its plan and its messages. */
    static void loaded(Activity detail) {
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter() != null && !items(list).isEmpty());
    }

    /** The intent of the screen started last, waiting for it; permission requests are skipped. */
    static Intent started() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        idleUntil(() -> {
            while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
                app.getNextStartedActivity();
            }
            return app.peekNextStartedActivity() != null;
        });
        return app.getNextStartedActivity();
    }

    /** The screen started last, created and shown. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A next() {
        Intent intent = started();
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the screen the activity started for a result (a stand-in that answers at once) and hands its result back. */
    static void answer(Activity from) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        Activity to = next();
        shadowOf(from).receiveResult(asked.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    static List<?> items(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    static int indexOfMission(List<?> missions, String missionId) {
        for (int i = 0; i < missions.size(); i++) {
            if (missionId.equals(((MissionEntity) missions.get(i)).getMissionId())) {
                return i;
            }
        }
        return -1;
    }

    /** The row view at this adapter position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view as a user does, then lets the screen react (ButterKnife takes one click per frame). */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the entry with this text in the list of the dialog shown last, once it has loaded. */
    static void pick(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AdapterView<?> list = find(root, AdapterView.class, null);
        idleUntil(() -> indexOf(list, text) >= 0);
        int i = indexOf(list, text);
        list.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int indexOf(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (text.equals(item instanceof ShareDialog.ShareItem ? ((ShareDialog.ShareItem) item).getLabel() : item)) {
                return i;
            }
        }
        return -1;
    }

    static void clickText(View root, String text) {
        find(root, TextView.class, text).performClick();
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V find(View root, Class<V> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
