package com.belrero.yccxy.model;

/**
 * 广告（音乐榜单页保留的字段类型，广告内容见 NewAdMDL）
 */
public class AdMDL {
}
