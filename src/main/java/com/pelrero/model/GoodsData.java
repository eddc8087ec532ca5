/*
 * Holds GoodsItem, a flat product record of strings and numbers that activities pass to each other
 * as a serialized intent extra, as GoodsDetail does under "good" and "goodshare". Setters store
 * values without checks and getters return them as stored, so format rules such as the "1" flag in
 * isTmall belong to the code that reads them.
 */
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

        private String taoToken;
        private String sellerId;
        private boolean disabled;

        private double ratio;
        private String cid;

        private int weight;
        /**
         * Boxed, so it can hold null, unlike the primitive ratio above.
         */
        private Double price;

        private boolean isNew;

        private int topIdx;
        /**
         * A long that GoodsDetail formats with CommonUtils.formatDate for the coupon time label.
         */
        private long quanTime;

        private int stock;
        private int idx;

        private String id;
        private long createTime;

        /**
         * URL of the picture that GoodsDetail loads into its header image through ImageLoader.
         */
        private String imageUrl;
        private String sImageUrl;

        private String dTitle;
        /**
         * Product id that GoodsDetail puts into every list page URL, directly followed by the page
         * number.
         */
        private String goodsId;

        /**
         * Kept as text, unlike price; GoodsDetail shows it struck through as the original price.
         */
        private String orgPrice;
        private String introduce;

        private String jihuaShenhe;
        /**
         * Compared with "1" in GoodsDetail to pick the icon, so it must be non-null there.
         */
        private String isTmall;

        private String queSiteid;
        /**
         * Coupon price as text; GoodsDetail shows it in two views and enlarges it when it is
         * longer than three characters.
         */
        private String quanPrice;

        private String pic;
        private String quanId;

        private String salesNum;

        private String dsr;
        private String quanMLink;

        private String quanCondition;
        private String quanLink;

        private String commissionJihua;
        private String uuid;

        private String banner;
        private String title;

        private String quanSurplus;
        private String commissionQueqiao;

        private String aliClick;
        private String quanReceive;

        private String commission;

        // ====== Getters & Setters ======
        public void setCommission(String commission) {
            this.commission = commission;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setQuanReceive(String quanReceive) {
            this.quanReceive = quanReceive;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public int getStock() {
            return stock;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDisabled(boolean b) {
            this.disabled = b;
        }

        public String getId() {
            return id;
        }

        public void setTopIdx(int topIdx) {
            this.topIdx = topIdx;
        }

        public void setQuanTime(long quanTime) {
            this.quanTime = quanTime;
        }

        /**
         * dTitle is what GoodsDetail shows as the description text; title is a separate field with
         * its own setter.
         */
        public void setDTitle(String dTitle) {
            this.dTitle = dTitle;
        }

        /**
         * Named setNew although it writes the isNew field.
         */
        public void setNew(boolean isNew) {
            this.isNew = isNew;
        }

        public String getDTitle() {
            return dTitle;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }

        public void setQueSiteid(String queSiteid) {
            this.queSiteid = queSiteid;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setSImageUrl(String sImageUrl) {
            this.sImageUrl = sImageUrl;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getOrgPrice() {
            return orgPrice;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        /**
         * Returns the boxed value as stored; a caller that unboxes it to double throws on null.
         */
        public Double getPrice() {
            return price;
        }

        public void setOrgPrice(String orgPrice) {
            this.orgPrice = orgPrice;
        }

        public String getIsTmall() {
            return isTmall;
        }

        public void setIsTmall(String isTmall) {
            this.isTmall = isTmall;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setJihuaShenhe(String jihuaShenhe) {
            this.jihuaShenhe = jihuaShenhe;
        }

        /**
         * GoodsDetail calls length() on this result, so a displayed item needs a non-null coupon
         * price.
         */
        public String getQuanPrice() {
            return quanPrice;
        }

        public void setQuanId(String quanId) {
            this.quanId = quanId;
        }

        public String getSalesNum() {
            return salesNum;
        }

        public void setDsr(String dsr) {
            this.dsr = dsr;
        }

        public String getQuanCondition() {
            return quanCondition;
        }

        public void setQuanMLink(String quanMLink) {
            this.quanMLink = quanMLink;
        }

        public String getQuanLink() {
            return quanLink;
        }

        public void setCommissionJihua(String commissionJihua) {
            this.commissionJihua = commissionJihua;
        }

        public String getPic() {
            return pic;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        /**
         * Returns the raw long; turning it into display text is left to the caller.
         */
        public long getQuanTime() {
            return quanTime;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setQuanPrice(String quanPrice) {
            this.quanPrice = quanPrice;
        }

        public void setQuanSurplus(String quanSurplus) {
            this.quanSurplus = quanSurplus;
        }

        /**
         * Stored as text, and GoodsDetail shows it unchanged in the flash-sale label.
         */
        public void setSalesNum(String salesNum) {
            this.salesNum = salesNum;
        }

        public void setQuanCondition(String quanCondition) {
            this.quanCondition = quanCondition;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setQuanLink(String quanLink) {
            this.quanLink = quanLink;
        }

        public void setCommissionQueqiao(String commissionQueqiao) {
            this.commissionQueqiao = commissionQueqiao;
        }

        public void setAliClick(String aliClick) {
            this.aliClick = aliClick;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public void setTaoToken(String taoToken) {
            this.taoToken = taoToken;
        }
    }
}
