/*
 * Maps the ordinal of each of three map source enum constants to a case number from 1 to 3, so
 * that switches over the enum do not depend on ordinal order.
 */
package talvarix.internal;

import com.tencent.mapsdk.rastercore.tile.MapTile;

public final class MapSourceSwitch {
	// ordinal lookup table for switches over MapTile.MapSource
	public static final int[] $SwitchMap$com$tencent$mapsdk$rastercore$tile$MapTile$MapSource = new int[MapTile.MapSource.values().length];

	static {
		// Each entry is set in its own try, so a constant missing from the enum at runtime is
		// skipped and its slot stays 0.
		try {
			$SwitchMap$com$tencent$mapsdk$rastercore$tile$MapTile$MapSource[MapTile.MapSource.BING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$tencent$mapsdk$rastercore$tile$MapTile$MapSource[MapTile.MapSource.TENCENT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$tencent$mapsdk$rastercore$tile$MapTile$MapSource[MapTile.MapSource.SATELLITE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
