/*
 * Holds one reader's avatar picture, shown name and department as plain Strings with getters and
 * setters. Nothing here checks or formats them.
 */
package com.selveno.bdarticles.entity;

/**
 * One reader of an article.
 */
public class UserRead {
    private String headPic;
    private String showName;
    private String department;

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
}
