package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;
import androidx.fragment.app.s;

import com.fennolor.omati.CandidateListFragment;

import java.util.ArrayList;

/**
 * Keeps the list it was given, not a copy. d() returns its size and s(i) returns the fragment at
 * i.
 */
public class TabFragmentAdapter extends s {

    ArrayList<CandidateListFragment> fragments;

    public TabFragmentAdapter(n fm, ArrayList<CandidateListFragment> f) {
        super(fm);
        this.fragments = f;
    }

    @Override
    public int d() {
        return fragments.size();
    }

    @Override
    public Fragment s(int position) {

        return fragments.get(position);
    }
}
