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

        private String title;

        private String path;
        private String url;
        private String thumb;

        private int width;
        private int height;

        private long createdAt;
        private long updatedAt;
        private long expireAt;

        private String source;
        private boolean cached;

        private int index;
        private int count;




        public String getPath() {
            return path;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setCached(boolean b) {
            this.cached = b;
        }

        public String getThumb() {
            return thumb;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getTitle() {
            return title;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setExpireAt(long expireAt) {
            this.expireAt = expireAt;
        }


        public int getCount() {
            return count;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getSource() {
            return source;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public void setSource(String source) {
            this.source = source;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


    }
}
