package kr.co.lanberio.attendancehelper;

/**
 * Reply of the API key lookup by device; status "201" carries the worker's key.
 */
class ApiKeyModel {
    public String status;
    public String apikey;
}
