/*
 * Holds one page of a list reply. Only result and hasNext can be read; pageNo and pageCount can be
 * set but not read through this class, so callers decide whether to load more from hasNext().
 */
package com.evberio.clm.service.protocol;

import java.util.List;

/**
 * One page of a list reply: {"pageNo","pageCount","hasNext","result":[...]}.
 */
public class PageResponse<T> {
    private int pageNo;
    private int pageCount;
    private boolean hasNext;
    private List<T> result;

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
