/*
 * Stand-in for the MagicIndicator library (not served by a registry): a tab title in a
 * CommonNavigator, told how far it is selected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The library's interface has onSelected, onDeselected, onEnter and onLeave instead.
 */
public interface IPagerTitleView {
    /** 1 when this title's page is shown, 0 when the pager is a page or more away, between while it scrolls. */
    void onSelectFraction(float fraction);
}
