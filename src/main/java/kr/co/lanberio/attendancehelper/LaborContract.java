package kr.co.lanberio.attendancehelper;

/**
 * Reply of the labor contract lookup (NetworkService.getLaborContract); nothing reads it yet.
 */
class LaborContract {
}
