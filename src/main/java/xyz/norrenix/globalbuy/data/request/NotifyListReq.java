/*
 * Request body for a page of notifications in one category. All three fields are ints, and each
 * goes out as 0 if its setter isn't called.
 */
package xyz.norrenix.globalbuy.data.request;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class NotifyListReq extends BaseRequest {

    private int category;

    private int limit;

    private int page;

    public void setCategory(int category) {
        this.category = category;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
