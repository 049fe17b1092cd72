/*
 * Abstract base for landscape-mode audience menu configs; it declares no members of its own.
 */
package com.tencent.now.app.room.bizplugin.moreoperatorplugin.IAudienceConfigImpl;

import com.tencent.now.app.room.bizplugin.moreoperatorplugin.IAudienceConfig;

public abstract class BaseLandscapeAudienceMoreConfig implements IAudienceConfig {
}
