/*
 * Binds badge images for a user on the mic: a nobility medal, loaded by URL through the image
 * loader, and a fans-group logo, drawn locally as a bitmap. Each bind method shows the ImageView
 * when the user has the badge and hides it with GONE otherwise. The medal path shares one lazily
 * built set of display options per helper instance.
 */
package com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.extroom.ksong.service.basicservice.model.FanGroupLogo;
import com.tencent.extroom.ksong.service.basicservice.model.FansGroupInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalInfoMgr;

public class MicListItemHelper {

	/**
	 * Built on first use by getOptions and reused for every later medal load through this helper.
	 */
	private DisplayImageOptions options = null;

	/**
	 * 显示麦上用户勋章
	 */
	public void bindLinkMicMedal(ImageView imgView, KLinkMicUserInfo userInfo) {
		// A nobilityId of 0 or less counts as having no medal and hides the view; nobilityLevel
		// only affects the URL's version parameter.
		if (userInfo.nobilityId > 0L) {
			imgView.setVisibility(View.VISIBLE);
			String urlString = buildMedalUrl(userInfo.nobilityId, userInfo.nobilityLevel);
			ImageLoader.getInstance().displayImage(urlString, imgView, this.getOptions());

		} else {
			imgView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示麦上粉丝团logo
	 */
	public void bindFansGroupLogo(ImageView imgView, FansGroupInfo fansGroupInfo) {

		// A null group or a level of 0 or less hides the view. With a level above 0 but a null
		// logo, the view is made visible and keeps whatever image it already had.
		if (fansGroupInfo != null && fansGroupInfo.level > 0) {
			imgView.setVisibility(View.VISIBLE);

			int level = fansGroupInfo.level;

			FanGroupLogo logo = fansGroupInfo.logo;
			if (logo != null) {
				int bgId = logo.background;
				int frameId = logo.frame;
				// The bitmap is drawn from the level, logo name, background and frame ids, at the
				// height MedalInfoMgr reports for medal attribute 4; the image is only replaced
				// when a bitmap comes back.
				Bitmap badgeIcon = MedalInfoMgr.createMedalBitmap(level, logo.name, bgId, frameId,
						MedalInfoMgr.getInstance().getMedalAttribute(4).height);
				if (badgeIcon != null) {
					imgView.setImageBitmap(badgeIcon);
				}
			}
		} else {
			imgView.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends "small_<id>.png?version=<level>" to the "medal_pic" domain; for example, id 7 at
	 * level 3 gives the domain followed by "small_7.png?version=3".
	 */
	private String buildMedalUrl(long nobilityId, int level) {
		StringBuilder sBuilder = new StringBuilder(AppRuntime.getDomain("medal_pic"));
		sBuilder.append("small_").append(nobilityId).append(".png");
		sBuilder.append("?version=").append(level);
		return sBuilder.toString();
	}

	/**
	 * The options cache in memory and on disk, decode as RGB_565 and ignore EXIF data.
	 */
	private DisplayImageOptions getOptions() {
		if (this.options == null) {
			this.options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
					.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(1)
					.displayer(new SimpleBitmapDisplayer()).build();
		}
		return this.options;
	}
}
