package com.dalralix.gumyocho.content.ncs.network

/**
 * 网络下载的状态密封类
 */
sealed class NetworkDownloadState<out T> {

    /**
     * 未开始状态
     */
    object NotStarted: NetworkDownloadState<Nothing>()

    /**
     * 成功状态
     *
     * @param totalRead 已读取的总长度
     * @param data 返回的数据
     */
    data class Success<out T>(val totalRead: Long, val data: T) : NetworkDownloadState<T>()

    /**
     * 错误状态
     *
     * @param httpErrorCode http error code
     * @param message 错误消息
     * @param ex 异常对象
     */
    data class Error(val httpErrorCode: Int?, val message: String?, val ex: Throwable) :
        NetworkDownloadState<Nothing>()

    /**
     * 下载进度状态
     */
    data class Progress(val totalRead: Long, val total: Long?): NetworkDownloadState<Nothing>()
}
