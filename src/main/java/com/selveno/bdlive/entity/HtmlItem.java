/*
 * Bare holder for two public strings, src and link, with no accessors.
 */
package com.selveno.bdlive.entity;

public class HtmlItem {
    public String src;
    public String link;
}
