/*
 * Pages through one magazine's rolls in a ViewPager, loading them in numbered pages from
 * API.getRolls and appending each batch to data. Once the first batch arrives, the adapter reports
 * totalRolls slots. Slots with no loaded roll get placeholder fragments that are rebuilt after
 * later batches. More loads start when getItem reaches an unloaded slot, or when the current page
 * nears the end of the loaded rolls. The isLoading flag keeps these triggers from overlapping, and
 * a failed request is retried after three seconds.
 */
package com.velvenia.magazinereader;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velvenia.magazinereader.API.API;
import com.velvenia.magazinereader.API.ApiResponse;
import com.velvenia.magazinereader.API.MagazineReader;
import com.velvenia.magazinereader.Models.Roll;
import com.velvenia.magazinereader.Models.RollResponse;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

public class MagazineRolls extends AppCompatActivity {

    private ImageView backImg;
    private ViewPager mViewPager;
    private RollsViewPagerAdapter adapter;
    private TextView current, total;
    private ProgressView prog;

    private int magazineId;
    private boolean isLoading;
    private int currentPage = 0;
    private int totalRolls;
    private ArrayList<Roll> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_rolls);

        prog = findViewById(R.id.progressView);

        current = findViewById(R.id.current);
        total = findViewById(R.id.total);
        adapter = new RollsViewPagerAdapter(getSupportFragmentManager());
        mViewPager =  findViewById(R.id.container);
        mViewPager.setAdapter(adapter);

        backImg = findViewById(R.id.backArrowId);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MagazineRolls.this.finish();
            }
        });

        // The defaults are magazine 1 and zero rolls. With a total of 0, getCount stays 0 even
        // after data loads.
        magazineId = getIntent().getIntExtra("id", 1);
        totalRolls = getIntent().getIntExtra("total", 0);

        // The counter reads "0" until setPrimaryItem first runs and writes position + 1.
        current.setText("0");
        total.setText("/" + totalRolls);
        getData();
    }

    /**
     * isLoading is set before the request, so any trigger firing while it is pending skips its
     * call. The spinner starts only for the very first load, so later batches arrive without it.
     * The page number sent is currentPage + 1, so pages are 1-based.
     */
    private void getData(){
        isLoading = true;
        if(data.size() == 0)
            prog.start();
        API.getRolls(magazineId, currentPage + 1, new ApiResponse<RollResponse>() {
            @Override
            public void onResponse(boolean validResponse, String message, RollResponse response) {
                // The spinner is stopped on both outcomes.
                prog.stop();
                isLoading = false;
                if(validResponse){
                    // currentPage advances only on success, so a failed page is requested again
                    // with the same number.
                    currentPage++;
                    // Rolls are appended in order, so each roll's index in data is the pager slot
                    // that shows it.
                    for(Roll r: response.getData()){
                        data.add(r);
                    }
                    // The adapter is refreshed after every batch: the first changes getCount from 0 to
                    // totalRolls, later ones replace placeholders shown before their rolls loaded.
                    adapter.notifyDataSetChanged();
                }
                else{
                    // On failure the same page is requested again after a pause, unless another load
                    // has started or the screen is closing.
                    mViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!isLoading && !isFinishing()) getData();
                        }
                    }, 3000);
                }
            }
        });
    }

    public class RollsViewPagerAdapter extends FragmentPagerAdapter {

        public RollsViewPagerAdapter(FragmentManager fm) {
            // With this behavior only the current page's fragment is resumed; the others stay
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {

            // Slots past the loaded data get a placeholder built from null, replaced once the data
            // loads. They also start a load if none is running.
            if(position >= data.size()) {
                if(!isLoading) getData();
                return com.velvenia.magazinereader.fragments.Roll.newInstance(null);
            }
            else {
                // Tablets get the roll's pad image path and other devices its phone path.
                if(!MagazineReader.checkIsTablet(MagazineRolls.this)) {
                    return com.velvenia.magazinereader.fragments.Roll.newInstance(data.get(position).getPhone());
                }
                else {
                    return com.velvenia.magazinereader.fragments.Roll.newInstance(data.get(position).getPad());
                }
            }
        }
        /**
         * Example: with 3 rolls loaded, slot 2 gets id 2 and slot 5 gets id -6; once slot 5 loads,
         * its id becomes 5.
         */
        @Override
        public long getItemId(int position) {
            // Placeholders get ids of their own, so that a loaded roll isn't given the placeholder
            // cached for its slot.
            return position < data.size() ? position : -1 - position;
        }

        /**
         * A fragment whose "path" argument is null counts as a placeholder here.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Placeholders are dropped on each refresh, so that their slots are built again.
            return ((Fragment) object).getArguments().getString("path") == null ? POSITION_NONE : POSITION_UNCHANGED;
        }

        @Override
        public int getCount() {
            // While nothing is loaded the pager shows no pages and the spinner is the only
            // content. After that it shows every slot, so the user can swipe into slots whose
            // rolls haven't arrived.
            if(data.size() == 0){
                return 0;
            }
            else{
                return totalRolls;
            }
        }

        /**
         * Remembers the last primary fragment, so the counter and prefetch run only when the
         * primary page changes, not on every repeated call.
         */
        private Fragment mCurrentFragment;

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
                current.setText(String.valueOf(position + 1));
                // Prefetch runs only while rolls remain unloaded. Example: with 20 loaded,
                // positions above 15 (16 to 19, or any unloaded slot) start a load if none is
                // running.
                if(data.size() < totalRolls) {
                    if (position > data.size() - 5) {
                        if(!isLoading)
                            getData();
                    }
                }
            }
            // The superclass call is still needed on every call, because it moves the fragment
            // lifecycles to the new primary page.
            super.setPrimaryItem(container, position, object);
        }

    }
}
