/*
 * Produces hash-based signatures for requests. Each form concatenates a salt, six client fields
 * and the salt again, then hashes the string with HashUtil.hash. The fields come either from a
 * request object or from a header map, and user parameters are signed by concatenating four map
 * values in uppercase.
 */
package app.util;

import com.zalvabex.chaosu.net.BaseRequest;

import java.util.Map;

/**
 * 通用请求签名
 */
public class RequestSigner {

    public static final String SALT = "YOUR_SIGN_SALT";

    /** 生成请求签名 */
    public static String signRequest(BaseRequest request,Map<String, String> headers) {
        // When headers is non-null, its string replaces the one built from request, so headers
        // take precedence whenever both are given.
        String params = "";
        if (request != null) {
            StringBuilder builder = new StringBuilder(SALT);
            //请求中的一些信息
            builder.append(request.getSysname());
            builder.append(request.getToken());
            builder.append(request.getVn());
            builder.append(request.getVc());
            builder.append(request.getChannel());
            builder.append(request.getOptime());
            builder.append(SALT);
            params = builder.toString();
        }
        if (headers != null){
            StringBuilder build = new StringBuilder("");
            build.append(SALT);
            // A missing header key yields null, which StringBuilder appends as the text "null"
            // rather than failing.
            build.append(headers.get("SYSNAME"));
            build.append(headers.get("TOKEN"));
            build.append(headers.get("VN"));
            build.append(headers.get("VC"));
            build.append(headers.get("CHANNEL"));
            build.append(headers.get("OPTIME"));
            build.append(SALT);
            params = build.toString();
        }
        return HashUtil.hash(params);
    }


    /** 生成用户参数签名 */
    public static String signUserParams(Map<String,Object> params) {
        // Missing keys contribute "null", which becomes "NULL" after uppercasing. Example:
        // registerTime 100, userId "ab", appCode "x" and requestTime 5 give "100abx5", which is
        // hashed as "100ABX5".
        String userParam = "";
        if (params != null) {
            try {
                userParam = userParam + params.get("registerTime") + params.get("userId") + params.get("appCode")+params.get("requestTime");
                userParam = userParam.toUpperCase();
            }catch (Exception e){

            }
        }
        return HashUtil.hash(userParam);
    }

    /** 生成请求签名 */
    public static String signRequest(BaseRequest request) {
        // Builds the same string as the two-argument form with headers null, but here request must
        // be non-null or the first getter call throws.
        StringBuilder builder = new StringBuilder(SALT);
        //请求中的一些信息
        builder.append(request.getSysname());
        builder.append(request.getToken());
        builder.append(request.getVn());
        builder.append(request.getVc());
        builder.append(request.getChannel());
        builder.append(request.getOptime());
        builder.append(SALT);
        return HashUtil.hash(builder.toString());
    }

}
