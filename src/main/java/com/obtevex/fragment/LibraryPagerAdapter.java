/*
 * Adapter that serves LibraryFragment's child pages by position, straight from its fragments list.
 */
package com.obtevex.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class LibraryPagerAdapter extends FragmentPagerAdapter {
    final LibraryFragment owner;

    public LibraryPagerAdapter(LibraryFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public final Fragment getItem(int position) {
        // Positions run from 0 to size minus one.
        return owner.fragments.get(position);
    }

    @Override
    public final int getCount() {
        // Reports no pages while the owner's list is still null.
        return owner.fragments == null ? 0 : owner.fragments.size();
    }
}
