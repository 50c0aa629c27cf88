package tabtype;

/**
 * How a tab's text colour is given: a selected/unselected pair, a colour-selector resource, a
 * colour resource, or a colour value.
 */
public enum TextType {
    TEXT, SELECTOR, RES, COLOR
}
