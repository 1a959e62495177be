// Stand-in for com.tencent.lbssearch.object.param.SearchParam (Tencent search SDK, native/server-bound): a keyword search in a region.
package com.tencent.lbssearch.object.param;

/** A keyword, the region searched (field "boundary"), and the 1-based page wanted. */
public class SearchParam {
    private Region boundary;
    private String keyword;
    private int pageIndex = 1;
    private int pageSize = 10;

    public SearchParam() {
    }

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public SearchParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public Region getBoundary() {
        return boundary;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** A city to search in; with autoExtend, the search widens when the city has no hit. */
    public static class Region {
        private final String city;
        private boolean autoExtend;

        public Region(String city) {
            this.city = city;
        }

        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }

        public String getCity() {
            return city;
        }

        public boolean isAutoExtend() {
            return autoExtend;
        }
    }
}
