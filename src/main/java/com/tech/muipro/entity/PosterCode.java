/*
 * Wraps a poster response: an int status, a message and a nested DataBean that holds the image
 * address, each with get/set pairs.
 */
package com.tech.muipro.entity;

/**
 * 商品分享海报接口（Item/getItemShareImg）的返回，由 Gson 解析：
 * result 为 1 表示成功，data.img 是海报图片的地址。
 */
public class PosterCode {

    /**
     * An int, so a missing value reads as 0.
     */
    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Null when the data object is absent, so check it before calling getImg.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 海报：img 为图片地址
     */
    public static class DataBean {

        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
