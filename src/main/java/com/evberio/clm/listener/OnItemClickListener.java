package com.evberio.clm.listener;

/**
 * Click on an item of a popup; type tells which action (0 share, 1 note, 2 like).
 */
public interface OnItemClickListener {

    void onItemClick(Object data, int type, int position);
}
