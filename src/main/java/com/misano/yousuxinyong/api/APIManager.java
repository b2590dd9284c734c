/*
 * Each public method names one endpoint path and funnels into post. object and list wrap post's
 * baseBlock, using Gson to decode data into one model, or into a list plus PageInfo, before
 * calling the caller's callback. post reads the URL, token and body on the calling thread, runs
 * request on a new thread and returns to the main looper through handler. Transport and parse
 * errors become result -1.
 */
package com.misano.yousuxinyong.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.misano.common.model.PageInfo;
import com.misano.yousuxinyong.R;
import com.misano.yousuxinyong.model.AuthenModel;
import com.misano.yousuxinyong.model.BorrowModel;
import com.misano.yousuxinyong.model.LoanModel;
import com.misano.yousuxinyong.model.LoanTermModel;
import com.misano.yousuxinyong.model.RepayModel;
import com.misano.yousuxinyong.model.UserModel;
import com.misano.yousuxinyong.utils.PrefsUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台接口。请求为 JSON，带上 token；回复为 {"result", "message", "data"}，result 为 1 时成功。
 * 回调在主线程执行。
 */
public class APIManager {

    /**
     * baseBlock receives the raw reply; common_object and common_list receive decoded data and are
     * only invoked through object and list.
     */
    public interface APIManagerInterface {
        interface baseBlock {
            void Success(Context context, JSONObject response, int result);

            void Failure(Context context, JSONObject response, int result);
        }

        interface common_object {
            void Success(Context context, Object model);

            void Failure(Context context, JSONObject response);
        }

        interface common_list {
            /**
             * list holds instances of the class passed to list(); pageInfo is null when the reply
             * has no page field.
             */
            void Success(Context context, List list, PageInfo pageInfo);

            void Failure(Context context, JSONObject response);
        }
    }

    /**
     * Created lazily on the first getInstance call; it holds no fields, so every caller shares one
     * stateless object.
     */
    private static APIManager instance;
    private static final Gson gson = new Gson();
    /**
     * Every callback is delivered through this main-looper handler, so callbacks may touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static APIManager getInstance() {
        if (instance == null) {
            instance = new APIManager();
        }
        return instance;
    }

    /**
     * 后台地址：配置 api_base 优先，否则用资源里的默认值
     */
    public static String baseUrl(Context context) {
        // A stored api_base overrides R.string.api_base; paths are appended directly, so the base
        // must end with a slash.
        String base = PrefsUtil.getString(context, "api_base");
        return base != null ? base : context.getString(R.string.api_base);
    }

    public void user_Login(Context context, String tel, String password, APIManagerInterface.baseBlock block) {
        // Keys are sent exactly as written, e.g. a body of {"Tel":...,"Password":...}.
        post(context, "User/Login", params("Tel", tel, "Password", password), block);
    }

    public void load_getLoanInfo(Context context, APIManagerInterface.common_list block) {
        list(context, "Loan/LoanInfo", null, LoanTermModel.class, block);
    }

    public void load_getTermInfo(Context context, APIManagerInterface.common_list block) {
        list(context, "Loan/TermInfo", null, LoanTermModel.class, block);
    }

    public void loan_LoanMoneyInfo(Context context, LoanModel loanModel, APIManagerInterface.baseBlock block) {
        // Gson serialises the whole LoanModel, so its field names become the JSON keys.
        post(context, "Loan/LoanMoneyInfo", loanModel, block);
    }

    public void loan_applyLoanStatus(Context context, APIManagerInterface.baseBlock block) {
        // A null body goes out as {}, and the caller reads the raw reply.
        post(context, "Loan/ApplyLoanStatus", null, block);
    }

    public void cert_CertStatus(Context context, APIManagerInterface.common_object block) {
        object(context, "Cert/CertStatus", null, AuthenModel.class, block);
    }

    public void member_MemberInfo(Context context, APIManagerInterface.common_object block) {
        object(context, "Member/MemberInfo", null, UserModel.class, block);
    }

