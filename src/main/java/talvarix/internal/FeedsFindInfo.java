/*
 * Wraps a NewLiteFind.FeedsInfo as search-result data of type 5. Two static helpers work on that
 * message: one converts it into an ilive_feeds_read.FeedsInfo, and the other matches it against a
 * feed id.
 */
package talvarix.internal;

import com.tencent.ilive_feeds.ilive_feeds_read;
import com.tencent.litefind.NewLiteFind;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.find.resultpage.BaseFindInfo;

public class FeedsFindInfo extends BaseFindInfo {
    public NewLiteFind.FeedsInfo feedsInfo;

    public FeedsFindInfo(NewLiteFind.FeedsInfo feedsInfo) {
        this.type = 5;
        this.feedsInfo = feedsInfo;
    }

    public static ilive_feeds_read.FeedsInfo toFeedsInfo(NewLiteFind.FeedsInfo info) {
        // Copies the feed fields one by one. up_status goes into status, and the jump URL and
        // head-image URL are turned from String into bytes with the platform default charset.
        ilive_feeds_read.FeedsInfo result = new ilive_feeds_read.FeedsInfo();
        result.publish_uin.set(info.feeds.publish_uin.get());
        result.create_time.set(info.feeds.create_time.get());
        result.feed_type.set(info.feeds.feed_type.get());
        result.feed_source.set(info.feeds.feed_source.get());
        result.feeds_id.set(info.feeds.feeds_id.get());
        result.feed_info.set(info.feeds.feed_info.get());
        result.view_times.set(info.feeds.view_times.get());
        result.status.set(info.feeds.up_status.get());
        result.pic_info.set(info.feeds.pic_info.get());
        result.live_info.set(info.feeds.live_info.get());
        result.chang_info.set(info.feeds.chang_info.get());
        result.jump_url.set(ByteStringMicro.copyFrom(info.jump_url.get().getBytes()));
        result.publish_info.uin.set(info.user.uid.get());
        result.publish_info.nick.set(info.user.string_nickname.get());
        result.publish_info.url.set(ByteStringMicro.copyFrom(info.user.string_head_img_url.get().getBytes()));
        return result;
    }

    public static boolean matchesFeedId(String feedId, NewLiteFind.FeedsInfo info) {
        // Returns false when either argument is null. Otherwise it compares feedId
        // case-insensitively with feeds_id decoded as UTF-8, so "AB12" matches "ab12".
        return (feedId == null || info == null || feedId.compareToIgnoreCase(info.feeds.feeds_id.get().toStringUtf8()) != 0) ? false : true;
    }
}
