/*
 * Requests for traffic events and road conditions: closed roads, home-page events, single events
 * by id, send-count updates, paged plan, event and real-time lists, the user's own events and the
 * city-wide traffic page. The methods use two setups. Some start from a fresh RequestParams and
 * SyncHttpClient; others use getParams() and getHttpClient(), so only the latter carry whatever
 * base fields getParams() adds. Three page-based methods post to a full URL written in the code
 * instead of one from GetMethodURL. Exceptions inside each try are swallowed and the method
 * returns null.
 */
package com.belrero.yccxy.webservices;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class TrfficeventService extends BaseWS {

    public TrfficeventService(Context context) {
        super(context);
    }

    /**
     * 获取封闭道路
     */
    public JSONObject fetchConEventList() {

        // Stays null when anything in the try throws.
        JSONObject response = null;

        try {
            // An empty RequestParams, not getParams(), so no base fields go with this request.
            RequestParams params = new RequestParams();

            String url = GetMethodURL("trafficevent/fetchConEventList");
            SyncHttpClient httpClient = new SyncHttpClient();
            response = httpClient.postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * 获取主页事件
     */
    public JSONObject fetchMainEvent() {
        JSONObject response = null;

        try {

            String url = GetMethodURL("trafficevent/fetchMainEvent");
            SyncHttpClient httpClient = new SyncHttpClient();
            // Uses the postToJson overload that takes no RequestParams at all.
            response = httpClient.postToJson(url);
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * 根据id获取事件
     */
    public JSONObject fetchEventById(String oid, String eventtype) {
        JSONObject response = null;

        try {
            RequestParams params = new RequestParams();
            String url = GetMethodURL("trafficevent/fetchEventById");
            // fetchEventById and updateSendCount send the same oid and eventtype pair to different
            // paths, so a caller can reuse one pair for both.
            params.put("oid", oid);
            params.put("eventtype", eventtype);
            SyncHttpClient httpClient = new SyncHttpClient();
            response = httpClient.postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * 更新事件发送次数
     */
    public JSONObject updateSendCount(String oid, String eventtype) {
        JSONObject response = null;

        try {
            RequestParams params = new RequestParams();
            String url = GetMethodURL("trafficevent/updateSendCount");
            params.put("oid", oid);
            params.put("eventtype", eventtype);
            SyncHttpClient httpClient = new SyncHttpClient();
            response = httpClient.postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * traffic plan
     */
    public JSONObject fetchTraffPlan(String page) {
        JSONObject response = null;

        try {
            RequestParams params = new RequestParams();
            // A full URL is written here instead of being built by GetMethodURL, so changes to the
            // base address don't reach this call; fetchEvents(String) and fetchRealTraff work the
            // same way.
            String url = "http://203.0.113.30:6003/CxyAPIServerWithAuth/index.php?/message/fetchTraffPlan";
            // page goes out unparsed; for example, "2" is sent as the string "2".
            params.put("page", page);
            SyncHttpClient httpClient = new SyncHttpClient();
            response = httpClient.postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;

    }

    /**
     * Events
     */
    public JSONObject fetchEvents(String page) {
        JSONObject response = null;

        try {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.30:6003/CxyAPIServerWithAuth/index.php?/message/fetchEvents";
            params.put("page", page);
            SyncHttpClient httpClient = new SyncHttpClient();
            response = httpClient.postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;

    }

    /**
     * RealTraffics
     */
    public JSONObject fetchRealTraff(String page) {
        JSONObject response = null;

        try {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.30:6003/CxyAPIServerWithAuth/index.php?/message/fetchRealTraff";
            params.put("page", page);
            SyncHttpClient httpClient = new SyncHttpClient();
            response = httpClient.postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;

    }

    /**
     * 信息情报
     */
    public JSONObject fetchEvents(String pageindex, String pagesize) {
        // This overloads fetchEvents(String). The two-argument form goes to event/fetchEvents
        // through GetMethodURL with base params, while the one-argument form posts to the fixed
        // URL; argument count alone decides which one runs.
        JSONObject response = null;
        try {
            String url = GetMethodURL("event/fetchEvents");
            RequestParams params = getParams();
            SyncHttpClient client = getHttpClient();
            // Fields are added after the client is obtained; this is fine because params are only
            // read when postToJson runs.
            params.put("pageindex", pageindex);
            params.put("pagesize", pagesize);
            response = client.postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * 我的事件
     */
    public JSONObject myEvents(String userid) {
        JSONObject response = null;
        try {
            String url = GetMethodURL("event/myEvents");
            RequestParams params = getParams();
            SyncHttpClient client = getHttpClient();
            // userid is added unchecked on top of the base params.
            params.put("userid", userid);
            response = client.postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * 实时路况全市
     */
    public JSONObject fetchTrafficMainPage() {
        // The URL is built before the try, so an exception from GetMethodURL is thrown to the
        // caller instead of giving null.
        String url = GetMethodURL("/traffic/fetchTrafficMainPage");
        JSONObject response = null;
        try {
            SyncHttpClient client = getHttpClient();
            RequestParams params = getParams();
            response = client.postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * 实时路况封闭道路
     * */
    public JSONObject fetchnewConEventList(String pageindex,String pagesize) {
        // Despite the similar name, this uses the traffic/ path with paging fields and base
        // params, while fetchConEventList posts empty params to trafficevent/.
        String url = GetMethodURL("/traffic/fetchConEventList");
        JSONObject response = null;
        try {
            SyncHttpClient client = getHttpClient();
            RequestParams params = getParams();
            params.put("pageindex", pageindex);
            params.put("pagesize", pagesize);
            response = client.postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;
    }
}
