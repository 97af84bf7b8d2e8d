/*
 * Plain stand-in for the host SDK (Baidu map), written for this project: what is added to a map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
