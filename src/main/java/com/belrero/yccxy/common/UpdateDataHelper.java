/*
 * Decides whether locally stored data is older than the server's, using version numbers kept in
 * AppConfigDAL under names such as "SQL_SIMPLEMAPPUBVER". For the simplified map data it downloads
 * and stores the rows when the server is newer. The new version is written only after the rows
 * insert successfully, so after a failed insert the old version stays and the next check tries
 * again.
 */
package com.belrero.yccxy.common;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belrero.entity.SimpleMapsPubMDL;
import com.belrero.util.JsonTransfer;
import com.belrero.yccxy.sqlserver.AppConfigDAL;
import com.belrero.yccxy.sqlserver.SimpleMapPubDAL;
import com.belrero.yccxy.utils.ObjectHelper;
import com.belrero.yccxy.webservices.SimplePicWS;

import java.util.List;

import org.json.JSONObject;

public class UpdateDataHelper {
	private Context mContext;
	private AppConfigDAL dal;

	public UpdateDataHelper(Context mContext) {
		this.mContext = mContext;
		dal = new AppConfigDAL(mContext);
	}

	/**
	 * 是否更新数据
	 */
	public boolean isUpdate(float serverVer, String SQLName) {
		Float localVer = ObjectHelper.Convert2Float(dal.select(SQLName));
		// The comparison is strict: server 2.0 against local 2.0 gives false, and only a larger
		// server value triggers an update.
		return serverVer > localVer;
	}
	
	/**
	 * 剪切图更新
	 */
	public void updateSimpleMapPub(float serverVer){
		if (serverVer > ObjectHelper.Convert2Float(dal
				.select("SQL_SIMPLEMAPPUBVER"))) {
			SimplePicWS ws = new SimplePicWS();
			JSONObject jsonObject = ws.fetchSimpleDiagram("01", "simplemappub");
			insertSimpleMapPub(serverVer, jsonObject);
		}	
	}

	public void insertSimpleMapPub(float serverVer, JSONObject jsonObject) {
		List<SimpleMapsPubMDL> datas = JsonTransfer.fromJson(jsonObject,
				new TypeToken<List<SimpleMapsPubMDL>>() {
				}.getType());
		SimpleMapPubDAL mDal = new SimpleMapPubDAL(mContext);
		if (mDal.Insert(datas)) {
			// The float is stored as text, e.g. 3.0f becomes "3.0".
			dal.insert("SQL_SIMPLEMAPPUBVER", serverVer + "");
		}
	}
	
	public boolean updateSimpleMaps(float serverVer){
		// Only reports whether an update is due; nothing is downloaded here.
		return serverVer > ObjectHelper.Convert2Float(dal.select("SQL_SIMPLEMAPSVER"));
	}
}
