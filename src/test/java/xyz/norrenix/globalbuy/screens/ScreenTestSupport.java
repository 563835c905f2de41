package xyz.norrenix.globalbuy.screens;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import xyz.norrenix.globalbuy.backend.BackendTestSupport;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.commom.user.AppCache;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen tests run the app's screens under Robolectric against the backend replacement. The main
 * looper is paused: {@link #idleUntil} runs it until what the screen fetched has arrived.
 */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /**
     * Starts the backend replacement (once) and points the app's HTTP client at it. Also lets
     * ButterKnife take taps again: it ignores taps until its re-enable post runs on the main
     * looper, and a test that ended before that would leave every tap of later tests ignored.
     */
    public static void backend() {
        BackendTestSupport.server();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs the main looper (and lets the HTTP threads work) until the condition holds; fails after 10 s. */
    public static void idleUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("condition not met within 10 s");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new user, signed up through the app's wrappers and logged in as the login screen leaves it. */
    public static MissionFlow.Party signedIn() {
        MissionFlow.Party party = MissionFlow.party();
        AppCache.getInstance().saveUserInfo(party.user);
        return party;
    }
}
