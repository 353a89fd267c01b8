package com.belvenor.jqgamesdk.result;

/**
 * The callback a game hands to JqGame.
 */
public interface IResult<T> extends ICallBack<T> {
}
