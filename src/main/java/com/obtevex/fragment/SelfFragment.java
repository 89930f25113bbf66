/*
 * Lazily built tab screen that shows SelfBookcaseFragment and BookFriendFragment in a ViewPager
 * under an Indicator, plus a search icon that opens a PopupMenu. initListeners fills the shared
 * fragments list before it creates SelfPagerAdapter, which reads that list directly. updateUi then
 * marks the page currently shown as visible to the user.
 */
package com.obtevex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.obtevex.R;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.widget.BaseFragment;
import com.obtevex.common.widget.Indicator;
import com.obtevex.common.widget.LazyFragment;
import com.obtevex.dialog.PopupMenu;
import com.obtevex.module.bookcase.SelfBookcaseFragment;
import com.obtevex.module.bookfriend.BookFriendFragment;

import java.util.ArrayList;
import java.util.List;

public class SelfFragment extends LazyFragment {
    public static final String TAG = SelfFragment.class.getSimpleName();
    
    private ViewPager viewPager;
    private Indicator indicator;
    private ImageView searchIcon;
    
    /**
     * Package-private so SelfPagerAdapter can read it; null until initListeners runs.
     */
    List<BaseFragment> fragments;
    
    @Override
    public final void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        setContentLayout(R.layout.self_fragment);
    }
    
    @Override
    protected final void initViews() {
        viewPager = findViewById(R.id.self_viewpager);
        // This layout's indicator uses the same id name as the library screen's.
        indicator = findViewById(R.id.library_indicator);
        searchIcon = findViewById(R.id.titleSearchIcon);
        TouchFeedbackListener.attach(searchIcon);
    }
    
    @Override
    protected final void initListeners() {
        fragments = new ArrayList<>();
        fragments.add(new SelfBookcaseFragment());
        fragments.add(new BookFriendFragment());
        
        // A limit of 2, the page count, keeps both pages attached whichever one is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new SelfPagerAdapter(this, getChildFragmentManager()));
        indicator.setViewPager(viewPager);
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
        // Needs initListeners to have run; index 0 selects SelfBookcaseFragment and index 1
        // selects BookFriendFragment.
        Fragment current = fragments.get(viewPager.getCurrentItem());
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
