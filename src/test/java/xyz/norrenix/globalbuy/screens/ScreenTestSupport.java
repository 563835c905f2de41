package xyz.norrenix.globalbuy.screens;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import javax.imageio.ImageIO;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.ImServer;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.BackendTestSupport;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.commom.IMServiceHelper;
import xyz.norrenix.globalbuy.commom.share.ShareDialog;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.NotifyEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.request.CommentReq;
import xyz.norrenix.globalbuy.data.request.LocationInfoReq;
import xyz.norrenix.globalbuy.data.request.NotifyListReq;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanReq;
import xyz.norrenix.globalbuy.data.response.MultipleImageResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.CommentApi;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.NotifyApi;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi2;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.activity.OtherPersonalActivity;
import xyz.norrenix.globalbuy.ui.base.FragmentHolderActivity;
import xyz.norrenix.globalbuy.ui.fragment.personal.PersonalAllTaskFragment;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.TravelPlanDetailFragment;
import xyz.norrenix.globalbuy.ui.widget.EditTextLayout;
import xyz.norrenix.globalbuy.util.CryptoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;

/**
 * Screen tests run the app's screens under Robolectric against the backend replacement. The main
 * looper is paused and the HTTP calls run on other threads, so a test never counts on a number of
 * looper runs: it waits with {@link #idleUntil} for what it reads, and the helpers here wait for
 * the screen, dialog or list row they act on.
 */
public final class ScreenTestSupport {

    /** The request code each screen shown by {@link #next} was started with. */
    private static final Map<Activity, Integer> REQUEST_CODES = new WeakHashMap<>();
    private static File gallery;

    private ScreenTestSupport() {
    }

    /**
     * Starts the backend replacement (once) and points the app's HTTP client at it; clears the
     * picture and video settings an earlier test set. Every screen test class calls it before each
     * test. Also lets ButterKnife take taps again (see {@link #click}).
     */
    public static void backend() {
        BackendTestSupport.server();
        newAppProcess();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        System.clearProperty("globalbuy.gallery.dir");
        System.clearProperty("globalbuy.video.path");
        System.clearProperty("globalbuy.video.cover");
    }

    /**
     * Runs the main looper (and lets the HTTP threads work) until the condition holds; an exception
     * of the condition counts as "not yet". Fails after 60 s, a bound that only a broken job reaches.
     */
    public static void idleUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 60000;
        Exception last = null;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 60 s", last);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A new user, signed up through the app's wrappers and logged in as the login screen leaves it. */
    public static MissionFlow.Party signedIn() {
        MissionFlow.Party party = MissionFlow.party();
        AppCache.getInstance().saveUserInfo(party.user);
        return party;
    }

    /** A new account whose password is what the login screen sends for this text; not logged in. */
    public static UserInfo account(String password) {
        return BackendTestSupport.signUp(new UserHttpClient(), BackendTestSupport.newMobile(),
                CryptoUtil.digest(password).toLowerCase());
    }

