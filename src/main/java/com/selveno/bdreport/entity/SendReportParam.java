/*
 * Request body for a report, filled by ReportHelper. Classify and type come from the helper,
 * category and categoryText from the chosen ReportType, and tableId and divcol from the reported
 * record.
 */
package com.selveno.bdreport.entity;

/**
 * A content report: classify (1 article, 2 comment, 3 live), the reason list type, the chosen
 * reason (category code and text) and the reported record (tableId, divcol).
 */
public class SendReportParam {
    private int classify;
    /**
     * The reason list id, the same one used to fetch the reasons shown to the user.
     */
    private String type;
    private String category;
    private String categoryText;
    private String tableId;
    private String divcol;
    /**
     * ReportHelper always sets this to 0, and the value is sent as is.
     */
    private int del;

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryText() {
        return categoryText;
    }

    public void setCategoryText(String categoryText) {
        this.categoryText = categoryText;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getDivcol() {
        return divcol;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }
}
