package com.dalralix.gumyocho.content.ncs.network

/**
 * 网络端点
 */
data class NcsEndpoint(
    val channel: NcsChannel,
    val sharedSecret: String
) {
    // 版本号
    val version = "v1"

    // 配置名
    val profile = "apps-v22"
}
