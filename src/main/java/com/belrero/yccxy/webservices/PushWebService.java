/*
 * Push-notification calls that register a device and fetch its pending messages. Both build a
 * fresh RequestParams and SyncHttpClient on each call, with no base params, and resolve the URL as
 * WebServiceBase.Method_URL plus the given path. Each returns the reply, or null if anything
 * throws. fetchPushMsg names the device by the same deviceuid key that androidRegister sends.
 */
package com.belrero.yccxy.webservices;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * PushAPI阳光车行云
 */
public class PushWebService extends WebServiceBase {
    /**
     * 设备注册
     *
     * @param userid        用户ID
     * @param appname       app名称
     * @param appversion    应用版本号
     * @param deviceuid     推送用 UUID
     * @param devicemodel   设备型号
     * @param deviceversion 设备版本号
     * @param pushenable    手机设置里面允许通知 0:不允许 1 允许
     */
    public JSONObject androidRegister(String userid, String appname, String appversion,
                                      String deviceuid, String devicemodel, String deviceversion, String pushenable) {
        JSONObject response = null;
        try {
            // Starts from an empty RequestParams, so only the seven fields below are sent;
            // pushenable is passed through as given, with 0 and 1 the documented values.
            RequestParams params = new RequestParams();
            params.put("userid", userid);
            params.put("appname", appname);
            params.put("appversion", appversion);
            params.put("deviceuid", deviceuid);
            params.put("devicemodel", devicemodel);
            params.put("deviceversion", deviceversion);
            params.put("pushenable", pushenable);
            // Resolves to Method_URL followed by "push/androidRegister"; Method_URL is read at
            // call time, so reassigning that static field changes the target.
            String url = GetMethodURLByFunCode("push/androidRegister");
            SyncHttpClient httpClient = new SyncHttpClient();
            response = httpClient.postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * 获取推送消息
     *
     * @param deviceuid 设备编码
     * @param username  用户名
     */
    public JSONObject fetchPushMsg(String deviceuid, String username) {
        JSONObject response = null;
        try {
            RequestParams params = new RequestParams();
            params.put("deviceuid", deviceuid);
            params.put("username", username);
            String url = GetMethodURLByFunCode("push/fetchPushMsg");
            SyncHttpClient httpClient = new SyncHttpClient();
            response = httpClient.postToJson(url, params);
        } catch (Exception ex) {
        }
        return response;
    }
}
