/*
 * Describes a scrolling notice block: its channel, its article items, a picture and display
 * counts. show_count, total_count and type default to 1, 6 and 0; the other fields are null until
 * set.
 */
package com.selveno.bdarticles.entity;

import com.selveno.bdbase.entity.Article;

import java.util.List;

public class ScrollNotice {
    private Integer channel_id;
    private String channels;
    private List<Article> items;
    private String pic;
    private Integer picWith;
    private int show_count = 1;
    private int total_count = 6;
    private Integer type = 0;

    public Integer getChannel_id() {
        return this.channel_id;
    }

    public String getChannels() {
        return this.channels;
    }

    public List<Article> getItems() {
        return this.items;
    }

    public String getPic() {
        return this.pic;
    }

    public Integer getPicWith() {
        return this.picWith;
    }

    /**
     * The int field is boxed on return, so this never returns null.
     */
    public Integer getShow_count() {
        return this.show_count;
    }

    public Integer getTotal_count() {
        return this.total_count;
    }

    public Integer getType() {
        return this.type;
    }

    public void setChannel_id(Integer channelId) {
        this.channel_id = channelId;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public void setItems(List<Article> items) {
        this.items = items;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicWith(Integer picWith) {
        this.picWith = picWith;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException rather than clearing the
     * value; setTotal_count behaves the same way.
     */
    public void setShow_count(Integer showCount) {
        this.show_count = showCount.intValue();
    }

    public void setTotal_count(Integer totalCount) {
        this.total_count = totalCount.intValue();
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
