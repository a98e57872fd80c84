/*
 * Carries a product listing response: a result code and reason, device and function IDs, a charge
 * description with a flag for whether to show it, and a list of ProductListEntity items. Each
 * entity pairs a numeric price with a separate display string and carries sale markers and an
 * image hash. Getters return stored values unchanged, and no method reads the flag or derives
 * data.
 */
package com.android.braberio.pay.model;

import java.util.List;

public class ProductList {

    private String deviceID;
    private int result;
    private String reason;
    private String funcID;
    private String description; //收费说明
    private int isShowDesc; //1：显示收费说明 0：不显示
    /**
     * Null until setProductList runs; getProductList returns this same list, not a copy.
     */
    private List<ProductListEntity> productList;

    public String getDescription() {
        return description;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getFuncID() {
        return funcID;
    }

    public int getIsShowDesc() {
        return isShowDesc;
    }

    public List<ProductListEntity> getProductList() {
        return productList;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public void setIsShowDesc(int isShowDesc) {
        this.isShowDesc = isShowDesc;
    }

    public void setProductList(List<ProductListEntity> productList) {
        this.productList = productList;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * One product. productId is an int while iosProductId is a separate string ID, and sale state
     * is kept twice, as the int isSale and the string sale.
     */
    public static class ProductListEntity {
        private String iosProductId;
        private int isSale;
        /**
         * Stored as a double, so amounts such as 0.1 are binary approximations; priceDesc holds
         * the display text separately.
         */
        private double price;
        private String priceDesc;
        private String productDesc;
        private int productId;
        private String productName;
        private String sale;     //标识该产品可能是折扣产品
        private String salePicIdMD5;

        public String getIosProductId() {
            return iosProductId;
        }

        public int getIsSale() {
            return isSale;
        }

        public double getPrice() {
            return price;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getSale() {
            return sale;
        }

        public String getSalePicIdMD5() {
            return salePicIdMD5;
        }

        public void setIosProductId(String iosProductId) {
            this.iosProductId = iosProductId;
        }

        public void setIsSale(int isSale) {
            this.isSale = isSale;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setSale(String sale) {
            this.sale = sale;
        }

        public void setSalePicIdMD5(String salePicIdMD5) {
            this.salePicIdMD5 = salePicIdMD5;
        }
    }
}
