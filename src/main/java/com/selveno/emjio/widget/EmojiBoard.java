/*
 * Shows a fixed array of emoji strings in a seven-column grid through an inline RecyclerView
 * adapter. Each cell is a TextView whose click hands that cell's string to the listener set with
 * setItemClickListener; with no listener set, the click does nothing. DELETE sits at the end of
 * the same array, so a cell's position maps directly onto its EMOJI entry.
 */
package com.selveno.emjio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid of emoji to insert into an input. A tap hands the emoji to the listener; the last cell is
 * the delete key and hands on DELETE ("/DEL").
 */
public class EmojiBoard extends RecyclerView {

    /**
     * Sentinel passed to the listener for the delete cell; callers tell it apart with equals
     * rather than inserting it as text.
     */
    public static final String DELETE = "/DEL";

    /**
     * Array order is grid order, filled row by row: the 21 entries make exactly three rows of
     * seven, with DELETE in the final cell.
     */
    public static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0D",
            "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE0E", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31",
            "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764\uFE0F", "\uD83C\uDF39",
            "\uD83C\uDF89", "\uD83D\uDD25", DELETE
    };

    public interface OnEmojiClickListener {
        void onEmojiClick(String emoji);
    }

    /**
     * Read when a cell is clicked, not when it is bound, so a listener set or replaced after
     * binding still receives the taps.
     */
    public OnEmojiClickListener listener;

    public EmojiBoard(@NonNull Context context) {
        this(context, null);
    }

    public EmojiBoard(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 7));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(24);
                cell.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // An empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract.
                return new ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // The delete cell displays a separate glyph, while its click still hands on
                // DELETE; this is the only cell whose shown text and dispatched value differ.
                String emoji = EMOJI[position];
                ((TextView) holder.itemView).setText(DELETE.equals(emoji) ? "\u232B" : emoji);
                // The click listener is replaced on every bind and captures this position's
                // string, so a recycled cell never reports the emoji it showed before.
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onEmojiClick(emoji);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return EMOJI.length;
            }
        });
    }

    public void setItemClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }
}
