/*
 * Keeps the fragment's search radius in step with the seek bar and labels it, for user drags and
 * programmatic changes alike. Progress is stored as kilometres; 0 shows the anywhere text, and any
 * other value, say 5, is formatted into the kilometre string. Searches later multiply this radius
 * by 1000.
 */
package com.obtevex.module.search;

import android.widget.SeekBar;

import com.obtevex.R;

/**
 * 搜索范围半径变化事件监听器
 */
final class RadiusChangeListener implements SeekBar.OnSeekBarChangeListener {

    final SearchFragment fragment;

    public RadiusChangeListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        fragment.radius = progress;
        String range;
        if (fragment.radius == 0) {
            range = fragment.getBaseActivity().getString(R.string.anywhere);
        } else {
            range = String.format(
                    fragment.getBaseActivity().getString(R.string.x_kilometers),
                    fragment.radius);
        }
        fragment.rangeLabel.setText(range);
    }
}
