package kr.co.lanberio.attendancehelper;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface NetworkService {

    // uuid로 일자리 정보 가져오기
    @GET("api/center/{uuid}/")
    Call<WorkSchedule> getWorkSchedule(@Header("X-Api-Key") String API_KEY, @Path("uuid") String uuid);

    // 구직자 기기 정보 서버로 전송
    @PUT("api/worker/")
    Call<String> deviceInfoResult(@Body RequestBody parameters);

    // uuid, major, minor로 일자리 정보 가져오기
    @GET("api/center/info/{uuid}/{major}/{minor}/")
    Call<WorkSchedule> getWorkScheduleForDevice(@Header("X-Api-Key") String API_KEY, @Path("uuid") String uuid, @Path("major") String major, @Path("minor") String minor);

    // 퇴근용 일자리 정보 가져오기
    @GET("api/center/offwork/{uuid}/{major}/{minor}/")
    Call<WorkSchedule> getOffWorkSchedule(@Header("X-Api-Key") String API_KEY, @Path("uuid") String uuid, @Path("major") String major, @Path("minor") String minor);

    // 토큰 정보 서버로 전송
    @POST("api/token/")
    Call<String> tokenResult(@Body RequestBody parameters);

    // 기기 구분값으로 APIKEY 가져오기
    @GET("api/apikey/device/{prefix}/")
    Call<ApiKeyModel> getApiKey(@Path("prefix") String prefix);

    // 구직자 폰번호로 구직자 정보 가져오기
    @GET("api/worker/{phoneNumber}/")
    Call<WorkerModel> getWorkerInfo(@Header("X-Api-Key") String API_KEY, @Path("phoneNumber") String phoneNumber);

    // 구직자 기기 구분값으로 구직자 정보 가져오기
    @GET("api/worker/device/{prefix}/")
    Call<WorkerModel> getWorkerInfoForDevice(@Header("X-Api-Key") String API_KEY, @Path("prefix") String prefix);

    // 출근 정보 서버로 전송
    @POST("api/attendance/")
    Call<String> gotoWorkResult(@Body RequestBody parameters);

    // 퇴근 정보 서버로 전송
    @PUT("api/attendance/{workInfo}/{jobSeeker}/")
    Call<String> offWorkResult(@Path("workInfo") int workInfo, @Path("jobSeeker") int jobSeeker, @Body RequestBody parameters);

    // 구직자가 출퇴근하고 있는 센터 정보를 갱신하는 서버 통신 API
    @PUT("api/worker/center/{workerId}/")
    Call<String> lastWorkCenterResult(@Path("workerId") int workerId, @Body RequestBody parameters);

    // API로 근로계약서 데이터 가져오기
    @GET("api/laborcontract/{workerId}/{workInfoId}/")
    Call<LaborContract> getLaborContract(@Header("X-Api-Key") String API_KEY, @Path("workerId") int workerId, @Path("workInfoId") int workInfoId);

    // 비컨 info 가져오기
    @GET("api/beacon/{uuid}/")
    Call<BeaconInfo> getBeaconInfo(@Header("X-Api-Key") String API_KEY, @Path("uuid") String uuid);
}
