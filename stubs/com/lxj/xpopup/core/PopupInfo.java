// Stand-in for the XPopup library (com.lxj.xpopup), which is not served: a popup's options.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupType;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = Boolean.TRUE;
    public Boolean isDismissOnTouchOutside = Boolean.TRUE;
    public PopupType popupType = PopupType.Center;
}
