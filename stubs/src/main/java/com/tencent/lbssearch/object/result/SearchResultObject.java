// Stand-in for com.tencent.lbssearch.object.result.SearchResultObject (Tencent search SDK, native/server-bound): one page of places found.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class SearchResultObject extends BaseObject {
    /** The places on this page; empty past the last page. */
    public List<SearchResultData> data;

    public static class SearchResultData {
        public String title;
        public String address;
        public AdInfo ad_info;
        public LatLng latLng;
    }

    public static class AdInfo {
        /** County code. */
        public String adcode;
    }
}
