package com.obtevex.module.littlenote;

/**
 * Rebinds every row so the newly cached name and avatar show.
 */
final class AdapterRefreshRunnable implements Runnable {
    final UserInfoCallback outer;

    AdapterRefreshRunnable(UserInfoCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.adapter.notifyDataSetChanged();
    }
}
