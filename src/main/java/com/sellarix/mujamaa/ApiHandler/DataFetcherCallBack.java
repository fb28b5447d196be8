/*
 * Single-method callback that delivers fetched data, a status string and a success flag.
 */
package com.sellarix.mujamaa.ApiHandler;

public interface DataFetcherCallBack {
    public void Result(Object data,String status,boolean isSuccess);
}
