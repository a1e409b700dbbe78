package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

/**
 * 网络传输层：音乐作品致谢信息
 */
@Serializable
class MusicCreditDTO(
    val nameOfWork: String,
    val creator: String,
    val courtesy: String? = null
)
