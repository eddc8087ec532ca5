/*
 * Holds ImageEntry, a serializable image record read and written through plain accessors.
 * BigImageActivity receives one as the "image" intent extra and reads only imgUrlProduct. It
 * downloads that URL to size its view and passes it to ImageLoader for display.
 */
package com.pelrero.model;

import java.io.Serializable;

/**
 * 图片数据持有类，封装图片相关的信息。
 */
public class ImageHolder {

    /**
     * 图片实体类，存储图片的详细信息，支持 Serializable 序列化。
     */
    public static class ImageEntry implements Serializable {

        /**
         * The URL BigImageActivity shows; a null value reaches its download and ImageLoader
         * unchanged, because the activity only checks whether the entry itself is missing.
         */
        private String imgUrlProduct;

        private String param;
        private String imgUrl;
        private String desc;

        /**
         * Kept as an int here, while GoodsItem keeps its uuid as a String.
         */
        private int uuid;
        private int total;

        private long createTime;
        private long updateTime;
        private long publishTime;

        private String title;
        private boolean enabled;

        private int idx;
        private int positionType;




        public String getParam() {
            return param;
        }

        public void setUuid(int uuid) {
            this.uuid = uuid;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setParam(String param) {
            this.param = param;
        }

        /**
         * The boolean parameter is named b and is stored in enabled.
         */
        public void setEnabled(boolean b) {
            this.enabled = b;
        }

        public String getDesc() {
            return desc;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getImgUrlProduct() {
            return imgUrlProduct;
        }

        public void setPositionType(int positionType) {
            this.positionType = positionType;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }


        public int getPositionType() {
            return positionType;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTitle() {
            return title;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }

        public void setImgUrlProduct(String imgUrlProduct) {
            this.imgUrlProduct = imgUrlProduct;
        }


        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        /**
         * imgUrl is separate from imgUrlProduct, and only the latter is what BigImageActivity
         * displays.
         */
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }


    }
}
