package xyz.norrenix.globalbuy.model;

import xyz.norrenix.globalbuy.data.request.UpdateTravelPlanReq;

/**
 * Posted after a travel plan was edited, with the request that was saved.
 */
public class PlanUpdate {

    private UpdateTravelPlanReq request;

    public UpdateTravelPlanReq getRequest() {
        return request;
    }

    public void setRequest(UpdateTravelPlanReq request) {
        this.request = request;
    }
}
