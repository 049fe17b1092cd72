// Stand-in for the maker's outsource library: a holder that outsource calls fill with their result.
package com.torbenex;

public class Tuple<T> {
  public T value;

  public Tuple() {
  }

  public Tuple(T value) {
    this.value = value;
  }
}
