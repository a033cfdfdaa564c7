/*
 * Bean for the order report: it carries the product id, order number, and a separate amount and
 * flag for each analytics channel, from the order query to the reporting step. It implements
 * Serializable so it can be passed as one object. The String getters go through BaseModel's
 * retString, while the two int flags are returned as stored.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

/**
 * 支付成功后上报 AppsFlyer、Firebase 的订单信息（query_order 接口返回）
 *
 */

public class PayReportModel extends BaseModel implements Serializable {

    /**
     * Amounts are in cents. The report flags are ints: only 1 sends the event. A model made by hand
     * (web orders, subscriptions) reports; query_order's answer sets the flags the server wants.
     */
    private String product_id;
    private String outTradeNO; // 订单号
    /**
     * The two amount fields are independent, so setting the AppsFlyer amount never changes the
     * Firebase one. For example, "499" here stands for 4.99.
     */
    private String appfly_report_amount;
    private int is_appfly_report = 1;
    private String firebase_report_amount;
    private int is_firebase_report = 1;
    private String is_first_trade; // 是否首次充值

    public PayReportModel() {
    }

    public String getProduct_id() {
        return retString(product_id);
    }

    public String getOutTradeNO() {
        return retString(outTradeNO);
    }

    public String getAppfly_report_amount() {
        return retString(appfly_report_amount);
    }

    public int getIs_appfly_report() {
        return is_appfly_report;
    }

    public String getFirebase_report_amount() {
        return retString(firebase_report_amount);
    }

    public int getIs_firebase_report() {
        return is_firebase_report;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setOutTradeNO(String outTradeNO) {
        this.outTradeNO = outTradeNO;
    }

    public void setAppfly_report_amount(String appfly_report_amount) {
        this.appfly_report_amount = appfly_report_amount;
    }

    /**
     * Any value other than 1 stops this channel's event, so 0 is enough to turn it off for one
     * order.
     */
    public void setIs_appfly_report(int is_appfly_report) {
        this.is_appfly_report = is_appfly_report;
    }

    public void setFirebase_report_amount(String firebase_report_amount) {
        this.firebase_report_amount = firebase_report_amount;
    }

    public void setIs_firebase_report(int is_firebase_report) {
        this.is_firebase_report = is_firebase_report;
    }

    public void setIs_first_trade(String is_first_trade) {
        this.is_first_trade = is_first_trade;
    }
}
