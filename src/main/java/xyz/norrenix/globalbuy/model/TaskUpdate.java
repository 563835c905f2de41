package xyz.norrenix.globalbuy.model;

import xyz.norrenix.globalbuy.data.request.UpdateTaskReq;

/**
 * Posted after a mission was edited, with the request that was saved.
 */
public class TaskUpdate {

    private UpdateTaskReq request;

    public UpdateTaskReq getRequest() {
        return request;
    }

    public void setRequest(UpdateTaskReq request) {
        this.request = request;
    }
}
