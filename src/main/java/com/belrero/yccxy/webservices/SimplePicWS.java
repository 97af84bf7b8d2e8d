/*
 * Calls for the picture traffic brief, diagram versions, diagram data and road state.
 * getPicTraffic is the only call that goes through GetMethodURLByFunCode_Pic to the picture base
 * URL. The others use GetMethodURLByFunCode on Method_URL. Each call makes a new RequestParams and
 * client and returns null on any exception.
 */
package com.belrero.yccxy.webservices;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * 图文简报服务类
 */
public class SimplePicWS extends WebServiceBase {
    /**
     * 获取图文简报数据
     */
    public JSONObject getPicTraffic() {
        // Expands to Method_URL_PIC followed by "C039", so the code ends up as the value of the
        // funcode query parameter.
        String url = GetMethodURLByFunCode_Pic("C039");
        JSONObject response = null;
        try {
            SyncHttpClient httpClient = new SyncHttpClient();
            RequestParams params = new RequestParams();
            // The sn field is a fixed value written in the code, not a method parameter.
            params.put("sn", "YOUR_SN");
            response = httpClient.postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;

    }

    /**
     * 图表版本号读取
     *
     * @param code
     */
    public JSONObject fetchDiagramVersion(String code) {
        JSONObject response = null;
        try {
            RequestParams params = new RequestParams();
            // The URL is resolved before code is added; the order doesn't matter because params
            // are only read when postToJson runs.
            String url = GetMethodURLByFunCode("simplepic/fetchDiagramVersion");
            params.put("code", code);
            response = new SyncHttpClient().postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * 获取图表数据
     *
     * @param code     编码
     * @param filename 文件名
     */
    public JSONObject fetchSimpleDiagram(String code, String filename) {
        JSONObject response = null;
        try {
            RequestParams params = new RequestParams();
            // Sends both code and filename, while fetchDiagramVersion and fetchRoadState send code
            // alone.
            String url = GetMethodURLByFunCode("simplepic/fetchSimpleDiagram");
            params.put("code", code);
            params.put("filename", filename);
            response = new SyncHttpClient().postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * 获取路况查询
     *
     * @param code
     */
    public JSONObject fetchRoadState(String code) {
        JSONObject response = null;
        try {
            RequestParams params = new RequestParams();
            String url = GetMethodURLByFunCode("simplepic/fetchRoadState");
            params.put("code", code);
            response = new SyncHttpClient().postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;
    }
}
