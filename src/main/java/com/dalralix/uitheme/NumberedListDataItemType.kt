/*
 * Marker interface with no members, shared by numbered-list rows and section titles.
 */
package com.dalralix.uitheme

interface NumberedListDataItemType
