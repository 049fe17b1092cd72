/*
 * Serializes switches to a target state: only one switch runs at a time through the subclass's
 * startRequest, and the subclass must report its end with requestSuccess or requestFailed.
 * Requests that arrive meanwhile are held in a single cache slot, where the newest replaces older
 * ones. When the running switch ends, the cached request is replayed unless the state already
 * matches it.
 */
package com.tencent.pe.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通用状态请缓存处理类
 */
public abstract class StateChangeWare
{
    static final Logger logger = LoggerFactory.getLogger("MediaPESdk|" + StateChangeWare.class.getName());
    private Object currentState; // 当前的实际的状态，初始时值为null。
    private Object requestingState; // 正在做的状态切换的目标状态,如正在切换到某个新状态，否则为null
    private Object cacheRequestState; // 做状态切换请求时,新的请求状态缓存，初始时值为null

    public StateChangeWare()
    {
    }

    public Object getRequestingState()
    {
        return requestingState;
    }

    // 重置当前状态
    public void resetState(Object newState)
    {
        logger.info("resetState set mCurrentState={}", newState);
        // Drops any running and cached request without calling startRequest.
        currentState = newState;
        requestingState = null;
        cacheRequestState = null;
    }

    // 请求成功
    public void requestSuccess()
    {
        logger.info("requestSuccess");
        if (requestingState != null)
        {
            logger.info("requestSuccess set mRequestingState={}, before={}", requestingState, currentState);
            currentState = requestingState;
            requestingState = null; // 请求成功后，将请求状态清零。
        }
        checkCacheRequest();
    }

    // 请求失败
    public void requestFailed()
    {
        logger.info("requestFailed");
        // A failure leaves the state unknown, so a cached request is always replayed afterwards,
        // even if it names the old state.
        currentState = null;
        requestingState = null;
        checkCacheRequest();
    }

    private void checkCacheRequest()
    {
        logger.info("checkCacheRequest");
        if (cacheRequestState != null)
        {
            logger.info("mCacheRequestState={}", cacheRequestState);
            // 检查当前请求状态与当前实际状态是否一致，如果一致则不需要做请求
            // 状态未定义前,实际状态为null,则肯定需要做请求
            if (currentState != null && currentState.equals(cacheRequestState))
            {
                logger.info("checkCacheRequest current==cache request, need not request");
            }
            else
            {
                Object tmpState = cacheRequestState;
                cacheRequestState = null;
                // The slot is cleared before request runs, because request may cache a new value
                // or finish at once and call back here.
                request(tmpState);
            }
        }
        else
        {
            logger.info("checkCacheRequest=null, need not request");
        }
    }

    // 请求切换到新状态
    public void request(Object status)
    {
        // status must not be null, because it is compared with equals.
        logger.info("request requestState={}", status);
        if (requestingState != null)
        {
            // 请求目标状态等于正在切换的状态时,清除缓存
            if (status.equals(requestingState))
            {
                logger.info("request state == mRequestingState == {}, clear cache request", requestingState);
                cacheRequestState = null;
            }
            else
            {
                // 当前正在做状态切换,等待切换成功或者失败,再做此次缓存请求的状态处理
                cacheRequestState = status;
                logger.info("requesting state={}, cache request={}", requestingState, cacheRequestState);
            }
        }
        else
        {
            // 不需要做状态切换
            if (currentState != null && status.equals(currentState))
            {
                logger.info("request state==mCurrentState=={}, success directly!!", currentState);
                // The target is already current: with nothing running, requestSuccess only replays
                // any cached request.
                requestSuccess();
            }
            else
            {
                // 当前切换状态 与上次不同， 正常做 状态切换逻辑
                requestingState = status;
                // Example: with current A, requesting B starts a switch; requesting C and then D
                // while it runs leaves only D cached; requestSuccess makes B current and replays
                // D, which starts the next switch.
                startRequest();
            }
        }
    }

    /** 子类对应状态更改逻辑 */
    protected abstract void startRequest();

}
