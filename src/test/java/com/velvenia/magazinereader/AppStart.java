package com.velvenia.magazinereader;

import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (README): with the API server's replacement running, builds the launcher
 * Splash and each activity that the app starts after it, as the device would, and prints the
 * main screen it reaches. Not a test: `mvn test` leaves it out; run it with -Dtest=AppStart.
 */
public class AppStart extends ServerTest {

    @Test
    public void start() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Each follow waits for the started intent and builds the next activity from it.
        SideBarMenu menu = follow(follow(splash, Loading.class).get(), SideBarMenu.class).get();

        System.out.println("== " + ((TextView) menu.findViewById(R.id.toolbarTextID)).getText());
        Menu drawer = ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("drawer: " + drawer.getItem(i).getTitle());
        }
        RecyclerView rows = menu.findViewById(R.id.recycler);
        // Rows are read only once the list has an adapter.
        waitFor("the rows", () -> rows.getAdapter() != null);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Scrolling first makes the list lay the row out, so itemAt can find its holder.
            rows.scrollToPosition(i);
            View row = itemAt(rows, i);
            RecyclerView covers = row.findViewById(R.id.recycler);
            // Each row loads its own first page; wait until it is both counted and laid out.
            waitFor("row " + i + "'s magazines", () -> covers.getAdapter().getItemCount() > 0 && covers.getChildCount() > 0);
            StringBuilder line = new StringBuilder("row: " + ((TextView) row.findViewById(R.id.name)).getText()
                    + " (" + ((TextView) row.findViewById(R.id.totalMagazines)).getText() + " magazines), first page:");
            for (int c = 0; c < covers.getAdapter().getItemCount(); c++) {
                // Each cover is scrolled into view so that its holder exists.
                covers.scrollToPosition(c);
                line.append(" [cover, ").append(((TextView) itemAt(covers, c).findViewById(R.id.roll)).getText()).append(" rolls]");
            }
            System.out.println(line);
        }
    }
}