    public void loan_MyApplyLoan(Context context, int loanid, APIManagerInterface.common_object block) {
        object(context, "Loan/MyApplyLoan", params("ID", loanid), RepayModel.class, block);
    }

    public void loan_ApplyRenew(Context context, RepayModel repayModel, APIManagerInterface.baseBlock block) {
        post(context, "Loan/ApplyRenew", repayModel, block);
    }

    public void loan_RepaymentLoan(Context context, RepayModel repayModel, APIManagerInterface.baseBlock block) {
        post(context, "Loan/RepaymentLoan", repayModel, block);
    }

    public void loan_CancelLoan(Context context, int id, APIManagerInterface.baseBlock block) {
        post(context, "Loan/CancelLoan", params("ID", id), block);
    }

    public void user_myLoanInfo(Context context, int page, int size, int status, int type, APIManagerInterface.common_list block) {
        // Filters go as PageIndex, PageSize, Status and Type; rows decode into BorrowModel.
        list(context, "User/MyLoanInfo", params("PageIndex", page, "PageSize", size, "Status", status, "Type", type), BorrowModel.class, block);
    }

    public void getBasicInfo(Context context, APIManagerInterface.baseBlock block) {
        post(context, "Basic/BasicInfo", null, block);
    }

    /**
     * Reads alternating key and value arguments, e.g. params("ID", 7) gives {ID=7}; keys must be
     * Strings, an odd count throws ArrayIndexOutOfBoundsException, and a repeated key keeps its
     * last value.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private void object(Context context, String path, Object body, final Class<?> cls, final APIManagerInterface.common_object block) {
        post(context, path, body, new APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                // A missing data field gives an empty string, which Gson turns into a null model.
                block.Success(context, gson.fromJson(response.optString("data"), cls));
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                block.Failure(context, response);
            }
        });
    }

    private void list(Context context, String path, Object body, final Class<?> cls, final APIManagerInterface.common_list block) {
        post(context, path, body, new APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                List<Object> list = new ArrayList<>();
                JSONArray array = response.optJSONArray("data");
                // A missing or non-array data field yields an empty list, still reported as
                // Success; each element is re-read as JSON text and decoded into cls.
                for (int i = 0; array != null && i < array.length(); i++) {
                    list.add(gson.fromJson(array.optString(i), cls));
                }
                // The null fallback makes a missing page field decode to a null PageInfo.
                block.Success(context, list, gson.fromJson(response.optString("page", null), PageInfo.class));
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * 在后台线程请求，回到主线程回调；网络错误按失败处理，message 说明原因
     */
    private void post(final Context context, final String path, Object body, final APIManagerInterface.baseBlock block) {
        // Values are captured before the worker starts, so a later change to the token does not
        // affect a request already under way.
        final String url = baseUrl(context) + path;
        final String token = PrefsUtil.getString(context, "token");
        final String json = body == null ? "{}" : gson.toJson(body);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject response;
                int result;
                try {
                    // A non-JSON reply throws here and is handled like a network error; a reply
                    // without result reads as 0, which counts as failure.
                    response = new JSONObject(request(url, token, json));
                    result = response.optInt("result");
                } catch (Exception e) {
                    response = new JSONObject();
                    result = -1;
                    try {
                        response.put("message", "网络错误，请稍后重试");
                    } catch (JSONException ignored) {
                    }
                }
                final JSONObject reply = response;
                final int code = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only result 1 succeeds; a reply with 0 or 2, or the local -1, goes to
                        // Failure with the full reply.
                        if (code == 1) {
                            block.Success(context, reply, code);
                        } else {
                            block.Failure(context, reply, code);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Blocking POST with 10 s connect and read timeouts, run only on post's worker thread; the
     * body is written and the full reply read back as UTF-8.
     */
    private static String request(String url, String token, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // The token header is left out when no token is stored, e.g. before login.
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        OutputStream out = connection.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
