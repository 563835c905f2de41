/*
 * Groups complaint, deduction and appeal requests over the api2 ComplainAppealApi service, which
 * is created from the HttpClient singleton. Every method follows the same path: call the service,
 * compose RetryTransformer.create(), then subscribe an ApiObserver that forwards the outcome to
 * the caller's ApiCallback. List queries take a ComplainOption or an Option2 and send only its
 * getOption() value, while single-item lookups take a string key. The methods return nothing, so
 * callers learn of success or failure only through the callback.
 */
package xyz.norrenix.globalbuy.http.api;

import java.util.List;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.AppealEntity;
import xyz.norrenix.globalbuy.data.entity.ComplainEntity;
import xyz.norrenix.globalbuy.data.entity.DeductionEntity;
import xyz.norrenix.globalbuy.data.options.ComplainOption;
import xyz.norrenix.globalbuy.data.options.Option2;
import xyz.norrenix.globalbuy.data.request.AddAppealReq;
import xyz.norrenix.globalbuy.data.request.ComplainUserReq;
import xyz.norrenix.globalbuy.data.request.DisposeAppealReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class ComplaintApi {

    /**
     * Built in the constructor, so every ComplaintApi holds its own service instance.
     */
    private xyz.norrenix.globalbuy.http.api2.ComplainAppealApi complaintService;

    public ComplaintApi() {
        complaintService = HttpClient.getInstance().create(xyz.norrenix.globalbuy.http.api2.ComplainAppealApi.class);
    }

    public void submitComplaint(ComplainUserReq req, ApiCallback<Result<ComplainEntity>> callback) {
        complaintService.submitComplain(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<ComplainEntity>>(callback));
    }

    /**
     * Complaint lists use ComplainOption, whereas the deduction and appeal lists below use
     * Option2. In each case only getOption() reaches the service.
     */
    public void getComplaints(ComplainOption option, ApiCallback<Result<List<ComplainEntity>>> callback) {
        complaintService.getComplains(option.getOption())
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<ComplainEntity>>>(callback));
    }

    /**
     * complianceKey goes unchanged to getComplain, and the single ComplainEntity comes back
     * wrapped in a Result.
     */
    public void getComplaintById(String complianceKey, ApiCallback<Result<ComplainEntity>> callback) {
        complaintService.getComplain(complianceKey)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<ComplainEntity>>(callback));
    }

    /**
     * Only the Option2's getOption() value is sent, and the result is a list of DeductionEntity.
     */
    public void getDeductions(Option2 option, ApiCallback<Result<List<DeductionEntity>>> callback) {
        complaintService.getDeductionList(option.getOption())
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<DeductionEntity>>>(callback));
    }

    /**
     * Takes no filter, and the count arrives wrapped as a Result<Integer>.
     */
    public void getAppealApplyCount(ApiCallback<Result<Integer>> callback) {
        complaintService.getAppealApplyCount()
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<Integer>>(callback));
    }

    /**
     * Uses the same Option2 shape as getDeductions but calls getAppealList.
     */
    public void getAppeals(Option2 option, ApiCallback<Result<List<AppealEntity>>> callback) {
        complaintService.getAppealList(option.getOption())
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<AppealEntity>>>(callback));
    }

    public void addAppeal(AddAppealReq req, ApiCallback<Result<Object>> callback) {
        complaintService.addAppeal(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }

    /**
     * appealKey is forwarded to getAppealDetail, which returns one AppealEntity.
     */
    public void getAppealById(String appealKey, ApiCallback<Result<AppealEntity>> callback) {
        complaintService.getAppealDetail(appealKey)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<AppealEntity>>(callback));
    }

    /**
     * The service returns Result<Object>, so the callback gets no typed payload, only the outcome.
     */
    public void disposeAppeal(DisposeAppealReq req, ApiCallback<Result<Object>> callback) {
        complaintService.disposeAppeal(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }
}
