/*
 * Robolectric tests that walk each screen of the app against the local API server set up by
 * ServerTest. The screens are splash, loading, the drawer menu, the all-magazines rows, the
 * category grid, the rolls pager and cover zoom, plus a few parts that no screen shows. Each test
 * builds real activities, follows the intents they start, and runs the main looper until views or
 * the server's request log reach the expected state. Paging is checked through that log. The
 * server cuts magazines into pages of four and rolls into pages of five, so Fashion's six
 * magazines take two pages.
 */
package com.velvenia.magazinereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.velvenia.magazinereader.API.MagazineReader;
import com.velvenia.magazinereader.fragments.AllMagazine;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.velvenia.magazinereader.Models.Roll;
import com.velvenia.magazinereader.adapter.MagazineRollsAdapter;
import com.velvenia.magazinereader.adapter.MagazinesListGridAdapter;
import com.velvenia.magazinereader.fragments.MagazineTitle;
import com.velvenia.magazinereader.fragments.MyRolls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** One test for each job of the app, through its own screens, against the API server. */
public class JobsTest extends ServerTest {

    @Test
    public void splashShowsBackgroundByRadioAndOpensLoading() {
        TelephonyManager manager = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // With no phone radio, Splash picks the iPad splash drawable, and with a GSM radio the
        // phone one, so the choice follows the telephony phone type.
        shadowOf(manager).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        Splash noRadio = Robolectric.buildActivity(Splash.class).setup().get();
        // getCreatedFromResId tells which drawable resource the view's background was inflated
        // from.
        assertEquals(R.drawable.splash_ipad, shadowOf(noRadio.findViewById(R.id.mainView).getBackground()).getCreatedFromResId());
        shadowOf(manager).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        Splash phone = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(R.drawable.splash, shadowOf(phone.findViewById(R.id.mainView).getBackground()).getCreatedFromResId());

        // Only the phone splash is followed, yet both must finish, so each splash finishes itself
        // whether or not its next activity is started.
        follow(phone, Loading.class);
        waitFor("both splashes to finish", () -> noRadio.isFinishing() && phone.isFinishing());
    }

    @Test
    public void loadingFillsCategoriesAndOpensMenu() {
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        follow(loading, SideBarMenu.class);
        assertTrue(loading.isFinishing());
        // The three catalogue categories land in the application's static list in server order,
        // with Travel third.
        assertEquals(3, MagazineReader.categories.size());
        assertEquals("Travel", MagazineReader.categories.get(2).getName());
        // The log entry is the method and path, so this matches a GET sent with no query.
        assertTrue(server.requests.contains("GET /api/getAllCategories"));
    }

