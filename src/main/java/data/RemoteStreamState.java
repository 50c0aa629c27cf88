package data;

import com.selveno.bdregion.entity.circle.CircleItem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Process-wide cache of the region-circle video lists, one per feed filter, shared by the feed
 * tiles and the full-screen player so both page through the same items.
 */
public class RemoteStreamState {
    public enum FilterType { ALL, FOLLOW, REFRESH, SCROLL }

    public enum ListType { FOLLOW }

    private static final RemoteStreamState INSTANCE = new RemoteStreamState();
    private static final int PAGE_SIZE = 10;

    private final Map<FilterType, List<CircleItem>> lists = new EnumMap<>(FilterType.class);
    private final Map<FilterType, Integer> pages = new EnumMap<>(FilterType.class);

    public static RemoteStreamState getInstance() {
        return INSTANCE;
    }

    public List<CircleItem> getList(FilterType type) {
        List<CircleItem> list = lists.get(type);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(type, list);
        }
        return list;
    }

    public int getCount(FilterType type) {
        return getList(type).size();
    }

    public CircleItem getItem(int position, FilterType type) {
        return getList(type).get(position);
    }

    public void addAll(List<CircleItem> items, FilterType type) {
        getList(type).addAll(items);
    }

    public void clear(FilterType type) {
        getList(type).clear();
    }

    /**
     * Drops the video with this id from every list.
     */
    public void remove(String id) {
        for (List<CircleItem> list : lists.values()) {
            Iterator<CircleItem> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().getId().equals(id)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * The next page to load for this filter; 1 until a page has loaded.
     */
    public int getPage(FilterType type) {
        Integer page = pages.get(type);
        return page == null ? 1 : page;
    }

    public int getPageSize(FilterType type) {
        return PAGE_SIZE;
    }

    public void increasePage(FilterType type) {
        pages.put(type, getPage(type) + 1);
    }

    public void reset(int page, FilterType type) {
        pages.put(type, page);
    }

    /**
     * The follow list changed elsewhere: it is emptied and paged again from the given page.
     */
    public void markDirty(int page, ListType type) {
        clear(FilterType.FOLLOW);
        reset(page, FilterType.FOLLOW);
    }

    public void onApproved(String id, boolean approved) {
        for (List<CircleItem> list : lists.values()) {
            for (CircleItem item : list) {
                if (item.getId().equals(id) && (item.getMyLike() == 1) != approved) {
                    item.setMyLike(approved ? 1 : 0);
                    item.setLikes(item.getLikes() + (approved ? 1 : -1));
                }
            }
        }
    }

    public void onCommented(String id) {
        for (List<CircleItem> list : lists.values()) {
            for (CircleItem item : list) {
                if (item.getId().equals(id)) {
                    item.setComment(item.getComment() + 1);
                }
            }
        }
    }

    /**
     * The user with this id was followed or unfollowed: flips the follow state of their videos.
     */
    public void onFollowed(String userId) {
        for (List<CircleItem> list : lists.values()) {
            for (CircleItem item : list) {
                if (userId.equals(item.getUserId())) {
                    item.setFollow(1 - item.getFollow());
                }
            }
        }
    }
}
