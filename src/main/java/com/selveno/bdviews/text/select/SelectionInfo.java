/*
 * Empty abstract type returned by SelectableTextHelper.getSelectionInfo.
 */
package com.selveno.bdviews.text.select;

public abstract class SelectionInfo {
}