    /**
     * Taps the view as a user does and lets the main looper run what the tap posted. ButterKnife's
     * bound listeners take one tap and then ignore taps until a runnable they posted has run; a
     * test that ended before it ran would leave them shut, so they are opened before each tap.
     */
    public static void click(View view) {
        assertTrue("view enabled", view.isEnabled());
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    public static void type(Activity screen, int id, String text) {
        View v = screen.findViewById(id);
        if (v instanceof EditTextLayout) {
            ((EditTextLayout) v).setText(text);
        } else {
            ((TextView) v).setText(text);
        }
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Builds, starts and shows the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A start(Intent intent) {
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment screen as UiControllerImpl.startFragment opens it. */
    public static FragmentHolderActivity hosted(Class<?> fragment, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(FragmentHolderActivity.EXTRA_FRAGMENT_TYPE, fragment)
                .putExtra(FragmentHolderActivity.EXTRA_FRAGMENT_DATA, args);
        return start(intent);
    }

    /**
     * The screen started last (from any screen; {@code from} only reads the record), once one is
     * started. Permission requests are passed over: tests grant or leave out permissions beforehand.
     */
    private static ShadowActivity.IntentForResult startedForResult(Activity from) {
        ShadowActivity record = shadowOf(from);
        idleUntil(() -> {
            while (record.peekNextStartedActivity() != null
                    && "android.content.pm.action.REQUEST_PERMISSIONS".equals(record.peekNextStartedActivity().getAction())) {
                record.getNextStartedActivity();
                record.getNextStartedActivityForResult();
            }
            return record.peekNextStartedActivity() != null;
        });
        record.getNextStartedActivity();
        return record.getNextStartedActivityForResult();
    }

    /** The intent of the screen started last, once one is started. */
    public static Intent started(Activity from) {
        return startedForResult(from).intent;
    }

    /** The screen started last, once one is started, shown as the system would show it. */
    public static <A extends Activity> A next(Activity from) {
        ShadowActivity.IntentForResult started = startedForResult(from);
        A screen = start(started.intent);
        REQUEST_CODES.put(screen, started.requestCode);
        return screen;
    }

    /** Hands the finished screen's result to the screen that started it, by its request code. */
    public static void returnResult(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).callOnActivityResult(REQUEST_CODES.get(finished),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Runs the screen that the caller started for a result (a stand-in answering at once) and hands its result back. */
    public static void answer(Activity caller) {
        returnResult(next(caller), caller);
    }

    /** The newest dialog of this type that is showing, once one shows. */
    public static <D extends Dialog> D dialog(Class<D> type) {
        List<D> found = new ArrayList<>();
        idleUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found.isEmpty(); i--) {
                if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                    found.add(type.cast(shown.get(i)));
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** Answers the confirm dialog with its positive button, once it shows. */
    public static void confirm() {
        click(dialog(MaterialDialog.class).getActionButton(DialogAction.POSITIVE));
    }

    /** Taps the entry with this text in the list of a showing dialog (picker or share sheet), once it is there. */
    public static void pick(String text) {
        pick(list -> {
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (text.equals(item instanceof ShareDialog.ShareItem ? ((ShareDialog.ShareItem) item).getLabel() : item)) {
                    return i;
                }
            }
            return -1;
        });
    }

    /** Taps this row of the list of a showing picker dialog, once its column has loaded. */
    public static void pick(int row) {
        pick(list -> list.getCount() > row ? row : -1);
    }

    private static void pick(ToIntFunction<AdapterView<?>> index) {
        List<AdapterView<?>> found = new ArrayList<>();
        int[] at = {-1};
        idleUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && at[0] < 0; i--) {
                if (shown.get(i).isShowing()) {
                    for (View v : views(shown.get(i).getWindow().getDecorView(), w -> w instanceof AdapterView)) {
                        if (at[0] < 0 && (at[0] = index.applyAsInt((AdapterView<?>) v)) >= 0) {
                            found.add((AdapterView<?>) v);
                        }
                    }
                }
            }
            return at[0] >= 0;
        });
        AdapterView<?> list = found.get(0);
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views under root that pass the test, in view-tree order. */
    public static List<View> views(View root, Predicate<View> wanted) {
        List<View> out = new ArrayList<>();
        if (wanted.test(root)) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), wanted));
            }
        }
        return out;
    }

    /** The texts of the screen's TextViews with this id, in view-tree order. */
    public static List<String> texts(Activity screen, int id) {
        List<String> out = new ArrayList<>();
        for (View v : views(screen.getWindow().getDecorView(), v -> v.getId() == id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> items(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** What the screen's list (R.id.recyclerView) shows, once its first page has arrived. */
    public static <T> List<T> loaded(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> !items(list).isEmpty());
        return items(list);
    }

    /** The row view of the index-th data item (-1: the header), scrolled into view once laid out. */
    public static View row(RecyclerView list, int index) {
        int position = index + (list.getAdapter() instanceof BaseQuickAdapter
                ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount() : 0);
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The buyer's or the traveller's detail screen of the request, loaded. */
    public static Activity missionScreen(Class<? extends Activity> type, String missionId) {
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("MISSION_ID", missionId));
        idleUntil(() -> text(detail, R.id.statusTv).length() > 0);
        return detail;
    }

    /** Another user's profile as the app opens it. */
    public static OtherPersonalActivity profile(String uuid) {
        return start(new Intent(RuntimeEnvironment.getApplication(), OtherPersonalActivity.class)
                .putExtra(OtherPersonalActivity.EXTRA_UUID, uuid));
    }

    /**
     * Cancels from the detail screen with the reason of that row (-1: the list is hidden); the
     * detail screen's status afterwards.
     */
    public static String cancel(Activity detail, int reason) {
        click(detail, R.id.negativeBtnTv);
        Activity cancel = next(detail);
        if (reason < 0) {
            assertEquals(View.GONE, cancel.findViewById(R.id.reasonRl).getVisibility());
        } else {
            RecyclerView reasons = cancel.findViewById(R.id.reasonRecyclerView);
            idleUntil(() -> reasons.getChildCount() > reason);
            click(reasons.getChildAt(reason));
        }
        click(cancel, R.id.confirmTv);
        confirm();
        idleUntil(cancel::isFinishing);
        return text(detail, R.id.statusTv);
    }

    /** The list of the "my tasks" tab's page (0 my requests, 1 my deliveries), once the page is shown. */
    public static RecyclerView taskList(MainActivity main, int page) {
        List<RecyclerView> list = new ArrayList<>();
        idleUntil(() -> {
            list.clear();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PersonalAllTaskFragment) {
                    ((ViewPager) f.getView().findViewById(R.id.viewPager)).setCurrentItem(page);
                    list.add(f.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.recyclerView));
                }
            }
            return list.get(0) != null;
        });
        return list.get(0);
    }

    /** A folder with one picture, a.png, set as the picture picker stand-in's gallery. */
    public static File gallery() {
        System.setProperty("globalbuy.gallery.dir", picture().getParent());
        return gallery;
    }

    private static synchronized File picture() {
        if (gallery == null) {
            try {
                gallery = Files.createTempDirectory("gallery").toFile();
                ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(gallery, "a.png"));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return new File(gallery, "a.png");
    }

    /** The party publishes a plan (1 photo, 2 video) to the country with an uploaded picture. */
    public static TravelPlanEntity plan(MissionFlow.Party owner, String country, String text, int type) {
        owner.act();
        List<String> file = Collections.singletonList(picture().getPath());
        String image = ok((ApiCallback<Result<MultipleImageResp>> c) -> new GeneralApi().uploadImages(file, c)).getData().getUrls().get(0);
        PublishTravelPlanReq req = new PublishTravelPlanReq();
        req.setType(type);
        req.setImages(Collections.singletonList(image));
        req.setVideoUrl(type == 2 ? "https://vod.example/ugc/trip.mp4" : null);
        req.setDescription(text);
        req.setDestinationCountry(country);
        req.setBeginAt(System.currentTimeMillis() + 86400000L);
        req.setEndAt(System.currentTimeMillis() + 10 * 86400000L);
        return ok((ApiCallback<Result<TravelPlanEntity>> c) -> new TravelPlanApi2().publishTravelPlan(req, c)).getData();
    }

    /** The plan as the backend holds it. */
    public static TravelPlanEntity planOf(String tripId) {
        return ok((ApiCallback<Result<TravelPlanEntity>> c) -> new GeneralApi().fetchTravelPlan(tripId, c)).getData();
    }

    /** The plan's detail screen as the app opens it, loaded. */
    public static Activity planScreen(String tripId) {
        Bundle args = new Bundle();
        args.putString(TravelPlanDetailFragment.TRIP_ID, tripId);
        return planLoaded(hosted(TravelPlanDetailFragment.class, args));
    }

    /** Waits until the plan's detail screen shows the plan (its header text) and its messages or their placeholder. */
    public static Activity planLoaded(Activity detail) {
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        idleUntil(() -> !items(list).isEmpty()
                && ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contentTv)).length() > 0);
        return detail;
    }

    /** The author reviews the done mission (with the tag 准时送达 unless tags are given). */
    public static void comment(MissionFlow.Party author, MissionEntity mission, int score, String content, String... tags) {
        author.act();
        CommentReq req = new CommentReq();
        req.setMissionId(mission.getMissionId());
        req.setScore(score);
        req.setContent(content);
        req.setTags(Arrays.asList(tags.length == 0 ? new String[]{"准时送达"} : tags));
        ok((ApiCallback<Result<Object>> c) -> new CommentApi().addComment(req, c));
    }

    /** The acting user's notices of this category (1 task, 3 system), newest first. */
    public static List<NotifyEntity> notices(int category) {
        NotifyListReq req = new NotifyListReq();
        req.setCategory(category);
        req.setLimit(10);
        return ok((ApiCallback<Result<List<NotifyEntity>>> c) -> new NotifyApi().getNotifications(req, c)).getData();
    }

    /** A new app process: no IM event receiver is registered yet; the IM client keeps its login. */
    public static void newAppProcess() {
        ((List<?>) ReflectionHelpers.getStaticField(ImServer.class, "receivers")).clear();
    }

    /** Registers the user on the IM replacement and logs in as them, as the login screen does. */
    public static void imUser(String uuid, String nickname) {
        IMServiceHelper helper = new IMServiceHelper();
        helper.register(uuid, nickname, (task, code, message, response) -> helper.login(uuid, null));
        idleUntil(() -> JMessageClient.getMyInfo() != null && uuid.equals(JMessageClient.getMyInfo().getUserName()));
    }

    /** The acting user's position, as the home tab sends it; their requests published later carry it. */
    public static void sendPosition(String latitude, String longitude) {
        LocationInfoReq at = new LocationInfoReq();
        at.setLatitude(latitude);
        at.setLogitude(longitude);
        ok((ApiCallback<Result<Object>> c) -> new UserHttpClient().updateLocationInfo(at, c));
    }

    /** The user allows location and storage, which the home tab asks for. */
    public static void grantHomePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
