/*
 * One queued request. The URL, parameters, tag and enqueue time are fixed in the constructor, and
 * only count changes, through setCount, as the request is resent. The five-argument constructor
 * passes false for both flags, so a plain request neither calls back to the game nor triggers an
 * order query. params is stored by reference and not copied.
 */
package com.ixtano.hc.m;

import java.util.Map;

/**
 * 请求队列中的一条请求：失败后按 count 次数间隔重发
 *
 */

public class RequestModel {

    private String url;
    private Map<String, ?> params;
    private String tag; // 请求名称
    private long timestamp; // 加入队列的时间
    private int count; // 已发送次数
    private boolean isCallBack; // 支付结果是否回调给游戏
    private boolean isQueryOrder; // 发送成功后是否查询订单

    public RequestModel(String url, Map<String, ?> params, String tag, long timestamp, int count) {
        this(url, params, tag, timestamp, count, false, false);
    }

    public RequestModel(String url, Map<String, ?> params, String tag, long timestamp, int count,
                        boolean isCallBack, boolean isQueryOrder) {
        this.url = url;
        this.params = params;
        this.tag = tag;
        this.timestamp = timestamp;
        this.count = count;
        this.isCallBack = isCallBack;
        this.isQueryOrder = isQueryOrder;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, ?> getParams() {
        return params;
    }

    public String getTag() {
        return tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    /**
     * Nothing in this class checks count against a limit; that decision belongs to whatever
     * resends the request.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public boolean isCallBack() {
        return isCallBack;
    }

    public boolean isQueryOrder() {
        return isQueryOrder;
    }
}
