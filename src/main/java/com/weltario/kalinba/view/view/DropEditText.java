/*
 * An EditText that opens a modal ListPopupWindow anchored under itself when tapped. Picking an
 * item writes String.valueOf of that item into the field, closes the list and passes the position
 * to the optional ItemSelectCallback. setAdapter fills the list and, when the field is empty,
 * preselects the first item's text without firing the callback.
 */
package com.weltario.kalinba.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field with a drop-down list: tapping it opens the adapter's items, and picking one puts
 * that item's text in the field and reports its index.
 */
public class DropEditText extends AppCompatEditText {

    private final ListPopupWindow mPopup;
    private ItemSelectCallback mCallback;

    public DropEditText(Context context) {
        this(context, null);
    }

    public DropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not focusable, so the keyboard does not open and a tap goes to the click listener that
        // shows the list.
        setFocusable(false);
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener((parent, view, position, id) -> {
            // The field shows String.valueOf of the item, which is the item's toString.
            setText(String.valueOf(parent.getItemAtPosition(position)));
            mPopup.dismiss();
            if (mCallback != null) {
                mCallback.onItemSelect(position);
            }
        });
        setOnClickListener(v -> mPopup.show());
    }

    public void setAdapter(ListAdapter adapter) {
        mPopup.setAdapter(adapter);
        // Fills in the first item only when the field is empty, so text set earlier is kept. For
        // example, items {"A","B"} and an empty field give "A". The callback is not called here.
        if (adapter.getCount() > 0 && length() == 0) {
            setText(String.valueOf(adapter.getItem(0)));
        }
    }

    public void setItemSelectCallback(ItemSelectCallback callback) {
        mCallback = callback;
    }

    public interface ItemSelectCallback {
        void onItemSelect(int index);
    }
}
