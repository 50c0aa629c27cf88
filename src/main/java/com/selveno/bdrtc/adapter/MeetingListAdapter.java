/*
 * Lists meetings as one flat RecyclerView list with marker rows mixed in, told apart by
 * MeetingItem layout type: 1 is an ongoing meeting, 2 the today title, 3 the title before later
 * meetings, 4 an empty placeholder, and any other value a regular meeting. setData starts the list
 * with the today title, and appendData places the second title once, before the first item whose
 * status is set and not 1, adding placeholders where a section would be empty. getItemViewType
 * turns layout types into layout resource ids, which onCreateViewHolder inflates directly and also
 * uses to choose the holder. Ongoing rows offer joining; regular rows open details and, for the
 * current user's meetings, a rename or delete sheet that edits the list in place.
 */
package com.selveno.bdrtc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdrtc.R;
import com.selveno.bdrtc.activity.MeetingCreateActivity;
import com.selveno.bdrtc.activity.MeetingDetailActivity;
import com.selveno.bdrtc.entity.MeetingItem;
import com.selveno.bdrtc.view.MeetingActionSelect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.meeting.MeetingCallManager;

import time.TimeFormatter;

public class MeetingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Holds MeetingItem objects, including the title and placeholder rows, which are made only to
     * pick a layout.
     */
    public final List items;
    /**
     * Index where the second title was inserted, or -1 until the next appendData places it; while
     * it is set, later pages are only appended at the end.
     */
    public int preTitlePosition;
    public ItemListener listener;
    public MeetingActionSelect actionSelect;
    public String curUserId;
    public Drawable videoDrawable;

    public MeetingListAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
        preTitlePosition = -1;

        // With no saved user, curUserId stays null and every more button is hidden.
        User user = UserSave.getUser(context);
        if (user != null) {
            curUserId = user.getId();
        }

        // Fetched once for all rows; when it is null, rows keep the icon from their layout.
        videoDrawable = MeetingCallManager.getInstance().getVideoDrawable();
    }

    public void appendData(List pageData) {
        if (pageData == null) {
            return;
        }

        items.addAll(pageData);
        // Only the first page after a reset places the title, and the scan runs over every row,
        // including the today title.
        if (preTitlePosition == -1) {
            for (int i = 0; i < items.size(); i++) {
                MeetingItem item = (MeetingItem) items.get(i);
                if (item.getStatus() != null && item.getStatus() != 1) {
                    preTitlePosition = i;
                    break;
                }
            }

            // When no row matches, the title goes at the end; for example, the today title plus
            // two ongoing meetings puts it at index 3.
            if (preTitlePosition == -1) {
                preTitlePosition = items.size();
            }

            MeetingItem item = new MeetingItem();
            item.setLayoutType(3);
            items.add(preTitlePosition, item);

            // The title landed last, so the section after it gets a placeholder.
            if (preTitlePosition == items.size() - 1) {
                //空会议占位项目-选中在底部，说明前面项目都正在进行
                MeetingItem noDataItem = new MeetingItem();
                noDataItem.setLayoutType(4);
                items.add(noDataItem);
            }

            // Index 1 means only the today title comes before it, so a placeholder goes under that
            // title and pushes the second title to index 2. For example, when the scan over
            // [today] finds nothing, the list becomes [today, pre], then [today, pre, empty], and
            // finally [today, empty, pre, empty].
            if (preTitlePosition == 1) {
                //空会议占位项目
                MeetingItem noDataItem = new MeetingItem();
                noDataItem.setLayoutType(4);
                items.add(1, noDataItem);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Always starts with the today title. Resetting preTitlePosition makes appendData place the
     * split again. A null page leaves only the title.
     */
    public void setData(List pageData) {
        items.clear();

        MeetingItem item = new MeetingItem();
        item.setLayoutType(2);
        items.add(item);

        preTitlePosition = -1;
        appendData(pageData);
    }

    /**
     * Removes every row whose id equals id; rows with a null id never match, and the title and
     * placeholder rows stay where they are.
     */
    public void removeItem(String id) {
        Iterator it = items.listIterator();
        while (it.hasNext()) {
            MeetingItem item = (MeetingItem) it.next();
            if (id.equals(item.getId())) {
                it.remove();
            }

        }

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        MeetingItem item = (MeetingItem) items.get(position);

        // Returns layout resource ids as view types, so each layout gets its own recycling pool
        // and onCreateViewHolder can inflate the value as it is.
        switch (item.getLayoutType()) {
            case 1:
                return R.layout.meeting_list_item_now;

            case 2:
                return R.layout.meeting_list_item_now_title;

            case 3:
                return R.layout.meeting_list_item_pre_title;

            case 4:
                return R.layout.meeting_list_item_no_data;

            default:
                return R.layout.meeting_list_item;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.meeting_list_item_now) {
            return new NowViewHolder(view);
        } else if (viewType == R.layout.meeting_list_item_now_title) {
            return new TitleViewHolder(view);
        } else if (viewType == R.layout.meeting_list_item_pre_title) {
            return new PreTitleViewHolder(view);
        } else if (viewType == R.layout.meeting_list_item_no_data) {
            return new NoDataViewHolder(view);
        } else {
            return new MeetingViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MeetingItem meeting = (MeetingItem) items.get(position);

        if (holder instanceof TitleViewHolder) {
            // The title row shows the date from a TimeFormatter made without a time, followed by
            // the today label.
            TimeFormatter formatter = new TimeFormatter();
            String date = formatter.format("MM月dd日");
            ((TitleViewHolder) holder).dateView.setText(date + " 今天");

        } else if (holder instanceof NowViewHolder) {
            if (videoDrawable != null) {
                ((NowViewHolder) holder).videoIconView.setImageDrawable(videoDrawable);
            }

            ((NowViewHolder) holder).titleView.setText(meeting.getTitle());
            ((NowViewHolder) holder).describeView.setText("会议正在进行中...   丨 " + meeting.getUserNum() + "人");

            ((NowViewHolder) holder).enterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 加入会议
                    MeetingCreateActivity.startJoin(context, meeting.getId());
                }
            });

        } else if (holder instanceof MeetingViewHolder) {
            if (videoDrawable != null) {
                ((MeetingViewHolder) holder).videoIconView.setImageDrawable(videoDrawable);
            }

            // 当前用户的会议才显示更多选项按钮
            if (curUserId != null && curUserId.equals(meeting.getUserId())) {
                ((MeetingViewHolder) holder).moreButton.setVisibility(View.VISIBLE);
            } else {
                ((MeetingViewHolder) holder).moreButton.setVisibility(View.GONE);
            }

            ((MeetingViewHolder) holder).titleView.setText(meeting.getTitle());

            // The description joins only the parts that are present; for example, a start, an end
            // and 5 people give "MM月dd日  HH:mm— HH:mm 丨 5人". The separator is added only after
            // earlier text.
            StringBuilder timeSB = new StringBuilder();
            if (meeting.getStartTime() != null) {
                TimeFormatter starFormatter = new TimeFormatter(meeting.getStartTime());
                timeSB.append(starFormatter.format("MM月dd日  HH:mm"));
            }
            if (meeting.getEndTime() != null) {
                TimeFormatter endFormatter = new TimeFormatter(meeting.getEndTime());
                timeSB.append("— " + endFormatter.format("HH:mm"));
            }
            if (meeting.getUserNum() != null) {
                if (timeSB.length() > 0) {
                    timeSB.append(" 丨 ");
                }
                timeSB.append(meeting.getUserNum());
                timeSB.append("人");
            }

            ((MeetingViewHolder) holder).describeView.setText(timeSB.toString());

            // A whole-row tap opens details with the item object itself, not only its id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打开会议详情页
                    MeetingDetailActivity.start(context, meeting);
                }
            });

            ((MeetingViewHolder) holder).moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reached only for the current user's meetings, since the button is hidden on
                    // all other rows.
                    showActionSelect(meeting.getId(), meeting.getTitle());
                }
            });
        }
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }


    public interface ItemListener {
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;


        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.today_date);
        }
    }

    /**
     * Marker rows with no bound data; their layouts carry all of their content.
     */
    public static class PreTitleViewHolder extends RecyclerView.ViewHolder {

        public PreTitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

        public static class NoDataViewHolder extends RecyclerView.ViewHolder {


        public NoDataViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class NowViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView describeView;
        public TextView enterButton;
        public ImageView videoIconView;


        public NowViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.meeting_item_now_title);
            describeView = itemView.findViewById(R.id.meeting_item_now_describe);
            enterButton = itemView.findViewById(R.id.meeting_enter_btn);
            videoIconView = itemView.findViewById(R.id.video_icon);
        }
    }

    public static class MeetingViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView describeView;
        public ImageView moreButton;
        public ImageView videoIconView;

        public MeetingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.meeting_item_title);
            describeView = itemView.findViewById(R.id.meeting_item_describe);
            moreButton = itemView.findViewById(R.id.meeting_more_btn);
            videoIconView = itemView.findViewById(R.id.video_icon);
        }
    }

    /**
     * Creates the action sheet once and reuses it, binding it to the tapped meeting each time with
     * a new listener.
     */
    public final void showActionSelect(String meetingId, String title) {
        if (actionSelect == null) {
            actionSelect = new MeetingActionSelect(context);
        }

        actionSelect.setup(meetingId, title, new MeetingActionSelect.MeetingActionListener() {
            @Override
            public void onRenamed(String id, String newTitle) {
                actionSelect.dismiss();

                // Renaming updates the first row with that id and refreshes only that position.
                for (int i = 0; i < items.size(); i++) {
                    MeetingItem item = (MeetingItem) items.get(i);
                    if (item.getId() != null && item.getId().equals(id)) {
                        item.setTitle(newTitle);
                        notifyItemChanged(i);
                        break;
                    }
                }

            }

            @Override
            public void onDeleted(String id) {
                actionSelect.dismiss();
                // Deleting dismisses the sheet, then removeItem drops every row with that id and
                // redraws the list.
                removeItem(id);
            }
        });

        actionSelect.show();
    }

    /**
     * Replaces the id read from UserSave; the change shows on rows bound after this call.
     */
    public void setCurUser(String curUserId) {
        this.curUserId = curUserId;
    }
}
