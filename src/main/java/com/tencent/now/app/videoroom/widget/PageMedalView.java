/*
 * setMedalList copies the medals and the selection, and updateMedals cuts them into pages of tiles
 * held in the pages list. The adapter serves that list directly and only attaches or detaches the
 * prebuilt views. Each tile carries its MedalItem as its tag: refreshPage reads the tag to restyle
 * the selection, and the tile's click handler compares it with selectedMedal at click time.
 * selectMedal changes only the styling, while setMedalList and updateMedals rebuild every page.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.now.app.videoroom.entity.FansGroupInfoItem;
import com.tencent.now.app.videoroom.logic.RoomContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The medals the user holds, four to a page. A tap on a medal tells the listener whether it is
 * the one in use (STATE_USE) or another one (STATE_WEAR); while the user holds no medal of the
 * room's anchor, a last tile offers joining the fans group (STATE_ADD).
 */
public class PageMedalView extends ViewPager {

    /**
     * Each tile gets width 0 and weight 1, so a short last page spreads its tiles over the full
     * width instead of leaving gaps.
     */
    private static final int PAGE_SIZE = 4;

    /**
     * The room anchor's fans group; null while the anchor has none.
     */
    public FansGroupInfoItem groupInfo;

    /**
     * Holds its own copy of the list passed to setMedalList; later changes to the caller's list do
     * not reach it.
     */
    private final List<MedalItem> medals = new ArrayList<>();
    /**
     * One horizontal LinearLayout per page, read by the adapter by position and replaced on every
     * updateMedals.
     */
    private final List<LinearLayout> pages = new ArrayList<>();
    /**
     * Matched by medalId and anchorUid rather than by identity, so an equal medal from a fresh
     * list still counts as selected.
     */
    private MedalItem selectedMedal;
    private PickMedalView.OnClickMedalListener clickMedalListener;

    public PageMedalView(Context context) {
        this(context, null);
    }

    public PageMedalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and re-add every page. This is
                // needed because updateMedals replaces all page views, so the old views must not
                // be kept.
                return POSITION_NONE;
            }
        });
    }

    public void setOnClickMedalListener(PickMedalView.OnClickMedalListener listener) {
        clickMedalListener = listener;
    }

    /**
     * A null list is treated as empty, which yields no pages at all, not even the "+" tile.
     */
    public void setMedalList(List<MedalItem> medalList, MedalItem medalItemToUse, boolean loading) {
        medals.clear();
        if (medalList != null) {
            medals.addAll(medalList);
        }
        selectedMedal = medalItemToUse;
        updateMedals();
    }

    public void selectMedal(MedalItem medal) {
        selectedMedal = medal;
        // Only restyles the existing tiles; the pages are not rebuilt, so the tile count and
        // paging stay the same.
        refreshPage();
    }

    public int getPageNum() {
        return pages.size();
    }

    public boolean isCurrentRoomMedal(MedalItem medal) {
        RoomContext roomContext = AppRuntime.getComponent(RoomCenter.class).getRoomContext();
        // False when there is no room context or the medal is null; otherwise it compares the
        // medal's anchor uid with the current room's anchor.
        return medal != null && roomContext != null && medal.anchorUid == roomContext.getAnchorUid();
    }

    /**
     * Rebuilds the pages from the medal list.
     */
    public void updateMedals() {
        pages.clear();
        boolean hasRoomMedal = false;
        for (MedalItem medal : medals) {
            // The OR keeps any earlier match, so a single medal of this anchor anywhere in the
            // list is enough.
            hasRoomMedal |= isCurrentRoomMedal(medal);
        }
        List<MedalItem> tiles = new ArrayList<>(medals);
        if (!hasRoomMedal && !medals.isEmpty()) {
            // The null entry becomes the "+" tile. It is added only when there are medals and none
            // belongs to this anchor; for example, 5 such medals give 6 tiles.
            tiles.add(null);
        }
        // Pages are cut every PAGE_SIZE tiles: 6 tiles give a page of 4 and a page of 2, and 8
        // give exactly 2 full pages.
        for (int start = 0; start < tiles.size(); start += PAGE_SIZE) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = start; i < Math.min(start + PAGE_SIZE, tiles.size()); i++) {
                page.addView(buildTile(tiles.get(i)),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            pages.add(page);
        }
        // Called after the pages are filled so that getCount already sees the new page count.
        getAdapter().notifyDataSetChanged();
        // Freshly built tiles are unstyled, so the selection has to be applied once after
        // building.
        refreshPage();
    }

    /**
     * Marks the medal in use on every page.
     */
    public void refreshPage() {
        for (LinearLayout page : pages) {
            for (int i = 0; i < page.getChildCount(); i++) {
                View tile = page.getChildAt(i);
                MedalItem medal = (MedalItem) tile.getTag();
                tile.setSelected(medal != null && isSelected(medal));
                // The selected tile is drawn fully opaque; all other tiles, including the "+"
                // tile, are dimmed to 60%.
                tile.setAlpha(medal != null && isSelected(medal) ? 1f : 0.6f);
            }
        }
    }

    private boolean isSelected(MedalItem medal) {
        return selectedMedal != null && selectedMedal.medalId == medal.medalId
                && selectedMedal.anchorUid == medal.anchorUid;
    }

    /**
     * A null medal builds the "+" tile: an empty icon, the text "+", and a click that reports
     * STATE_ADD.
     */
    private View buildTile(final MedalItem medal) {
        LinearLayout tile = new LinearLayout(getContext());
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER);
        tile.setTag(medal);
        ImageView icon = new ImageView(getContext());
        TextView name = new TextView(getContext());
        name.setGravity(Gravity.CENTER);
        name.setTextColor(0xFF222222);
        if (medal != null) {
            ImageLoader.getInstance().displayImage(medal.faceSmall, icon);
            name.setText(medal.medalName);
        } else {
            name.setText("+");
        }
        tile.addView(icon);
        tile.addView(name);
        tile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickMedalListener == null) {
                    return;
                }
                if (medal == null) {
                    clickMedalListener.onMedalClick(PickMedalView.STATE_ADD, null);
                } else {
                    // Decided at click time from the current selection, so selectMedal changes
                    // what a tile reports without rebuilding it.
                    clickMedalListener.onMedalClick(
                            isSelected(medal) ? PickMedalView.STATE_USE : PickMedalView.STATE_WEAR, medal);
                }
            }
        });
        return tile;
    }
}
