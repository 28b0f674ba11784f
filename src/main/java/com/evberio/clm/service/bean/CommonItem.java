/*
 * Plain mutable state for one row, with boolean flags that default to false; onClick supplies the
 * default action through an optional Intent.
 */
package com.evberio.clm.service.bean;

import android.content.Intent;
import android.view.View;

/**
 * One row of the settings list: a switch, a plain entry, or a space.
 */
public class CommonItem {
    private int id;
    private String name;
    private String value;
    /**
     * Current state when the row is a switch.
     */
    private boolean onOff;
    private boolean showDivider;
    private boolean space;
    private boolean needArrow;
    /**
     * Set through setJumpIntent and read only by onClick.
     */
    private Intent jumpIntent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public boolean isSpace() {
        return space;
    }

    public void setSpace(boolean space) {
        this.space = space;
    }

    public boolean isNeedArrow() {
        return needArrow;
    }

    public void setNeedArrow(boolean needArrow) {
        this.needArrow = needArrow;
    }

    public void setJumpIntent(Intent jumpIntent) {
        this.jumpIntent = jumpIntent;
    }

    /**
     * Default action of a row: opens its jump intent, if any.
     */
    public void onClick(View v) {
        if (jumpIntent != null) {
            // The view's Context starts the activity; if that context is not an Activity, the
            // intent needs FLAG_ACTIVITY_NEW_TASK.
            v.getContext().startActivity(jumpIntent);
        }
    }
}
