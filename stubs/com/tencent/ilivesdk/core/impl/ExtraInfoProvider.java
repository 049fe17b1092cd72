// Stand-in for the audio-video SDK's extra-info provider type (outside code); its callers add no members.
package com.tencent.ilivesdk.core.impl;

public interface ExtraInfoProvider {
}
