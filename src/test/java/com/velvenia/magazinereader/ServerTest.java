package com.velvenia.magazinereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.velvenia.magazinereader.fragments.CategoryMagazines;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import magazineapi.MagazineApiServer;

/** Runs each test against a fresh API server with its own copy of the catalogue. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected MagazineApiServer server;
    protected Path catalogue;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own copy, so deleting or changing it reaches no other test.
        catalogue = Files.createTempFile("catalogue", ".json");
        Files.copy(MagazineApiServer.CATALOGUE, catalogue, StandardCopyOption.REPLACE_EXISTING);
        server = new MagazineApiServer(catalogue).useAsProxy();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        Glide.tearDown(); // its memory cache would answer the next test's images
        // IfExists, since a test may delete the copy and not restore it.
        Files.deleteIfExists(catalogue);
    }

    /** Runs the main looper, in real and looper time, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // 15 s of real time bounds the wait; fail ends it with the thing waited for.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // 20 ms of looper time runs posted delays; the 10 ms real sleep lets network threads
            // answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the list has laid out the item at this position, and returns its view. */
    public static View itemAt(RecyclerView list, int position) {
        waitFor("item " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper for this long in real time, so that what was under way can land. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition looks at real time only, so the looper keeps running until it passes.
        waitFor("time to pass", () -> System.currentTimeMillis() > end);
    }

    /** Waits until the activity starts another one, checks its class, and starts it as the device would. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> to) {
        // An array, since the lambda cannot assign a local.
        Intent[] next = new Intent[1];
        // getNextStartedActivity hands each intent out once, so it is kept when found.
        waitFor("an activity after " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(to.getName(), next[0].getComponent().getClassName());
        // setup runs create, start and resume.
        return Robolectric.buildActivity(to, next[0]).setup();
    }

    /** Splash's successor chain as the app joins it: Loading, then the main menu. */
    public static SideBarMenu openMainMenu() {
        return mainMenuScreen().get();
    }

    /** The same, for a test that takes the main menu through pause and resume. */
    public static ActivityController<SideBarMenu> mainMenuScreen() {
        // Loading fetches the categories, then starts the menu.
        return follow(Robolectric.buildActivity(Loading.class).setup().get(), SideBarMenu.class);
    }

    /** Taps the drawer's category item with this id, and returns the grid of the category screen it opens. */
    public static RecyclerView openCategory(SideBarMenu menu, int id) {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // The fragment switch can land after the tap returns.
        waitFor("the category screen", () -> menu.getSupportFragmentManager().findFragmentById(R.id.content) instanceof CategoryMagazines);
        return menu.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.recycler);
    }

    /** A finger put down on the view, moved by (dx, dy) in steps, and lifted. */
    public static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the view's centre.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Each move holds the step's start, then its end as a batched sample; dx -300 gives
            // steps of 75 px.
            MotionEvent move = MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * (i - 1) / 4, y + dy * (i - 1) / 4, 0);
            move.addBatch(t + 10 * i + 5, x + dx * i / 4, y + dy * i / 4, 1, 1, 0);
            view.dispatchTouchEvent(move);
        }
        // The finger lifts at the full offset, 60 ms after it went down.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
