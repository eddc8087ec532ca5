package com.pelrero.model;

import java.io.Serializable;

/**
 * 商品数据类，包含商品实体。
 */
public class GoodsData {

    /**
     * 商品实体类，支持 Serializable 序列化，可在 Activity 之间传递。
     */
    public static class GoodsItem implements Serializable {

        private String brand;
        private String sellerName;
        private boolean freeShipping;

        private double weight;
        private String category;

        private int sales;
        private Double score;

        private boolean hot;

        private int rank;
        private long endTime;

        private int stock;
        private int limit;

        private String name;
        private long createTime;

        private String imageUrl;
        private String thumbUrl;

        private String description;
        private String link;

        private String sku;
        private String material;

        private String color;
        private String size;

        private String shopName;
        private String tag;

        private String priceTag;
        private String coupon;

        private String remark;

        private String badge;
        private String label;

        private String subtitle;
        private String unit;

        private String note;
        private String extra;

        private String banner;
        private String altText;

        private String hint;
        private String footer;

        private String suffix;
        private String saleTag;

        private String priceLabel;

        // ====== Getters & Setters ======
        public void setPriceLabel(String priceLabel) {
            this.priceLabel = priceLabel;
        }

        public void setPriceTag(String priceTag) {
            this.priceTag = priceTag;
        }

        public void setSaleTag(String saleTag) {
            this.saleTag = saleTag;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public int getStock() {
            return stock;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setScore(Double score) {
            this.score = score;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFreeShipping(boolean b) {
            this.freeShipping = b;
        }

        public String getName() {
            return name;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setHot(boolean hot) {
            this.hot = hot;
        }

        public String getDescription() {
            return description;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public String getLink() {
            return link;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getSku() {
            return sku;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public Double getScore() {
            return score;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getMaterial() {
            return material;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getTag() {
            return tag;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public String getRemark() {
            return remark;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getUnit() {
            return unit;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getPriceTag() {
            return priceTag;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setAltText(String altText) {
            this.altText = altText;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }
    }
}
