package com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator.abs;

/**
 * A page title; it is told when its page is selected and when another is.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
