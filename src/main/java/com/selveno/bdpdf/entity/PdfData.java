package com.selveno.bdpdf.entity;

/**
 * Body of lnoa/api/fileData/updateDataIos: a signed document's record id, its file name and its data (base64).
 */
public class PdfData {
    private String id;
    private String name;
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
