package com.quaviren.debut.service;

/**
 * 推送别名操作，用序列号匹配回调结果
 */
public class TagAliasOperatorHelper {

    public static int sequence = 1;
}
