/*
 * Lazily created singleton that asks a fixed HTTPS endpoint for the caller's area as JSON and
 * hands the raw response string to a callback. Requests go through the shared Volley queue of the
 * application, so the call returns at once and the result arrives later through onSuccess or
 * onFail. The request subclass reports the DADS biz name and returns true from
 * useFrameworkEncryption.
 */
package appsupport;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtil;

public class IpLocationHelper {

    public static String TAG = "COM-IpLocationUtil";
    /**
     * Volatile, so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile IpLocationHelper instance ;

    // 私有构造函数，确保不能通过new创建对象
    private IpLocationHelper() {}

    // 获取单例对象的方法
    public static IpLocationHelper getInstance() {
        // The creation inside the lock is rechecked, so two threads racing here build only one
        // instance.
        if (instance == null) {
            synchronized (IpLocationHelper.class) {
                if (instance == null) {
                    instance = new IpLocationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The callback must be non-null, since both response paths call it. Exactly one of its methods
     * is called per request.
     */
    public void fetchLocation(final IpLocationCallback callback){
        LogUtil.log(TAG, "host" + "https://api.example:8612");
        String url = "https://api.example:8612" + "/dbt/getMyArea.do?format=json";
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.log(TAG, "response" + response);
                        callback.onSuccess(response);
                    }
                }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the error's string form is passed on, not the status code or body.
                callback.onFail(error.toString());
            }
        }){
            @Override
            public String getBizName() {
                return HostConstants.DADS.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Queuing is the only step done on the calling thread; parsing and delivery happen later.
        VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue().add(stringRequest);
    }

    /**
     * Both methods receive a string: the raw JSON body on success, or the error text on failure.
     */
    public interface  IpLocationCallback{
        void onSuccess(String ipInfo);
        void onFail(String ipInfo);
    }
}
