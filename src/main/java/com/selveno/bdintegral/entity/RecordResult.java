package com.selveno.bdintegral.entity;

import com.selveno.bdconnector.entity.PageItem;

/**
 * Invite records payload: points earned by inviting in total and one page of invited friends.
 */
public class RecordResult {
    private int integral;
    private PageItem<InvitedToRecord> page;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public PageItem<InvitedToRecord> getPage() {
        return page;
    }

    public void setPage(PageItem<InvitedToRecord> page) {
        this.page = page;
    }
}
