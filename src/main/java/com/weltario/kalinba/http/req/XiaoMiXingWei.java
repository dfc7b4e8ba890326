/*
 * Holds four string fields describing a key action check, its threshold, its target and whether
 * the threshold was reached.
 */
package com.weltario.kalinba.http.req;

public class XiaoMiXingWei {
    public String key_action_type; //稽核类型
    public String key_action_threshold ;
    public String key_action_target;
    public String key_action_reach; //是否到达指定阈值

    /**
     * Stores its arguments in order with no checks, so any null is kept as given.
     */
    public XiaoMiXingWei(String key_action_type, String key_action_threshold, String key_action_target, String key_action_reach) {
        this.key_action_type = key_action_type;
        this.key_action_threshold = key_action_threshold;
        this.key_action_target = key_action_target;
        this.key_action_reach = key_action_reach;
    }
}
