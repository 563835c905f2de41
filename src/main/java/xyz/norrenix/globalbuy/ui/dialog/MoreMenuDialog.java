package xyz.norrenix.globalbuy.ui.dialog;

import android.content.Context;

import xyz.norrenix.globalbuy.commom.share.ShareDialog;

/**
 * The "more" menu of the detail screens (report, complain…): the share sheet's grid with the
 * screen's own items, matched by label in the screen's listener.
 */
public class MoreMenuDialog extends ShareDialog {

    public MoreMenuDialog(Context context, int columns) {
        super(context, columns);
    }
}
