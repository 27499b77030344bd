/*
 * Backs a ViewPager2 with one fragment per position and picks the fragment type by the category id
 * at that index of MainActivity.categoryIds. Each fragment gets a fresh ArrayList copy of
 * MainActivity's shared station list in its arguments. getItemCount returns the count given at
 * construction, so that count must not exceed the length of categoryIds.
 */
package adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dravedex.malayalamfmsongs.MainActivity;

import java.util.ArrayList;

import app.fmradio.FavoriteFragment;
import app.fmradio.FmRadioListFragment;
import app.fmradio.ReligionFragment;

/**
 * One page per category in MainActivity.categoryIds: favourites ("20000"), religion ("40000") or
 * a station grid. Each page gets its own copy of the station lists, which loadData clears in place.
 */
public class FmViewPagerAdapter extends FragmentStateAdapter {
    private final int count;

    public FmViewPagerAdapter(FragmentActivity activity, int count) {
        super(activity);
        this.count = count;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public Fragment createFragment(int position) {
        String catId = MainActivity.categoryIds[position];
        Bundle args = new Bundle();
        args.putString("cat_id", catId);
        Fragment fragment;
        if (catId.equals("20000")) {
            fragment = new FavoriteFragment();
            // A new list for each fragment, so clearing or refilling one page's list leaves
            // MainActivity.postItems and the other pages' lists as they were.
            args.putParcelableArrayList("list", new ArrayList<>(MainActivity.postItems));
        } else if (catId.equals("40000")) {
            fragment = new ReligionFragment();
            args.putParcelableArrayList("religionlist", new ArrayList<>(MainActivity.religionItems));
        } else {
            fragment = new FmRadioListFragment();
            args.putParcelableArrayList("list", new ArrayList<>(MainActivity.postItems));
        }
        fragment.setArguments(args);
        return fragment;
    }
}
