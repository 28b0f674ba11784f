package com.evberio.clm.service.listener;

/**
 * Click on an item of a popup or dialog; type tells which action.
 */
public interface OnItemClickListener {

    void onItmeClick(Object data, int type, int position);
}
