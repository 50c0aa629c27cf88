/*
 * Empty abstract base type for popups; declares no members.
 */
package ui.popup;

public abstract class PopupBase {

}
