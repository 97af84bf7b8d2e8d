package com.belrero.yccxy.model;

/**
 * 广告
 */
public class AdMDL {
}
