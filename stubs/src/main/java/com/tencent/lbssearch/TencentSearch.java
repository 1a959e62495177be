// Stand-in for com.tencent.lbssearch.TencentSearch (Tencent search SDK, native/server-bound): POI search over the data file poi.json.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Answers keyword searches from PoiData, a page at a time; the listener is called on the main thread. */
public class TencentSearch {
    /**
     * The context is ignored and no request leaves the device: every answer comes from poi.json,
     * unlike the real class, which sends the search over the network.
     */
    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, HttpResponseListener<? super SearchResultObject> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        SearchParam.Region region = param.getBoundary();
        List<PoiData.Poi> hits;
        try {
            hits = PoiData.search(region == null ? null : region.getCity(),
                    region == null || region.isAutoExtend(), param.getKeyword());
        } catch (Exception e) {
            main.post(() -> listener.onFailure(-1, e.getMessage(), e));
            return;
        }
        int size = Math.max(1, param.getPageSize());
        int from = (Math.max(1, param.getPageIndex()) - 1) * size;
        SearchResultObject result = new SearchResultObject();
        result.data = new ArrayList<>();
        for (int i = from; i < hits.size() && i < from + size; i++) {
            PoiData.Poi poi = hits.get(i);
            SearchResultObject.SearchResultData item = new SearchResultObject.SearchResultData();
            item.title = poi.title;
            item.address = poi.address;
            item.ad_info = new SearchResultObject.AdInfo();
            item.ad_info.adcode = poi.adcode;
            item.latLng = new LatLng(poi.lat, poi.lng);
            result.data.add(item);
        }
        main.post(() -> listener.onSuccess(200, result));
    }
}
