package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fennolor.omati.MemberListFragment;

import java.util.ArrayList;

/**
 * Keeps the list it was given, not a copy. getCount() returns its size and getItem(i) returns the fragment at
 * i.
 */
public class SecondTabFragmentAdapter extends FragmentPagerAdapter {

    ArrayList<MemberListFragment> fragments;

    public SecondTabFragmentAdapter(FragmentManager fm, ArrayList<MemberListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }
}
