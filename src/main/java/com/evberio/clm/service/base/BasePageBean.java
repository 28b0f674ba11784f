package com.evberio.clm.service.base;

/**
 * Paging state of a list reply's values.
 */
public class BasePageBean extends BaseBean {
    private boolean hasNext;
    private int nextPage;

    public boolean isHasNext() {
        return hasNext;
    }

    public int getNextPage() {
        return nextPage;
    }
}
