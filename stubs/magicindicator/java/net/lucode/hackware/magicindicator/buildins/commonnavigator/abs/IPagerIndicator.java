/*
 * Stand-in for the MagicIndicator library (not served by a registry): the mark a CommonNavigator
 * draws under the current title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The library's interface takes PositionData rather than Rect, and also gets pixel offsets,
 * selections and scroll states.
 */
public interface IPagerIndicator {
    /** Where the titles stand, in the navigator's coordinates, after each layout. */
    void onPositionDataProvide(List<Rect> positions);

    /** The pager shows page position, moved by positionOffset (0..1) toward the next one. */
    void onPageScrolled(int position, float positionOffset);
}
