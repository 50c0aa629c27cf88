package com.selveno.bdshop.entity;

/**
 * A shop's goods as live selling shows them: id, name, picture, price, and the anchor whose live explains it.
 */
public class Goods {
    private String id;
    private String name;
    private String pic;
    private double price;
    private String anchorId;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }
}
