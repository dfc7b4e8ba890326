// Stand-in for the XPopup library (com.lxj.xpopup), which is not served: where a popup sits.
package com.lxj.xpopup.enums;

public enum PopupType {
    Center, Bottom
}
