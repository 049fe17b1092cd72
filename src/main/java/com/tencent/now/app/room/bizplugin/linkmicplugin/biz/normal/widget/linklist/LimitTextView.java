/*
 * Text view that shows a link user's nickname, optionally with a search keyword coloured and a fan
 * medal image at the right end. setTextSpan clears the old content and records the user and
 * keyword. It then either starts an asynchronous medal load or fills the text at once.
 * applyContent builds the final text and drawable on both paths. currentUser records the latest
 * user, so image callbacks for a user set earlier do not overwrite the current row.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linklist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.misc.utils.DeviceManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LimitTextView extends TextView {
    /**
     * Read by applyContent; null, empty or a single space means no highlight.
     */
    private String keyword;
    /**
     * The user last passed to setTextSpan; load callbacks compare against it by reference.
     */
    private LinkUserInfo currentUser;
    /**
     * Built lazily by getImageOptions and reused for every medal load from this view.
     */
    private DisplayImageOptions imageOptions = null;

    public LimitTextView(Context context) {
        this(context, null);
    }

    public LimitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextSpan(LinkUserInfo linkUser, String searchKeyword) {
        keyword = searchKeyword;
        currentUser = linkUser;
        // Clearing first keeps the previous user's name and medal from showing while the new medal
        // loads.
        setText(null);
        setCompoundDrawables(null, null, null, null);

        // A nonzero medalId shows the medal, with level as the image version. The name is
        // set in the load callbacks, so if the load fails or is cancelled the name is shown
        // without the medal.
        if (linkUser.medalId != 0) { // 有粉丝勋章
            loadMedalIcon(this, linkUser);
        } else {
            applyContent(this, null, linkUser);
        }
    }

    private SpannableString highlightKeyword(String nickName, String keyword) {

        SpannableString sp = new SpannableString(nickName);
        // Pattern.quote makes the keyword match literally, so characters such as '.' or '*' are
        // not treated as regex operators.
        Pattern p = Pattern.compile(Pattern.quote(keyword));
        Matcher m = p.matcher(nickName);
        // Only the first match is coloured: keyword "an" in "banana" colours indices 1 to 3 and
        // leaves the later "an" plain.
        if (m.find()) {

            sp.setSpan(new ForegroundColorSpan(Color.rgb(5, 211, 128)), m.start(), m.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    private String buildMedalUrl(long medalId, int version) {
        // Domain for medal_pic, then small_ plus id and .png, with the version as a query: id 12
        // with version 3 ends in small_12.png?version=3.
        return new StringBuilder(AppRuntime.getDomain("medal_pic")).append("small_")
            .append(medalId).append(".png").append("?version=").append(version).toString();
    }

    private DisplayImageOptions getImageOptions() {
        if (imageOptions == null) {
            // Images are cached in memory and on disk, decoded as RGB_565, and started after a 1
            // ms delay.
            imageOptions =
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                    .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(1)
                    .displayer(new SimpleBitmapDisplayer()).build();
        }

        return imageOptions;
    }

    private void loadMedalIcon(final TextView textView, final LinkUserInfo linkUser) {
        final String url = buildMedalUrl(linkUser.medalId, linkUser.level);
        ImageLoader.getInstance().loadImage(url, getImageOptions(), new ImageLoadingListener() {

            @Override public void onLoadingStarted(String imageUri, View view) {

            }

            @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A result for a user this view no longer shows is ignored; otherwise the name is
                // shown without a medal.
                if (linkUser == currentUser) {
                    applyContent(textView, null, linkUser);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (linkUser == currentUser) {
                    // Only a completed load for the current user adds the medal.
                    applyContent(textView, loadedImage, linkUser);
                }
            }

            @Override public void onLoadingCancelled(String imageUri, View view) {
                if (linkUser == currentUser) {
                    applyContent(textView, null, linkUser);
                }
            }
        });
    }

    private void applyContent(TextView textView, Bitmap imageBitmap, LinkUserInfo linkUser) {

        String nickName = linkUser.nickName;

        CharSequence textContent = nickName;

        // The span is built only when keyword is non-null, not empty and not a single space, and
        // the nickname contains it case-sensitively; otherwise the plain name is set.
        SpannableString spannable = null;
        // keyword highlight
        if (!(null == keyword || keyword.equals("") || keyword.equals(" "))
            && nickName.contains(keyword)) {
            spannable = highlightKeyword(nickName, keyword);
        }

        // apply content
        textView.setText(null != spannable ? spannable : textContent);

        // Without a bitmap, the compound drawables stay as setTextSpan cleared them.
        if (null != imageBitmap) {
            Drawable drawable =
                new BitmapDrawable(AppRuntime.getContext().getResources(), imageBitmap);
            // Bounds must be set for setCompoundDrawables to draw the image; the medal is sized 48
            // by 22 dp and placed on the right.
            drawable.setBounds(0, 0, DeviceManager.dip2px(AppRuntime.getContext(), 48.0f),
                DeviceManager.dip2px(AppRuntime.getContext(), 22.0f));
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
