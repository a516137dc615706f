/*
 * RxJava observer for server Responses: a nonzero result code goes to onFailure, while a zero code
 * has its data decrypted and parsed with Gson into the subclass's type argument before onSuccess.
 * The subscription stored by onSubscribe is disposed in onComplete.
 */
package com.zalvabex.chaosu.base;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.util.AesUtils;
import app.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;

public abstract class BaseOberver<T> implements Observer<Response<T>> {
    public static Gson gson = new Gson();
    public Disposable disposable;

    public abstract void onFailure(Throwable throwable, String code, String msg);

    @Override // io.reactivex.Observer
    public void onComplete() {
        Disposable disposable = this.disposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }

    @Override // io.reactivex.Observer
    public void onError(@NonNull Throwable e) {
        // Stream errors are reported with the fixed code 250 and the exception's message.
        onFailure(e, "250", e.getMessage());
        LogUtils.debug("LJQ", "OkHttp errorMsg:" + e.getMessage());
    }

    @Override // io.reactivex.Observer
    public void onSubscribe(@NonNull Disposable d) {
        this.disposable = d;
    }

    @Override // io.reactivex.Observer
    public void onNext(@NonNull Response<T> response) {
        String result;
        int resCode = response.resCode;
        if (resCode != 0) {
            // Code 101 returns without calling onSuccess or onFailure; code 160 calls onFailure
            // with a null throwable; every other nonzero code gets an Exception built from msg,
            // and a null msg is passed on as an empty string.
            if (resCode != 101) {
                if (resCode != 160) {
                    String msg = response.msg;
                    onFailure(new Exception(msg), String.valueOf(response.resCode), msg == null ? "" : msg);
                    LogUtils.debug("LJQ", "OkHttp code:" + response.resCode + " --- errorMsg:" + response.msg);
                    return;
                }
                onFailure(null, "160", "请重试");
                LogUtils.debug("LJQ", "OKHttp code:160" + response.resCode + " --- errorMsg:请重试" + response.msg);
                return;
            }
            return;
        }
        // Empty data, or an empty decrypted result, produces onSuccess(null).
        if (TextUtils.isEmpty(response.data)) {
            onSuccess(null);
            return;
        }
        // Response payload is encrypted; decrypt before parsing
        result = AesUtils.decrypt(response.data, "YOUR_DECRYPT_KEY");
        LogUtils.debug("LJQ", "result:" + result);
        if (gson == null) {
            gson = new Gson();
        }
        if (TextUtils.isEmpty(result)) {
            onSuccess(null);
            return;
        }
        try {
            // The target type is read from the concrete class's generic superclass, so a subclass
            // must extend BaseOberver with a concrete type. A superclass that is not parameterized
            // throws ClassCastException here, which is caught and gives onSuccess(null), as a
            // parse error does.
            ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
            if (parameterizedType != null) {
                onSuccess(gson.fromJson(result, parameterizedType.getActualTypeArguments()[0]));
            } else {
                onSuccess(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("LJQ", "onNext error:", e.toString());
            onSuccess(null);
        }
    }

    public abstract void onSuccess(T t);
}
