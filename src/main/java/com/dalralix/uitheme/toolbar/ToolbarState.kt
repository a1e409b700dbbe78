/*
 * Declares toolbar state as four read-only values plus two that callers can reassign.
 */
package com.dalralix.uitheme.toolbar

interface ToolbarState {
  val offset: Float
  
  val height: Float
  
  val progress: Float
  
  val consumed: Float
  
  var scrollOffset: Float
  
  var scrollTopLimitReached: Boolean
}
