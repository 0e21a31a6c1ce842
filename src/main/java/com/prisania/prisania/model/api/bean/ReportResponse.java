/*
 * Holds a report id and an is_delete flag that the API returns after a report action.
 */
package com.prisania.prisania.model.api.bean;

public class ReportResponse {

    public String report_id;
    public boolean is_delete;

    public String getReport_id() {
        return report_id;
    }

    public boolean isIs_delete() {
        return is_delete;
    }
}
