/*
 * Holds one navigation entry's image reference and name; WelfareNavigationAdapter shows the name
 * in each row.
 */
package com.wj.hongbao.network.bean;

public class NavigationInfoBean {
    private String navigationImg;
    private String navigationName;

    public String getNavigationImg() {
        return navigationImg;
    }

    public void setNavigationImg(String navigationImg) {
        this.navigationImg = navigationImg;
    }

    public String getNavigationName() {
        return navigationName;
    }

    public void setNavigationName(String navigationName) {
        this.navigationName = navigationName;
    }
}
