/*
 * Static bind hook that takes an item view holder and a model; its body is empty.
 */
package app.binding;

import adapter.ItemViewHolder;
import model.BaseModel;

public abstract class AdapterBinder {
    public static void bind(ItemViewHolder holder, BaseModel model) {
    }
}
