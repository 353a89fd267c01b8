/*
 * Generic outcome channel: T is the success payload, while a failure carries only a message.
 */
package com.belvenor.jqgamesdk.result;

/**
 * Result of an SDK operation: exactly one of the two methods is called.
 */
public interface ICallBack<T> {
    void onSuccess(T result);

    void onFail(String error);
}
