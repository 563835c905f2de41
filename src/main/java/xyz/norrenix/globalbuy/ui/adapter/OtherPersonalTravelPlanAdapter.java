/*
 * Reuses DiscoveryMainAdapter unchanged; the constructor only forwards the context.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

public class OtherPersonalTravelPlanAdapter extends DiscoveryMainAdapter {

    public OtherPersonalTravelPlanAdapter(@NonNull Context context) {
        super(context);
    }
}
