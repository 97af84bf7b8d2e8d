/*
 * Copies a camera record into a new CCTV entity, one field at a time: the full image path becomes
 * the image URL, and position, modified value, POI id, POI name and road name carry over. A null
 * camera throws NullPointerException.
 */
package com.belrero.yccxy.common;

import com.belrero.entity.CCTV;
import com.belrero.yccxy.model.CameraMDL;

public class DataTransfer {
	public static CCTV CameraToCCTV(CameraMDL _camera)
	{
		CCTV cctv=new CCTV();
		cctv.setImageurl(_camera.getImagepathfull());
    	cctv.setLat(_camera.getLatitude());
    	cctv.setLon(_camera.getLongitude());
    	cctv.setModified(_camera.getModified());
    	cctv.setPoiId(_camera.getPoiid());
    	cctv.setPoiName(_camera.getPoiname());
    	cctv.setRoadName(_camera.getRoadname());
    	return cctv;
		
	}

}
