package com.dalralix.gumyocho.content.ncs.network

/**
 * 网络请求的结果密封类
 */
sealed class NetworkState<out T> {

    /**
     * 空状态
     */
    object Empty : NetworkState<Nothing>()

    /**
     * 错误状态
     *
     * @param httpErrorCode 错误代码
     * @param message 错误信息
     * @param ex 异常
     */
    data class Error(val httpErrorCode: Int? = null, val message: String?, val ex: Throwable) :
        NetworkState<Nothing>()

    /**
     * 成功状态
     *
     * @param data 返回的数据
     */
    data class Success<out T>(val data: T) : NetworkState<T>()
}
