/*
 * Serializable bean holding a query url, a report url and a query interval. Its getters return the
 * raw fields, so getQuery_url and getReport_url return null when the fields were never set.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

public class WebOrderModel implements Serializable {

  private String query_url;
  private String report_url;
  /**
   * Because this is a primitive long, it reads 0 rather than null when it was never set.
   */
  private long query_interval;

  public long getQuery_interval() {
    return query_interval;
  }

  public String getQuery_url() {
    return query_url;
  }

  public String getReport_url() {
    return report_url;
  }

  public void setQuery_interval(long query_interval) {
    this.query_interval = query_interval;
  }

  public void setQuery_url(String query_url) {
    this.query_url = query_url;
  }

  public void setReport_url(String report_url) {
    this.report_url = report_url;
  }

  @Override public String toString() {
    return "WebOrderModel{" +
        "query_url='" + query_url + '\'' +
        ", report_url='" + report_url + '\'' +
        ", query_interval=" + query_interval +
        '}';
  }
}
