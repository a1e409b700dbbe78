/*
 * Generic contract exposing one wrapped action, of any type, through `action`.
 */
package com.dalralix.gumyocho.runengine

interface ActionWrapper<WrappedAction> {
    val action: WrappedAction
}
