package com.belrero.yccxy.model;

/**
 * 高速客服电话，字段同 PhoneMDL
 */
public class Phone2MDL extends PhoneMDL {
}
