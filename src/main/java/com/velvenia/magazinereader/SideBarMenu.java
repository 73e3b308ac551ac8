/*
 * Main screen: a navigation drawer whose items are built from the category list that Loading
 * filled, and a content area that shows magazine lists. Startup and both header buttons show the
 * AllMagazine fragment. Picking a category item shows CategoryMagazines for that category's index.
 * The toolbar title follows what is shown, and Back closes an open drawer before leaving the
 * screen.
 */
package com.velvenia.magazinereader;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvenia.magazinereader.API.MagazineReader;
import com.velvenia.magazinereader.Models.Category;
import com.velvenia.magazinereader.fragments.AllMagazine;
import com.velvenia.magazinereader.fragments.CategoryMagazines;
import com.google.android.material.navigation.NavigationView;

public class SideBarMenu extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    View alertCall;
    private TextView toolbarTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_bar_menu);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation button. syncState sets the icon
        // to match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        toolbarTextView = toolbar.findViewById(R.id.toolbarTextID);

        final NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The menu is cleared, then each category is added in group 1 with id and order i + 1, so
        // an item's id minus one is its index in categories. For example, the third category gets
        // id 3 and index 2. The static menu is then inflated into the same menu.
        navigationView.getMenu().clear();

        for(int i=0;i<MagazineReader.categories.size();i++){
            navigationView.getMenu().add(1, i + 1, i + 1, MagazineReader.categories.get(i).getName());
        }
        navigationView.inflateMenu(R.menu.activity_side_bar_menu_drawer);
        // Every creation of this activity starts on the all-magazines list.
        loadDefaultFragment();

        navigationView.getHeaderView(0).findViewById(R.id.allMagazineId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDefaultFragment();
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        });
        // The my-rolls header button also loads the all-magazines list, exactly like the button
        // above.
        navigationView.getHeaderView(0).findViewById(R.id.myRollsId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDefaultFragment();
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        });
    }
    /**
     * replace removes whatever fragment is in the content area. The transaction is not added to
     * the back stack, so Back never returns to an earlier list.
     */
    private void loadDefaultFragment(){
        toolbarTextView.setText("All Magazines");
        AllMagazine fragment = new AllMagazine();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.content, fragment , "AllMagazines");
        trans.commit();
    }
    @Override
    public void onBackPressed(){
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Only the category loop's items (group 1) have id = index + 1; static items are not
        // handled here.
        if(item.getGroupId() != 1) return false;
        // The list index is id - 1, and that index, not any id of the category, is what
        // CategoryMagazines receives.
        Category category = MagazineReader.categories.get(id - 1);
        toolbarTextView.setText(category.getName());

        CategoryMagazines fragment = CategoryMagazines.newInstance(id - 1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.content, fragment , "CategoryMagazines");
        trans.commit();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is closed whether or not it is open.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