    @Test
    public void menuListsCategoriesAndBackClosesDrawerFirst() {
        SideBarMenu menu = openMainMenu();
        Menu items = ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu();
        // One drawer item per category, in the order that Loading stored them.
        assertEquals(3, items.size());
        assertEquals("Fashion", items.getItem(0).getTitle().toString());
        assertEquals("Science", items.getItem(1).getTitle().toString());
        // The menu opens on All Magazines.
        assertEquals("All Magazines", ((TextView) menu.findViewById(R.id.toolbarTextID)).getText().toString());

        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        NavigationView nav = menu.findViewById(R.id.nav_view);
        // Opened without animation, so the drawer is open at once; closing still slides, hence
        // waitForClose.
        drawer.openDrawer(GravityCompat.START, false);
        // My Rolls in the header closes the drawer, but the All Magazines fragment stays in place.
        nav.getHeaderView(0).findViewById(R.id.myRollsId).performClick();
        waitForClose(drawer);
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.content) instanceof AllMagazine);

        drawer.openDrawer(GravityCompat.START, false);
        // The first back press only closes the open drawer; a second one, with the drawer shut,
        // finishes the activity.
        menu.onBackPressed();
        waitForClose(drawer);
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void allMagazinesRowsPageThroughCategoryOnPull() {
        SideBarMenu menu = openMainMenu();
        RecyclerView rows = menu.findViewById(R.id.recycler);
        View row = itemAt(rows, 0);
        // Row 0 is the first category, Fashion, and shows total_magazines as received.
        assertEquals("Fashion", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("6", ((TextView) row.findViewById(R.id.totalMagazines)).getText().toString());
        RecyclerView covers = row.findViewById(R.id.recycler);
        // Each row's horizontal list first holds one page, four of Fashion's six magazines.
        waitFor("the first page", () -> covers.getAdapter().getItemCount() == 4);
        // The roll count on the first Fashion cover is 7, taken from the magazine's no_of_rolls.
        assertEquals("7", ((TextView) itemAt(covers, 0).findViewById(R.id.roll)).getText().toString());
        waitFor("the cover image", () -> server.requests.contains("GET /images/magazines/cover_photos/cover-1.png"));

        // true because each row's cover list scrolls sideways.
        pagesToTheLastOnPulls(covers, true);
    }

    @Test
    public void categoryFromDrawerShowsGridAndPagesOnPull() {
        SideBarMenu menu = openMainMenu();
        // Drawer item id 1 opens Fashion's category screen.
        RecyclerView grid = openCategory(menu, 1);
        assertEquals("Fashion", ((TextView) menu.findViewById(R.id.toolbarTextID)).getText().toString());
        // The category grid lays covers out three to a row.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        waitFor("the first page", () -> grid.getAdapter().getItemCount() == 4);

        pagesToTheLastOnPulls(grid, false);
    }

    @Test
    public void tappingCoverInEitherListOpensItsRolls() {
        // The controller is kept so that the menu can be driven through stop and restart below.
        ActivityController<SideBarMenu> screen = mainMenuScreen();
        SideBarMenu menu = screen.get();
        RecyclerView rows = menu.findViewById(R.id.recycler);
        RecyclerView covers = itemAt(rows, 0).findViewById(R.id.recycler);
        // Scrolls the rows 30 px before leaving, to check that the position survives the trip.
        rows.scrollBy(0, 30);
        // The second Fashion cover is magazine 2 with 3 rolls, and the intent carries these as the
        // extras id and total.
        itemAt(covers, 1).performClick();
        Intent rolls = shadowOf(menu).getNextStartedActivity();
        assertEquals(MagazineRolls.class.getName(), rolls.getComponent().getClassName());
        assertEquals(2, rolls.getIntExtra("id", 0));
        assertEquals(3, rolls.getIntExtra("total", 0));
        // back from the rolls, the list is where the reader left it
        screen.pause().stop().restart().start().resume();
        settle(300);
        // Row 0 still sits 30 px above the top, so the restart left the list's scroll in place.
        assertEquals(-30, itemAt(rows, 0).getTop());

        RecyclerView grid = openCategory(menu, 2);
        // The first cover in category id 2's grid is magazine 7, with 6 rolls.
        itemAt(grid, 0).performClick();
        rolls = shadowOf(menu).getNextStartedActivity();
        assertEquals(MagazineRolls.class.getName(), rolls.getComponent().getClassName());
        assertEquals(7, rolls.getIntExtra("id", 0));
        assertEquals(6, rolls.getIntExtra("total", 0));
    }

    @Test
    public void readingPagesThroughRollsAndBackArrowCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineRolls.class)
                .putExtra("id", 1).putExtra("total", 7);
        MagazineRolls rolls = Robolectric.buildActivity(MagazineRolls.class, intent).setup().get();
        ViewPager pager = rolls.findViewById(R.id.container);
        // The pager's size comes from the total extra, 7, not from the rolls loaded so far, so
        // later positions exist before their rolls arrive.
        waitFor("the first rolls", () -> pager.getAdapter().getCount() == 7);
        // The total view shows the count after a slash, and current shows the 1-based position.
        assertEquals("/7", ((TextView) rolls.findViewById(R.id.total)).getText().toString());
        waitFor("the first roll", () -> "1".equals(((TextView) rolls.findViewById(R.id.current)).getText().toString()));
        waitFor("the first roll's image", () -> server.requests.contains("GET /images/rolls/roll-1-1-phone.png"));

        // a swipe to the second roll fetches the next page while the reader is still near the start
        pager.setCurrentItem(1, false);
        waitFor("the next page", () -> server.requests.contains("POST /api/getRoleByMagazineId?page=2"));
        // Gives page 2 time to land before the jump to the sixth roll, which is on that page.
        settle(1500);
        // Position 5 is the sixth roll, shown as 6.
        pager.setCurrentItem(5, false);
        waitFor("the sixth roll", () -> "6".equals(((TextView) rolls.findViewById(R.id.current)).getText().toString()));
        waitFor("the sixth roll's image", () -> server.requests.contains("GET /images/rolls/roll-1-6-phone.png"));

        rolls.findViewById(R.id.backArrowId).performClick();
        // The back arrow finishes the rolls screen.
        assertTrue(rolls.isFinishing());

        // a jump past the loaded rolls shows the roll there once its page has landed
        intent.putExtra("id", 7).putExtra("total", 6);
        MagazineRolls science = Robolectric.buildActivity(MagazineRolls.class, intent).setup().get();
        ViewPager sciencePager = science.findViewById(R.id.container);
        waitFor("the first rolls", () -> sciencePager.getAdapter().getCount() == 6);
        // Position 5 lies on page 2 of magazine 7's rolls, which no swipe has asked for yet.
        sciencePager.setCurrentItem(5, false);
        waitFor("the sixth roll's image", () -> server.requests.contains("GET /images/rolls/roll-7-6-phone.png"));
    }

    /** Robolectric's own shadow of ScaleGestureDetector only records touches; this one lets the real detector run. */
    @Implements(ScaleGestureDetector.class)
    public static class RealScaleGestureDetector {
    }

    @Test
    @Config(shadows = RealScaleGestureDetector.class)
    public void coverZoomPinchesUpToFiveTimesAndLongPressToasts() {
        // CoverZoom needs no extras, so it is built without an intent.
        CoverZoom zoom = Robolectric.buildActivity(CoverZoom.class).setup().get();
        View image = zoom.findViewById(R.id.img);
        long t = SystemClock.uptimeMillis();
        pinch(zoom, t, MotionEvent.ACTION_DOWN, 200);
        // The pointer index sits in the high bits of the action, and 1 shifted there marks the
        // second finger going down.
        pinch(zoom, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
        // This first move, from 200 to 260 apart, only starts the scale gesture, so the scale
        // counts from the 260 span.
        pinch(zoom, t, MotionEvent.ACTION_MOVE, 260);
        // Doubling the span from 260 to 520 gives a factor of 520/260 = 2 on both axes.
        pinch(zoom, t, MotionEvent.ACTION_MOVE, 520);
        assertEquals(2f, image.getScaleX(), 0.01f);
        assertEquals(2f, image.getScaleY(), 0.01f);
        // A span of 4000 would mean about 15.4 times (4000/260), but the scale stops at exactly 5.
        pinch(zoom, t, MotionEvent.ACTION_MOVE, 4000);
        assertEquals(5f, image.getScaleX(), 0f);
        // Lifting the second and then the first finger ends the pinch before the long-press check.
        pinch(zoom, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 4000);
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 160, 240, 0));

        t = SystemClock.uptimeMillis();
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 200, 0));
        // Holding one finger still for a second of looper time passes the long-press timeout, so
        // the activity shows its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Long Press", ShadowToast.getTextOfLatestToast());
    }

    /** One event of a two-finger pinch: the first finger rests near the top left, the second is that far from it each way. */
    private static void pinch(CoverZoom zoom, long downTime, int action, float apart) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 40 + i * apart;
            coords[i].y = 60 + i * apart;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The pointer count is 1 for the first down and 2 for every later event, matching the
        // fingers on screen.
        zoom.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                action == MotionEvent.ACTION_DOWN ? 1 : 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void partsShownNowhereInflateAndBind() {
        SideBarMenu menu = openMainMenu();
        // commitNow swaps in the fragment at once, so its views can be read without running the
        // looper.
        menu.getSupportFragmentManager().beginTransaction().replace(R.id.content, new MyRolls()).commitNow();
        RecyclerView myRolls = menu.findViewById(R.id.myRollsRecyclerView);
        assertTrue(myRolls.getLayoutManager() instanceof LinearLayoutManager);
        // The MyRolls list has a linear layout and no rows.
        assertEquals(0, myRolls.getAdapter().getItemCount());
        menu.getSupportFragmentManager().beginTransaction().replace(R.id.content, new MagazineTitle()).commitNow();
        // MagazineTitle is only checked to build a view.
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.content).getView() != null);

        GridView grid = new GridView(menu);
        // For position 0, with no view to reuse, the grid adapter returns an ImageView.
        assertTrue(new MagazinesListGridAdapter(menu).getView(0, null, grid) instanceof ImageView);

        ArrayList<Roll> rolls = new ArrayList<>();
        // Parsed the way the app parses server JSON; the getters then prefix ROLL_URL to these
        // file names.
        rolls.add(new Gson().fromJson("{\"phone\": \"roll-2-1-phone.png\", \"pad\": \"roll-2-1-pad.png\"}", Roll.class));
        RecyclerView list = new RecyclerView(menu);
        list.setLayoutManager(new LinearLayoutManager(menu));
        list.setAdapter(new MagazineRollsAdapter(menu, rolls));
        ((ViewGroup) menu.findViewById(R.id.content)).addView(list);
        waitFor("the roll's image", () -> server.requests.contains("GET /images/rolls/roll-2-1-phone.png"));
    }

    /** Pulls the Fashion list of six magazines past its end: the pull loads the second and last page, a further pull asks for no third. */
    private void pagesToTheLastOnPulls(RecyclerView list, boolean horizontal) {
        // The first pull past the end loads page 2, bringing Fashion to all six magazines. Page 2
        // carries no next URL, so the second pull must send nothing.
        pullPastEnd(list, horizontal);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 6);
        assertTrue(server.requests.contains("POST /api/getMagazineByCategory?page=2"));
        pullPastEnd(list, horizontal);
        // Leaves half a second for any stray request before checking that none asked for page 3.
        settle(500);
        assertFalse(server.requests.contains("POST /api/getMagazineByCategory?page=3"));
    }

    /** Scrolls the list to its end, then drags it on past the end as a finger would. */
    static void pullPastEnd(RecyclerView list, boolean horizontal) {
        // 10000 px is far longer than these lists, so one call scrolls to the end.
        list.scrollBy(horizontal ? 10000 : 0, horizontal ? 0 : 10000);
        waitFor("the list's end", () -> !(horizontal ? list.canScrollHorizontally(1) : list.canScrollVertically(1)));
        // A 300 px drag against the scroll direction, as a finger pulling up or to the left makes.
        drag(list, horizontal ? -300 : 0, horizontal ? 0 : -300);
    }

    /** Runs the drawer's slide, which each drawn frame advances, until it has closed. */
    static void waitForClose(DrawerLayout drawer) {
        waitFor("the drawer to close", () -> {
            // Each call moves the slide on by one step of its scroller, as a drawn frame does.
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }
}
