package kr.co.lanberio.attendancehelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 앱 구동에 필요한 권한 설정
 * 전화번호, 전화 상태, 정밀 위치 권한을 확인하고 요청한다.
 */

public class PermissionSupport

{
    /**
     * Holds the activity that receives the permission result callback.
     */
    private Activity activity;

    // 요청할 권한의 목록을 저장할 변수
    private List<String> permissionList;
    //요청할 권한
    private String[] permissions = {
            Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private Context context;
    //권한을 확인하기 위한 임의의 숫자
    private final int MULTIPLE_PERMISSIONS = 1023;

    /**
     * 생성자를 통하여 activity, context값을 가져올 수 있다.
     */
    public PermissionSupport(Activity _activity, Context _context) {
        this.activity = _activity;
        this.context = _context;
    }

    /**
     * 설정한 권한에 대해 권한 부여가 되어 있는지 확인하는 작업이 필요함
     */
    public boolean checkPermission() {
            // Rebuilds the list of missing permissions on every call and returns true only when
            // all three are granted. This must run before requestPermission, which reads that list
            // and finds it null otherwise.
            int result;

            //permissionList 배열 초기화
            permissionList = new ArrayList<>();

            //위에 설정한 권한들을 돌면서 해당 권한이 부여되어 있는지를 확인해야 한다.
            for (String pm : permissions) {
                // 권한 획득 여부 확인
                result = ContextCompat.checkSelfPermission(context, pm);

                if (result != PackageManager.PERMISSION_GRANTED) {
                    // 권한이 없으므로 요청할 목록에 추가
                    permissionList.add(pm);
                }
            }

            //권한이 추가되었으면 권한이 없다는 의미이므로 false 반환
            return permissionList.isEmpty();
    }

    /**
     * 설정한 권한 중, 부여되지 않은 권한이 하나라도 있으면 해당 권한을 요청하는 작업을 처리
     */
    public void requestPermission() {
        // Requests only the permissions found missing, under code 1023. The activity's
        // onRequestPermissionsResult has to pass its arguments on to permissionResult.
        ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), MULTIPLE_PERMISSIONS);
    }

    /**
     * 권한 요청 이후 요청의 결과값을 받는 부분
     * 요청한 권한 중에서 하나라도 거부된 것이 있으면 false를 반환한다.
     */
    public boolean permissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any other request code yields true. Under code 1023 a denial, or the empty result array of
        // a cancelled request, gives false.
        if (requestCode==MULTIPLE_PERMISSIONS) {
            if (grantResults.length == 0) {
                return false;
            }
            for (int i = 0; i < grantResults.length; i++) {
                //권한 중에서 하나라도 거부되었으면 false 반환
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }

        //권한 요청을 모두 수락한 상태이므로 true 반환
        return true;
    }
}
