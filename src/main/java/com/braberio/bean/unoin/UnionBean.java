/*
 * Union info exposing getters for the image and description; the admin fields have no accessor.
 */
package com.braberio.bean.unoin;

public class UnionBean {
    /**
     * unionFlag : 0
     * unionImg: ""
     * unionDescDtr: ""
     * unionAdminFlag : 0
     * unionAdminImg : ""
     * unionAdminDescDtr : ""
     */

    private int unionFlag;
    private String unionImg;
    private String unionDescDtr;
    private int unionAdminFlag;
    private String unionAdminImg;
    private String unionAdminDescDtr;

    public String getUnionDescDtr() {
        return unionDescDtr;
    }

    public String getUnionImg() {
        return unionImg;
    }

    public boolean hasUnion() {
        // Any positive flag counts as having a union; zero or negative does not.
        return unionFlag > 0;
    }
}
