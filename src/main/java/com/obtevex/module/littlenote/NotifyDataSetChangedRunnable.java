/*
 * Tells the adapter on the UI thread that its list was replaced; the range change covers every
 * row, including the footer.
 */
package com.obtevex.module.littlenote;

final class NotifyDataSetChangedRunnable implements Runnable {
    final LittleNoteAdapter adapter;

    NotifyDataSetChangedRunnable(LittleNoteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }
}
