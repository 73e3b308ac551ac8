/*
 * Robolectric tests of what the app does when the API server fails, and of its layouts on a large
 * screen. A failure is made by deleting the per-test catalogue copy that ServerTest sets up, which
 * makes the server answer 500 with the message Catalogue unavailable. Recovery is made by copying
 * the shipped catalogue back. Each test drives real activities and waits on the main looper for
 * toasts, views and logged server requests.
 */
package com.velvenia.magazinereader;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import magazineapi.MagazineApiServer;

/** The error paths that the jobs rest on, and the tablet layouts. */
public class FailuresAndTabletTest extends ServerTest {

    @Test
    public void failedCategoriesShowServerMessageAndRetryLoadsThem() throws Exception {
        // With no catalogue, the category request that Loading makes when it is created gets the
        // 500 error.
        Files.delete(catalogue);
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        View tryAgain = loading.findViewById(R.id.tryAgainView);
        waitFor("the retry view", () -> tryAgain.getVisibility() == View.VISIBLE);
        // The expected text pairs the status, 500, with the message that the server put in its
        // JSON error body.
        assertEquals("Server: 500 : Catalogue unavailable", ShadowToast.getTextOfLatestToast());

        Files.copy(MagazineApiServer.CATALOGUE, catalogue);
        tryAgain.performClick();
        // Checked straight after the click, with no looper run, so the retry view must hide within
        // the click itself.
        assertEquals(View.INVISIBLE, tryAgain.getVisibility());
        follow(loading, SideBarMenu.class);
    }

    @Test
    public void failedCategoryPageShowsToast() throws Exception {
        SideBarMenu menu = openMainMenu();
        Files.delete(catalogue);
        // The catalogue goes away only after the menu has loaded, so only this category page
        // request fails; drawer item 3 is Travel.
        RecyclerView grid = openCategory(menu, 3);
        waitFor("the toast", () -> "Server: 500 : Catalogue unavailable".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Travel", ((TextView) menu.findViewById(R.id.toolbarTextID)).getText().toString());
        // The failed page leaves the grid empty, although the title has already switched.
        assertEquals(0, grid.getAdapter().getItemCount());

        // leaving for All Magazines before the next category's page has failed shows nothing more
        int shown = ShadowToast.shownToastCount();
        // This category is left at once, while its page request is still in flight; the unchanged
        // toast count a second later shows that its late failure shows nothing.
        openCategory(menu, 2);
        ((NavigationView) menu.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.allMagazineId).performClick();
        // Runs the fragment swap now, so the category fragment is gone before the looper delivers
        // the failed response.
        menu.getSupportFragmentManager().executePendingTransactions();
        settle(1000);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void failedRollsPageIsAskedForAgain() throws Exception {
        Files.delete(catalogue);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineRolls.class).putExtra("id", 9).putExtra("total", 3);
        MagazineRolls rolls = Robolectric.buildActivity(MagazineRolls.class, intent).setup().get();
        waitFor("the first try", () -> server.requests.contains("POST /api/getRoleByMagazineId?page=1"));
        settle(500);
        // Only one try for page 1 within half a second, so a failed page is not asked for again at
        // once.
        assertEquals(1, server.requests.stream().filter("POST /api/getRoleByMagazineId?page=1"::equals).count());
        Files.copy(MagazineApiServer.CATALOGUE, catalogue);
        ViewPager pager = rolls.findViewById(R.id.container);
        // Only a later try, made after the catalogue is back, can fill the pager with the three
        // rolls.
        waitFor("the rolls", () -> pager.getAdapter().getCount() == 3);
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletUsesTabletRowsAndPadImages() {
        SideBarMenu menu = openMainMenu();
        RecyclerView rows = menu.findViewById(R.id.recycler);
        View row = itemAt(rows, 0);
        float density = menu.getResources().getDisplayMetrics().density;
        // Large-screen rows use 20sp names. At the default font scale that is 20 times the density
        // in pixels, for example 40 px at density 2.
        assertEquals(20 * density, ((TextView) row.findViewById(R.id.name)).getTextSize(), 0.5f);
        View cover = itemAt(row.findViewById(R.id.recycler), 0);
        // Covers are 180dp wide in the tablet layout, and the layout params hold that width
        // rounded to whole pixels.
        assertEquals(Math.round(180 * density), cover.findViewById(R.id.coverImage).getLayoutParams().width);

        RecyclerView grid = openCategory(menu, 2);
        assertEquals(Math.round(180 * density), itemAt(grid, 0).findViewById(R.id.coverImage).getLayoutParams().width);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineRolls.class).putExtra("id", 7).putExtra("total", 6);
        Robolectric.buildActivity(MagazineRolls.class, intent).setup();
        // On a large screen the rolls screen fetches the pad image of the first roll instead of
        // the phone one.
        waitFor("the pad image", () -> server.requests.contains("GET /images/rolls/roll-7-1-pad.png"));
    }
}
