/*
 * Carries one product listing as flat mutable fields: ids, prices, coupon settings, stock, status
 * codes, timestamps and media. Every method is a plain getter or setter with no validation,
 * conversion or default of its own. Unset int fields read 0 and unset String fields read null, so
 * for the int fields a missing value cannot be told apart from a real zero.
 */
package com.selveno.bdlive.entity;

public class ProductListItem {

    /**
     * Ids come in mixed types: addressId, id, storeId and userId are strings while the category
     * ids are ints, so each must be compared with its own type.
     */
    private String addressId;
    private int auditStatus;
    private int couponsCount;
    private int couponsDays;
    /**
     * The coupon window is kept as two free-form strings plus a day count in couponsDays. Nothing
     * here checks that start comes before end or that the count matches them.
     */
    private String couponsDaysEnd;
    private String couponsDaysStart;
    /**
     * Money amounts such as couponsPrice, freight, originalPrice and price are text, so arithmetic
     * or numeric comparison needs parsing first. For example, "10" and "10.00" differ as strings.
     */
    private String couponsPrice;
    private int couponsType;
    private int couponsUsable;
    private int couponsWay;
    /**
     * createTime and updateTime are strings, unlike the Long timestamp in LiveMessage, and are not
     * parsed here.
     */
    private String createTime;
    private String describes;
    private String freight;
    private String id;
    private String introduce;
    /**
     * No lower bound is enforced, so a negative value passes through unchanged.
     */
    private int inventory;
    private String material;
    private int modeOfDespatch;
    private String name;
    private String originalPrice;
    /**
     * pics and videos are each a single string, not a list, and this class does not split them
     * into entries.
     */
    private String pics;
    private String price;
    private int productCategoryId;
    private String productSn;
    private int productStatus;
    private int recommend;
    private int sale;
    /**
     * Stored only; this class applies no ordering.
     */
    private int sort;
    private String storeId;
    private int storeProductCategoryId;
    private int type;
    private String updateTime;
    private String userId;
    private String videos;

    public String getAddressId() {
        return addressId;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getCouponsCount() {
        return couponsCount;
    }

    public int getCouponsDays() {
        return couponsDays;
    }

    public String getCouponsDaysEnd() {
        return couponsDaysEnd;
    }

    public String getCouponsDaysStart() {
        return couponsDaysStart;
    }

    public String getCouponsPrice() {
        return couponsPrice;
    }

    public int getCouponsType() {
        return couponsType;
    }

    public int getCouponsUsable() {
        return couponsUsable;
    }

    public int getCouponsWay() {
        return couponsWay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescribes() {
        return describes;
    }

    public String getFreight() {
        return freight;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getInventory() {
        return inventory;
    }

    public String getMaterial() {
        return material;
    }

    public int getModeOfDespatch() {
        return modeOfDespatch;
    }

    public String getName() {
        return name;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPics() {
        return pics;
    }

    public String getPrice() {
        return price;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public String getProductSn() {
        return productSn;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getSale() {
        return sale;
    }

    public int getSort() {
        return sort;
    }

    public String getStoreId() {
        return storeId;
    }

    public int getStoreProductCategoryId() {
        return storeProductCategoryId;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideos() {
        return videos;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    /**
     * Status codes such as auditStatus and productStatus are stored as given, with no check
     * against a set of allowed values.
     */
    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setCouponsCount(int couponsCount) {
        this.couponsCount = couponsCount;
    }

    public void setCouponsDays(int couponsDays) {
        this.couponsDays = couponsDays;
    }

    public void setCouponsDaysEnd(String couponsDaysEnd) {
        this.couponsDaysEnd = couponsDaysEnd;
    }

    public void setCouponsDaysStart(String couponsDaysStart) {
        this.couponsDaysStart = couponsDaysStart;
    }

    public void setCouponsPrice(String couponsPrice) {
        this.couponsPrice = couponsPrice;
    }

    public void setCouponsType(int couponsType) {
        this.couponsType = couponsType;
    }

    public void setCouponsUsable(int couponsUsable) {
        this.couponsUsable = couponsUsable;
    }

    public void setCouponsWay(int couponsWay) {
        this.couponsWay = couponsWay;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Accepts any int, including negative values.
     */
    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setModeOfDespatch(int modeOfDespatch) {
        this.modeOfDespatch = modeOfDespatch;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    /**
     * Stores the price text unchanged, with no check on format or range.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public void setProductSn(String productSn) {
        this.productSn = productSn;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreProductCategoryId(int storeProductCategoryId) {
        this.storeProductCategoryId = storeProductCategoryId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * No other setter touches updateTime, so it changes only through this call.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Replaces the whole videos string; there is no method to add one entry.
     */
    public void setVideos(String videos) {
        this.videos = videos;
    }
}
