// Stand-in for the Tencent map SDK's raster tile type (com.tencent.mapsdk, the maker's, served by no
// registry): only the tile sources are used.
package com.tencent.mapsdk.rastercore.tile;

public class MapTile {
    public enum MapSource {
        TENCENT, BING, SATELLITE
    }
}
