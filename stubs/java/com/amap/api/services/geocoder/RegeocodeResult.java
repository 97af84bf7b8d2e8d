/*
 * Plain stand-in for the host SDK (AMap search), written for this project: a reverse-geocoding result
 * (the stand-in search makes none).
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
