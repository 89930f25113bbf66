/*
 * Lazily built tab screen that hosts three child pages in a ViewPager, with an Indicator strip and
 * a title search icon. initListeners fills the shared fragments list, and LibraryPagerAdapter
 * reads that list directly to supply pages, so the list must exist before the adapter is set.
 * updateUi marks whichever page is currently shown as visible to the user. Tapping the search icon
 * opens a PopupMenu.
 */
package com.obtevex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.obtevex.R;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.crash.Logger;
import com.obtevex.common.widget.BaseFragment;
import com.obtevex.common.widget.Indicator;
import com.obtevex.common.widget.LazyFragment;
import com.obtevex.dialog.PopupMenu;
import com.obtevex.module.branch.BranchFragment;
import com.obtevex.module.goodbook.GoodBookFragment;
import com.obtevex.module.search.SearchFragment;

import java.util.ArrayList;
import java.util.List;

public class LibraryFragment extends LazyFragment {
    public static final String TAG = LibraryFragment.class.getSimpleName();
    
    private ViewPager viewPager;
    private Indicator indicator;
    private ImageView searchIcon;
    
    /**
     * Package-private so LibraryPagerAdapter can read it; null until initListeners runs.
     */
    List<BaseFragment> fragments;
    
    @Override
    public final void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        setContentLayout(R.layout.library_fragment);
    }
    
    @Override
    protected final void initViews() {
        viewPager = findViewById(R.id.library_viewpager);
        indicator = findViewById(R.id.library_indicator);
        searchIcon = findViewById(R.id.titleSearchIcon);
    }
    
    @Override
    protected final void initListeners() {
        fragments = new ArrayList<>();
        fragments.add(new GoodBookFragment());
        fragments.add(new BranchFragment());
        fragments.add(new SearchFragment());
        
        // A limit equal to the page count (3) keeps all three pages attached whichever one is
        // shown, so swiping never tears a page down.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new LibraryPagerAdapter(this, getChildFragmentManager()));
        indicator.setViewPager(viewPager);
        
        TouchFeedbackListener.attach(searchIcon);
    }
    
    @Override
    protected final void initData() {
        searchIcon.setOnClickListener(this);
    }
    
    @Override
    protected final void loadDataInBackground() {
    }
    
    @Override
    protected final void updateUi() {
        Logger.log();
        
        // Depends on initListeners having filled the list; e.g. with the pager on index 1 this
        // picks BranchFragment and sets its visible hint.
        Fragment current = fragments.get(viewPager.getCurrentItem());
        Logger.log();
        
        if (current != null) {
            current.setUserVisibleHint(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(searchIcon)) {
            PopupMenu popupMenu = new PopupMenu(getBaseActivity());
            
            popupMenu.show();
        }
    }
}
