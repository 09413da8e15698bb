package com.tencent.falco.base.wxsdk.request;

import android.os.AsyncTask;

/**
 * Task which handles work to perform and the reporting of a result
 * 线程池，异步执行
 */
public abstract class AbstractAsyncTask<T> extends AsyncTask<Void, Integer, T> {

    public T result;
    public Exception error;

    /**
     * Runs on the worker thread. An exception from compute is stored in error instead of thrown,
     * so onPostExecute can route it to onError.
     */
    @Override
    public T doInBackground(Void... voids) {
        try {
            result = compute();
            error = null;
        } catch (Exception e) {
            result = null;
            error = e;
        }
        return getResult();
    }

    /**
     * @return computed result
     */
    public abstract T compute() throws Exception;

    /**
     * @return computed result, or null if the computation failed
     */
    public T getResult() {
        return result;
    }

    /**
     * @return exception thrown during computation, or null if none was thrown
     */
    public Exception getError() {
        return error;
    }

    public void onSuccess(T t) {
    }

    public void onError(Exception exception) {
    }

    /**
     * 一定会被执行
     */
    public void onFinish() {
    }

    /**
     * Runs after doInBackground. Exceptions from onSuccess or onError are printed and swallowed,
     * and onFinish runs in every case.
     */
    @Override
    public void onPostExecute(T value) {
        try {
            if (error == null) {
                onSuccess(value);
            } else {
                onError(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onFinish();
        }
    }

}
