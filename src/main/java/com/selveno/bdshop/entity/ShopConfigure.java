package com.selveno.bdshop.entity;

/**
 * A user's shop configuration: the shop front and merchant back-office addresses, and isshopping 1
 * when the user has a shop.
 */
public class ShopConfigure {
    private String shop_front;
    private String shop_merchants;
    private int isshopping;

    public String getShop_front() {
        return shop_front;
    }

    public void setShop_front(String shop_front) {
        this.shop_front = shop_front;
    }

    public String getShop_merchants() {
        return shop_merchants;
    }

    public void setShop_merchants(String shop_merchants) {
        this.shop_merchants = shop_merchants;
    }

    public int getIsshopping() {
        return isshopping;
    }

    public void setIsshopping(int isshopping) {
        this.isshopping = isshopping;
    }
}
