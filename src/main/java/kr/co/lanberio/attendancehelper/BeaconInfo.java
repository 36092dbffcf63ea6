package kr.co.lanberio.attendancehelper;

/**
 * Reply of the beacon info lookup (NetworkService.getBeaconInfo); nothing reads it yet.
 */
class BeaconInfo {
}
