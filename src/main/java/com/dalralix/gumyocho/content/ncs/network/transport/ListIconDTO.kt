package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

/**
 * 网络传输层：图标列表条目，将图标转换为可视化
 *
 * @property icon 图标名称
 * @property backgroundColor 图标背景颜色
 */
@Serializable
class ListIconDTO(
    val icon: String,
    val backgroundColor: String
)
