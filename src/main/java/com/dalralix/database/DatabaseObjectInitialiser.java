/*
 * Single-method callback that is handed an object of type T to set up.
 */
package com.dalralix.database;

public interface DatabaseObjectInitialiser<T> {
  void init(T object);
}
